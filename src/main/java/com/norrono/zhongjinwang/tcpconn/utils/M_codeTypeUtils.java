/*
 * Stores and converts market type data. Two helpers keep one string per key in a private
 * SharedPreferences file named "M_CodeTypeInfo". getM_codeTypeMap turns a stored or received JSON
 * text into a map of three strings plus a CodeEntity list. The two switch methods translate a
 * market type between its 16-bit short form and a four-character lowercase hex string; each string
 * is the hex digits of the short's 16 bits, and both switches hold the same pairs, so converting a
 * listed value one way and back returns it unchanged.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class M_codeTypeUtils {

    /**
     * The key is whatever the caller passes as mapdate, so saving again under the same key
     * overwrites the earlier text. commit writes synchronously and its boolean result is ignored.
     */
    public static void saveM_codeTypeInfo(Context context, String mapdate, String code) {
        SharedPreferences sp = context.getSharedPreferences("M_CodeTypeInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(mapdate, code);
        editor.commit();
    }


    /**
     * Returns an empty string, not null, when nothing was saved under the key.
     */
    public static String getM_codeTypeInfo(Context context, String mapdate) {
        SharedPreferences sp = context.getSharedPreferences("M_CodeTypeInfo", Context.MODE_PRIVATE);
        return  sp.getString(mapdate,"");
    }


    /**
     * Returns null for a null input. Otherwise the map always holds "list": the parsed codes on
     * success, or an empty ArrayList after a JSONException.
     */
    public static Map<String,Object>  getM_codeTypeMap(String json){
        Map<String,Object> map=null;
        if(json!=null){
            map= new HashMap<String,Object>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when a key is missing, so keys stored before the failure remain.
            // For example, text with "date" and "priceunit" but no "open_close_time" gives a map
            // with those two strings and an empty list.
            map.put("date",jsonObject.getString("date"));
            map.put("priceunit",jsonObject.getString("priceunit"));
            map.put("open_close_time",jsonObject.getString("open_close_time"));
            List<CodeEntity> codeEntityList=new ArrayList<CodeEntity>();
            String json_codes = jsonObject.getString("list");
            codeEntityList = JSON.parseArray(json_codes, CodeEntity.class);
            map.put("list",codeEntityList);
        } catch (JSONException e) {
            e.printStackTrace();
            List<CodeEntity> codeEntityList=new ArrayList<CodeEntity>();
            map.put("list",codeEntityList);
        }
        }
        return  map;
    }




    /**
     * Converts by lookup rather than formatting, so only listed values map to a string. For
     * example, 21760 is 0x5500 and returns "5500", and 23050 is 0x5A0A and returns the lowercase
     * "5a0a". Any unlisted value leaves the result null.
     */
    public  static String codeTypeShortToString(short m_codeType){
        String marketCode = null;
        switch (m_codeType) {
            case 21760:
                marketCode = "5500";//股指期货
                break;
            case 23296:
                marketCode = "5b00";//现金-日本东证
                break;
            case 23040:
                marketCode = "5a00";//金融数据-美国经济/贸易/商品
                break;
            case 23041:
                marketCode = "5a01";//金融数据-主要经济
                break;
            case 23042:
                marketCode = "5a02";//金融数据-澳大利亚经济/贸易/商品
                break;
            case 23043:
                marketCode = "5a03";//金融数据-俄罗斯经济/贸易/商品
                break;
            case 23044:
                marketCode = "5a04";//金融数据-法国经济/贸易/商品
                break;
            case 23045:
                marketCode = "5a05";//金融数据-欧元区经济/贸易/商品
                break;
            case 23046:
                marketCode = "5a06";//金融数据-日本经济/贸易/商品
                break;
            case 23047:
                marketCode = "5a07";//金融数据-瑞士经济/贸易/商品
                break;
            case 23048:
                marketCode = "5a08";//金融数据-英国经济/贸易/商品
                break;
            case 23049:
                marketCode = "5a09";//金融数据-中国经济/贸易/商品
                break;
            case 23050:
                marketCode = "5a0a";//金融数据-韩国经济/贸易/商品
                break;
            case 23051:
                marketCode = "5a0b";//金融数据-印度经济/贸易/商品
                break;
            case 23052:
                marketCode = "5a0c";//金融数据-德国经济/贸易/商品
                break;
            case 23053:
                marketCode = "5a0d";//金融数据-加拿大经济/贸易/商品
                break;
            case 4352:
                marketCode = "1100";//沪A
                break;
            case 4364:
                marketCode = "110c";//港股指数
                break;
            case 4353:
                marketCode = "1101";//沪B
                break;
            case 4356:
                marketCode = "1104";//创业板指数
                break;
            case 4354:
                marketCode = "1102";//沪基金
                break;
            case 4618:
                marketCode = "120a";//港股主板成分股
                break;
            case 4361:
                marketCode = "1109";//创业板股票
                break;
            case 4619:
                marketCode = "120b";//港股创业板成分股
                break;
            case 22784:
                marketCode = "5900";//外汇
                break;
            case 4608:
                marketCode = "1200";//深A
                break;
            case 22272:
                marketCode = "5700";//国债期货
                break;
            case 4612:
                marketCode = "1204";//权证
                break;
            case 4609:
                marketCode = "1201";//深B
                break;
            case 4611:
                marketCode = "1203";//中小板
                break;
            case 4620:
                marketCode = "120c";
                break;
            case 4610:
                marketCode = "1202";//深基金
                break;
            case 21504:
                marketCode = "5400";//期货
                break;
            // Shorts are signed, so codes with the top bit set appear as negatives. Adding 65536
            // to -32256 gives 33280, which is 0x8200.
            case -32256:
                marketCode = "8200";//基金
                break;
            case 21008:
                marketCode = "5210";//恒生期货
                break;
            case 4614:
                marketCode = "1206";//港股指数
                break;
            case 20848:
                marketCode = "5170";//国际原油
                break;
            case 20768:
                marketCode = "5120";//欧原油
                break;
            case 20784:
                marketCode = "5130";//美取暖油
                break;
            case 20752:
                marketCode = "5110";//伦敦金
                break;
            case 20800:
                marketCode = "5140";//国际国精炼油
                break;
            case 20832:
                marketCode = "5160";//国际白银
                break;
            case 20880:
                marketCode = "5190";//伦敦铜
                break;
            case 20896:
                marketCode = "51a0";//伦敦铝
                break;
            // Likewise, -32512 plus 65536 is 33024, which is 0x8100.
            case -32512:
                marketCode = "8100";//指数
                break;
            case 4355://北证A股
                marketCode = "1103";
                break;







        }
        // Null means the value matched no case; callers must handle it before using the string.
        return marketCode;

    }


    /**
     * Inverse of codeTypeShortToString. Matching is exact and case sensitive, so "5A0A" matches
     * nothing while "5a0a" gives 23050. A null argument throws NullPointerException from the
     * string switch.
     */
    public  static  short codeTypeStringToShort(String m_codeType){
        // Zero is not among the listed codes, so a result of 0 means the string matched no case.
        short marketCodeType=0;
        switch (m_codeType){
            case "5500":
                marketCodeType=21760;//股指期货
                break;
            case "5b00":
                marketCodeType=23296;//现金-日本东证
                break;
            case "5a00":
                marketCodeType=23040;//金融数据-美国经济/贸易/商品
                break;
            case "5a01":
                marketCodeType=23041;//金融数据-主要经济
                break;
            case "5a02":
                marketCodeType=23042;//金融数据-澳大利亚经济/贸易/商品
                break;
            case "5a03":
                marketCodeType=23043;//金融数据-俄罗斯经济/贸易/商品
                break;
            case "5a04":
                marketCodeType=23044;//金融数据-法国经济/贸易/商品
                break;
            case "5a05":
                marketCodeType=23045;//金融数据-欧元区经济/贸易/商品
                break;
            case "5a06":
                marketCodeType=23046;//金融数据-日本经济/贸易/商品
                break;
            case "5a07":
                marketCodeType=23047;//金融数据-瑞士经济/贸易/商品
                break;
            case "5a08":
                marketCodeType=23048;//金融数据-英国经济/贸易/商品
                break;
            case "5a09":
                marketCodeType=23049;//金融数据-中国经济/贸易/商品
                break;
            case "5a0a":
                marketCodeType=23050;//金融数据-韩国经济/贸易/商品
                break;
            case "5a0b":
                marketCodeType=23051;//金融数据-印度经济/贸易/商品
                break;
            case "5a0c":
                marketCodeType=23052;//金融数据-德国经济/贸易/商品
                break;
            case "5a0d":
                marketCodeType=23053;//金融数据-加拿大经济/贸易/商品
                break;
            case "1100":
                marketCodeType=4352;//沪A
                break;
            case "110c":
                marketCodeType=4364;//港股指数
                break;
            case "1101":
                marketCodeType= 4353;//沪B
                break;
            case "1104":
                marketCodeType=4356;//创业板指数
                break;
            case "1102":
                marketCodeType= 4354;//沪基金
                break;
            case "120a":
                marketCodeType=4618;//港股主板成分股
                break;
            case "1109":
                marketCodeType=4361;//创业板股票
                break;
            case "120b":
                marketCodeType=4619;//港股创业板成分股
                break;
            case "5900":
                marketCodeType= 22784;//外汇
                break;
            case "1200":
                marketCodeType= 4608;//深A
                break;
            case "5700":
                marketCodeType=22272;//国债期货
                break;
            case "1204":
                marketCodeType=4612;//权证
                break;
            case "1201":
                marketCodeType=4609;//深B
                break;
            case "1203":
                marketCodeType=4611;//中小板
                break;
            case "120c":
                marketCodeType=4620;
                break;
            case "1202":
                marketCodeType=4610;//深基金
                break;
            case "5400":
                marketCodeType= 21504;//期货
                break;
            // Written as a negative literal because 0x8200 (33280) exceeds the short range; this
            // is the same 16 bits.
            case "8200":
                marketCodeType= -32256;//基金
                break;
            case "5210":
                marketCodeType=21008;//恒生期货
                break;
            case "1206":
                marketCodeType=4614;//港股指数
                break;
            case "5170":
                marketCodeType=20848;//国际原油
                break;
            case "5120":
                marketCodeType= 20768;//欧原油
                break;
            case "5130":
                marketCodeType=20784;//美取暖油
                break;
            case "5110":
                marketCodeType=20752;//伦敦金
                break;
            case "5140":
                marketCodeType=20800;//国际国精炼油
                break;
            case "5160":
                marketCodeType=20832;//国际白银
                break;
            case "5190":
                marketCodeType=20880;//伦敦铜
                break;
            case "51a0":
                marketCodeType=20896;//伦敦铝
                break;
            // Same as above: -32512 holds the 16 bits of 0x8100.
            case "8100":
                marketCodeType=-32512;//指数
                break;
            case "1103"://北证A股
                marketCodeType=4355;
                break;
        }

        return marketCodeType;
    }


}
