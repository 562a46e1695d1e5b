/*
 * Reports a fixed flag: isNewFont always returns false.
 */
package com.libs.view.optional.controller;

public class FontController {

    public static boolean isNewFont() {
        return false;
    }

}
