/*
 * Turns raw market data into MyRealTime2 rows for a watchlist. getStock2MyRealTime builds rows
 * from saved AllData records, each carrying a priceunit string that it reads from
 * SharedPreferences JSON through getM_codeTypeInfo. getStockRealtimeMap2 turns pushed StockEntity
 * quotes into MyRealTime2 rows with raw prices. That is the list type savaStockMyRealtime takes as
 * its second argument, where it merges the quotes into the saved rows by position and divides
 * prices by each row's priceunit.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口的一些工具类
 *
 */
public class ToolsUtils {
   //字符转hex
    public static String byte2hex(byte[] buffer)
    {
        String h = "";
        // Adds a space before every fourth byte after the first, so bytes 01 02 03 04 05 give
        // "01020304 05".
        for ( int i = 0; i < buffer.length; i++ )
        {
            // Masking with 0xFF maps negative bytes into 0..255, so -1 prints as "ff" instead of a
            // sign-extended int.
            String temp = Integer.toHexString( buffer[i] & 0xFF );
            if ( temp.length() == 1 )
            {
                temp = "0" + temp;
            }
            if ( i > 0 && i % 4 == 0 )
            {
                h = h + " " + temp;
            }
            else
            {
                h = h + temp;
            }
        }
        return h;
    }

    public static boolean equal(double a,double b){
        // Differences strictly inside plus or minus 1e-6 count as equal, so 1.0000005 equals 1.0.
        // A gap of 1e-6 or more does not count as equal.
        return (a-b > -0.000001 && a-b < 0.000001);
    }



    /**
     * @param  myRealTime2s  空的自选列表，换句话说，其实就是codes
     * @param codes 实时推送接口获取的值
     * @return 整理后的自选列表
     */
    public static List<MyRealTime2> savaStockMyRealtime(List<MyRealTime2> myRealTime2s, List<MyRealTime2> codes){
        // Rows are matched by index, not by code, so codes must be at least as long as
        // myRealTime2s. A null quote leaves its row unchanged, and the same list is returned after
        // being changed in place.
        for (int i = 0; i < myRealTime2s.size(); i++) {

            MyRealTime2 myRealTime2 = myRealTime2s.get(i);
            MyRealTime2 myRealTime3 = codes.get(i);
            if (myRealTime3!=null){
                // The priceunit is turned into text and then parsed, so it must be numeric. For
                // example, a priceunit of "1000" turns a raw price of 12345 into 12.345.
                Double priceunit= Double.parseDouble(""+myRealTime2.getPriceunit());
                myRealTime2.setM_lNewPrice(myRealTime3.getM_lNewPrice()/priceunit);
                myRealTime2.setM_lMaxPrice(myRealTime3.getM_lMaxPrice()/priceunit);
                myRealTime2.setM_lMinPrice(myRealTime3.getM_lMinPrice()/priceunit);
                myRealTime2.setM_codeType(myRealTime3.getM_codeType());
                myRealTime2.setM_lTotal(myRealTime3.getM_lTotal());
            }


        }

        return myRealTime2s;
    }

    /**
     * 根据保存的股票数据和报价单位，生成各个自选股的实时报价列表
     * @param codes 保存的自选股数据
     * @param context
     * @param codetype 报价单位信息的键
     */

    public static List<MyRealTime2> getStock2MyRealTime(List<AllData> codes, Context context,String codetype){
        Log.i("test","234=="+1+System.currentTimeMillis());
        // An absent key yields "", which fails JSON parsing. The exception is caught, and an empty
        // list is returned.
        String m_codeTypeInfo=getM_codeTypeInfo(context,codetype);
        Log.i("test","234=="+2+System.currentTimeMillis());
        Log.i("test","234=="+m_codeTypeInfo);
        List<MyRealTime2> myRealTime2s=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(m_codeTypeInfo);
            // The JSON value must be a string for this cast. A missing key throws JSONException,
            // which also leads to an empty list.
            String priceunit= (String) jsonObject.get("priceunit");
            for (int i = 0; i < codes.size(); i++) {
                MyRealTime2 myRealTime2=new MyRealTime2();
                myRealTime2.setCode(codes.get(i).getStock_code());
                myRealTime2.setM_codeType(codes.get(i).getStock_codetype());
                // Preclose must parse as a number. This failure is not caught by the JSON handler.
                myRealTime2.setM_lPreClose1(Double.valueOf(codes.get(i).getPreclose()));
                myRealTime2.setPriceunit(priceunit);
                myRealTime2.setName(codes.get(i).getStock_name());
                myRealTime2s.add(myRealTime2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return myRealTime2s;
    }

    public static  List<MyRealTime2> getStockRealtimeMap2(List<StockEntity> stockentities){
        List<MyRealTime2> myRealTime2s=new ArrayList<>();
        // A null input gives an empty list.
        if (stockentities!=null) {
            for (int i = 0; i < stockentities.size(); i++) {
                StockEntity realTime2 = stockentities.get(i);
                // Constructor order is max, min, new price. The values stay unscaled until
                // savaStockMyRealtime divides them by priceunit.
                MyRealTime2 myRealTime2 = new MyRealTime2(Double.valueOf(Double.parseDouble(""+realTime2.getM_lMaxPrice())), Double.valueOf(Double.parseDouble(""+realTime2.getM_lMinPrice())),Double.valueOf(Double.parseDouble(""+realTime2.getM_lNewPrice())));
                myRealTime2.setCode(realTime2.getM_cCode());
                myRealTime2.setM_codeType(realTime2.getM_cCodeType());
                myRealTime2.setM_lTotal(""+realTime2.getM_lTotal());
                myRealTime2.setM_fAvgPrice(realTime2.getM_fAvgPrice());
                myRealTime2s.add(myRealTime2);
            }
        }

        return myRealTime2s;
    }

    public static String getM_codeTypeInfo(Context context,String name){
        // Reads from the private preferences file "M_CodeTypeInfo_zhishu".
        SharedPreferences sp = context.getSharedPreferences("M_CodeTypeInfo_zhishu", Context.MODE_PRIVATE);
        return sp.getString(name, "");
    }
}
