/*
 * Bottom dialog with four radio buttons that choose the text size for news content. onCreate finds
 * the views, colours them for day or night mode, attaches the radio listener, and finally sizes
 * the window and checks the button for the stored size. Because the listener is attached first,
 * checking that button can run settingFontSize straight away. Each choice stores a size type from
 * 0 to 3 through NewsController. When a WebView was passed in, it also changes the WebView's text
 * size and reports the new page height to the page.
 */
package com.norrono.zhongjinwang.view.customview.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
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

/**
 * 资讯内容页字体设置对话框
 */
public class FontSizeDialog extends Dialog {

	private Context context;
	RadioGroup rg_font_set;
	LinearLayout text_set_bg;
	ImageView iv_font_size_icon;
	RadioButton rb_small;
	RadioButton rb_middle;
	RadioButton rb_big;
	RadioButton rb_large;
	TextView tv_font_size_finish;
	TextView tv_font_size_text1;
	WebView webview;


	/**
	 * Only this constructor sets webview. onCreate reads context, and every font change applies to
	 * webview when it is set.
	 */
	public FontSizeDialog(Context context, int theme, WebView webview) {
		super(context, theme);
		this.context = context;
		this.webview = webview;
	}

	public FontSizeDialog(Context context) {
		// With no WebView, choosing a size only stores the size type and updates the button
		// background.
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_text_font_size);
		initView();
		dayOrNightSetting();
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
	 * 字体设置
	 * @param size
     */
	private void settingFontSize(int size) {
		// Radio ids map to stored types: small 0, middle 1, big 2, large 3. This order must match
		// the child order of rg_font, because initDialog checks the button at getChildAt(type).
		switch (size) {
			case R.id.rb_small:
				setButtonMode(rb_small);
				if (webview != null) {
					// The two smaller sizes use the TextSize enum, while the two larger ones set a
					// zoom percentage of 110 or 120.
					webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
					// After the size changes, the page's body height is measured and passed to
					// MyApp.resize, so the receiver learns the new height.
					webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
				}
				NewsController.setNewsListFontType(context, 0);
				break;

			case R.id.rb_middle:
				setButtonMode(rb_middle);
				if (webview != null) {
					webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
					webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
				}
				NewsController.setNewsListFontType(context, 1);
				break;

			case R.id.rb_big:
				setButtonMode(rb_big);
				if (webview != null) {
					webview.getSettings().setTextZoom(110);
					webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
				}
				NewsController.setNewsListFontType(context, 2);
				break;

			case R.id.rb_large:
				setButtonMode(rb_large);
				if (webview != null) {
					webview.getSettings().setTextZoom(120);
					webview.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
				}
				NewsController.setNewsListFontType(context, 3);
				break;

			// Any id other than the four buttons changes nothing.
			default:
				break;

		}
	}

	/**
	 * 设置字体大小按钮按下效果
	 * @param button
     */
	private void setButtonMode(RadioButton button) {
		// Gives the chosen button the selector background that matches the current day or night
		// mode.
		if (AboutController.getNightModle(context)) {
			button.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
		} else {
			button.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector));
		}
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_font_size_finish:
					FontSizeDialog.this.dismiss();
					break;
			}
		}
	};
	
	
	private void initDialog(){

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Factor 1.0 gives the full screen width; the height is fixed at 112 dp, converted to
		// pixels, and the window sits at the bottom.
		lp.width = (int) (d.widthPixels * 1.0);
		lp.height = Utils.dip2px(MyApplication.getInstance(),112);
		dialogWindow.setAttributes(lp);

		// The stored type is used as a child index, so it must lie between 0 and the child count
		// minus one, and the child at that index must be a RadioButton or the cast fails.
		int font_type = NewsController.getNewListFontType(MyApplication.getInstance());
		RadioButton childAt = (RadioButton) rg_font_set.getChildAt(font_type);
		// If the button was not already checked, this fires the listener set in click, which
		// applies the size to the WebView again and stores it again.
		childAt.setChecked(true);
	}
	/**
	 * 根据日夜间模式设定对话框颜色
	 */
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(context)) {
			text_set_bg.setBackgroundColor(context.getResources().getColor(R.color.news_text_set_bg));
			tv_font_size_text1.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));

			// Alpha 178 out of 255 dims the icon at night; the day branch uses 255, which is fully
			// opaque.
			iv_font_size_icon.setAlpha(178);

			rb_small.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
			rb_middle.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
			rb_big.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));
			rb_large.setBackground(context.getResources().getDrawable(R.drawable.font_size_bule_bg_selector_night));

			tv_font_size_finish.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			tv_font_size_finish.setBackground(context.getResources().getDrawable(R.drawable.font_size_style2_night));
		}else{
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
}
