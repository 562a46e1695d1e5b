/*
 * Converts market data from several feed entity types into MyRealTime2 display objects, keeps code
 * lists and per-code-type metadata in SharedPreferences, and adds helpers for formatting, chart
 * touch-to-time and request broadcasts. A typical quote path first builds base objects with name,
 * previous close and price unit from cached metadata (getMyRealRimes or getStock2MyRealTime). It
 * then turns raw feed records into a code-keyed map or an ordered list. The sava* methods merge
 * those raw prices into the base objects; most of them divide by the price unit. Index codes are
 * stored as JSON in one preferences file, with a first-run flag that seeds defaults once. Two
 * static fields are shared by all callers: the last formatted volume string and an in-memory code
 * list that is checked before preferences.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static, so callers use the class directly and share its two static fields with
 * one another.
 */
public class StockBasic {
    /**
     * Holds the result of the most recent GetMatchValues call; every call overwrites it before
     * returning it.
     */
    private  static  String vlaueString;

    /**
     * Returns the index code list. It prefers the static in-memory list when that list has
     * entries, and otherwise uses the JSON saved by setIndexCode; an empty or missing saved value
     * yields a new empty list.
     */
    public static List<CodeEntity> getIndexCode(Context context) {
        List<CodeEntity> entities;
        // When the static list is non-empty, that same list instance is returned, so a caller that
        // modifies the result changes the shared list.
        if (codeEntities != null && codeEntities.size() > 0) {
            entities = codeEntities;
        } else {
            // The key defaults to the empty string, which the check below treats as nothing saved.
            String code = context.getSharedPreferences("Index_Code_zhishu", Context.MODE_PRIVATE).getString("index_code_zhishu", "");
            if (!"".equals(code)) {
                entities = jsonToCodeEntity(code);
            } else {
                entities = new ArrayList<>();
            }
        }
        return entities;
    }

    /**
     * 外汇行情转换
     */
    public static Map<String, MyRealTime2> GetMap_Waihui(List<RealDate> time2s) {
        // Converts each RealDate record into a MyRealTime2 keyed by its code. A null list gives an
        // empty map, and a later record with the same code replaces an earlier one. Prices are
        // copied unscaled, so savaMyRealtime must later divide them by the price unit. Buy and
        // sell come from RealDate's single getM_lBuyPrice/getM_lSellPrice fields.
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (time2s != null) {
            for (int i = 0; i < time2s.size(); i++) {
                RealDate myRealTime2 = time2s.get(i);
                // Each numeric field is turned into text and parsed back, which widens whatever
                // numeric type the getter returns into a double; total and second go to the
                // constructor as text.
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setM_lBuyPrice(Double.parseDouble("" + myRealTime2.getM_lBuyPrice()));
                realTime2.setM_lSellPrice(Double.parseDouble("" + myRealTime2.getM_lSellPrice()));
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                // Total and second are assigned again after the constructor; here M_lTotal takes
                // the getter's value directly, without the text conversion the other converters
                // use.
                realTime2.setM_lTotal(myRealTime2.getM_lTotal());
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * 大宗商品、贵金属指数转换
     */
    public static Map<String, MyRealTime2> GetMap_Dazong(List<RealTime2> time2s) {
        // Same conversion as GetMap_Waihui, but for RealTime2 records, with buy and sell prices
        // taken from the first level (getM_lBuyPrice1/getM_lSellPrice1). getMyRealtime2Map repeats
        // this body exactly.
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (time2s != null) {
            for (int i = 0; i < time2s.size(); i++) {
                RealTime2 myRealTime2 = time2s.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setM_lBuyPrice(Double.parseDouble(myRealTime2.getM_lBuyPrice1() + ""));
                realTime2.setM_lSellPrice(Double.parseDouble(myRealTime2.getM_lSellPrice1() + ""));
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Serialises the code list with fastjson into an array stored under the key list_zhishu of an
     * org.json object, which is the form jsonToCodeEntity reads back. Returns null only if the
     * org.json put fails. The list must not be null, because size() is called on it.
     */
    public static String codeEntityToJson(List<CodeEntity> entities) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        JSONArray array = new JSONArray();
        // The loop keeps list order, so the saved array and the list later read back are in the
        // same order.
        for (int i = 0; i < entities.size(); i++) {
            CodeEntity entity = entities.get(i);
            // JSON.toJSON turns each bean into fastjson's JSON form through its getters, so only
            // properties that CodeEntity exposes through getters are stored.
            array.add(JSON.toJSON(entity));
        }
        String jsona = null;
        try {
            jsonObject.put("list_zhishu", array);
            jsona = jsonObject.toString();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return jsona;
    }

    /**
     * Parses text produced by codeEntityToJson: it reads the list_zhishu value as a string and
     * hands it to fastjson's parseArray. Null or empty input, a missing key or any parse exception
     * all return the empty list created first, and the stack trace is printed.
     */
    public static List<CodeEntity> jsonToCodeEntity(String code) {
        List<CodeEntity> entities = new ArrayList<>();
        if (code != null && !"".equals(code)) {
            try {
                // org.json parses the outer object, and fastjson maps the inner array to
                // CodeEntity beans.
                org.json.JSONObject jsonObject = new org.json.JSONObject(code);
                entities = JSON.parseArray((jsonObject.getString("list_zhishu")), CodeEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entities;
    }

    /**
     * commit() writes synchronously and returns only after the value is stored. The static
     * codeEntities list is not updated here, so getIndexCode keeps returning that list while it is
     * non-empty.
     */
    public static void setIndexCode(Context context, String code) {
        SharedPreferences sp = context.getSharedPreferences("Index_Code_zhishu", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("index_code_zhishu", code);
        ed.commit();
    }

    /**
     * Clears the first-run flag; once it is written, getIsFrist returns false and
     * GetZhishuDefaultCode stops seeding defaults.
     */
    public static void setIsFrist(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Index_Code_zhishu", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("IsFrist_zhishu", false);
        ed.commit();
    }

    /**
     * Defaults to true, so an install with no saved flag, including one whose preferences were
     * cleared, counts as a first run.
     */
    public static boolean getIsFrist(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Index_Code_zhishu", Context.MODE_PRIVATE);
        return sp.getBoolean("IsFrist_zhishu", true);
    }

    /**
     * Stores code-type metadata JSON under a caller-chosen key, in a preferences file separate
     * from the index codes. Within this class the key is M_codeTypeUtils.codeTypeShortToString of
     * a code type, or a code-type string passed in by the caller.
     */
    public static void saveM_codeTypeInfo(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("M_CodeTypeInfo_zhishu", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        ed.commit();

    }

    /**
     * Returns the stored JSON, or the empty string when nothing was saved for the key; it never
     * returns null.
     */
    public static String getM_codeTypeInfo(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("M_CodeTypeInfo_zhishu", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Parses metadata JSON into a map. priceunit and open_close_time are renamed with a _zhishu
     * suffix, list becomes list_zhishu parsed into CodeEntity objects, and date keeps its name.
     * Null input returns null. Any org.json failure, including the empty string from
     * getM_codeTypeInfo, keeps whatever keys were added before the failure and sets list_zhishu to
     * an empty list.
     */
    public static Map<String, Object> getM_codeTypeMap(String m_codeTypeInfo) {
        Map<String, Object> map = null;
        List<CodeEntity> entities = null;
        if (m_codeTypeInfo != null) {
            map = new HashMap<>();
            try {
                org.json.JSONObject jsonObjectcode = new org.json.JSONObject(m_codeTypeInfo);
                map.put("date", jsonObjectcode.getString("date"));
                map.put("priceunit_zhishu", jsonObjectcode.getString("priceunit"));
                map.put("open_close_time_zhishu", jsonObjectcode.getString("open_close_time"));
                entities = new ArrayList<>();
                entities = JSON.parseArray(jsonObjectcode.getString("list"), CodeEntity.class);
                map.put("list_zhishu", entities);

            } catch (org.json.JSONException e) {
                e.printStackTrace();
                map.put("list_zhishu", new ArrayList<CodeEntity>());
            }
        }
        return map;
    }

    /**
     * Formats a volume string for display. Values from 10,000 up to below 100,000,000 are divided
     * by 10,000 and shown with one decimal plus 万. Larger values are divided by 100,000,000 and
     * shown with one decimal plus 亿, or, when that quotient exceeds 10,000, divided again and
     * shown with two decimals plus 万亿. Smaller values return the input text unchanged. The input
     * must parse as a double.
     */
    public static String GetMatchValues(String zongshou) {
        double vlaue=Double.parseDouble(""+zongshou);
        // Example: "123456" → 12.3456 → "12.3万"; "250000000" → 2.5 → "2.5亿"; "1500000000000" →
        // 15000 → 1.5 → "1.50万亿"; "9999" comes back as "9999".
        if(vlaue>=10000&&vlaue<100000000){
            double scaledValue=vlaue / 10000;
            // DecimalFormat rounds HALF_EVEN by default, so 122500 → 12.25 prints as "12.2万", not
            // "12.3万".
            String format="#0.0";
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.applyPattern(format);
            vlaueString =decimalFormat.format(scaledValue)+"万";
        }else  if(vlaue>=100000000){
            double scaledValue=vlaue / 100000000;
            // The comparison is strict: a quotient of exactly 10000 still takes the 亿 branch and
            // prints "10000.0亿".
            if(scaledValue>10000){
                scaledValue=scaledValue/10000;
                String format="#0.00";
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.applyPattern(format);
                vlaueString =decimalFormat.format(scaledValue)+"万亿";
            }else{
                String format="#0.0";
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.applyPattern(format);
                vlaueString =decimalFormat.format(scaledValue)+"亿";
            }
        }else
            vlaueString=zongshou;
        return vlaueString;
    }


    /**
     * Reports a long press when the pointer has moved at most 10 units on each axis since the down
     * event and at least longPressTime has passed. Example: down at (100,200) at time 1000 and now
     * at (105,195) at 1600, with longPressTime 500 → offsets 5 and 5, interval 600 → true. A move
     * of 11 on either axis gives false whatever the time. The method is package-private.
     */
    static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY,
                                 long lastDownTime, long thisEventTime,
                                 long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    /**
     * Same conversion as GetMap_Dazong: RealTime2 records keyed by code, with first-level buy and
     * sell prices and all prices unscaled.
     */
    public static Map<String, MyRealTime2> getMyRealtime2Map(List<RealTime2> time2s) {
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (time2s != null) {
            for (int i = 0; i < time2s.size(); i++) {
                RealTime2 myRealTime2 = time2s.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setM_lBuyPrice(Double.parseDouble(myRealTime2.getM_lBuyPrice1() + ""));
                realTime2.setM_lSellPrice(Double.parseDouble(myRealTime2.getM_lSellPrice1() + ""));
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Merges raw quotes into the base objects in place, matching each base object to the map entry
     * with the same code; base objects without an entry keep their values. Open, new, high and low
     * are divided by the base object's price unit, while buy, sell, average price, hand and the
     * remaining fields are copied as they are. Example: a raw new price of 123450 with price unit
     * "100" becomes 1234.5. Returns the list it was given.
     */
    public static List<MyRealTime2> savaMyRealtime(List<MyRealTime2> myRealTime2s, Map<String, MyRealTime2> time2Map) {
        for (int i = 0; i < myRealTime2s.size(); i++) {
            MyRealTime2 realTime2 = myRealTime2s.get(i);
            MyRealTime2 myRealTime2 = time2Map.get(realTime2.getCode());
            if (myRealTime2 != null) {
                // The price unit is read as text and parsed for each match; a unit of 0 turns the
                // divided prices into infinity, or NaN when the raw price is also 0.
                Double priceunit = Double.parseDouble(realTime2.getPriceunit() + "");
                realTime2.setM_lOpen(myRealTime2.getM_lOpen() / priceunit);
                realTime2.setM_lNewPrice(myRealTime2.getM_lNewPrice() / priceunit);
                realTime2.setM_lMaxPrice(myRealTime2.getM_lMaxPrice() / priceunit);
                realTime2.setM_lMinPrice(myRealTime2.getM_lMinPrice() / priceunit);
                realTime2.setM_codeType(myRealTime2.getM_codeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal());
                realTime2.setM_nSecond(myRealTime2.getM_nSecond());
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                realTime2.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                realTime2.setM_lSellPrice(myRealTime2.getM_lSellPrice());
                realTime2.setM_nHand(myRealTime2.getM_nHand());
            }
        }
        return myRealTime2s;
    }

    /**
     * Builds a base object for one code from the _zhishu metadata cache of its code type.
     * Open/close time and price unit always come from that metadata; code, name and previous close
     * are filled only when the metadata list contains the code. With nothing cached, the parser
     * receives the empty string, so the object comes back with null time and price unit.
     */
    public static MyRealTime2 getMyRealRimes(CodeEntity myRealTime2, Context mcontext) {
        MyRealTime2 realTime2 = new MyRealTime2();
        Map<String, Object> m_codeTypeMap = getM_codeTypeMap(getM_codeTypeInfo(mcontext, M_codeTypeUtils.codeTypeShortToString(myRealTime2.getM_code_type())));
        realTime2.setOpen_close_time((String) m_codeTypeMap.get("open_close_time_zhishu"));
        realTime2.setPriceunit((String) m_codeTypeMap.get("priceunit_zhishu"));
        List<CodeEntity> list = (List<CodeEntity>) m_codeTypeMap.get("list_zhishu");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CodeEntity codeEntity = list.get(i);
                // The first entry with an equal code wins. Previous close is parsed from the
                // entity's text, so it must be numeric.
                if (myRealTime2.getCode().equals(codeEntity.getCode())) {
                    realTime2.setCode(myRealTime2.getCode());
                    realTime2.setName(codeEntity.getName());
                    realTime2.setM_lPreClose1(Double.parseDouble(codeEntity.getPreclose()));
                    return realTime2;
                }
            }
        }
        return realTime2;
    }

    /**
     * Builds base objects for a list of codes and picks the metadata cache by each entity's code
     * type. The first group of types reads through M_codeTypeUtils; the second group reads this
     * class's _zhishu cache; any other type is skipped. Output keeps the input order of the
     * accepted entities.
     */
    public static List<MyRealTime2> getMyRealRimes(List<CodeEntity> myRealTime, Context mcontext) {
        Map<String, Object> m_codeTypeMap = null;
        List<MyRealTime2> myRealTime2s = new ArrayList<>();
        for (int i = 0; i < myRealTime.size(); i++) {
            MyRealTime2 realTime2 = new MyRealTime2();
            CodeEntity entity = myRealTime.get(i);
            switch (entity.getM_code_type()) {
                case -32512:
                case -32256:
                case 21008:
                case 21504:
                case 21760:
                case 22272:
                case 22784:
                case 23040:
                case 23041:
                case 23042:
                case 23045:
                case 23047:
                case 23048:
                case 23049:
                case 23050:
                case 23051:
                case 23052:
                case 23053:
                case 23296:
                        // This branch reads metadata through M_codeTypeUtils and takes its fields
                        // from the keys open_close_time, priceunit and list of the map that call
                        // returns.
                        m_codeTypeMap = M_codeTypeUtils.getM_codeTypeMap(M_codeTypeUtils.getM_codeTypeInfo(mcontext, M_codeTypeUtils
                                .codeTypeShortToString(entity.getM_code_type())));
                        realTime2.setOpen_close_time((String) m_codeTypeMap.get("open_close_time"));
                        realTime2.setPriceunit((String) m_codeTypeMap.get("priceunit"));
                        List<CodeEntity> list = (List<CodeEntity>) m_codeTypeMap.get("list");
                        if (list != null) {
                            for (int i1 = 0; i1 < list.size(); i1++) {
                                CodeEntity codeEntity = list.get(i1);
                                if (entity.getCode().equals(codeEntity.getCode())) {
                                    realTime2.setCode(entity.getCode());
                                    realTime2.setM_codeType(entity.getM_code_type());
                                    realTime2.setName(codeEntity.getName());
                                    realTime2.setM_lPreClose1(Double.parseDouble(codeEntity.getPreclose()));
                                    break;
                                }
                            }
                            // The object is added after the search, so an entity whose code is
                            // missing from the list still yields an object, with only time and
                            // price unit set.
                            myRealTime2s.add(realTime2);
                        }
                    break;

                case 4352:
                case 4353:
                case 4354:
                case 4355:
                case 4356:
                case 4361:
                case 4364:
                case 4608:
                case 4609:
                case 4610:
                case 4611:
                case 4612:
                case 4614:
                case 4618:
                case 4619:
                case 4620:
                case 20752:
                case 20768:
                case 20784:
                case 20800:
                case 20832:
                case 20848:
                case 20880:
                case 20896:
                    // This branch uses this class's getM_codeTypeMap, whose catch supplies an
                    // empty list_zhishu; an unreadable cache therefore still adds an object for
                    // the entity.
                    Map<String, Object> zhishuMap = getM_codeTypeMap(getM_codeTypeInfo(mcontext, M_codeTypeUtils
                            .codeTypeShortToString(entity.getM_code_type())));
                    realTime2.setOpen_close_time((String) zhishuMap.get("open_close_time_zhishu"));
                    realTime2.setPriceunit((String) zhishuMap.get("priceunit_zhishu"));
                    List<CodeEntity> indexlist = (List<CodeEntity>) zhishuMap.get("list_zhishu");
                    if (indexlist != null) {
                        for (int i1 = 0; i1 < indexlist.size(); i1++) {
                            CodeEntity codeEntity = indexlist.get(i1);
                            if (entity.getCode().equals(codeEntity.getCode())) {
                                realTime2.setCode(entity.getCode());
                                realTime2.setName(codeEntity.getName());
                                realTime2.setM_codeType(entity.getM_code_type());
                                realTime2.setM_lPreClose1(Double.parseDouble(codeEntity.getPreclose()));
                                break;
                            }
                        }
                        myRealTime2s.add(realTime2);
                    }
                    break;

                default:
                    break;
            }
        }

        return myRealTime2s;
    }

    /**
     * Converts indicator records to MyRealTime2 objects keyed by code, with average price and hand
     * count but no buy or sell prices; prices stay unscaled. A null list gives an empty map, and
     * duplicate codes keep the last record.
     */
    public static Map<String, MyRealTime2> getMyRealtimeMap(List<IndicatorsEntity> indicatorsEntity) {
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (indicatorsEntity != null) {
            for (int i = 0; i < indicatorsEntity.size(); i++) {
                IndicatorsEntity myRealTime2 = indicatorsEntity.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                realTime2.setM_nHand(myRealTime2.getM_nHand());

                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Same conversion as getMyRealtimeMap, applied to StockEntity records and keyed by code.
     */
    public static Map<String, MyRealTime2> getStockRealtimeMap(List<StockEntity> stockentities) {
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (stockentities != null) {
            for (int i = 0; i < stockentities.size(); i++) {
                StockEntity myRealTime2 = stockentities.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                realTime2.setM_nHand(myRealTime2.getM_nHand());

                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Indexes base objects by getCode(). A later object with the same code replaces an earlier
     * one, and objects with a null code share the HashMap's null key.
     */
    public static Map<String, MyRealTime2> getStockCodesMap(List<MyRealTime2> myRealTime) {
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (myRealTime != null) {
            for (int i = 0; i < myRealTime.size(); i++) {
                MyRealTime2 myRealTime2 = myRealTime.get(i);
                zhishu_map.put(myRealTime2.getCode(), myRealTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Like savaMyRealtime, but open, new, high and low are copied without dividing by the price
     * unit, and buy, sell and hand count are left untouched.
     */
    public static List<MyRealTime2> savaMyStockCodes(List<MyRealTime2> myRealTime2s, Map<String, MyRealTime2> time2Map) {
        for (int i = 0; i < myRealTime2s.size(); i++) {
            MyRealTime2 realTime2 = myRealTime2s.get(i);
            MyRealTime2 myRealTime2 = time2Map.get(realTime2.getCode());
            if (myRealTime2 != null) {
                realTime2.setM_lOpen(myRealTime2.getM_lOpen());
                realTime2.setM_lNewPrice(myRealTime2.getM_lNewPrice());
                realTime2.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
                realTime2.setM_lMinPrice(myRealTime2.getM_lMinPrice());
                realTime2.setM_codeType(myRealTime2.getM_codeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal());
                realTime2.setM_nSecond(myRealTime2.getM_nSecond());
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
            }
        }
        return myRealTime2s;
    }

    /**
     * Treats any stored user whose id is not 0 as logged in. UserController.getBDUserInfo must
     * return a non-null object, since getUser_Id is called on its result directly.
     */
    public static boolean isLogin(Context mContext) {
        boolean isLogin = false;
        UserInfo userInfo = UserController.getBDUserInfo(mContext);
        if (userInfo.getUser_Id() != 0)
            isLogin = true;
        else
            isLogin = false;
        return isLogin;
    }

    /**
     * 得出基础信息
     */
    public static List<MyRealTime2> getStock2MyRealTime(List<AllData> myRealTime, Context mcontext, String codetype) {
        // Builds base objects from locally stored rows, one per row and in row order. Each object
        // gets code, code type, name and previous close from its row, plus the price unit from the
        // cached metadata for codetype. The log lines record timings and the raw metadata. If the
        // metadata is empty or not valid JSON, the JSONException is caught before the loop and an
        // empty list is returned.
        Log.i("test", "234==1" + System.currentTimeMillis());
        String m_codeTypeInfo = getM_codeTypeInfo(mcontext, codetype);
        Log.i("test", "234==2" + System.currentTimeMillis());
        Log.i("test", "234==" + m_codeTypeInfo);
        List<MyRealTime2> myRealTime2s = new ArrayList<>();
        try {
            JSONObject objectJsonobj = new JSONObject(m_codeTypeInfo);
            // Reads the unsuffixed priceunit key straight from the raw metadata, not the renamed
            // priceunit_zhishu that getM_codeTypeMap produces; the cast requires the value to be
            // stored as a JSON string.
            String priceunits = (String) objectJsonobj.get("priceunit");
            for (int i = 0; i < myRealTime.size(); i++) {
                MyRealTime2 realTime2 = new MyRealTime2();
                realTime2.setCode(myRealTime.get(i).getStock_code());
                realTime2.setM_codeType(myRealTime.get(i).getStock_codetype());
                // Double.valueOf throws NumberFormatException for a non-numeric previous close,
                // and the catch below handles only JSONException.
                realTime2.setM_lPreClose1(Double.valueOf(myRealTime.get(i).getPreclose()));
                realTime2.setPriceunit(priceunits);
                realTime2.setName(myRealTime.get(i).getStock_name());
                myRealTime2s.add(realTime2);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return myRealTime2s;
    }


    /**
     * Paged variant: it starts at row num * beginIndex and runs to the end of the list, not just
     * num rows. Example: num 20 and beginIndex 2 → rows 40 onward. When the start is at or past
     * the list size, the loop does not run and the list is empty.
     */
    public static List<MyRealTime2> getStock2MyRealTime(List<AllData> myRealTime, Context mcontext, String codetype, int num, int beginIndex) {
        String m_codeTypeInfo = getM_codeTypeInfo(mcontext, codetype);

        Log.i("test", "234==" + m_codeTypeInfo);
        List<MyRealTime2> myRealTime2s = new ArrayList<>();
        try {

            JSONObject objectJsonobj = new JSONObject(m_codeTypeInfo);
            String priceunits = (String) objectJsonobj.get("priceunit");
            int beginNum = num * beginIndex;
            for (int i = beginNum; i < myRealTime.size(); i++) {
                MyRealTime2 realTime2 = new MyRealTime2();
                realTime2.setCode(myRealTime.get(i).getStock_code());
                realTime2.setM_codeType(myRealTime.get(i).getStock_codetype());
                realTime2.setM_lPreClose1(Double.valueOf(myRealTime.get(i).getPreclose()));
                realTime2.setPriceunit(priceunits);
                realTime2.setName(myRealTime.get(i).getStock_name());
                myRealTime2s.add(realTime2);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return myRealTime2s;
    }



/**
 * Converts StockEntity records into a list in input order rather than a map, so
 * savaStockMyRealtime can pair them with base objects by position. Prices stay unscaled, and hand
 * count is not copied. A null input gives an empty list.
 */
public static List<MyRealTime2> getStockRealtimeMap2(List<StockEntity> stockentities) {
    MyRealTime2 realTime2 = null;

    List<MyRealTime2> myRealTime2s=new ArrayList<>();
    if (stockentities != null) {
        for (int i = 0; i < stockentities.size(); i++) {
            StockEntity myRealTime2 = stockentities.get(i);
            realTime2 = new MyRealTime2(
                    Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                    Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                    Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                    Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                    myRealTime2.getM_lTotal() + "",
                    myRealTime2.getM_nSecond() + ""
            );
            realTime2.setCode(myRealTime2.getM_cCode());
            realTime2.setM_codeType(myRealTime2.getM_cCodeType());
            realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
            realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
            realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
            myRealTime2s.add(realTime2);

        }
    }
    return myRealTime2s;
}


    /**
     * Merges raw quotes into base objects by position: element i of time2Map updates element i of
     * myRealTime2s. Both lists must therefore be in the same order, and time2Map must be at least
     * as long. Open, new, high and low are divided by the price unit; second and hand are not
     * copied here.
     */
    public static List<MyRealTime2> savaStockMyRealtime(List<MyRealTime2> myRealTime2s, List<MyRealTime2> time2Map) {
        for (int i = 0; i < myRealTime2s.size(); i++) {
            MyRealTime2 realTime2 = myRealTime2s.get(i);
            MyRealTime2 myRealTime2 = time2Map.get(i);

            if (myRealTime2 != null) {
                Double priceunit = Double.parseDouble(realTime2.getPriceunit() + "");
                realTime2.setM_lOpen(myRealTime2.getM_lOpen() / priceunit);
                realTime2.setM_lNewPrice(myRealTime2.getM_lNewPrice() / priceunit);
                realTime2.setM_lMaxPrice(myRealTime2.getM_lMaxPrice() / priceunit);
                realTime2.setM_lMinPrice(myRealTime2.getM_lMinPrice() / priceunit);
                realTime2.setM_codeType(myRealTime2.getM_codeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal());
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                realTime2.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                realTime2.setM_lSellPrice(myRealTime2.getM_lSellPrice());
            }
        }

        return myRealTime2s;
    }


    /**
     * Paged merge: element i of time2Map updates element num * beginIndex + i of myRealTime2s, for
     * every i in time2Map. Example: num 20 and beginIndex 1 → time2Map[3] updates
     * myRealTime2s[23]. myRealTime2s must hold at least num * beginIndex + time2Map.size() items.
     * Unlike the two-argument form, this one also copies the second.
     */
    public static List<MyRealTime2> savaStockMyRealtime(List<MyRealTime2> myRealTime2s, List<MyRealTime2> time2Map, int num, int beginIndex) {
        for (int i = 0; i <time2Map.size() ; i++) {


            MyRealTime2 realTime2 = myRealTime2s.get(num*beginIndex+i);
            MyRealTime2 myRealTime2 = time2Map.get(i);

            if (myRealTime2 != null) {
                Double priceunit = Double.parseDouble(realTime2.getPriceunit() + "");

                realTime2.setM_lOpen(myRealTime2.getM_lOpen() / priceunit);
                realTime2.setM_lNewPrice(myRealTime2.getM_lNewPrice() / priceunit);
                realTime2.setM_lMaxPrice(myRealTime2.getM_lMaxPrice() / priceunit);
                realTime2.setM_lMinPrice(myRealTime2.getM_lMinPrice() / priceunit);
                realTime2.setM_codeType(myRealTime2.getM_codeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal());
                realTime2.setM_nSecond(myRealTime2.getM_nSecond());
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                realTime2.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
                realTime2.setM_lSellPrice(myRealTime2.getM_lSellPrice());
            }
        }

        return myRealTime2s;
    }


    /**
     * 获取分时数据
     */

    public static List<TimeShare> getHTimeShares(Context mcontext, double hm_lPrevClose, double pinzhongbeishu
            , String hcode, byte[] byts, int size, List<TimeShare> stockEntities) {

        // Decodes time-share points from a buffer of 20-byte records and appends one TimeShare per
        // record to stockEntities, creating a new list when it is null. Each record holds a price
        // in bytes 0–3 and a cumulative volume in bytes 4–7. Prices are divided by pinzhongbeishu.
        // byts must hold at least 20 × (size − 1) + 8 bytes, otherwise arraycopy throws.
        List<Double> mtotalShare = new ArrayList<Double>();
        // A caller-supplied list is appended to, not cleared, and its last element feeds the
        // zero-price fallback below.
        if (stockEntities == null)
            stockEntities = new ArrayList<>();

        byte[] byte_priceStr2 = new byte[4];
        byte[] byte_shoushuStr2 = new byte[4];

        // With fewer than 4 bytes no field can be read, so the list is returned as it was given.
        if (byts.length < 4) {
            return stockEntities;
        }

        for (int j = 0; j < size; j++) {

            TimeShare entity = new TimeShare();
            // Record j starts at byte 20 × j; the remaining 12 bytes of each record are skipped.
            System.arraycopy(byts, 4 * 5 * j, byte_priceStr2, 0, 4);

            System.arraycopy(byts, 4 * 5 * j + 4,// 新价格
                    byte_shoushuStr2, 0, 4); // 新手数
            if ("".equals(byte_priceStr2) || "".equals(byte_shoushuStr2)) {
                return stockEntities;
            }

            // Example: raw price 123456 with pinzhongbeishu 100 → 1234.56, which is then formatted
            // by DoubleUtil.getDoubleToStringThree and parsed back to a double.
            double indexPrice = (double) (DataByteUtil.byteToInt(byte_priceStr2)) / pinzhongbeishu;
            String indexPriceStrOne = DoubleUtil.getDoubleToStringThree(indexPrice);
            indexPrice = Double.parseDouble(indexPriceStrOne);
            // A zero first price is replaced with hm_lPrevClose scaled by the same divisor; a zero
            // price later on repeats the last price already in the list.
            if (j == 0 && indexPrice == 0) {
                indexPrice = hm_lPrevClose / pinzhongbeishu;
            }
            if (j > 0 && indexPrice == 0) {
                indexPrice = stockEntities.get(stockEntities.size() - 1).getM_lNewPrice();
            }

            // The volume field is cumulative. It is divided by 100, and a zero value repeats the
            // previous cumulative total.
            double totalPrice = DataByteUtil.byteToInt(byte_shoushuStr2) / 100;
            if (j == 0) {
                mtotalShare.add(totalPrice);
            } else {
                if (totalPrice == 0)
                    mtotalShare.add(mtotalShare.get(j - 1));
                else
                    mtotalShare.add(totalPrice);
            }

            // Each point stores the increase over the previous cumulative total. Example: raw
            // cumulative values 10000, 0, 25000 → 100, 100, 250 → point volumes 100, 0, 150.
            if (j == 0) {
                entity.setM_lNewPrice(indexPrice);
                entity.setM_lTotal(mtotalShare.get(j));
                stockEntities.add(entity);
            } else {
                entity.setM_lNewPrice(indexPrice);
                entity.setM_lTotal(mtotalShare.get(j) - mtotalShare.get(j - 1));
                stockEntities.add(entity);
            }
        }
        return stockEntities;
    }

    /**
     * Converts StockEntity records to a code-keyed map carrying the widest set of fields: the five
     * buy and sell levels with their counts, time, outside and inside volume, and average price.
     * Prices stay unscaled. A null list gives an empty map, and duplicate codes keep the last
     * record.
     */
    public static Map<String, MyRealTime2> GetMap_Gupiao(List<StockEntity> dates) {
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (dates != null) {
            for (int i = 0; i < dates.size(); i++) {
                StockEntity myRealTime2 = dates.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());

                /**五档盘口信息**/
                realTime2.setM_nTime(myRealTime2.getM_nTime());
                realTime2.setM_lBuyCount1(myRealTime2.getM_lBuyCount1());
                realTime2.setM_lBuyCount2(myRealTime2.getM_lBuyCount2());
                realTime2.setM_lBuyCount3(myRealTime2.getM_lBuyCount3());
                realTime2.setM_lBuyCount4(myRealTime2.getM_lBuyCount4());
                realTime2.setM_lBuyCount5(myRealTime2.getM_lBuyCount5());

                realTime2.setM_lBuyPrice1(myRealTime2.getM_lBuyPrice1());
                realTime2.setM_lBuyPrice2(myRealTime2.getM_lBuyPrice2());
                realTime2.setM_lBuyPrice3(myRealTime2.getM_lBuyPrice3());
                realTime2.setM_lBuyPrice4(myRealTime2.getM_lBuyPrice4());
                realTime2.setM_lBuyPrice5(myRealTime2.getM_lBuyPrice5());

                realTime2.setM_lSellCount1(myRealTime2.getM_lSellCount1());
                realTime2.setM_lSellCount2(myRealTime2.getM_lSellCount2());
                realTime2.setM_lSellCount3(myRealTime2.getM_lSellCount3());
                realTime2.setM_lSellCount4(myRealTime2.getM_lSellCount4());
                realTime2.setM_lSellCount5(myRealTime2.getM_lSellCount5());
                realTime2.setM_lSellPrice1(myRealTime2.getM_lSellPrice1());
                realTime2.setM_lSellPrice2(myRealTime2.getM_lSellPrice2());
                realTime2.setM_lSellPrice3(myRealTime2.getM_lSellPrice3());
                realTime2.setM_lSellPrice4(myRealTime2.getM_lSellPrice4());
                realTime2.setM_lSellPrice5(myRealTime2.getM_lSellPrice5());
                /**五档盘口信息**/
                realTime2.setM_lOutside(myRealTime2.getM_lOutside());
                realTime2.setM_lInside(myRealTime2.getM_lInside());

                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Converts RealDate records to a code-keyed map in the same way as GetMap_Waihui, but without
     * buy or sell prices.
     */
    public static Map<String, MyRealTime2> getMyRealtime2MapWai(List<RealDate> time2s) {
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (time2s != null) {
            for (int i = 0; i < time2s.size(); i++) {
                RealDate myRealTime2 = time2s.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");

                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }


    /**
     * Requests data from the connection service by local broadcast.
     * Tcp_Conn_Controller.CompAskDataPackage builds the request packet from time, code type and
     * code, and the intent carries type 1 and the details-activity action. A null code sends
     * nothing. LocalBroadcastManager delivers only to receivers registered in this process.
     */
    public static void GetWuriFirstData(String code, short code_type, int time, LocalBroadcastManager mBroadcastManager) {
        Intent fbroadcast = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        //组包
        fbroadcast.putExtra("type", 1);
        if (code != null) {
            // The packet is built only after the null check, so CompAskDataPackage is never called
            // with a null code.
            byte[] bytes_package = Tcp_Conn_Controller.CompAskDataPackage(time, code_type, code);
            fbroadcast.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            fbroadcast.putExtra("bytes_package", bytes_package);
            //发送广播包
            mBroadcastManager.sendBroadcast(fbroadcast);

        }
    }

    /**
     * Same body as GetWuriFirstData: it sends the same intent extras and the same kind of packet.
     */
    public static void GetFourData(String code, short code_type, int time, LocalBroadcastManager mBroadcastManager) {
        Intent fbroadcast = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        //组包
        fbroadcast.putExtra("type", 1);
        if (code != null) {
            byte[] bytes_package = Tcp_Conn_Controller.CompAskDataPackage(time, code_type, code);
            fbroadcast.putExtra("action", ConstUtils.BORDCAS_DETAILS_ACTIVITY);
            fbroadcast.putExtra("bytes_package", bytes_package);
            //发送广播包
            mBroadcastManager.sendBroadcast(fbroadcast);

        }
    }


    /**
     * 国际指数
     */
    public static int GetGuoJiZhishu(String open_close_time, float h_worldStartX, float h_worldWidth, int
            h_points_Step2, int members_Size) {
        // Converts a chart touch position into milliseconds for the session in open_close_time.
        // The x index, (h_worldStartX − 2) / h_worldWidth truncated, is folded into one run of
        // members_Size points. Elements 0–2 of MarketUtil.getString act as minute values. Past the
        // first segment (element 1 − element 0), the gap from element 1 to element 2 is added,
        // plus 1440 when element 2 is smaller. Example: list 570, 690, 780 and index 150 → gap 90
        // → (150 + 570 + 90) × 60000 = 48,600,000.
        int hm_nSecond = (int) ((h_worldStartX - 2) / h_worldWidth);
        List<String> list = MarketUtil.getString(open_close_time);

        // Boundary case: an index equal to members_Size folds to 0, but exactly 2 × members_Size
        // folds to members_Size, because the first range includes its upper end.
        if (hm_nSecond >= members_Size && hm_nSecond <= 2 * members_Size) {
            hm_nSecond = hm_nSecond - members_Size;
        } else if (hm_nSecond > 2 * members_Size && hm_nSecond <= 3 * members_Size) {
            hm_nSecond = hm_nSecond - 2 * members_Size;
        } else if (hm_nSecond > 3 * members_Size && hm_nSecond <= 4 * members_Size) {
            hm_nSecond = hm_nSecond - 3 * members_Size;
        } else if (hm_nSecond > 4 * members_Size) {
            hm_nSecond = hm_nSecond - 4 * members_Size;
        }

        // The list elements are parsed as integers on each use, so the list needs at least three
        // numeric entries.
        if (hm_nSecond > Integer.parseInt(list.get(1)) - Integer.parseInt(list.get(0))) {
            int p = 0;
            if (Integer.parseInt(list.get(2)) - Integer.parseInt(list.get(1)) < 0) {
                p = Integer.parseInt(list.get(2)) + 1440 - Integer.parseInt(list.get(1));
            } else {
                p = Integer.parseInt(list.get(2)) - Integer.parseInt(list.get(1));
            }

            hm_nSecond = (hm_nSecond + Integer.parseInt(list.get(0)) + p) * 60 * 1000;
        } else {
            hm_nSecond = (hm_nSecond + Integer.parseInt(list.get(0))) * 60 * 1000;
        }
        return hm_nSecond;
    }


    // 触摸位置换算为毫秒时间值
    public static int GetChumoIndex(float h_worldStartX, float h_worldWidth, int h_points_Step2) {
        // Uses the same folding with a fixed run of 241 points, then adds h_points_Step2 as the
        // start offset and converts minutes to milliseconds; indexes past 120 also add 90.
        // Example: startX 302, width 1, step 570 → index 300 → 59 → (570 + 59) × 60000 =
        // 37,740,000. An index of 150 gives (570 + 150 + 90) × 60000 = 48,600,000.
        int hm_nSecond = (int) ((h_worldStartX - 2) / h_worldWidth);
        if (hm_nSecond >= 241 && hm_nSecond <= 2 * 241) {
            hm_nSecond = hm_nSecond - 241;
        } else if (hm_nSecond > 2 * 241 && hm_nSecond <= 3 * 241) {
            hm_nSecond = hm_nSecond - 2 * 241;
        } else if (hm_nSecond > 3 * 241 && hm_nSecond <= 4 * 241) {
            hm_nSecond = hm_nSecond - 3 * 241;
        } else if (hm_nSecond > 4 * 241) {
            hm_nSecond = hm_nSecond - 4 * 241;
        }
        if (hm_nSecond > 120) { //过了11 30 没过1 点
            hm_nSecond = (h_points_Step2 + hm_nSecond + 90) * 60 * 1000;//120-30
        } else { //没过11 30
            hm_nSecond = (h_points_Step2 + hm_nSecond) * 60 * 1000;
        }
        return hm_nSecond;
    }

    /**
     * Converts index records to a code-keyed map with average price, rise and fall counts and
     * total stock count. Prices stay unscaled, a null list gives an empty map, and duplicate codes
     * keep the last record.
     */
    public static Map<String, MyRealTime2> GetMap_Zhishu(List<IndicatorsEntity> time2s) {
        MyRealTime2 realTime2 = null;
        Map<String, MyRealTime2> zhishu_map = new HashMap<>();
        if (time2s != null) {
            for (int i = 0; i < time2s.size(); i++) {
                IndicatorsEntity myRealTime2 = time2s.get(i);
                realTime2 = new MyRealTime2(
                        Double.parseDouble(myRealTime2.getM_lOpen() + ""),
                        Double.parseDouble(myRealTime2.getM_lMaxPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lMinPrice() + ""),
                        Double.parseDouble(myRealTime2.getM_lNewPrice() + ""),
                        myRealTime2.getM_lTotal() + "",
                        myRealTime2.getM_nSecond() + ""
                );
                realTime2.setCode(myRealTime2.getM_cCode());
                realTime2.setM_codeType(myRealTime2.getM_cCodeType());
                realTime2.setM_lTotal(myRealTime2.getM_lTotal() + "");
                realTime2.setM_nSecond(myRealTime2.getM_nSecond() + "");
                realTime2.setM_fAvgPrice(myRealTime2.getM_fAvgPrice());
                realTime2.setM_nRiseCount(myRealTime2.getM_nRiseCount());
                realTime2.setM_nFallCount(myRealTime2.getM_nFallCount());
                realTime2.setM_nTotalStock1(myRealTime2.getM_nTotalStock1());

                zhishu_map.put(myRealTime2.getM_cCode(), realTime2);
            }
        }
        return zhishu_map;
    }

    /**
     * Returns the watched index codes and seeds three default codes on first run. The defaults are
     * saved as JSON with setIndexCode and the first-run flag is cleared, so later calls go to
     * getIndexCode. The local list shadows the static field of the same name, which this method
     * does not fill.
     */
    public static List<CodeEntity> GetZhishuDefaultCode(Context context) {

        List<CodeEntity> codeEntities;
        // Seeding happens only while getIsFrist is true; if the saved list is later replaced with
        // an empty one, getIndexCode returns an empty list rather than the defaults.
        if (getIsFrist(context)) {
            codeEntities = new ArrayList<>();
            CodeEntity code = new CodeEntity();
            code.setCode("XAG");
            code.setM_code_type((short) 23296);
            CodeEntity code1 = new CodeEntity();

            code1.setCode("XAU");
            code1.setM_code_type((short) 23296);
            CodeEntity indexEntity = new CodeEntity();
            indexEntity.setCode("1A0001");
            indexEntity.setM_code_type((short) 4352);

            codeEntities.add(code);
            codeEntities.add(code1);
            codeEntities.add(indexEntity);
            // setIndexCode runs before setIsFrist, so the defaults are stored before the flag is
            // cleared.
            setIndexCode(context, codeEntityToJson(codeEntities));
            setIsFrist(context);
        } else {
            codeEntities = StockBasic.getIndexCode(context);
        }
        return codeEntities;
    }

    /**
     * In-memory code list that getIndexCode checks first. It starts empty, so getIndexCode reads
     * preferences until the list gains entries. It is package-private and mutable.
     */
    static List<CodeEntity> codeEntities = new ArrayList<>();

}
