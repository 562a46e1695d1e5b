/*
 * Declares the fully qualified name of the app's custom message permission as a string constant.
 */
package com.norrono.zhongjinwang;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norrono.zhongjinwang.permission.JPUSH_MESSAGE";
    }
}
