/*
 * Converts market data lists to JSON text and back, using fastjson to turn each entity into a JSON
 * value and org.json to wrap the arrays under fixed keys. Each writer has a matching reader keyed
 * by the same name: "dates" and "time2s" for the real-time package map, "trendaPackages" for trend
 * packages, and "timeShares" for time-share data, which two readers decode into different entity
 * classes. Readers take each value as text with getString and hand it to fastjson's parseArray.
 * Parse failures of the outer JSON are printed, not thrown.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShareTrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.ZhuTuiTimeShareTrendaPackage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityToJson {
    /**
     * Expects the map to hold both "dates" and "time2s" as lists; a missing key gives a null list
     * and the size() call throws NullPointerException. Empty lists yield empty arrays.
     */
    public static String realPackageJSON(Map<String,Object> map) {
        List<RealDate> dates = (List<RealDate>) map.get("dates");
        List<RealTime2> time2s = (List<RealTime2>) map.get("time2s");

        JSONObject jsonObject = new JSONObject();
        JSONArray json_dates= new JSONArray();

        for (int i = 0; i < dates.size(); i++) {
            json_dates.add(JSON.toJSON(dates.get(i)));
        }
        JSONArray json_time2s= new JSONArray();
        for (int i = 0; i < time2s.size(); i++) {
            json_time2s.add(JSON.toJSON(time2s.get(i)));
        }


        try {
            jsonObject.put("dates",json_dates);
            jsonObject.put("time2s",json_time2s);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Both lists are parsed before either is stored, so a missing key or malformed text throws
     * before the puts and the method returns an empty map rather than a half-filled one.
     */
    public static Map<String, Object> getRealMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String json_dates = jsonObject.getString("dates");
            List<RealDate> dates = JSON.parseArray(json_dates, RealDate.class);
            String json_time2s = jsonObject.getString("time2s");
            List<RealTime2> time2s = JSON.parseArray(json_time2s.toString(), RealTime2.class);
            map.put("dates",dates);
            map.put("time2s",time2s);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }



    /**
     * Writes one object with a single "trendaPackages" array, the format getTrendaPackages reads
     * back.
     */
    public static String trendaPackageJson(List<TrendaPackage> dates) {

        JSONObject jsonObject = new JSONObject();
        JSONArray json_dates = new JSONArray();
        for (int i = 0; i < dates.size(); i++) {
            json_dates.add(JSON.toJSON(dates.get(i)));
        }
        try {
            jsonObject.put("trendaPackages",json_dates);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }



    /**
     * Returns the JSONObject itself rather than a string, so the caller decides when to serialise
     * it.
     */
    public static JSONObject TimeShareToJson(List<TimeShare> dates) {

        JSONObject jsonObject = new JSONObject();
        JSONArray json_dates = new JSONArray();
        for (int i = 0; i < dates.size(); i++) {
            json_dates.add(JSON.toJSON(dates.get(i)));
        }
        try {
            jsonObject.put("timeShares",json_dates);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    // 解析 分时趋势包  趋势包
    public static List<TrendaPackage> getTrendaPackages(String json) {
        // Stays null when the text cannot be parsed or lacks the "trendaPackages" key, so callers
        // must check for null.
        List<TrendaPackage> dates = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String json_dates = jsonObject.getString("trendaPackages");
            dates = JSON.parseArray(json_dates,TrendaPackage.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dates;
    }
    // 分时数据包  分时图
    public static List<TimeShareTrendaPackage> getTimeShares(String json){
        // Reads the "timeShares" key, the one TimeShareToJson writes, but maps each element to
        // TimeShareTrendaPackage; returns null on a parse failure.
        List<TimeShareTrendaPackage> dates = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String json_dates = jsonObject.getString("timeShares");
            dates = JSON.parseArray(json_dates,TimeShareTrendaPackage.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dates;
    }
    /**
     * Reads the same "timeShares" key as getTimeShares but maps elements to
     * ZhuTuiTimeShareTrendaPackage; returns null on a parse failure.
     */
    public static List<ZhuTuiTimeShareTrendaPackage> getZhuShares(String json){
        List<ZhuTuiTimeShareTrendaPackage> dates = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String json_dates = jsonObject.getString("timeShares");
            dates = JSON.parseArray(json_dates,ZhuTuiTimeShareTrendaPackage.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dates;
    }




}
