package com.norrono.zhongjinwang.tcpconn.entitiy;

/**
 * A minute point as read back from the "timeShares" JSON.
 */
public class TimeShareTrendaPackage extends TimeShare {
}
