package com.norrono.zhongjinwang.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.libs.view.optional.stocklist.PortfolioFragment;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.about.AboutFragment;
import com.norrono.zhongjinwang.view.live.LiveFragment;
import com.norrono.zhongjinwang.view.news.NewsFragment;
import com.norrono.zhongjinwang.view.video.VideoFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面：底部五个标签（资讯、快讯、行情、视频、我的），在同一容器中添加、隐藏、显示各页面
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int[] TAB_IDS = {R.id.rb_main_news, R.id.rb_main_live, R.id.rb_main_market, R.id.rb_main_video, R.id.rb_main_about};
    private static final String[] TAB_TAGS = {"news", "live", "market", "video", "about"};
    private LinearLayout main_layout;
    private View main_line;
    private RadioGroup rg_main_tab;
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    /**
     * 中小板、创业板、上海A股、深圳A股的代码表，以股票代码为键
     */
    private Map<String, AllData> codeMap4ZXP = new HashMap<String, AllData>();
    private Map<String, AllData> codeMap4CYB = new HashMap<String, AllData>();
    private Map<String, AllData> codeMap4SHA = new HashMap<String, AllData>();
    private Map<String, AllData> codeMap4SZA = new HashMap<String, AllData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SharedPreferencesUtils.putValue(this, "screen", "screenWidth", metrics.widthPixels);
        SharedPreferencesUtils.putValue(this, "screen", "screenHeight", metrics.heightPixels);
        initCodeMaps();
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        main_line = findViewById(R.id.main_line);
        rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        for (int i = 0; i < TAB_TAGS.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[i]);
        }
        setBottomTab();
        setTopColor();
        setline();
        rg_main_tab.setOnCheckedChangeListener(this);
        rg_main_tab.check(TAB_IDS[0]);
    }

    /**
     * 从本地代码表中取出各板块的股票
     */
    private void initCodeMaps() {
        codeMap4ZXP = getCodeMap(4614);
        codeMap4CYB = getCodeMap(4619);
        codeMap4SHA = getCodeMap(4353);
        codeMap4SZA = getCodeMap(4609);
    }

    private Map<String, AllData> getCodeMap(int codeType) {
        Map<String, AllData> map = new HashMap<String, AllData>();
        List<AllData> list = DataSupport.where("stock_codetype = ?", codeType + "").find(AllData.class);
        for (AllData data : list) {
            map.put(data.getStock_code(), data);
        }
        return map;
    }

    /**
     * 代码表下载完成后重新读取，先于各行情页面收到
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventMainThread(MessageDownload message) {
        if (message.m_nType == 17) {
            initCodeMaps();
        }
    }

    public Map<String, AllData> getCodeMap4ZXP() {
        return codeMap4ZXP;
    }

    public Map<String, AllData> getCodeMap4CYB() {
        return codeMap4CYB;
    }

    public Map<String, AllData> getCodeMap4SHA() {
        return codeMap4SHA;
    }

    public Map<String, AllData> getCodeMap4SZA() {
        return codeMap4SZA;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            transaction.add(R.id.main_container, fragments[index], TAB_TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case 0:
                return new NewsFragment();
            case 1:
                return new LiveFragment();
            case 2:
                return new PortfolioFragment();
            case 3:
                return new VideoFragment();
            default:
                return new AboutFragment();
        }
    }

    /**
     * 按昼夜模式设置底部标签栏
     */
    public void setBottomTab() {
        boolean night = AboutController.getNightModle(this);
        rg_main_tab.setBackgroundColor(getResources().getColor(night ? R.color.main_tab_background_night : R.color.main_tab_background));
        for (int id : TAB_IDS) {
            RadioButton button = (RadioButton) findViewById(id);
            button.setTextColor(getResources().getColorStateList(night ? R.color.main_tab_text_night : R.color.main_tab_text));
        }
    }

    /**
     * 按昼夜模式设置页面背景
     */
    public void setTopColor() {
        boolean night = AboutController.getNightModle(this);
        main_layout.setBackgroundColor(getResources().getColor(night ? R.color.main_background_night : R.color.main_background));
    }

    /**
     * 按昼夜模式设置标签栏上方的分隔线
     */
    public void setline() {
        boolean night = AboutController.getNightModle(this);
        main_line.setBackgroundColor(getResources().getColor(night ? R.color.main_line_night : R.color.main_line));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().killActivity(this);
        // 退出时关闭行情连接并停止行情服务
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
