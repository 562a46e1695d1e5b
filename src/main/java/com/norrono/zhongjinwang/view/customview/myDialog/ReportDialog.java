/*
 * Shows a full-width sheet at the bottom of the screen that lets the user report one comment under
 * one of four categories, or cancel. onCreate inflates the layout and binds the four report rows
 * and the cancel row to one shared click listener. It then applies day or night colours and sizes
 * and positions the window. A report click sends the stored comment_id and report_uid, with
 * category index 0 to 3, through CommentController.ReportComment and dismisses the dialog at once.
 * The reply arrives at handler, which parses it and shows a success or failure toast through the
 * saved context, so the toast still appears after the dialog has closed.
 */
package com.norrono.zhongjinwang.view.customview.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/********************************************************************************
 * @Title: ReportDialog.java 
 * @Package: com.norrono.zhongjinwang.view.customview.myDialog
 * @Description:
 *               <p>
 *               <br>
 *               1. 作用说明：举报评论对话框。
 *               </p>
 ********************************************************************************/
public class ReportDialog extends Dialog {

	private TextView report0;// 广告
	private TextView report1;// 色情
	private TextView report2;// 不适当言论
	private TextView report3;// 攻击谩骂
	private TextView cancel;// 取消

	/**
	 * Used for resources, the night-mode lookup and the toasts, which run after the dialog is
	 * dismissed.
	 */
	private Context context;
	/**
	 * comment_id and report_uid stay null when the one-argument constructor is used; only the
	 * four-argument constructor fills them for the report request.
	 */
	private String comment_id;
	private String report_uid;

	// 分割线
	private ImageView im_d0;
	private ImageView im_d1;
	private ImageView im_d2;
	private ImageView im_d3;
	private LinearLayout ll_report;

	public ReportDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * theme is passed straight to Dialog; comment_id and report_uid are sent unchanged with every
	 * report.
	 */
	public ReportDialog(Context context, int theme, String comment_id,
			String report_uid) {
		super(context, theme);
		this.context = context;
		this.comment_id = comment_id;
		this.report_uid = report_uid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_dialog);

		report0 = (TextView) findViewById(R.id.report0);
		report1 = (TextView) findViewById(R.id.report1);
		report2 = (TextView) findViewById(R.id.report2);
		report3 = (TextView) findViewById(R.id.report3);
		cancel = (TextView) findViewById(R.id.cancel);

		ll_report = (LinearLayout) findViewById(R.id.ll_report);

		// 获取分割线控件
		im_d0 = (ImageView) findViewById(R.id.im_d0);
		im_d1 = (ImageView) findViewById(R.id.im_d1);
		im_d2 = (ImageView) findViewById(R.id.im_d2);
		im_d3 = (ImageView) findViewById(R.id.im_d3);

		// All five rows share clickListener, which tells them apart by view id.
		report0.setOnClickListener(clickListener);
		report1.setOnClickListener(clickListener);
		report2.setOnClickListener(clickListener);
		report3.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);

		// 夜间模式设置
		dayOrNightSetting();

		// The edited attributes are written back through setAttributes so the new gravity and size
		// are applied to the window.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// 将对话框的大小按屏幕大小的百分比设置
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// Multiplying by 1.0 and truncating gives the full screen width, e.g. 1080 px stays 1080.
		lp.width = (int) (d.widthPixels * 1.0); // 宽度为手机的1.0，即100%
		// The height comes from Utils.dip2px applied to 233.0F and does not depend on the screen
		// height.
		lp.height = Utils.dip2px(MyApplication.getInstance(), 233.0F);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Each report case passes its category index and an empty string, then dismisses without
	 * waiting for the server reply.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.report0:
				// The trailing 0 matches the only message what value that handler acts on.
				CommentController.ReportComment(comment_id, report_uid, 0, "",
						handler, 0);
				ReportDialog.this.dismiss();
				break;
			case R.id.report1:
				CommentController.ReportComment(comment_id, report_uid, 1, "",
						handler, 0);
				ReportDialog.this.dismiss();
				break;
			case R.id.report2:
				CommentController.ReportComment(comment_id, report_uid, 2, "",
						handler, 0);
				ReportDialog.this.dismiss();
				break;
			case R.id.report3:
				CommentController.ReportComment(comment_id, report_uid, 3, "",
						handler, 0);
				ReportDialog.this.dismiss();
			case R.id.cancel:
				ReportDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/*
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		// Created without a Looper argument, this Handler delivers messages on the Looper of the
		// thread that builds the dialog, normally the UI thread where toasts can be shown.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handlerMethod0(msg);
			default:
				break;
			}
		}

		// msg.obj is turned into text and parsed as JSON; only the string field Code is read.
		private void handlerMethod0(Message msg) {
			String Code = null;
			// If the text is not valid JSON or has no Code field, the exception is printed and
			// Code stays null.
			try {
				JSONObject js = new JSONObject(msg.obj.toString());
				Code = js.getString("Code");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Calling equals on the literal means a null Code just yields false: {"Code":"500"}
			// and unparsable text both lead to the failure toast, and only "200" gives success.
			if ("200".equals(Code)) {
				// 设置toast
				Toast toast = Toast.makeText(context, "举报成功！", Toast.LENGTH_SHORT);
				// CENTER gravity with an x offset of 10 puts the toast at the screen centre,
				// shifted 10 px to the right.
				toast.setGravity(Gravity.CENTER, 10, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(context, "举报失败！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 10, 0);
				toast.show();
			}
		}
	};

	/*
	 * 夜间模式改变对话框相关控件的状态
	 */
	private void dayOrNightSetting() {
		// The night-mode flag is read once per onCreate, so switching modes while the dialog is
		// open does not recolour it.
		boolean nightModle = AboutController.getNightModle(context);
		if (nightModle) {
			// Both branches recolour the same set: the container, the text and background of all
			// five rows, and the four dividers.
			ll_report.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_night));
			report0.setTextColor(context.getResources().getColor(
					R.color.report_text_night));
			report0.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_night));

			report1.setTextColor(context.getResources().getColor(
					R.color.report_text_night));
			report1.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_night));

			report2.setTextColor(context.getResources().getColor(
					R.color.report_text_night));
			report2.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_night));

			report3.setTextColor(context.getResources().getColor(
					R.color.report_text_night));
			report3.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_night));

			cancel.setTextColor(context.getResources().getColor(
					R.color.report_text_night));
			cancel.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_night));

			// 设置分割线颜色
			im_d0.setBackground(context.getResources().getDrawable(
					R.drawable.divider_night));
			im_d1.setBackground(context.getResources().getDrawable(
					R.drawable.divider_night));
			im_d2.setBackground(context.getResources().getDrawable(
					R.drawable.divider_night));
			im_d3.setBackground(context.getResources().getDrawable(
					R.drawable.divider_night));
		} else {
			ll_report.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_day));
			report0.setTextColor(context.getResources().getColor(
					R.color.report_text_day));
			report0.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_day));

			report1.setTextColor(context.getResources().getColor(
					R.color.report_text_day));
			report1.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_day));

			report2.setTextColor(context.getResources().getColor(
					R.color.report_text_day));
			report2.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_day));

			report3.setTextColor(context.getResources().getColor(
					R.color.report_text_day));
			report3.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_day));

			cancel.setTextColor(context.getResources().getColor(
					R.color.report_text_day));
			cancel.setBackgroundColor(context.getResources().getColor(
					R.color.report_dialog_day));

			// 设置分割线颜色
			im_d0.setBackground(context.getResources().getDrawable(
					R.drawable.divider_day));
			im_d1.setBackground(context.getResources().getDrawable(
					R.drawable.divider_day));
			im_d2.setBackground(context.getResources().getDrawable(
					R.drawable.divider_day));
			im_d3.setBackground(context.getResources().getDrawable(
					R.drawable.divider_day));
		}
	}

	private WindowManager getWindowManager() {
		return null;
	}
}
