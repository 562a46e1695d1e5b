/*
 * Renders each HistoryData entry as a row with stock name, code and either an add or a delete
 * icon, coloured for night or day mode. getView asks MyBasic whether the stock is already in the
 * ZiXuanData watchlist and shows exactly one of the two icons. Tapping add, for a fixed set of
 * code-type values, stores a ZiXuanData row with LitePal: under type "1" when logged in, capped at
 * 50, or under "0" otherwise, capped at 200. Tapping delete calls MyBasic.DeleteSousu. When logged
 * in, either tap then sends the whole type "1" list as JSON through
 * DetailsUtils.AddOrdelte_Zixuan, and the reply arrives on handler_main.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.sqlite.HistoryData;
import com.norrono.zhongjinwang.entitiy.sqlite.TijiaoData_List;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class HistroyAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryData> historyDataslist;
    /**
     * Watchlist set key passed to MyBasic.isCunzai_Zixuan and MyBasic.DeleteSousu. It starts as
     * "0", and getView or the add handler sets it to "1" when StockBasic.isLogin is true. Every
     * later bind and click of this adapter reads the same value.
     */
    private String type="0";

    public HistroyAdapter(Context context, List<HistoryData> historyDataslist) {
        this.context = context;
        this.historyDataslist = historyDataslist;
    }

    @Override
    public int getCount() {


        // A null list counts as zero rows, so the list view shows nothing instead of failing;
        // getItem returns null in the same case.
        return historyDataslist != null ? historyDataslist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyDataslist != null ? historyDataslist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hodler;
        // Holder reuse: a new row is inflated and its views are looked up once, then stored in the
        // tag. A recycled row gets its holder back from the tag, so every view below is set again
        // on each bind because it may still show another stock.
        if (convertView == null) {

            hodler = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.histroy,null);
            hodler.tv_stock_histroy_name = (TextView) convertView.findViewById(R.id.tv_stock_histroy_name);
            hodler.tv_stock_histroy_code = (TextView) convertView.findViewById(R.id.tv_stock_histroy_code);
            hodler.tv_stock_histroy_add= (ImageView) convertView.findViewById(R.id.tv_stock_histroy_add);
            hodler.tv_stock_histroy_delete = (ImageView) convertView.findViewById(R.id.tv_stock_histroy_delete);
            hodler.ll_dealits = (LinearLayout) convertView.findViewById(R.id.ll_dealits);
            hodler.ll_sougu_histroy = (LinearLayout) convertView.findViewById(R.id.ll_sougu_histroy);

            convertView.setTag(hodler);
        } else {

            hodler = (ViewHold) convertView.getTag();
        }

        // Night mode picks light text on a dark background and the matching icons. Both branches
        // set the same views, so a recycled row never keeps the other theme.
        if (AboutController.getNightModle(context)){
            // The displayed name is the first entry MyBasic.getZuoshou returns for the code, not
            // the HistoryData name, so that lookup must yield at least one entry for every code in
            // the list.
            hodler.tv_stock_histroy_name.setText(MyBasic.getZuoshou(historyDataslist.get(position).getStock_code()).get(0).getStock_name());
            hodler.tv_stock_histroy_code.setText(historyDataslist.get(position).getStock_code());
            hodler.tv_stock_histroy_name.setTextColor(context.getResources().getColor(R.color.zixuan_bai));
            hodler.tv_stock_histroy_code.setTextColor(context.getResources().getColor(R.color.zixuan_bai));
            hodler.ll_sougu_histroy.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
            hodler.tv_stock_histroy_add.setImageResource(R.drawable.zixuan_add);
            hodler.tv_stock_histroy_delete.setImageResource(R.drawable.zixuan_delete);
        }else{
            hodler.tv_stock_histroy_name.setText(MyBasic.getZuoshou(historyDataslist.get(position).getStock_code()).get(0).getStock_name());
            hodler.tv_stock_histroy_code.setText(historyDataslist.get(position).getStock_code());
            hodler.tv_stock_histroy_name.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            hodler.tv_stock_histroy_code.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            hodler.ll_sougu_histroy.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
            hodler.tv_stock_histroy_add.setImageResource(R.drawable.zixuan_add_bai);
            hodler.tv_stock_histroy_delete.setImageResource(R.drawable.zixuan_delete_bai);

        }

        if (StockBasic.isLogin(context)){
            type="1";
        }
        // Exactly one icon is visible per row. If the stock is already stored under the current
        // type, the delete icon shows; otherwise the add icon shows.
        boolean isadd = MyBasic.isCunzai_Zixuan(historyDataslist.get(position).getStock_name(), historyDataslist.get(position).getStock_code(), type);
        if (isadd) {
            hodler.tv_stock_histroy_add.setVisibility(View.GONE);
            hodler.tv_stock_histroy_delete.setVisibility(View.VISIBLE);
        } else {
            hodler.tv_stock_histroy_add.setVisibility(View.VISIBLE);
            hodler.tv_stock_histroy_delete.setVisibility(View.GONE);
        }

        // Anonymous listeners can only capture effectively-final locals, so the holder is copied
        // here. New listeners are set on every bind, so a recycled row's icons act on its current
        // position.
        final ViewHold finalHodler = hodler;
        hodler.tv_stock_histroy_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 可加入自选的代码类型
                switch (historyDataslist.get(position).getStock_codetype()){
                    // Only these code-type values can be added; any other value falls to default
                    // and stores nothing.
                    case -32512:
                    case -32256:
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
                        if (StockBasic.isLogin(context)){
                            type="1";
                        }
                        // Checked again at click time because the stored watchlist may have
                        // changed since the row was bound.
                        boolean isadd = MyBasic.isCunzai_Zixuan(historyDataslist.get(position).getStock_name(), historyDataslist.get(position).getStock_code(), type);
                        if (!isadd){
                            //不存在
                            if (StockBasic.isLogin(context)){
                                //已经登录
                                if (DataSupport.where("type = ?", "1").count(ZiXuanData.class)>=50){
                                    // Reached when 50 logged-in rows are already stored, so the
                                    // add is refused before anything is written.
                                    Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The save runs inside a transaction on the database handle from
                                // Connector.getDatabase(). setTransactionSuccessful must come
                                // before endTransaction, or the insert is rolled back.
                                SQLiteDatabase database = Connector.getDatabase();
                                database.beginTransaction();
                                ZiXuanData bean = new ZiXuanData();
                                bean.setStock_code(historyDataslist.get(position).getStock_code());
                                bean.setStock_name(historyDataslist.get(position).getStock_name());
                                bean.setStock_codetype(historyDataslist.get(position).getStock_codetype());
                                // Datatime is the current epoch time in milliseconds, and it is
                                // the key the watchlist queries sort on, newest first.
                                bean.setDatatime(new Date().getTime());
                                bean.setType("1");
                                bean.save();
                                database.setTransactionSuccessful();
                                database.endTransaction();


                                // This query runs after the save, so the new entry is already
                                // included. The limit of 50 is checked before the save.
                                List<ZiXuanData> zixuan_key_temple = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                                //提交到服务器 那就拼凑 json串
                                if (zixuan_key_temple.size()>50){
                                    Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The whole logged-in set is sent, not just the new entry. Each
                                // row becomes an object holding a "codetype" string from
                                // M_codeTypeUtils.codeTypeShortToString and a "code", in
                                // Datatime-descending order. For example, two stored stocks yield
                                // an array of two objects with the newest first.
                                JSONArray array  = new JSONArray();
                                try {
                                    for (int i = 0; i< zixuan_key_temple.size(); i++){
                                        //codetype 代码类型  8姓名代码格式  十六进制 的 代码类型 数字 short
                                        JSONObject object = new JSONObject();
                                        object.put("codetype", M_codeTypeUtils.codeTypeShortToString(zixuan_key_temple.get(i).getStock_codetype()));
                                        object.put("code",zixuan_key_temple.get(i).getStock_code());
                                        array.put( object);
                                    }
                                    String data = array.toString();
                                    // Passed to DetailsUtils unchanged, together with the stored
                                    // user's id.
                                    int zixuanType = 4096;
                                    int uid = UserController.getBDUserInfo(context).getUser_Id();
                                    SubmitData_Zixuan( uid, zixuanType,data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The icons switch only after the row is stored; the early returns
                                // above leave the add icon visible.
                                finalHodler.tv_stock_histroy_add.setVisibility(View.GONE);
                                finalHodler.tv_stock_histroy_delete.setVisibility(View.VISIBLE);
                            }else {

                                // Not logged in: rows go into the local set "0", capped at 200,
                                // and nothing is sent to the server.
                                List<ZiXuanData> zixuan_key_temple = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
                                if (zixuan_key_temple.size()>=200){
                                    Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                SQLiteDatabase database = Connector.getDatabase();
                                database.beginTransaction();
                                ZiXuanData bean = new ZiXuanData();
                                bean.setStock_code(historyDataslist.get(position).getStock_code());
                                bean.setStock_name(historyDataslist.get(position).getStock_name());
                                bean.setStock_codetype(historyDataslist.get(position).getStock_codetype());
                                bean.setDatatime(new Date().getTime());
                                bean.setType("0");
                                bean.save();
                                database.setTransactionSuccessful();
                                database.endTransaction();

                                finalHodler.tv_stock_histroy_add.setVisibility(View.GONE);
                                finalHodler.tv_stock_histroy_delete.setVisibility(View.VISIBLE);

                            }
                        }


                        break;
                    default:
                        break;
                }

                // Runs after the switch on every path that did not return early, so the delete
                // icon also shows when the stock was already stored.
                finalHodler.tv_stock_histroy_add.setVisibility(View.GONE);
                finalHodler.tv_stock_histroy_delete.setVisibility(View.VISIBLE);

                //对自选的数据库进行 增加 数据
            }
        });

        hodler.tv_stock_histroy_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 可从自选删除的代码类型
                switch (historyDataslist.get(position).getStock_codetype()){
                    // This list matches the add list.
                    case -32512:
                    case -32256:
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

                        // The row is removed through MyBasic.DeleteSousu by stock name and the
                        // current type, not by code.
                        MyBasic.DeleteSousu(historyDataslist.get(position).getStock_name(), type);

                        //该股票在自选股中存在
                        if (StockBasic.isLogin(context)){
                            // When logged in, the set left after the removal is read again and
                            // sent in full, in the same JSON form as the add path. When logged
                            // out, only the local removal happens.
                            List<ZiXuanData> zixuan_key_temple = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                            // With 200 or more stored rows, the handler returns before uploading
                            // and before the icons switch.
                            if (zixuan_key_temple.size()>=200){
                                Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray array  = new JSONArray();
                            try {
                                for (int i = 0; i< zixuan_key_temple.size(); i++){
                                    //codetype 代码类型  8姓名代码格式  十六进制 的 代码类型 数字 short
                                    JSONObject object = new JSONObject();
                                    object.put("codetype", M_codeTypeUtils.codeTypeShortToString(zixuan_key_temple.get(i).getStock_codetype()));
                                    object.put("code",zixuan_key_temple.get(i).getStock_code());
                                    array.put( object);
                                }
                                String data = array.toString();
                                int zixuanType = 4096;
                                int uid = UserController.getBDUserInfo(context).getUser_Id();
                                SubmitData_Zixuan( uid, zixuanType,data);//登陆状态下直接传给后台
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        break;

                    default:
                        break;
                }
                // Runs after the switch on every path that did not return early, so the add icon
                // becomes visible again.
                finalHodler.tv_stock_histroy_add.setVisibility(View.VISIBLE);
                finalHodler.tv_stock_histroy_delete.setVisibility(View.GONE);

                //对自选的数据库进行 删除 数据
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is inflated.
     */
    static class ViewHold {

        ImageView tv_stock_histroy_add;
        ImageView tv_stock_histroy_delete;
        TextView tv_stock_histroy_name;
        TextView tv_stock_histroy_code;
        LinearLayout  ll_dealits;
        LinearLayout  ll_sougu_histroy;
    }


    /**
     *   操作自选股增加  删除  在服务器端存储
     */
    private void SubmitData_Zixuan( int uid, int zixuanType,String data) {
        // The handler and the value 1 are passed to DetailsUtils; handler_main acts only on
        // messages whose what is 1.
        DetailsUtils.AddOrdelte_Zixuan(uid,zixuanType,data,handler_main,1);

    }
    /**
     *  操作自选股 回调 增加，删除
     */
    private Handler handler_main = new Handler() {
        // Created without a Looper argument, so it binds to the Looper of the thread that
        // constructs the adapter and runs handleMessage there.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    //返回操作自选股的信息  增加删除忽略
                    if (msg.arg1==200){

                        // Only a reply with arg1 equal to 200 is parsed, with Gson into
                        // TijiaoData_List; exceptions from the parse are caught here.
                        String data = msg.obj.toString();
                        try {
                            Gson gson = new Gson();
                            TijiaoData_List tijiaoData_list = gson.fromJson(data,TijiaoData_List.class);
                        } catch (Exception e) {

                        }

                    }
                    break;

            }

        }

    };
}
