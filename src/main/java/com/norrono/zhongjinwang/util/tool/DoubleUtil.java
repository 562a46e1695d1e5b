/*
 * Formats doubles as strings with fixed or magnitude-dependent decimal places. It also sends two
 * paged per-stock list requests through OkHttp, whose responses reach the caller's Handler with
 * the given handlerType.
 */
package com.norrono.zhongjinwang.util.tool;

import android.os.Handler;

import com.norrono.zhongjinwang.util.okhttp.OkHttp;
import com.norrono.zhongjinwang.util.market.BasicUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DoubleUtil {

    /**
     * Keeps at most one decimal and drops a trailing zero, so 3.0 gives "3" and 3.26 gives "3.3".
     */
    public static String getfirstToString(double vlaue) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(vlaue);
    }
    public static String getfirstToString_my(double vlaue) {
        // Keeps no decimals, using DecimalFormat's default half-even rounding, so 2.5 gives "2".
        DecimalFormat df = new DecimalFormat("#");
        return df.format(vlaue);
    }

    public static String getDoubleToString(double vlaue) {
        // Rounds half-up to two decimals first, then pads to two places, so 2.5 gives "2.50" and
        // 0.126 gives "0.13".
        vlaue = Math.round(vlaue * 100) / 100.0;
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(vlaue);
    }
    public static String getDoubleToStringThree(double vlaue) {
        // Three-decimal variant, so 1.23456 gives "1.235".
        vlaue = Math.round(vlaue * 1000) / 1000.0;
        DecimalFormat df = new DecimalFormat("##0.000");
        return df.format(vlaue);
    }
    /**
     * Shared by every call of getDoubleToStringFour. It holds the most recent result.
     */
    private static  String vlaueString;
    public static String getDoubleToStringFour(double vlaue) {
        // Decimal places shrink as the value grows: four below 10, three below 100, two below
        // 1000, and one otherwise. Negative values take this first branch. For example, 9.87654
        // gives "9.8765".
        if (vlaue<10){
            vlaue = Math.round(vlaue * 10000) / 10000.0;
            DecimalFormat formatter = new DecimalFormat("##0.0000");
            vlaueString = formatter.format(vlaue);
        }else if (vlaue<100){
            vlaue = Math.round(vlaue * 1000) / 1000.0;
            DecimalFormat formatter = new DecimalFormat("##0.000");
            vlaueString = formatter.format(vlaue);
        }else if (vlaue<1000){
            vlaue = Math.round(vlaue * 100) / 100.0;
            DecimalFormat formatter = new DecimalFormat("##0.00");
            vlaueString = formatter.format(vlaue);
        }else if (vlaue<10000){
            // Rounds to two decimals, but the pattern shows only one, so 1234.56 gives "1234.6".
            vlaue = Math.round(vlaue * 100) / 100.0;
            DecimalFormat formatter = new DecimalFormat("##0.0");
            vlaueString = formatter.format(vlaue);
        }else {
            // Same formatting as the branch above, so values from 1000 upward all show one
            // decimal.
            vlaue = Math.round(vlaue * 100) / 100.0;
            DecimalFormat formatter = new DecimalFormat("##0.0");
            vlaueString = formatter.format(vlaue);
        }

        return vlaueString;
    }

    /**
     * 获取个股新闻
     */
    public static void GetNewAndNocieData(String code, int pageindex, int pagesize, Handler handler, int handlerType) {

        // Builds the query for a news page, adding a fresh random string and a UTC timestamp on
        // each call. The GET response is delivered to the handler.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Action", "GetStockNewsList"));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("pageindex", "" + pageindex));
        params.add(new BasicNameValuePair("pagesize", "" + pagesize));
        params.add(new BasicNameValuePair("Format", "JSON"));
        params.add(new BasicNameValuePair("Pattern", "implicit"));
        // 收费用授权码
        params.add(new BasicNameValuePair("AccessKey", "YOUR_ACCESS_KEY"));

        // 声明随机字符串
        params.add(new BasicNameValuePair("Random", BasicUtils.getRandomString()));
        // 声明当前时间
        params.add(new BasicNameValuePair("Timestamp", BasicUtils.local2UTC()));
        OkHttp okHttp = new OkHttp();
        okHttp.OkHttpGetMethod(params, handler, handlerType, "https://stockdata.example/");
    }

    /**
     * 获取个股公告
     */
    public static void GetQitaData(String code, int pageindex, int pagesize, Handler handler, int handlerType) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Identical to the news request except for the Action value.
        params.add(new BasicNameValuePair("Action", "GetStockNoticeList"));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("pageindex", "" + pageindex));
        params.add(new BasicNameValuePair("pagesize", "" + pagesize));
        params.add(new BasicNameValuePair("Format", "JSON"));
        params.add(new BasicNameValuePair("Pattern", "implicit"));
        // 收费用授权码
        params.add(new BasicNameValuePair("AccessKey", "YOUR_ACCESS_KEY"));

        // 声明随机字符串
        params.add(new BasicNameValuePair("Random", BasicUtils.getRandomString()));
        // 声明当前时间
        params.add(new BasicNameValuePair("Timestamp", BasicUtils.local2UTC()));
        OkHttp okHttp = new OkHttp();
        okHttp.OkHttpGetMethod(params, handler, handlerType, "https://stockdata.example/");
    }

}
