/*
 * Helper layer over the local LitePal tables: search history (HistoryData), the watch list
 * (ZiXuanData) and the stock catalogues (AllData, SouGuData). Insert methods copy code, name, code
 * type and preclose from one record into a new row and save it between beginTransaction and
 * endTransaction on Connector.getDatabase(). Queries match with SQL LIKE on "%text%", so they find
 * substrings and an empty string matches every row. Watch-list rows are split by a type column:
 * SaveData, HttpStockSaveData and TuiChuDeleteSousu replace or clear rows of one type. The file
 * also keeps a chart line colour in Activity preferences and reformats time strings for charts.
 */
package com.norrono.zhongjinwang.util.market;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrono.zhongjinwang.entitiy.market.ZixuanData;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.HistoryData;
import com.norrono.zhongjinwang.entitiy.sqlite.SouGuData;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class MyBasic {

    /**
     * Shared by insert and SaveData: each save overwrites it, and both return its last value.
     */
    private static boolean insertboolean;

    /**
     * 往历史数据里面添加股票信息
     *
     * @param allData
     * @return
     */
    public static boolean InsertHistory(AllData allData) {
        // Stays marked successful even when save returns false, so the transaction commits and
        // only the returned flag tells the caller about the failure.
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        HistoryData historyData = new HistoryData();
        historyData.setStock_code(allData.getStock_code());
        historyData.setStock_name(allData.getStock_name());
        historyData.setStock_codetype(allData.getStock_codetype());
        historyData.setPreclose(allData.getPreclose());
        boolean insertboolean = historyData.save();
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 按代码和名称模糊查询
     * <p/>
     * 昨收更新的代码
     *
     * @return
     */
    public static List<AllData> getZuoshou_gengxin(String code, String name) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率

        // Both the code and the name must contain their fragment; passing "" for one narrows the
        // match by the other alone.
        List<AllData> allData_list = DataSupport
                .where(" Stock_code like ? and Stock_name like ?", "%" + code
                        + "%", "%" + name + "%").find(
                        AllData.class);
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return allData_list;
    }

    /**
     * 往历史数据里面添加股票信息  数据是从搜索模块获取到的
     *
     * @param allData
     * @return
     */
    public static boolean InsertHistory_sousu(SouGuData souGuData) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        HistoryData historyData = new HistoryData();
        historyData.setStock_code(souGuData.getStock_code());
        historyData.setStock_name(souGuData.getStock_name());
        historyData.setStock_codetype(souGuData.getStock_codetype());
        historyData.setPreclose(souGuData.getPreclose());
        // Same copy as InsertHistory, but from a search-result record.
        boolean insertboolean = historyData.save();
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 自选添加单只股票
     *
     * @param allData
     * @return
     */
    public static boolean InsertZixuan(AllData allData) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        // Unlike the search and history variants below, no insert time or type is written to this
        // row.
        ZiXuanData ziXuanData = new ZiXuanData();
        ziXuanData.setStock_code(allData.getStock_code());
        ziXuanData.setStock_name(allData.getStock_name());
        ziXuanData.setStock_codetype(allData.getStock_codetype());
        ziXuanData.setPreclose(allData.getPreclose());
        boolean insertboolean = ziXuanData.save();
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 自选添加单只股票
     * 从搜索添加
     */
    public static boolean InsertZixuan_sougu(SouGuData souGuData, String type) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        ZiXuanData ziXuanData = new ZiXuanData();
        ziXuanData.setStock_code(souGuData.getStock_code());
        ziXuanData.setStock_name(souGuData.getStock_name());
        ziXuanData.setStock_codetype(souGuData.getStock_codetype());
        ziXuanData.setPreclose(souGuData.getPreclose());
        // Records the insert time in milliseconds since the epoch, with type marking which group
        // the row belongs to.
        ziXuanData.setDatatime((new Date()).getTime()); //设置数据插入时间
        ziXuanData.setType(type);
        boolean insertboolean = ziXuanData.save();
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 自选添加单只股票
     * 从历史添加
     */
    public static boolean InsertZixuan_histroy(HistoryData historyData, String type) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        ZiXuanData ziXuanData = new ZiXuanData();
        ziXuanData.setStock_code(historyData.getStock_code());
        ziXuanData.setStock_name(historyData.getStock_name());
        ziXuanData.setStock_codetype(historyData.getStock_codetype());
        ziXuanData.setPreclose(historyData.getPreclose());
        ziXuanData.setDatatime((new Date()).getTime()); //设置数据插入时间
        ziXuanData.setType(type);
        boolean insertboolean = ziXuanData.save();
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 从数据库中将股票信息查出来
     *
     * @return
     */
    public static List<AllData> getAllData(String edtext) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        // A row matches when any of name, code or abbreviation contains edtext; for example "600"
        // matches every code containing 600.
        List<AllData> mDestList = DataSupport.where("Stock_name like ? or Stock_code like ? or Stock_abbreviation like ?", "%" + edtext + "%", "%" + edtext + "%", "%" + edtext + "%").find(AllData.class);
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return mDestList;
    }

    /**
     * 清空历史记录表
     */
    public static void DeleteAllHistroy() {
        // Runs outside any explicit transaction and removes every history row.
        DataSupport.deleteAll(HistoryData.class);
    }

    /**
     * 按代码模糊查询
     * <p/>
     * ZiXuan
     *
     * @param code
     * @return
     */
    public static List<AllData> getZuoshou(String code) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        // Substring match, so a short code can return several rows; HttpStockSaveData takes the
        // first of them.
        List<AllData> allData_list = DataSupport
                .where(" Stock_code like ?", "%" + code + "%").find(
                        AllData.class);
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return allData_list;
    }

    /**
     * 判断历史记录里面是否已经存在当前添加的股票
     *
     * @param edtext
     * @return
     */

    public static boolean isCunzai(String edtext) {
        boolean falg = false;
        // A name containing edtext counts as present, so a short fragment can report a match for a
        // different stock.
        List<HistoryData> mDestList = DataSupport.where("Stock_name like ?", "%" + edtext + "%").find(HistoryData.class);

        if ((mDestList != null) && (mDestList.size() > 0)) {

            falg = true;
        }
        return falg;
    }

    /**
     * 在自选栏中判断这只股票是否存在
     *
     * @param edtext
     * @param code
     * @return
     */
    public static boolean isCunzai_Zixuan(String edtext, String code, String type) {
        boolean falg = false;
        // An empty or null edtext gives false without querying: for null, "".equals is false and
        // the null check then stops the chain.
        if (!"".equals(edtext) && edtext != null && edtext.length() > 0) {
            // Name and code are substring matches, while type must be equal.
            List<ZiXuanData> mDestList = DataSupport.where(
                    "Stock_name like ? and Stock_code like? and type = ?", "%" + edtext + "%", "%" + code + "%", type).find(ZiXuanData.class);
            if ((mDestList != null) && (mDestList.size() > 0)) {

                falg = true;
            }

        }
        return falg;
    }


    /***
     * 在自选栏中删除这只股票
     *
     * @param name
     * @param type
     * @return
     */
    public static boolean DeleteSousu(String name, String type) {
        boolean falg;
        // Deletes rows with exactly this name and type; the result is true when at least one row
        // was removed.
        int deletehangshu = DataSupport.deleteAll(ZiXuanData.class, "Stock_name = ? and type = ?", name, type);
        if ("".equals(deletehangshu) || deletehangshu == 0) {
            falg = false;
        } else {
            falg = true;
        }

        return falg;
    }

    /***
     * 在退出的时候调用  清空游客的状态
     *
     * @return
     */
    public static boolean TuiChuDeleteSousu() {
        boolean falg;
        // Clears every watch-list row whose type is 1, leaving other types intact.
        int deletehangshu = DataSupport.deleteAll(ZiXuanData.class, "type = 1");
        if ("".equals(deletehangshu) || deletehangshu == 0) {
            falg = false;
        } else {
            falg = true;
        }

        return falg;
    }

    /**
     * 通过汉字获取相应的拼音
     *
     * @param name
     * @return
     */
    public static String getPinyin(String name) {
        // Logs the input name and its pinyin under the tags "name" and "py".
        String py = PinYin.getPinYin(name);
        Log.d("name", name);
        Log.d("py", py);
        return py;
    }

    public static boolean insert() {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        ZiXuanData ziXuanData = null;

        // Saves five generated rows in one transaction and returns the result of the last save
        // only.
        for (int i = 0; i < 5; i++) {
            ziXuanData = new ZiXuanData();
            ziXuanData.setStock_code("00000035" + i);
            ziXuanData.setStock_name("电信" + i);

            insertboolean = ziXuanData.save();

        }

        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 保存自选的数据
     */
    public static boolean SaveData(List<ZiXuanData> list, String type) {
        // The old rows of this type are deleted before the transaction begins, so they stay
        // deleted even if the later saves fail.
        DataSupport.deleteAll(ZiXuanData.class, "type = ?", type);//先将该类档次的数据删除
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        ZiXuanData ziXuanData = null;

        for (int i = 0; i < list.size(); i++) {
            ziXuanData = new ZiXuanData();
            ziXuanData.setStock_code(list.get(i).getStock_code());
            ziXuanData.setStock_name(list.get(i).getStock_name());
            ziXuanData.setStock_codetype(list.get(i).getStock_codetype());
            ziXuanData.setPreclose(list.get(i).getPreclose());
            ziXuanData.setType(type);
            // Only the last save decides the result; for an empty list the method returns whatever
            // an earlier call left in the shared field.
            insertboolean = ziXuanData.save();

        }

        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return insertboolean;
    }

    /**
     * 保存type为1的自选数据，名称等信息从本地股票表中查出
     */
    public static void HttpStockSaveData(List<ZixuanData> list) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        ZiXuanData ziXuanData;
        try {
            // The delete runs inside the transaction, so it is rolled back along with everything
            // else if any lookup below throws.
            DataSupport.deleteAll(ZiXuanData.class, "type = ?", "1");//先将该类档次的数据删除

            for (int i = 0; i < list.size(); i++) {
                ziXuanData = new ZiXuanData();
                ziXuanData.setStock_code(list.get(i).getCode());
                // Name, code type and preclose come from the first AllData row whose code contains
                // this code; an empty lookup throws IndexOutOfBoundsException, and the finally
                // block then ends the transaction without committing it.
                ziXuanData.setStock_name(getZuoshou(list.get(i).getCode()).get(0).getStock_name());
                ziXuanData.setStock_codetype(getZuoshou(list.get(i).getCode()).get(0).getStock_codetype());
                ziXuanData.setPreclose(getZuoshou(list.get(i).getCode()).get(0).getPreclose());
                ziXuanData.setType("1");
                ziXuanData.save();

            }

            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            // Ending in finally keeps the transaction from staying open when an exception escapes.
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * 将主图画线的颜色的字符串存入SharedPreferences中
     */
    public static void setLineColorString(Context context, String data) {
        // The context must be an Activity or the cast throws; getPreferences is scoped to that
        // Activity, so the getter must be called from the same Activity to read the value back.
        Activity activity = (Activity) context;
        SharedPreferences sp = activity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Color_line", data);
        editor.commit();
    }

    /**
     * 获取画线的颜色的字符串
     */
    public static String getLineColor(Context context) {
        Activity activity = (Activity) context;
        SharedPreferences sp = activity.getPreferences(Activity.MODE_PRIVATE);
        // Falls back to "#33a532" when no colour has been saved.
        return sp.getString("Color_line", "#33a532");
    }

    /**
     * 取字符串最后四位，转化为xx:xx的格式
     */
    public static String GetStock_KTimesValue(String values) {
        // Needs at least four characters: "1234567" keeps "4567" and returns "45:67".
        String value = values.substring(values.length() - 4, values.length());
        StringBuffer sb = new StringBuffer();
        sb.append(value.substring(0, 2));
        sb.append(":");
        sb.append(value.substring(2));
        return sb.toString();
    }

    /**
     * 去掉首位后，将字符串转化为xx/xx xx:xx的格式
     *
     * @return
     */
    public static String ZhuanhuaKLine(String values) {
        // Drops the first character and needs eight more: "x12345678" becomes "12/34 56:78".
        String value = values.substring(1, values.length());
        StringBuffer sb = new StringBuffer();
        sb.append(value.substring(0, 2));
        sb.append("/");
        sb.append(value.substring(2, 4));
        sb.append(" ");
        sb.append(value.substring(4, 6));
        sb.append(":");
        sb.append(value.substring(6, 8));
        return sb.toString();
    }

    /**
     * 按名称模糊查询股票信息
     *
     * @param
     * @return
     */
    public static List<AllData> GetAllXinxi(String name) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction(); // 手动设置开始事务  提高数据库的写入效率
        // Matches any AllData row whose name contains the fragment.
        List<AllData> allData_list = DataSupport
                .where(" Stock_name like ?", "%" + name + "%").find(
                        AllData.class);
        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成
        return allData_list;
    }


}
