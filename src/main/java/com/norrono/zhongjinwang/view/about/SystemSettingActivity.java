/*
 * Shows a settings screen with the image-cache size, the news-list font size, a toggle stored
 * through NewsController, the app version, and links to push settings, a WeChat page and the user
 * agreement. setContentView inflates the layout and calls initView, which binds the views, loads
 * stored values, applies day or night colours through isNight and starts voc_runnable on
 * set_handler to keep the cache size current. onClick dispatches by view id: the font row opens a
 * popup whose radio group changes a pending font_type, and the popup's finish button stores it. A
 * version check either reuses app_version or fetches it asynchronously; handler parses the reply
 * and opens UpdateVersionActivity when the remote version code is higher.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.util.FileSizeUtils;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;

import java.io.File;

/**
 * 系统设置界面
 */

public class SystemSettingActivity extends BaseViewPageActionBarActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Font index 0 (小) to 3 (特大), loaded in initView, changed by radio taps in the popup, and
     * written to storage only when the popup's finish button is pressed; initPopupWindow also uses
     * it as a child index into the radio group.
     */
    private int font_type;
    private TextView tv_cache_icon, tv_font_icon, tv_check_version_icon, tv_xieyi, tv_pushSetting, tv_weixin;
    private CheckBox cb_ishave_icon;
    private TextView tv_cache_value, tv_font_value, tv_check_version_value;
    /**
     * Last version parsed by handler; null until a fetch succeeds, after which tapping the version
     * row compares against it without another network request.
     */
    private Version app_version;
    private Intent intent;
    private LinearLayout ll_bottom_bg, ll_push, ll_weixin;
    // //////////////弹窗/////////////////
    private TextView tv_font_size_finish;
    /**
     * Created by initPopupWindow; the finish-button case of onClick dismisses it, so that case
     * relies on the popup having been opened first.
     */
    private PopupWindow popupWindow;// 弹出窗
    /**
     * Fetched before initView runs and used by UpData to send the cache broadcast and by
     * setondestroy to unregister broadcastReceiver.
     */
    private LocalBroadcastManager localBroadcastManager;
    @Override
    public void setContentView() {
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.system_setting);
        // 获取实例
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        AppManager.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("系统设置");
    }
    /**
     * Its onReceive takes no action; setondestroy passes it to unregisterReceiver.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    @Override
    public void setondestroy() {
        // Stops the hourly repost of voc_runnable so the loop does not keep touching this screen's
        // views after teardown.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        set_handler.removeCallbacks(voc_runnable);
        super.setondestroy();
    }

    /**
     * Reads the night flag from AboutController and recolours backgrounds, dividers, row labels
     * and value text, and sets the right-hand arrow drawable on every clickable row. It
     * dereferences the bound view fields, so it must run after initView has assigned them.
     */
    private void isNight() {
        if (AboutController.getNightModle(getApplicationContext())) {

            // ////外背景
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
            ll_push.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            ll_weixin.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            ll_weixin.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            tv_cache_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_font_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            cb_ishave_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_weixin.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_check_version_icon.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_xieyi.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_pushSetting.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_cache_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            tv_font_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            tv_check_version_value.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            Drawable drawable_night = getResources().getDrawable(R.drawable.about1_5);// 必须设置图片大小，否则不显示
            drawable_night.setBounds(0, 0, drawable_night.getMinimumWidth(), drawable_night.getMinimumHeight());
            Drawable drawable_night2 = getResources().getDrawable(R.drawable.about3_night);// 必须设置图片大小，否则不显示
            drawable_night2.setBounds(0, 0, drawable_night2.getMinimumWidth(), drawable_night2.getMinimumHeight());
            // One drawable instance with one set of bounds is shared by all six rows.
            tv_cache_icon.setCompoundDrawables(null, null, drawable_night2, null);
            tv_font_icon.setCompoundDrawables(null, null, drawable_night2, null);
            tv_weixin.setCompoundDrawables(null, null, drawable_night2, null);
            tv_check_version_icon.setCompoundDrawables(null, null, drawable_night2, null);
            tv_xieyi.setCompoundDrawables(null, null, drawable_night2, null);
            tv_pushSetting.setCompoundDrawables(null, null, drawable_night2, null);
        } else {
            // ////外背景
            Drawable drawable = getResources().getDrawable(R.drawable.about3);// 必须设置图片大小，否则不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_cache_icon.setCompoundDrawables(null, null, drawable, null);
            tv_font_icon.setCompoundDrawables(null, null, drawable, null);
            tv_weixin.setCompoundDrawables(null, null, drawable, null);
            tv_check_version_icon.setCompoundDrawables(null, null, drawable, null);
            tv_xieyi.setCompoundDrawables(null, null, drawable, null);
            tv_pushSetting.setCompoundDrawables(null, null, drawable, null);
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background5));
            ll_push.setBackgroundColor(getResources().getColor(R.color.white));
            ll_weixin.setBackgroundColor(getResources().getColor(R.color.white));
            ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            ll_weixin.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            tv_cache_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_font_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            cb_ishave_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_weixin.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_check_version_icon.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_xieyi.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_pushSetting.setTextColor(getResources().getColor(R.color.text_main_watch));
            tv_cache_value.setTextColor(getResources().getColor(R.color.text_background2));
            tv_font_value.setTextColor(getResources().getColor(R.color.text_background2));
            tv_check_version_value.setTextColor(getResources().getColor(R.color.text_background2));
        }
    }

    /**
     * Binds every view, makes this activity the click and checked-change listener, then fills the
     * rows from stored settings; isNight runs only after all fields it touches are assigned.
     */
    private void initView() {
        ll_bottom_bg = (LinearLayout) findViewById(R.id.ll_bottom_bg);
        ll_push = (LinearLayout) findViewById(R.id.ll_push);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        // Taps on these rows arrive in onClick below, which switches on the view id.
        tv_weixin.setOnClickListener(this);
        tv_pushSetting = (TextView) findViewById(R.id.tv_pushSetting);
        tv_pushSetting.setOnClickListener(this);
        tv_font_icon = (TextView) findViewById(R.id.tv_font_icon);
        tv_font_icon.setOnClickListener(this);
        tv_font_value = (TextView) findViewById(R.id.tv_font_value);
        tv_cache_icon = (TextView) findViewById(R.id.tv_cache_icon);
        tv_cache_icon.setOnClickListener(this);
        tv_cache_value = (TextView) findViewById(R.id.tv_cache_value);
        tv_check_version_icon = (TextView) findViewById(R.id.tv_check_version_icon);
        tv_check_version_icon.setOnClickListener(this);
        tv_check_version_value = (TextView) findViewById(R.id.tv_check_version_value);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_xieyi.setOnClickListener(this);
        cb_ishave_icon = (CheckBox) findViewById(R.id.cb_ishave_icon);
        cb_ishave_icon.setOnCheckedChangeListener(this);
        // The first cache refresh is posted 10 ms later, so it runs from the main-thread queue
        // after setup returns; voc_runnable then reposts itself hourly.
        set_handler.postDelayed(voc_runnable, 10);
        // The listener is attached before this, so a setChecked call that changes the state fires
        // onCheckedChanged, which writes the same value back through NewsController.setNewsIcon.
        if (NewsController.getNewsIcon(MyApplication.getInstance())) {
            cb_ishave_icon.setChecked(true);
        } else {
            cb_ishave_icon.setChecked(false);
        }
        // The version label is filled only when AboutController returns a non-empty string;
        // otherwise the layout's text stays.
        if (!"".equals(AboutController.getAppVersion(MyApplication.getInstance()))) {
            tv_check_version_value.setText("当前版本" + AboutController.getAppVersion(MyApplication.getInstance()));
        }
        isNight();
        // 列表字体
        font_type = NewsController.getNewListFontType(MyApplication.getInstance());
        // Maps the stored index to its label; any value outside 0 to 3 shows 中, for example a
        // stored 5 displays 中.
        switch (font_type) {
            case 0:
                tv_font_value.setText("小");
                break;
            case 1:
                tv_font_value.setText("中");
                break;
            case 2:
                tv_font_value.setText("大");
                break;
            case 3:
                tv_font_value.setText("特大");
                break;
            default:
                tv_font_value.setText("中");
                break;
        }

    }

    /**
     * Calls the base class first, then handles this screen's own ids; unmatched ids fall through
     * to default and do nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // font_type was already updated by the popup's radio listener, so this case only
            // persists it and updates the label; the default branch writes nothing but the popup
            // is still dismissed.
            case R.id.tv_font_size_finish:// 确定
                switch (font_type) {
                    case 0:
                        tv_font_value.setText("小");
                        NewsController.setNewsListFontType(getApplicationContext(), 0);
                        break;
                    case 1:
                        tv_font_value.setText("中");
                        NewsController.setNewsListFontType(getApplicationContext(), 1);
                        break;
                    case 2:
                        tv_font_value.setText("大");
                        NewsController.setNewsListFontType(getApplicationContext(), 2);
                        break;
                    case 3:
                        tv_font_value.setText("特大");
                        NewsController.setNewsListFontType(getApplicationContext(), 3);
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_weixin:// 个人微信公众号
                intent = new Intent(getApplicationContext(), AuthorityWeiXinActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pushSetting:// 推送设置
                intent = new Intent(getApplicationContext(), PushSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_cache_icon:// 清空缓存（立即清空）
                // updataindex limits the UpData broadcast to one per 30 s: the first tap sends it
                // and clears the flag, and a delayed runnable sets it back after 30000 ms. Each
                // tap posts its own reset, so a tap at 0 s sends, a tap at 10 s does not, and the
                // reset from the first tap at 30 s lets a tap at 35 s send again.
                if (updataindex) {
                    UpData();
                    updataindex = false;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updataindex = true;
                    }
                }, 30000);

                // Deletes the "iamge" cache directory, then measures it again in MB; the toast
                // appears only when the measured size is exactly 0.0, while the label shows the
                // measured size in every case.
                File file = new File(this.getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge/");
                FileSizeUtils.DeleteFile(file);
                double size = FileSizeUtils.getFileOrFilesSize(getApplicationContext().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge", FileSizeUtils.SIZETYPE_MB);
                if (size == 0.0) {
                    Utils.initToast(getApplicationContext(), "缓存清理成功！");
                }
                tv_cache_value.setText("当前缓存：" + size + "M");
                break;
            case R.id.tv_font_icon:// 列表字体
                initPopupWindow();
                break;
            case R.id.tv_xieyi:// 用户协议
                intent = new Intent(getApplicationContext(), XieYiActivity.class);
                startActivity(intent);
                break;
            // Without a cached app_version the version is requested with what-code 1 so the reply
            // reaches handler, and only when the network is connected; with a cached one the codes
            // are compared here directly.
            case R.id.tv_check_version_icon:// 检测版本
                if (app_version == null) {
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                        AboutController.getVersion(handler, 1);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "没有网络连接，请稍后再试！");
                    }
                } else {
                    // For example, a cached code of 12 against an installed 11 opens
                    // UpdateVersionActivity with the Version as extra, while 11 against 11 shows
                    // the up-to-date toast.
                    if (app_version.getVersion_code() > AboutController.getAppVersionCode(getApplicationContext())) {
                        Intent intent_update = new Intent();
                        intent_update.putExtra("app_version", app_version);
                        intent_update.setClass(getApplicationContext(), UpdateVersionActivity.class);
                        startActivity(intent_update);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "您当期已经是最新版本了!");
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Inflates a fresh popup layout on every call, so the selection always starts from the current
     * font_type rather than from a previous popup's state. The popup is built by
     * Utils.getPopupWindow with ll_bottom_bg passed as the anchor view.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.about_news_text_font_size, null);
        popupWindow = Utils.getPopupWindow(getApplicationContext(), contentView, findViewById(R.id.ll_bottom_bg));
        LinearLayout text_set_bg = (LinearLayout) contentView.findViewById(R.id.text_set_bg);
        TextView text_set_title = (TextView) contentView.findViewById(R.id.text_set_title);
        tv_font_size_finish = (TextView) contentView.findViewById(R.id.tv_font_size_finish);
        tv_font_size_finish.setOnClickListener(this);
        // The radio child at index font_type is checked before the listener is attached, so this
        // preselection does not change font_type; the group's children must be ordered small,
        // middle, big, large to match indices 0 to 3.
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_font);
        ((RadioButton) rg.getChildAt(font_type)).setChecked(true);
        RadioButton rb_small = (RadioButton) contentView.findViewById(R.id.rb_small);
        RadioButton rb_middle = (RadioButton) contentView.findViewById(R.id.rb_middle);
        RadioButton rb_big = (RadioButton) contentView.findViewById(R.id.rb_big);
        RadioButton rb_large = (RadioButton) contentView.findViewById(R.id.rb_large);
        // The popup follows the same night flag as isNight so its colours match the screen behind
        // it.
        if (AboutController.getNightModle(getApplicationContext())) {
            text_set_bg.setBackgroundColor(getResources().getColor(R.color.news_text_set_bg));
            text_set_title.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            rg.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            tv_font_size_finish.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2_night));
        } else {
            text_set_bg.setBackgroundColor(getResources().getColor(R.color.white));
            text_set_title.setTextColor(getResources().getColor(R.color.flash_titletext_down));
            rg.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            tv_font_size_finish.setTextColor(getResources().getColor(R.color.flash_titletext_down));
            tv_font_size_finish.setBackground(getResources().getDrawable(R.drawable.font_size_style2));
        }

        // Each tap only sets font_type and decorates the tapped button; nothing is stored until
        // the finish button. If the popup is closed another way, font_type keeps the tapped value
        // in memory while storage is unchanged, and the next open preselects that value.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new selector drawable is created on each change and sized to its intrinsic
                // dimensions, since setCompoundDrawables draws using the bounds it is given.
                Drawable d = getResources().getDrawable(R.drawable.about_font_size_bg_selector);// 必须设置图片大小，否则不显示
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                switch (checkedId) {
                    case R.id.rb_small:
                        if (AboutController.getNightModle(getApplicationContext())) {
                            rb_small.setCompoundDrawables(null, null, d, null);
                            rb_small.setAlpha(79);// 透明
                        } else {
                            rb_small.setCompoundDrawables(null, null, d, null);
                            rb_small.setAlpha(255);// 透明
                        }
                        font_type = 0;
                        break;
                    case R.id.rb_middle:
                        if (AboutController.getNightModle(getApplicationContext())) {
                            rb_middle.setCompoundDrawables(null, null, d, null);
                            rb_middle.setAlpha(79);// 透明
                        } else {
                            rb_middle.setCompoundDrawables(null, null, d, null);
                            rb_middle.setAlpha(255);// 透明
                        }
                        font_type = 1;
                        break;
                    case R.id.rb_big:
                        if (AboutController.getNightModle(getApplicationContext())) {
                            rb_big.setCompoundDrawables(null, null, d, null);
                            rb_big.setAlpha(79);// 透明
                        } else {
                            rb_big.setCompoundDrawables(null, null, d, null);
                            rb_big.setAlpha(255);// 透明
                        }
                        font_type = 2;
                        break;
                    case R.id.rb_large:
                        if (AboutController.getNightModle(getApplicationContext())) {
                            rb_large.setCompoundDrawables(null, null, d, null);
                            rb_large.setAlpha(79);// 透明
                        } else {
                            rb_large.setCompoundDrawables(null, null, d, null);
                            rb_large.setAlpha(255);// 透明
                        }
                        font_type = 3;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 定时更新
    final Handler set_handler = new Handler();
    /**
     * Field initializers run before setContentView, so set_handler and this runnable exist when
     * initView posts it. The null check guards the label; the runnable then reposts itself every
     * 3600000 ms, and the loop ends only through removeCallbacks in setondestroy.
     */
    Runnable voc_runnable = new Runnable() {
        @Override
        public void run() {
            // 缓存
            if (tv_cache_value != null) {
                tv_cache_value.setText("当前缓存：" + FileSizeUtils.getFileOrFilesSize(getApplicationContext().getApplicationContext().getCacheDir().getAbsolutePath() + "/iamge", FileSizeUtils.SIZETYPE_MB) + "M");
            }
            set_handler.postDelayed(this, 3600000); // 每隔1小时执行一次runnable.
        }
    };

    // CheckBox
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the toggle's new state through NewsController; other buttons reach the default
        // branch and are ignored.
        switch (buttonView.getId()) {
            case R.id.cb_ishave_icon:// 虾米开关设置
                if (isChecked) {
                    NewsController.setNewsIcon(getApplicationContext(), true);
                } else {
                    NewsController.setNewsIcon(getApplicationContext(), false);
                }
                break;
            default:
                break;
        }
    }

    // 版本信息
    private Handler handler = new Handler() {
        // Created while the activity is constructed on the main thread, so replies are handled
        // there and may touch views. What-code 1 carries the version reply as msg.obj, the code
        // that AboutController.getVersion was given in onClick.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null == msg.obj.toString() && msg.obj.toString().equals("")) {
                        return;
                    }
                    String result = msg.obj.toString();
                    // A null parse leaves app_version null, so the next tap on the version row
                    // requests it again.
                    app_version = JsonUtil.getVersion(result);
                    if (app_version != null) {
                        if (app_version.getVersion_code() > AboutController.getAppVersionCode(getApplicationContext())) {
                            Intent intent_update = new Intent();
                            intent_update.putExtra("app_version", app_version);
                            intent_update.setClass(getApplicationContext(), UpdateVersionActivity.class);
                            // The launch goes through the application context rather than the
                            // activity, and Android requires FLAG_ACTIVITY_NEW_TASK when starting
                            // an activity from a non-activity context.
                            intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent_update);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), "您当期已经是最新版本了!");
                        }
                    }
                    break;
            }
        }
    };
    /**
     * True means the next cache-row tap may send the UpData broadcast; it is cleared on sending
     * and restored 30 s later by the runnable posted in onClick.
     */
    private boolean updataindex = true;

    /**
     * Sends a broadcast with action ConstUtils.BORDCAST_SERVICE_ACTION, a type extra of 6 and an
     * action extra of ConstUtils.UPDATA_NAME through LocalBroadcastManager, so only receivers
     * registered on that manager inside this process receive it.
     */
    private void UpData() {
        Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
        intent.putExtra("type", 6);
        intent.putExtra("action", ConstUtils.UPDATA_NAME);
        localBroadcastManager.sendBroadcast(intent);
    }
}
