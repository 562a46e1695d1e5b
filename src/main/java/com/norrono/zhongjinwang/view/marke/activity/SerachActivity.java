/*
 * Runs a stock search screen. Two LitePal tables are read inside one transaction: search
 * candidates feed an AutoCompleteTextView dropdown sized to the screen, and saved history rows
 * feed a ListView. Picking a suggestion or a history row opens one of five detail screens, chosen
 * by the row's numeric code type, and passes the code, type, name and previous close. A picked
 * suggestion is also added to history when its name is not already stored. Setup goes through a
 * Handler: message 1, sent from onCreate after the views are bound, loads data and wires the
 * widgets; message 2, sent from each onResume, rebuilds the history adapter and applies day or
 * night colours.
 */
package com.norrono.zhongjinwang.view.marke.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.AutoAdapter;
import com.norrono.zhongjinwang.adapter.market.HistroyAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.sqlite.HistoryData;
import com.norrono.zhongjinwang.entitiy.sqlite.SouGuData;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 搜 索
 */

public class SerachActivity extends FragmentActivity implements View.OnClickListener {

    private TextView clear_search_history_btn;
    private AutoCompleteTextView auto;
    private ListView lv_histroy;
    /**
     * Activity reference handed to AutoAdapter when the dropdown adapter is built.
     */
    private Activity ac;
    /**
     * Candidate rows from the SouGuData table, loaded by InitSql; they back the autocomplete
     * adapter.
     */
    private List<SouGuData> books;
    /**
     * History rows. The list adapter, the history click listener and the clear button all read
     * this field, so replacing it or clearing it affects all three.
     */
    private List<HistoryData> histroy_Books;
    private ImageView iv_return_zixuan;
    private AutoAdapter adpter;
    private HistroyAdapter histroyAdapter;
    private LinearLayout ll_sougu, ll_sousujilu;
    private TextView tv_mingzi, tv_sousu;
    private LinearLayout ll_back_shuru, ll_back_color;
    private View view_line;

    /**
     * Views must be bound by initData before message 1 is queued, because the handler's first case
     * uses auto and lv_histroy.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Android only accepts window features requested before content is added, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        // Registers with AppManager; onDestroy passes the same instance to killActivity.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.search_layout);
        ac = this;
        initData();
        // The Handler is created on the main thread, so message 1 runs on the main looper after
        // onCreate returns. It is queued before onResume's message 2, so histroy_Books is loaded
        // before case 2 builds an adapter from it.
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on every return to the screen, so a night-mode change made elsewhere is re-read through
     * AboutController.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(2);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // InitSql must run first: SetAutoHei builds its adapter from books, and
                    // SetOnclik's listeners read histroy_Books.
                    InitSql();
                    SetAutoHei();
                    SetOnclik();
                    break;
                case 2:
                    // Builds a fresh adapter from whatever list histroy_Books currently holds,
                    // including rows reloaded after a suggestion was picked.
                    histroyAdapter = new HistroyAdapter(getApplicationContext(), histroy_Books);
                    lv_histroy.setAdapter(histroyAdapter);
                    Isnightorbai();
                    break;
            }
        }
    };

    /**
     * Wires both pickers to the same code-type routing table. Only the source of the name and
     * previous close differs between them.
     */
    private void SetOnclik() {
        auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown adapter must return SouGuData items, or this cast throws
                // ClassCastException.
                SouGuData book = (SouGuData) parent.getItemAtPosition(position);
                // Each case group opens one detail class and passes the same four extras. For
                // example, code type 4608 opens GuoneiZhiShuDetailsView, while 4609 opens
                // GuPiaoDetailsView. Any type not listed falls to default: no screen opens, but
                // the text is still cleared and the history check still runs below.
                switch (book.getStock_codetype()) {
                    case -32512:
                    case -32256:
                        Intent intent2 = new Intent(getApplicationContext(), WaihuiDetailsView.class);
                        intent2.putExtra("code", book.getStock_code());
                        intent2.putExtra("code_type", book.getStock_codetype());
                        intent2.putExtra("name", book.getStock_name());
                        // The stored previous close is parsed to a double and turned back into a
                        // string, so "12.50" is sent as "12.5". A null or non-numeric value throws
                        // before startActivity.
                        intent2.putExtra("m_lPreClose1", "" + Double.parseDouble(book.getPreclose()));
                        startActivity(intent2);
                        break;
                    case 4352:
                    case 4608:
                        Intent intent4 = new Intent(getApplicationContext(), GuoneiZhiShuDetailsView.class);
                        intent4.putExtra("code", book.getStock_code());
                        intent4.putExtra("code_type", book.getStock_codetype());
                        intent4.putExtra("name", book.getStock_name());
                        intent4.putExtra("m_lPreClose1", "" + Double.parseDouble(book.getPreclose()));
                        startActivity(intent4);
                        break;
                    case 4353:
                    case 4354:
                    case 4355:
                    case 4356:
                    case 4361:
                    case 4364:
                    case 4609:
                    case 4610:
                    case 4611:
                    case 4612:
                    case 4614:
                    case 4618:
                    case 4619:
                    case 4620:
                        Intent intent3 = new Intent(getApplicationContext(), GuPiaoDetailsView.class);
                        intent3.putExtra("code", book.getStock_code());
                        intent3.putExtra("code_type", book.getStock_codetype());
                        intent3.putExtra("name", book.getStock_name());
                        intent3.putExtra("m_lPreClose1", "" + Double.parseDouble(book.getPreclose()));
                        startActivity(intent3);
                        break;

                    case 20752:
                    case 20768:
                    case 20784:
                    case 20800:
                    case 20832:
                    case 20848:
                    case 20880:
                    case 20896:
                        Intent intent5 = new Intent(getApplicationContext(), ZhiShuDetailsView.class);
                        intent5.putExtra("code", book.getStock_code());
                        intent5.putExtra("code_type", book.getStock_codetype());
                        intent5.putExtra("name", book.getStock_name());
                        intent5.putExtra("m_lPreClose1", "" + Double.parseDouble(book.getPreclose()));
                        startActivity(intent5);
                        break;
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
                        Intent intent = new Intent(getApplicationContext(), DazongDetailsView.class);
                        intent.putExtra("code", book.getStock_code());
                        intent.putExtra("code_type", book.getStock_codetype());
                        intent.putExtra("name", book.getStock_name());
                        intent.putExtra("m_lPreClose1", "" + Double.parseDouble(book.getPreclose()));
                        startActivity(intent);
                        break;

                    default:
                        break;
                }

                // Clears the query after any pick, including picks whose type opened no screen.
                auto.setText("");
                // The duplicate check is keyed by stock name, not by code.
                boolean isadd = MyBasic.isCunzai(book.getStock_name());
                if (isadd == false) {
                    MyBasic.InsertHistory_sousu(book);
                    // Reloads the whole table after the insert and replaces the shared list
                    // reference, so the history clicks and the clear button then work on the new
                    // list.
                    histroy_Books = DataSupport.findAll(HistoryData.class);
                    histroyAdapter = new HistroyAdapter(getApplicationContext(), histroy_Books);
                    lv_histroy.setAdapter(histroyAdapter);
                }
            }
        });

        lv_histroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes histroy_Books directly. This holds only while the list
                // adapter was built from that same list, which both case 2 and the suggestion
                // listener ensure.
                switch (histroy_Books.get(position).getStock_codetype()) {
                    case -32512:
                    case -32256:
                        Intent intent2 = new Intent(getApplicationContext(), WaihuiDetailsView.class);
                        intent2.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent2.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        // Name and previous close come from a fresh MyBasic.getZuoshou lookup by
                        // stock code, taking its first element, rather than from the history row.
                        // The call is made twice per branch. Unlike the suggestion path, the
                        // previous close is passed as returned, without the double round trip.
                        intent2.putExtra("name", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getStock_name());
                        intent2.putExtra("m_lPreClose1", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getPreclose());
                        startActivity(intent2);
                        break;
                    // Same routing table as the suggestion listener; keep the two in step when
                    // adding a code type.
                    case 4352:
                    case 4608:
                        Intent intent4 = new Intent(getApplicationContext(), GuoneiZhiShuDetailsView.class);
                        intent4.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent4.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent4.putExtra("name", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getStock_name());
                        intent4.putExtra("m_lPreClose1", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getPreclose());
                        startActivity(intent4);
                        break;
                    case 4353:
                    case 4354:
                    case 4355:
                    case 4356:
                    case 4361:
                    case 4364:
                    case 4609:
                    case 4610:
                    case 4611:
                    case 4612:
                    case 4614:
                    case 4618:
                    case 4619:
                    case 4620:

                        Intent intent3 = new Intent(getApplicationContext(), GuPiaoDetailsView.class);
                        intent3.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent3.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent3.putExtra("name", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getStock_name());
                        intent3.putExtra("m_lPreClose1", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getPreclose());
                        startActivity(intent3);
                        break;
                    case 20752:
                    case 20768:
                    case 20784:
                    case 20800:
                    case 20832:
                    case 20848:
                    case 20880:
                    case 20896:

                        Intent intent5 = new Intent(getApplicationContext(), ZhiShuDetailsView.class);
                        intent5.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent5.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent5.putExtra("name", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getStock_name());
                        intent5.putExtra("m_lPreClose1", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getPreclose());
                        startActivity(intent5);
                        break;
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

                        Intent intent = new Intent(getApplicationContext(), DazongDetailsView.class);
                        intent.putExtra("code", histroy_Books.get(position).getStock_code());
                        intent.putExtra("code_type", histroy_Books.get(position).getStock_codetype());
                        intent.putExtra("name", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getStock_name());
                        intent.putExtra("m_lPreClose1", MyBasic.getZuoshou(histroy_Books.get(position).getStock_code()).get(0).getPreclose());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    // 自动出来列表的高度
    private void SetAutoHei() {
        // Sizes the dropdown from the physical display so that it fills the screen below the
        // search bar.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        /** 高宽 (px)*/
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // The height is the screen height minus what DensityUtil.dip2px returns for 110. For
        // example, on a 1920-pixel-high screen where that call returns 330, the dropdown is 1590
        // pixels tall. The width is the full screen width.
        auto.setDropDownHeight(height - DensityUtil.dip2px(getApplicationContext(), 110));
        auto.setDropDownWidth(width);
        // Depends on books having been loaded by InitSql first, which the order in handler case 1
        // ensures.
        adpter = new AutoAdapter(books, ac);
        auto.setAdapter(adpter);
    }

    //初始化数据库
    private void InitSql() {
        // Both tables are read inside one transaction on LitePal's database. It is marked
        // successful and then ended, so the two reads are grouped.
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        histroy_Books = DataSupport.findAll(HistoryData.class);
        books = DataSupport.findAll(SouGuData.class);
        db.setTransactionSuccessful();//标记事务中的操作已被确认
        db.endTransaction();// 结束事务
    }

    private void initData() {
        // Only the back button and the clear button are routed to this activity's onClick; the
        // list and the input get their own listeners in SetOnclik.
        iv_return_zixuan = (ImageView)findViewById(R.id.iv_return_zixuan);
        iv_return_zixuan.setOnClickListener(this);
        clear_search_history_btn = (TextView)findViewById(R.id.clear_search_history_btn);
        clear_search_history_btn.setOnClickListener(this);
        lv_histroy = (ListView)findViewById(R.id.lv_histroy);
        ll_sougu = (LinearLayout)findViewById(R.id.ll_sougu);
        ll_sousujilu = (LinearLayout)findViewById(R.id.ll_sousujilu);
        tv_mingzi = (TextView)findViewById(R.id.tv_mingzi);
        ll_back_shuru = (LinearLayout)findViewById(R.id.ll_back_shuru);
        tv_sousu = (TextView)findViewById(R.id.tv_sousu);
        view_line = findViewById(R.id.view_line);
        ll_back_color = (LinearLayout)findViewById(R.id.ll_back_color);

        auto = (AutoCompleteTextView)findViewById(R.id.auto);//编辑框
        // Night mode keeps this drawable. The day branch of Isnightorbai overrides it with a plain
        // colour.
        auto.setBackgroundResource(R.drawable.autosougu);
        // With a threshold of 1, the dropdown starts filtering after the first typed character.
        this.auto.setThreshold(1);//输入1个字符后就提示
    }

    @Override
    protected void onDestroy() {
        // Hands this instance to AppManager before the framework teardown in super.onDestroy.
        AppManager.getInstance().killActivity(this);
        super.onDestroy();
    }

    /**
     * 设置日夜模式
     */
    private void Isnightorbai() {
        // Picks the palette from AboutController's stored flag each time it runs. The night branch
        // leaves the input's background and dropdown background untouched, so they keep the
        // drawable from initData or any colours set by an earlier day-mode pass.
        if (AboutController.getNightModle(this)){
            ll_sougu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
            ll_back_shuru.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            auto.setHintTextColor(getResources().getColor(R.color.zixuan_bai_bianji));
            auto.setTextColor(getResources().getColor(R.color.zixuan_bai_bianji));

            ll_sousujilu.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            tv_sousu.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
            clear_search_history_btn.setTextColor(getResources().getColor(R.color.zixuan_text_color_hei));
            view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_text_color_hei_line));
            ll_back_color.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
            // setSelector takes a resource id here, so the pressed-row highlight is the given
            // colour resource.
            lv_histroy.setSelector(R.color.zixuan_hei);

            iv_return_zixuan.setImageResource(R.drawable.fanhui_my);
        }else {
            ll_sougu.setBackgroundColor(getResources().getColor(R.color.stock_tab_day_true));
            ll_back_shuru.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
            // The day branch also sets the input's own background and dropdown background, which
            // the night branch does not touch.
            auto.setHintTextColor(getResources().getColor(R.color.text_no_more_night));
            auto.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

            auto.setTextColor(getResources().getColor(R.color.text_no_more_night));
            auto.setDropDownBackgroundResource(R.color.zixuan_bai_1);
            ll_sousujilu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
            tv_sousu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            clear_search_history_btn.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
            view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
            ll_back_color.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
            lv_histroy.setSelector(R.color.red);

            iv_return_zixuan.setImageResource(R.drawable.fanhui_my_bai);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initData reach this switch; anything else falls to
        // default.
        switch (v.getId()) {
            case R.id.iv_return_zixuan:
                // 搜索框返回按钮 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the input's window token before leaving the
                // screen.
                imm.hideSoftInputFromWindow(auto.getWindowToken(), 0);
                try {
                    // Blocks the main thread for 100 ms between hiding the keyboard and closing;
                    // an interrupt only prints the trace and then closing continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 返回
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.clear_search_history_btn:
                // Empties the shared list in place rather than replacing it, so the adapter built
                // from it sees no rows. MyBasic.DeleteAllHistroy removes the stored history rows,
                // and notifyDataSetChanged asks the list to redraw.
                histroy_Books.clear();
                MyBasic.DeleteAllHistroy();
                histroyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
