/*
 * Settings screen with a single checkbox that turns JPush notifications on or off. initView reads
 * the stored flag from AboutController to set the box, then applies night or day colors. Each
 * toggle writes the flag back and calls JPushInterface.resumePush or stopPush, so the stored
 * preference and the push service change together.
 */
package com.norrono.zhongjinwang.view.about;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;

//推送设置
public class PushSettingActivity extends BaseViewPageActionBarActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox cb_push;
    private LinearLayout ll_bottom_bg, ll_push;

    @Override
    public void setContentView() {
        // The layout is inflated before initView because initView finds its views in it;
        // AppManager registration lets other screens close this one.
        setContentView(R.layout.push_setting);
        AppManager.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("推送设置");
    }

    /**
     * Chooses container colors, the list divider and the checkbox text color from the stored
     * night-mode flag. It needs the views that initView looks up first.
     */
    private void isNight() {
        if (AboutController.getNightModle(getApplicationContext())) {
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
            ll_push.setBackgroundColor(getResources().getColor(R.color.hqbeijing_text_night));
            ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line_night));
            cb_push.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            Drawable drawable_night = getResources().getDrawable(R.drawable.about1_5);
            drawable_night.setBounds(0, 0, drawable_night.getMinimumWidth(), drawable_night.getMinimumHeight());
            Drawable drawable_night2 = getResources().getDrawable(R.drawable.about3_night);
            drawable_night2.setBounds(0, 0, drawable_night2.getMinimumWidth(), drawable_night2.getMinimumHeight());
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.about3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background5));
            ll_push.setBackgroundColor(getResources().getColor(R.color.white));
            ll_push.setDividerDrawable(getResources().getDrawable(R.drawable.about_text_set_line));
            cb_push.setTextColor(getResources().getColor(R.color.text_main_watch));
        }
    }

    private void initView() {
        ll_bottom_bg = (LinearLayout) findViewById(R.id.ll_bottom_bg);
        ll_push = (LinearLayout) findViewById(R.id.ll_push);
        cb_push = (CheckBox) findViewById(R.id.cb_push);
        // The listener is attached before setChecked. So if the stored flag changes the box's
        // state, onCheckedChanged fires right away and reapplies the same setting to storage and
        // to JPush.
        cb_push.setOnCheckedChangeListener(this);
        if (AboutController.getPushIcon(getApplicationContext())) {
            cb_push.setChecked(true);
        } else {
            cb_push.setChecked(false);
        }
        isNight();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only cb_push is handled. The flag is saved before the JPush call, so the stored
        // preference follows each toggle.
        switch (buttonView.getId()) {
            case R.id.cb_push:
                if (isChecked) {
                    AboutController.setPushIcon(getApplicationContext(), true);
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    AboutController.setPushIcon(getApplicationContext(), false);
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
        }
    }
}
