/*
 * Holds shared string constants: the fully qualified class name of the market connection service,
 * several dotted identifiers used as action names, two short keys and a URL. The fields are public
 * static but not final, so any code can reassign them at run time.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

public class ConstUtils {
	//服务的启动路径
	public static String SERVICE="com.norrono.zhongjinwang.tcpconn.view.MarketTCPConnServiceZJW";
	public static String BORDCAST_SERVICE_ACTION = "com.huanrong.hrwealthrough.service.sendmessagevip_zjw";
	

	public static String BORDCAS_MARKET_FRAGMENT = "com.huanrong.hrwealthrough.bodrcast.marketfragmentvip_zjw";

	public static String BORDCAS_MORE_ACTIVITY = "com.huanrong.hrwealthrough.bodrcast.more_activityvip_zjw";

	public static String BORDCAS_DETAILS_ACTIVITY = "com.huanrong.hrwealthrough.bodrcast.details_activityvip_zjw";
	public static String UPDATA_NAME="updata";
	public static String DOWNLOAD_SUCCESSFUL_STOCK="initStock";
	public static String TEMPORAL_PLANNING="http://www.baidu.com";
}
