/*
 * Shows a centred update notice with the current and new version names, the update notes and a
 * "don't remind again" tick box. onCreate inflates the layout and then runs three steps in order.
 * initView finds the widgets and fills the text and window size, dayOrNightSetting colours them,
 * and click wires one shared listener. The order matters because the last two steps use the fields
 * initView sets. Ticking the box swaps the two choice buttons for a single confirm button. Confirm
 * stores the no-reminder choice and the new version code in shared preferences, update opens
 * UpdateVersionActivity, and next only closes the dialog.
 */
package com.norrono.zhongjinwang.view.customview.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.about.UpdateVersionActivity;

/********************************************************************************
 * 
 * @Tilte UpdateVersionDialog
 * 
 * @Package com.norrono.zhongjinwang.view.customview.myDialog
 * 
 * @description <p>
 *              <br>
 *              1.作用说明：
 *              <br>
 *              class introduction;
 *              <P>
 *              显示更新对话框
 *              </p>
 * 
 ********************************************************************************/
public class UpdateVersionDialog extends Dialog {
	/**
	 * Used for resources, the night-mode lookup and starting the update activity.
	 */
	private Context context;

	private TextView tv_notice_title;// 对话框标题
	private TextView tv_version_no;// 版本号
	private TextView tv_version_content;// 版本内容
	private TextView tv_no_more;// 不在提醒

	/**
	 * Its image reflects both flag_tick and the current night mode.
	 */
	private ImageView im_tick;// 打钩

	private Button btn_next;// 暂不更新
	private Button btn_update;// 前往更新
	private Button btn_confirm;// 确定

	private RelativeLayout rl_tick;// 打钩区域
	private RelativeLayout rl_update_version_notice;// 对话框背景区域

	private View view_line;

	/**
	 * true means the box is unticked and the "next" and "update" buttons are showing. Every click
	 * on rl_tick or im_tick flips it.
	 */
	private boolean flag_tick = true;

	private String oldVersionName;// 上个版本
	private String newVersionName;// 新版本
	private String updateContent;// 更新内容
	private String newVersionCode;// 新版本的编码

	public UpdateVersionDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor sets the version strings, which initView and the listeners read.
	 */
	public UpdateVersionDialog(Context context, int theme,
			String newVersionName, String oldVersionName, String updateContent,
			String newVersionCode) {
		super(context, theme);
		this.context = context;
		this.oldVersionName = oldVersionName;
		this.newVersionName = newVersionName;
		this.updateContent = updateContent;
		this.newVersionCode = newVersionCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_notice);

		// initView must run first, because dayOrNightSetting and click dereference the widgets it
		// looks up and would hit null fields if called earlier.
		initView();
		// 根据夜间模式日夜改变字体，背景颜色
		dayOrNightSetting();
		// 单击事件
		click();
	}

	/**
	 * 根据夜间模式日夜改变字体，背景颜色
	 * 
	 * void
	 */
	private void dayOrNightSetting() {
		// The tick listener repeats this same night-mode lookup, so the unticked icon it restores
		// matches the one chosen here.
		if (AboutController.getNightModle(context)) {
			// 对话框标题
			tv_notice_title.setTextColor(context.getResources().getColor(
					R.color.text_notice_title_night));
			// 线
			view_line.setBackgroundColor(context.getResources().getColor(
					R.color.text_notice_line_night));
			// 版本号
			tv_version_no.setTextColor(context.getResources().getColor(
					R.color.text_notice_content_night));
			// 版本内容
			tv_version_content.setTextColor(context.getResources().getColor(
					R.color.text_notice_content_night));

			// 图片
			im_tick.setImageResource(R.drawable.tick_no_night);
			// 不在提醒
			tv_no_more.setTextColor(context.getResources().getColor(
					R.color.text_no_more_night));
			// 暂不更新
			btn_next.setTextColor(context.getResources().getColor(
					R.color.text_notice_next_night));
			btn_next.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.btn_notice_next_night));
			// 按钮选中背景
			btn_update.setTextColor(context.getResources().getColor(
					R.color.text_update_night));
			btn_update.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.btn_notice_confirm_night));
			// 确定按钮
			btn_confirm.setTextColor(context.getResources().getColor(
					R.color.text_update_night));

			// Confirm gets the same style as the update button because it takes the place of the
			// two choice buttons when the box is ticked.
			btn_confirm
					.setBackgroundDrawable(context
							.getResources()
							.getDrawable(R.drawable.btn_notice_confirm_night));
			// 对话框背景颜色
			rl_update_version_notice.setBackgroundColor(context.getResources()
					.getColor(R.color.update_dialog_night));
		} else {
			// 对话框标题
			tv_notice_title.setTextColor(context.getResources().getColor(
					R.color.text_notice_title));
			// 线
			view_line.setBackgroundColor(context.getResources().getColor(
					R.color.text_notice_line));
			// 版本号
			tv_version_no.setTextColor(context.getResources().getColor(
					R.color.text_notice_content));
			// 版本内容
			tv_version_content.setTextColor(context.getResources().getColor(
					R.color.text_notice_content));
			// 图片
			im_tick.setImageResource(R.drawable.tick_no);
			// 不在提醒
			tv_no_more.setTextColor(context.getResources().getColor(
					R.color.text_no_more));
			// 暂不更新
			btn_next.setTextColor(context.getResources().getColor(
					R.color.text_notice_content));
			btn_next.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.btn_notice_next));
			// 按钮选中背景
			btn_update.setTextColor(context.getResources().getColor(
					R.color.text_update));
			btn_update.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.btn_notice_confirm));
			// 确定按钮
			btn_confirm.setTextColor(context.getResources().getColor(
					R.color.text_update));

			btn_confirm.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.btn_notice_confirm));
			// 对话框背景颜色
			rl_update_version_notice.setBackgroundColor(context.getResources()
					.getColor(R.color.report_dialog_day));
		}
	}

	/**
	 * 初始化控件
	 * 
	 * void
	 */
	private void initView() {
		// Every widget is looked up here, before any other method touches it.
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		tv_version_no = (TextView) findViewById(R.id.tv_version_no);
		tv_version_content = (TextView) findViewById(R.id.tv_version_content);
		tv_no_more = (TextView) findViewById(R.id.tv_no_more);
		im_tick = (ImageView) findViewById(R.id.im_tick);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		rl_tick = (RelativeLayout) findViewById(R.id.rl_tick);
		rl_update_version_notice = (RelativeLayout) findViewById(R.id.rl_update_version_notice);
		view_line = findViewById(R.id.view_line);

		// 默认确定按钮隐藏
		btn_confirm.setVisibility(View.GONE);

		// For old 1.0 and new 1.1 this gives 当前版本:1.0; 新版本:1.1, and a name left unset appears as
		// null.
		tv_version_no.setText("当前版本:" + oldVersionName + "; " + "新版本:"
				+ newVersionName);
		tv_version_content.setText(updateContent);

		// dialog点击外面不取消
		this.setCanceledOnTouchOutside(false);

		// Only outside touches are blocked; that call does not change whether the back key can
		// cancel the dialog.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		context.getResources().getDisplayMetrics();
		// The width is fixed at Utils.dip2px applied to 230.0F, so it does not scale with the
		// screen; the height keeps whatever getAttributes returned.
		lp.width = Utils.dip2px(MyApplication.getInstance(), 230.0F);
		dialogWindow.setAttributes(lp);

	}

	/**
	 * 单击事件
	 * 
	 * void
	 */
	private void click() {
		// 打钩区域单击事件
		rl_tick.setOnClickListener(clickListener);
		im_tick.setOnClickListener(clickListener);

		// 三个按钮添加监听事件
		btn_next.setOnClickListener(clickListener);// 暂不更新
		btn_update.setOnClickListener(clickListener);// 前往更新
		btn_confirm.setOnClickListener(clickListener);// 确定
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The image and its surrounding area share one case, so a tap on either one toggles
			// the box.
			case R.id.im_tick:
			case R.id.rl_tick:
				// 打钩区域是否被选中
				if (flag_tick) {
					im_tick.setImageResource(R.drawable.tick_yes);
					if (AboutController.getNightModle(context)) {
						im_tick.setAlpha(170);
					} else {
						im_tick.setAlpha(225);
					}
					flag_tick = false;
					// 对话框中按钮的变换
					btn_confirm.setVisibility(View.VISIBLE);

					btn_next.setVisibility(View.GONE);
					btn_update.setVisibility(View.GONE);

				} else {
					// When unticking, the unticked icon for the current mode comes back, and so do
					// the two choice buttons.
					if (AboutController.getNightModle(context)) {
						im_tick.setImageResource(R.drawable.tick_no_night);
					} else {
						im_tick.setImageResource(R.drawable.tick_no);
					}
					flag_tick = true;

					// 对话框中按钮的变换
					btn_confirm.setVisibility(View.GONE);
					btn_next.setVisibility(View.VISIBLE);
					btn_update.setVisibility(View.VISIBLE);
				}
				break;
			// Confirm is visible only while the box is ticked, so these writes happen only after
			// the user has chosen not to be reminded.
			case R.id.btn_confirm:
				// 将用户勾选不在提示的版本信息保存
				SharedPreferencesUtils.putStringValue(MyApplication
						.getInstance(), "notice", "noMoreNotice", "true");
				// Both values are stored under the name notice; e.g. a new code of 12 leaves
				// noMoreNotice = "true" and newVersionCode = "12".
				SharedPreferencesUtils.putStringValue(MyApplication
						.getInstance(), "notice", "newVersionCode",
						newVersionCode);
				UpdateVersionDialog.this.dismiss();
				break;
			case R.id.btn_update:
				// The activity is started from the dialog's context with no extras, and then the
				// dialog closes.
				Intent intent_update = new Intent();
				intent_update.setClass(context, UpdateVersionActivity.class);
				context.startActivity(intent_update);
				UpdateVersionDialog.this.dismiss();
				break;
			case R.id.btn_next:
				// Closes without saving anything to preferences.
				UpdateVersionDialog.this.dismiss();
				break;
			default:
				break;
			}
		}

	};
}
