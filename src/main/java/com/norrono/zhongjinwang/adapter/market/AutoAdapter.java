/*
 * Shows stock search results in a filterable list where each row has a name, a code, and add or
 * remove buttons for a local watchlist stored as LitePal ZiXuanData rows. Filtering narrows the
 * shown list from a snapshot of the original items, and the snapshot itself is kept intact.
 * Logged-in state decides which watchlist rows are used: type "1" when logged in, otherwise type
 * "0". When logged in, each add or remove sends the whole type "1" list as JSON through
 * DetailsUtils, and the reply arrives at handler_main.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.sqlite.SouGuData;
import com.norrono.zhongjinwang.entitiy.sqlite.TijiaoData_List;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

//搜索适配器
public class AutoAdapter extends BaseAdapter implements Filterable{
    /**
     * Used for inflating rows, reading colours, checking login and night mode, and showing toasts.
     */
    private Context context;
    /**
     * The list currently shown. publishResults replaces it with filter results, so getCount,
     * getItem and getView all read the filtered list.
     */
    private List<SouGuData> books;
    /**
     * Created lazily by getFilter and then reused, so every filter call shares one ArrayFilter.
     */
    private ArrayFilter mArrayFilter;
    /**
     * Copy of books taken the first time filtering runs. Every later query filters this copy, so a
     * wider query after a narrower one can bring items back.
     */
    private ArrayList<SouGuData> mFilterBooks;
    /**
     * Watchlist row type passed to MyBasic lookups and deletes. It starts as "0" and is set to "1"
     * whenever a login is detected in getView or in the add click.
     */
    private String type = "0";

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null list
     * is kept as given, not copied.
     */
    public AutoAdapter(List<SouGuData> books, Context context) {
        this.context = context;
        if (books == null) {
            this.books = new ArrayList<SouGuData>();
        } else {
            this.books = books;

        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change when filtering reorders or removes items.
        return position;
    }

    /**
     * Recycles row views through ViewHolder and restyles each bind for night mode. It then decides
     * which of the two buttons to show from whether the item is already in the watchlist.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder stored as its tag
        // means findViewById runs once per row view, not once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.act_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name_book);
            holder.author = (TextView) convertView.findViewById(R.id.author_book);
            holder.tv_stock_add = (ImageView) convertView.findViewById(R.id.tv_stock_add);
            holder.tv_stock_delete = (ImageView) convertView.findViewById(R.id.tv_stock_delete);
            holder.ll_autoserch = (LinearLayout) convertView.findViewById(R.id.ll_autoserch);
            holder.ll_auto_back = (LinearLayout) convertView.findViewById(R.id.ll_auto_back);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SouGuData book = books.get(position);

        // Both branches set every styled view, so a recycled row never keeps colours or icons from
        // the other mode.
        if (AboutController.getNightModle(context)) {
            holder.ll_auto_back.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
            holder.name.setTextColor(context.getResources().getColor(R.color.zixuan_bai));
            holder.author.setTextColor(context.getResources().getColor(R.color.gray_2));
            holder.tv_stock_add.setImageResource(R.drawable.zixuan_add);
            holder.tv_stock_delete.setImageResource(R.drawable.zixuan_delete);
        } else {
            holder.ll_auto_back.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
            holder.name.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
            holder.author.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            holder.tv_stock_add.setImageResource(R.drawable.zixuan_add_bai);
            holder.tv_stock_delete.setImageResource(R.drawable.zixuan_delete_bai);
        }
        // The name view shows the stock name and the author view shows the stock code.
        holder.name.setText(book.getStock_name());
        holder.author.setText(book.getStock_code());

        //判断是登录//确定添加是使用哪个数据库
        if (StockBasic.isLogin(context)) {
            type = "1";
        }
        // The listeners below need a final reference to flip the buttons of this particular row
        // view.
        final ViewHolder finalHolder = holder;
        // The match uses name, code and type. Exactly one of the two buttons ends up visible.
        boolean isadd = MyBasic.isCunzai_Zixuan(books.get(position).getStock_name(), books.get(position).getStock_code(), type);
        if (isadd) {
            holder.tv_stock_add.setVisibility(View.GONE);
            holder.tv_stock_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_stock_add.setVisibility(View.VISIBLE);
            holder.tv_stock_delete.setVisibility(View.GONE);
        }
        // The listener is rebuilt on every bind and reads books.get(position) when clicked, so it
        // uses whatever list is current at click time.
        holder.tv_stock_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可加入自选的代码类型
                switch (books.get(position).getStock_codetype()) {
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
                    {
                        // Login is checked again here because it may have changed since the row
                        // was bound.
                        if (StockBasic.isLogin(context)) {
                            type = "1";
                        }
                        // Rechecked at click time, so an item added elsewhere in the meantime is
                        // not saved twice. If it already exists, nothing is written and only the
                        // buttons flip.
                        boolean isadd = MyBasic.isCunzai_Zixuan(books.get(position).getStock_name(), books.get(position).getStock_code(), type);
                        if (!isadd) {
                            if (StockBasic.isLogin(context)) {
                                List<ZiXuanData> list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                                if (list.size() >= 50) {
                                    Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The save runs inside a transaction on LitePal's database and is
                                // marked successful and ended straight after.
                                SQLiteDatabase db = Connector.getDatabase();
                                //写入本地自选
                                db.beginTransaction();
                                ZiXuanData ziXuanData = new ZiXuanData();
                                ziXuanData.setStock_code(books.get(position).getStock_code());
                                ziXuanData.setStock_name(books.get(position).getStock_name());
                                ziXuanData.setStock_codetype(books.get(position).getStock_codetype());
                                // The current time in milliseconds is what the "Datatime desc"
                                // queries sort by, so the newest entry comes first.
                                ziXuanData.setDatatime(new Date().getTime());
                                ziXuanData.setType("1");
                                ziXuanData.save();
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                // When logged in, the limit is checked before saving. At 50 or
                                // more entries the toast is shown and nothing is written or sent.
                                // After the save, the whole type "1" list, newest first, is read
                                // back and the full list is submitted, not only the new entry.
                                list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    for (int i = 0; i < list.size(); i++) {
                                        JSONObject object = new JSONObject();
                                        // Each array element holds the code type converted to its
                                        // string form by M_codeTypeUtils, plus the stock code.
                                        object.put("codetype", M_codeTypeUtils.codeTypeShortToString(list.get(i).getStock_codetype()));//类型
                                        object.put("code", list.get(i).getStock_code());//代码
                                        jsonArray.put(object);
                                    }
                                    String arrayString = jsonArray.toString();
                                    // The user id comes from the stored user info, and the message
                                    // type is 4096. The reply is delivered to handler_main.
                                    SubmitData_Zixuan(UserController.getBDUserInfo(context).getUser_Id(), Integer.parseInt("4096"), arrayString);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // When logged out, only type "0" rows are used. The limit is 200
                                // and nothing is sent to a server. For example, with 200 rows
                                // already saved, adding a 201st shows the toast and returns before
                                // the buttons flip, so the add button stays visible.
                                List<ZiXuanData> list = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
                                if (list.size() >= 200) {
                                    Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                SQLiteDatabase db = Connector.getDatabase();
                                //写入本地自选
                                db.beginTransaction();
                                ZiXuanData ziXuanData = new ZiXuanData();
                                ziXuanData.setStock_code(books.get(position).getStock_code());
                                ziXuanData.setStock_name(books.get(position).getStock_name());
                                ziXuanData.setStock_codetype(books.get(position).getStock_codetype());
                                ziXuanData.setDatatime(new Date().getTime());
                                ziXuanData.setType("0");
                                ziXuanData.save();
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }
                        }
                    }
                    break;
                }
                finalHolder.tv_stock_add.setVisibility(View.GONE);
                finalHolder.tv_stock_delete.setVisibility(View.VISIBLE);
            }
        });
        // Removes the item, then mirrors the add flow: for supported code types it deletes locally
        // and, when logged in, resubmits the remaining list.
        holder.tv_stock_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可移出自选的代码类型
                switch (books.get(position).getStock_codetype()) {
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
                    {
                        //删除本地某个名字
                        MyBasic.DeleteSousu(book.getStock_name(), type);
                        // After the delete, the type "1" rows are read again, so the submitted
                        // array is the full list minus the removed item, in the same format the
                        // add path uses.
                        if (StockBasic.isLogin(context)) {
                            List<ZiXuanData> list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
                            if (list.size() >= 200) {
                                Toast.makeText(context, "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            JSONArray jsonArray = new JSONArray();
                            try {
                                for (int i = 0; i < list.size(); i++) {
                                    JSONObject object = new JSONObject();
                                    object.put("codetype", M_codeTypeUtils.codeTypeShortToString(list.get(i).getStock_codetype()));//类型
                                    object.put("code", list.get(i).getStock_code());//代码
                                    jsonArray.put(object);
                                }
                                String arrayString = jsonArray.toString();
                                // Uses the same call as the add path, so the server always
                                // receives the complete current list rather than a single change.
                                SubmitData_Zixuan(UserController.getBDUserInfo(context).getUser_Id(), Integer.parseInt("4096"), arrayString);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                // These flips run for every code type, including ones the switch skipped.
                finalHolder.tv_stock_add.setVisibility(View.VISIBLE);
                finalHolder.tv_stock_delete.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    /**
     * Holds the views of one row, looked up once at inflation and reused on each rebind of that
     * view.
     */
    class ViewHolder {
        TextView name;
        TextView author;
        TextView price;
        LinearLayout ll_autoserch;
        LinearLayout ll_auto_back;
        ImageView tv_stock_add;
        ImageView tv_stock_delete;
    }

    /**
     * Returns the same ArrayFilter every time, so mFilterBooks is shared by all queries.
     */
    @Override
    public Filter getFilter() {

        if (mArrayFilter == null) {
            mArrayFilter = new ArrayFilter();
        }
        return mArrayFilter;
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Under the Filter contract this runs on a worker thread. It only reads the snapshot
            // and builds a new list, and books is swapped later in publishResults.
            FilterResults results = new FilterResults();
            if (mFilterBooks == null) {
                mFilterBooks = new ArrayList<SouGuData>(books);
                //一定要这句，否则到后面mFilterBooks会由于books的改变而发生变化
            }
            // A null or empty prefix returns the whole snapshot, which restores the unfiltered
            // list after a search is cleared.
            if (prefix == null || prefix.length() == 0) {
                results.values = mFilterBooks;
                results.count = mFilterBooks.size();
            } else {
                // Only the prefix is lowercased. Names are matched with contains as stored. Codes
                // are lowercased before matching. Both pinyin fields hold one spelling per reading,
                // joined by spaces, and match when one of them starts with the prefix, without
                // lowercasing, so they match only if stored in lowercase. For example, typing "ZG"
                // searches for "zg".
                String prefixString = prefix.toString().toLowerCase();
                final List<SouGuData> retList = new ArrayList<SouGuData>();
                // Walks the snapshot in order, so results keep the original item order. For
                // example, typing "60" keeps any item whose code contains 60 anywhere, but the
                // pinyin fields match only a word that begins with it.
                for (final SouGuData book : mFilterBooks) {
                    if (
                            book.getStock_name().contains(prefixString)
                                    || book.getStock_code().toString().toLowerCase().contains(prefixString)//按代码匹配
                                    || (" " + book.getStock_namne_pinyin()).contains(" " + prefixString)
                                    || (" " + book.getStock_name_pinyin_shouzimu()).contains(" " + prefixString)
                            ) {
                        retList.add(book);
                    }
                }
                results.values = retList;
                results.count = retList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and points books at the result list. The snapshot in
            // mFilterBooks is left unchanged, so later queries still see every item.
            books = (List<SouGuData>) results.values;
            // A non-empty result refreshes the list. Zero results invalidate the data set, which
            // tells the attached view the data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {

                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Bound to the looper of the thread that creates the adapter. For what 1 with arg1 200, it
     * parses the reply JSON as TijiaoData_List and silently ignores parse errors.
     */
    private Handler handler_main = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    switch (msg.arg1) {
                        case 200: {
                            String json = msg.obj.toString();
                            try {
                                Gson gson = new Gson();
                                TijiaoData_List itm = gson.fromJson(json, TijiaoData_List.class);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                break;
            }
        }
    };

    //提交数据到服务器
    private void SubmitData_Zixuan(int user_id, int msgtype, String array) {
        DetailsUtils.AddOrdelte_Zixuan(user_id, msgtype, array, handler_main, 1);
    }

}
