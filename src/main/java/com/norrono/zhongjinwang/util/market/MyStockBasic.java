/*
 * Loads server instrument lists into the local database, one code type per call. The hex code at
 * codeList[myUrlShu] is parsed into a short code type held in a static field. getChushihuaData
 * parses a JSON object's "list" with fastjson and refreshes the AllData and SouGuData rows of that
 * type, pinyin included, in one transaction. It also adds to a running count kept in
 * SharedPreferences. getInitStockData parses a JSON array with Gson into StockData rows.
 */
package com.norrono.zhongjinwang.util.market;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.SouGuData;
import com.norrono.zhongjinwang.entitiy.sqlite.StockCodeEntity;
import com.norrono.zhongjinwang.entitiy.sqlite.StockData;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class MyStockBasic {

    /**
     * Kept between calls: when myUrlShu is outside codeList, the loop leaves the previous call's
     * value in place.
     */
    private static short codetype;
    /**
     * Same rule as codetype, but used only by getInitStockData.
     */
    private static short codetype2;

    /**
     * 初始化函数
     *
     * @return
     */
    public static boolean getChushihuaData(String result, int myUrlShu, List<String> codeList) {
        boolean falg = false;
        // Running total under "GuZhiCount", read before parsing and written back only after a
        // successful commit.
        int sum = SharedPreferencesUtils.checkFlagValue(
                MyApplication.getContext(), "GuZhiCount", "GuZhiCount",
                0);
        SQLiteDatabase db = Connector.getDatabase();
        if (result != null) {
            try {
                JSONObject OB = new JSONObject(result);
                for (int i = 0; i < codeList.size(); i++) {
                    if (myUrlShu == i) {
                        // Parsed as hex, then narrowed to short: "1101" gives 4353, while "8100"
                        // gives 33024, which wraps to -32512.
                        int code = Integer.valueOf(codeList.get(i), 16);
                        //存入数据库中的codetype
                        codetype = (short) code;
                    }
                }

                // 封装解析的股指数据
                List<CodeEntity> codeEntities = JSON.parseArray(OB.getString("list"),
                        CodeEntity.class);

                // Only these four code types add to the running count; for example a list of 20
                // entries of type 4353 adds 20.
                if (codetype == 4353 || codetype == 4609 || codetype == 4614 || codetype == 4619) {
                    sum += codeEntities.size();
                }

                // A JSONException raised while parsing happens before this line, so no transaction
                // is open when the catch runs.
                db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
                //每次都把原来的数据删除，加入这次新数据。
                DataSupport.deleteAll(AllData.class,
                        " stock_codetype = ?", codetype + "");
                // Delete-then-insert by code type, so each call replaces the rows of that type
                // instead of adding duplicates.
                DataSupport.deleteAll(SouGuData.class,
                        " stock_codetype = ?", codetype + "");

                AllData allData = null;

                List<AllData> allDatas = new ArrayList<AllData>();
                List<SouGuData> souGuDatas = new ArrayList<SouGuData>();

                for (int i = 0; i < codeEntities.size(); i++) {
                    allData = new AllData();
                    String stockCode = codeEntities.get(i).getCode();
                    allData.setStock_code(stockCode);
                    allData.setStock_name(codeEntities.get(i).getName());
                    allData.setPreclose(codeEntities.get(i).getPreclose());
                    allData.setStock_codetype(codetype);
                    allDatas.add(allData);
                }

                SouGuData souGuData = null;
                for (int i = 0; i < codeEntities.size(); i++) {
                    souGuData = new SouGuData();
                    souGuData.setStock_code(codeEntities.get(i).getCode());
                    souGuData.setStock_name(codeEntities.get(i).getName());
                    souGuData.setPreclose(codeEntities.get(i).getPreclose());
                    souGuData.setStock_codetype(codetype);
                    // The search table also stores initial letters and the full pinyin of each
                    // name, so search can match by either.
                    souGuData.setStock_name_pinyin_shouzimu(FirstLetter.getSpells(codeEntities.get(i).getName()));
                    souGuData.setStock_namne_pinyin(MyBasic.getPinyin(codeEntities.get(i).getName()));
                    souGuDatas.add(souGuData);
                }

                // Both lists are saved inside the same transaction, so the two tables change
                // together.
                DataSupport.saveAll(allDatas);
                DataSupport.saveAll(souGuDatas);

                db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                db.endTransaction(); // 处理完成
                falg = true;

                SharedPreferencesUtils.putValue(MyApplication.getContext(),
                        "GuZhiCount", "GuZhiCount", sum);

                Log.i("Test", "192==" + "1:" + sum);

            } catch (JSONException e) {
                // A JSON error skips the save and the count update, and the method returns false.
                e.printStackTrace();
            }
        }
        return falg;
    }

    /**
     * 初始化股票信息
     *
     * @return
     */
    public static boolean getInitStockData(String result, int myUrlShu, List<String> codeList) {
        // Returns false for a null result or an unparseable one, and true once the rows are
        // committed.
        boolean falg = false;
        SQLiteDatabase db = Connector.getDatabase();
        if (result != null) {
            for (int i = 0; i < codeList.size(); i++) {
                if (myUrlShu == i) {
                    int code = Integer.valueOf(codeList.get(i), 16);
                    //存入数据库中的codetype
                    codetype2 = (short) code;
                }
            }

            // 封装解析的股指数据
            List<StockCodeEntity> codeEntities = GsonUtil.stringToList(result, StockCodeEntity.class);

            Log.i("Test", "226==" + "2:" + codeEntities);

            // Null from the parse returns before any transaction is opened.
            if (codeEntities == null){
                return false;
            }

            db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率

            // When myUrlShu is past the last index, the whole StockData table is cleared before
            // this batch is saved, and the rows take the code type left by an earlier call.
            if (myUrlShu > (codeList.size() - 1)) {//超出列表范围时，先把之前的数据删除掉，再重新添加。
                DataSupport.deleteAll(StockData.class);
            }

            StockData stockData = null;
            for (int i = 0; i < codeEntities.size(); i++) {
                stockData = new StockData();
                String stockCode = codeEntities.get(i).getCode();
                stockData.setCode(stockCode);
                stockData.setName(codeEntities.get(i).getName());
                stockData.setPreclose(codeEntities.get(i).getPreclose());
                stockData.setCodetype(codetype2);
                stockData.set总股本(codeEntities.get(i).get总股本());
                stockData.set流通总股本(codeEntities.get(i).get流通总股本());
                stockData.set每股收益(codeEntities.get(i).get每股收益());
                // Rows are saved one at a time inside the open transaction rather than through
                // saveAll.
                stockData.save();
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            db.endTransaction(); // 处理完成
            falg = true;
        }
        return falg;
    }

}
