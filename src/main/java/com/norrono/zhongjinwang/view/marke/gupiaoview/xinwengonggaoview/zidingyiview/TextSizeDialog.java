/*
 * Shows a full-width dialog pinned to the bottom of the screen, where a radio group picks one of
 * four font sizes. Each pick sets the supplied WebView's text zoom to 90, 100, 110 or 120 percent,
 * and stores index 0 to 3 through NewsController. onCreate inflates the layout, binds the views
 * and applies day or night colors from AboutController. It then attaches the check listener, and
 * only after that sizes the window and pre-checks the stored index, so the pre-check runs the same
 * handler as a user tap. The finish label dismisses the dialog.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.MyApplication;

public class TextSizeDialog extends Dialog {
    /**
     * Kept for resource lookups, and for the night-mode and font-type controller calls made after
     * onCreate.
     */
    private Context context;
    /**
     * Null when the one-argument constructor is used; every zoom call checks for this before
     * touching it.
     */
    WebView webview;

    LinearLayout text_set_bg;
    TextView tv_font_size_text1;
    ImageView iv_font_size_icon;
    RadioGroup rg_font_set;
    RadioButton rb_small, rb_middle, rb_big, rb_large;
    TextView tv_font_size_finish;

    /**
     * Holds the WebView whose text zoom is changed; the stored context is also used later for
     * night-mode lookups and resources.
     */
    public TextSizeDialog(Context context, int theme, WebView webView) {
        super(context, theme);
        this.context = context;
        this.webview = webView;
    }


    /**
     * This constructor leaves webview null, so a size change only stores the font type.
     */
    public TextSizeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since findViewById finds the views only once this layout is
        // set.
        setContentView(R.layout.news_text_font_size);

        initView();

        //日夜间模式的切换
        dayOrNightSetting();
        // Registered before initDialog so the stored size checked there also goes through
        // settingFontSize, unless that button is already checked and no change event fires.
        click();

        initDialog();
    }

    private void initView() {
        text_set_bg = (LinearLayout) findViewById(R.id.text_set_bg);
        tv_font_size_text1 = (TextView) findViewById(R.id.tv_font_size_text1);
        iv_font_size_icon = (ImageView) findViewById(R.id.iv_font_size_icon);
        tv_font_size_finish = (TextView) findViewById(R.id.tv_font_size_finish);
        tv_font_size_finish.setOnClickListener(clickListener);
        rg_font_set = (RadioGroup) findViewById(R.id.rg_font);
        rb_small = (RadioButton) findViewById(R.id.rb_small);
        rb_middle = (RadioButton) findViewById(R.id.rb_middle);
        rb_big = (RadioButton) findViewById(R.id.rb_big);
        rb_large = (RadioButton) findViewById(R.id.rb_large);
    }

    private void click() {
        rg_font_set.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                settingFontSize(checkedId);
            }
        });
    }

    /**
     * Maps the checked button id to a zoom percent and a stored index; for example, checking
     * rb_big gives zoom 110 and index 2. Any other id matches no case and changes nothing.
     */
    private void settingFontSize(int checkedId) {
        switch (checkedId) {
            case R.id.rb_small:
                setButtonMode(rb_small);
                // Zoom is skipped when no WebView was passed, but the index below is still saved.
                if (webview != null) webview.getSettings().setTextZoom(90);
                NewsController.setNewsListFontType(context, 0);

                break;
            case R.id.rb_middle:
                setButtonMode(rb_middle);
                if (webview != null) webview.getSettings().setTextZoom(100);
                NewsController.setNewsListFontType(context, 1);

                break;
            case R.id.rb_big:
                setButtonMode(rb_big);
                if (webview != null) webview.getSettings().setTextZoom(110);
                NewsController.setNewsListFontType(context, 2);

                break;
            case R.id.rb_large:
                setButtonMode(rb_large);
                if (webview != null) webview.getSettings().setTextZoom(120);
                NewsController.setNewsListFontType(context, 3);

                break;
        }
    }

    /**
     * Reapplies the night or day selector drawable to just the chosen button, using the same
     * drawables dayOrNightSetting sets on all four.
     */
    private void setButtonMode(RadioButton radioButton) {
        if (AboutController.getNightModle(context)) {
            radioButton.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
        } else {
            radioButton.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));

        }
    }

    /**
     * 初始化dialog的高度位置等
     */
    private void initDialog() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.BOTTOM;
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Multiplying by 1.0 keeps the full screen width, and gravity BOTTOM anchors the window to
        // the bottom edge.
        lp.width = (int) (d.widthPixels * 1.0); // 宽度设置为屏幕宽度
        // Fixed height of 112 dp, converted to pixels for the current display.
        lp.height = Utils.dip2px(MyApplication.getInstance(),112);
        dialogWindow.setAttributes(lp);

        // The stored index is used as a child position in the radio group, so the layout's button
        // order must match the indices 0 to 3 written by settingFontSize. getChildAt returns null
        // for a position with no child.
        int font_type = NewsController.getNewListFontType(MyApplication.getInstance());
        RadioButton radioButton = (RadioButton) rg_font_set.getChildAt(font_type);
        radioButton.setChecked(true);
    }

    /**
     * 日夜间模式切换
     */
    private void dayOrNightSetting() {
        if (AboutController.getNightModle(context)) {

            text_set_bg.setBackgroundColor(context.getResources().getColor(R.color.news_text_set_bg));

            tv_font_size_text1.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));

            // 178 of 255 leaves the icon about 70 percent opaque in night mode; the day branch
            // restores full 255.
            iv_font_size_icon.setAlpha(178);
            rb_small.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            rb_middle.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            rb_big.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
            rb_large.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));

            tv_font_size_finish.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
            tv_font_size_finish.setBackground(context.getResources().getDrawable(R.drawable.font_size_style2_night));

        } else {
            text_set_bg.setBackgroundColor(context.getResources().getColor(R.color.white));

            tv_font_size_text1.setTextColor(context.getResources().getColor(R.color.flash_titletext_down));

            iv_font_size_icon.setAlpha(255);
            rb_small.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            rb_middle.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            rb_big.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            rb_large.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
            tv_font_size_finish.setTextColor(context.getResources().getColor(R.color.flash_titletext_down));

            tv_font_size_finish.setBackground(context.getResources().getDrawable(R.drawable.font_size_style2));

        }
    }

    /**
     * Created by a field initializer, so it already exists when initView attaches it during
     * onCreate; only the finish label uses it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_font_size_finish:
                    dismiss();
                    break;

            }
        }
    };
}
