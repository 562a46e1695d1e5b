/*
 * Subclass of TimeShareTrendaPackage that adds no members of its own.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

public class ZhuTuiTimeShareTrendaPackage extends TimeShareTrendaPackage {
}
