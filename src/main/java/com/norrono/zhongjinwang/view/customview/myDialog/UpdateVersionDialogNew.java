/*
 * Shows a centred update notice with the new version name, the update notes, a close icon and two
 * buttons. onCreate inflates the layout and then runs three steps in order. initView fills the
 * text and sets the window width to four fifths of the screen, dayOrNightSetting picks colours and
 * images, and click wires one shared listener. The last two steps need the widgets initView looks
 * up. Close and "later" both just dismiss, while update opens UpdateVersionActivity with the
 * stored Version object as an extra and then dismisses.
 */
package com.norrono.zhongjinwang.view.customview.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.view.about.UpdateVersionActivity;

/********************************************************************************
 * 
 * @Tilte UpdateVersionDialogNew
 * 
 * @Package com.norrono.zhongjinwang.view.customview.myDialog
 * 
 * @description <p>
 *              <br>
 *              1.作用说明：
 *              <br>
 *              class introduction;
 *              <P>
 *              新的版本跟新内容Dialog
 *              </p>
 * 
 ********************************************************************************/
public class UpdateVersionDialogNew extends Dialog {
	/**
	 * Used for resources, the night-mode lookup and starting the update activity.
	 */
	private Context context;

	private TextView tv_version_no;// 版本号
	private TextView tv_version_content;// 版本内容

	private Button btn_next;// 暂不更新
	private Button btn_update;// 前往更新
	private ImageView im_cancel, im_update;// 取消按钮、更新图片

	private RelativeLayout rl_update_content;// 不变的背景区域
	private RelativeLayout rl_update_version_notice;// 可变的背景区域

	private boolean flag_tick = true;

	private String oldVersionName;// 上个版本
	private String newVersionName;// 新版本
	private String updateContent;// 更新内容
	private String newVersionCode;// 新版本的编码
	private Version app_version;// 版本信息

	public UpdateVersionDialogNew(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets app_version, which the update button uses.
	 */
	public UpdateVersionDialogNew(Context context, int theme,
			String newVersionName, String oldVersionName, String updateContent,
			String newVersionCode, Version app_version) {
		// theme goes straight to Dialog; the strings and app_version are kept for initView and the
		// update button.
		super(context, theme);
		this.context = context;
		this.oldVersionName = oldVersionName;
		this.newVersionName = newVersionName;
		this.updateContent = updateContent;
		this.newVersionCode = newVersionCode;
		this.app_version = app_version;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_notice1);

		// initView has to come first because the two later calls use the widgets it finds.
		initView();
		// 根据夜间模式日夜改变字体，背景颜色
		dayOrNightSetting();

		// 单击事件
		click();

	}

	/**
	 * 初始化控件
	 * 
	 * void
	 */
	private void initView() {
		tv_version_no = (TextView) findViewById(R.id.tv_version_no);
		tv_version_content = (TextView) findViewById(R.id.tv_version_content);
		im_update = (ImageView) findViewById(R.id.im_update);
		im_cancel = (ImageView) findViewById(R.id.im_cancel);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_update = (Button) findViewById(R.id.btn_update);

		rl_update_content = (RelativeLayout) findViewById(R.id.rl_update_content);
		rl_update_version_notice = (RelativeLayout) findViewById(R.id.rl_update_version_notice);

		// The label is V followed by the new name, e.g. 2.3 gives V2.3; a name left unset shows as
		// Vnull.
		tv_version_no.setText("V" + newVersionName);
		tv_version_content.setText(updateContent);

		// dialog点击外面不取消
		this.setCanceledOnTouchOutside(false);

		// Only outside touches are blocked; that call does not change whether the back key can
		// cancel the dialog.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		// 将对话框的大小按屏幕大小的百分比设置
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Multiplying before dividing keeps more of the integer result: 1080 px gives 864, and
		// 1079 px gives 1079 * 4 / 5 = 863 rather than the 860 that dividing first would give.
		lp.width = d.widthPixels * 4 / 5;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 单击事件
	 * 
	 * void
	 */
	private void click() {
		// 三个按钮添加监听事件
		im_cancel.setOnClickListener(clickListener);
		// im_cancel, btn_next and btn_update share one listener that tells them apart by view id.
		btn_next.setOnClickListener(clickListener);// 暂不更新
		btn_update.setOnClickListener(clickListener);// 前往更新
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The close icon and the "later" button behave the same way: both only dismiss.
			case R.id.im_cancel:
				UpdateVersionDialogNew.this.dismiss();
				break;
			case R.id.btn_next:
				UpdateVersionDialogNew.this.dismiss();
				break;
			case R.id.btn_update:
				Intent intent_update = new Intent();
				// The Version object is attached under the key app_version; with the one-argument
				// constructor it is null.
				intent_update.putExtra("app_version", app_version);
				intent_update.setClass(context, UpdateVersionActivity.class);
				context.startActivity(intent_update);
				UpdateVersionDialogNew.this.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 根据夜间模式日夜改变字体，背景颜色
	 * 
	 * void
	 */
	private void dayOrNightSetting() {
		// Each branch sets the text colours, the background of the version label, both images,
		// both button styles and the rounded background of rl_update_content for its mode.
		if (AboutController.getNightModle(context)) {
			// 版本号
			tv_version_no.setTextColor(context.getResources().getColor(
					R.color.text_update_content_night));
			tv_version_no.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.update_version_text_night));
			// 版本内容
			tv_version_content.setTextColor(context.getResources().getColor(
					R.color.text_notice_content_night));
			// 图片
			im_update.setImageResource(R.drawable.img_update_night);
			im_cancel.setImageResource(R.drawable.img_update_btn_night);

			// 以后再说
			btn_next.setTextColor(context.getResources().getColor(
					R.color.text_notice_next_night));
			btn_next.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.btn_notice_next_night));
			// 前往更新
			btn_update.setTextColor(context.getResources().getColor(
					R.color.text_update_night));
			btn_update
					.setBackgroundDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.update_version_yesbt_night));

			// 对话框背景颜色
			rl_update_content.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.layout_round_style_night));
		} else {
			// 版本号
			tv_version_no.setTextColor(context.getResources().getColor(
					R.color.text_update_content));
			tv_version_no.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.update_version_text_bg));
			// 版本内容
			tv_version_content.setTextColor(context.getResources().getColor(
					R.color.text_notice_content));
			// 图片
			im_update.setImageResource(R.drawable.img_update);
			im_cancel.setImageResource(R.drawable.img_update_btn);

			// 以后再说
			btn_next.setTextColor(context.getResources().getColor(
					R.color.text_notice_content));
			btn_next.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.btn_notice_next));
			// 前往更新
			btn_update.setTextColor(context.getResources().getColor(
					R.color.text_update));
			btn_update.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.update_version_yesbt_bg));

			// 对话框背景颜色
			rl_update_content.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.layout_round_style_day));
		}
	}
}
