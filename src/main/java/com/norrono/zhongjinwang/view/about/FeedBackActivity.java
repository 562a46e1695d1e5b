/*
 * Feedback screen: the user writes a suggestion plus optional QQ, mail and phone contacts, and
 * sends it with the action bar's right-hand "发送" button. onClick checks the input and the network,
 * then passes the fields to ThemeController.UserFeedBack together with this activity's handler and
 * message code 1, and shows a blocking loading dialog. When a message with what == 1 reaches the
 * handler, it dismisses that dialog and reads the reply's Content.Code to choose a success or
 * failure toast. initView applies either night or day colours once, based on
 * AboutController.getNightModle.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseViewPageActionBarActivity {
	private EditText ed_feedback, ed_qq, ed_mail, ed_phone;
	private LoginLoadingDialog dialog;
	private RelativeLayout rl_feedback;
	private TextView tv_title, tv_qq, tv_mail, tv_phone;
	@Override
	public void setContentView() {
		MobclickAgent.onEvent(this, "FeedBackActivity");
		// The layout must be inflated before initView runs, because every findViewById lookup in
		// initView depends on it.
		setContentView(R.layout.activity_feedback);
		AppManager.getInstance().addActivity(this);
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("意见反馈");
		setRightText("发送");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FeedBackActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FeedBackActivity"); 
        MobclickAgent.onPause(this);
	}
	/**
	 * Looks up the form views, then styles them for the current mode; the mode is read only here,
	 * so the colours do not change while the screen stays open.
	 */
	private void initView() {
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		ed_feedback = (EditText) findViewById(R.id.ed_feedback);
		ed_qq = (EditText) findViewById(R.id.ed_qq);
		ed_mail = (EditText) findViewById(R.id.ed_mail);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_mail = (TextView) findViewById(R.id.tv_mail);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		
		/**
		 * 设置夜间模式
		 */
		if (AboutController.getNightModle(this)) {
			// Each field gets the same four settings in both branches, so a new field needs
			// styling in both branches to stay consistent.
			rl_feedback.setBackgroundColor(getResources().getColor(R.color.feed_back_night));
			ed_feedback.setHintTextColor(getResources().getColor(R.color.feed_ed_text_night));
			ed_feedback.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
			ed_feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_ed_line_night));
			
			tv_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
			tv_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_tv_night));
			ed_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_ed_night));
			ed_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
			
			tv_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
			tv_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_night));
			ed_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_night));
			ed_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
			
			tv_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
			// The phone label and field reuse the mail drawables rather than having drawables of
			// their own.
			tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_night));
			ed_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_night));
			ed_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_night));
		} else {
			rl_feedback.setBackgroundColor(getResources().getColor(R.color.feed_back_day));
			ed_feedback.setHintTextColor(getResources().getColor(R.color.feed_ed_text_day));
			ed_feedback.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
			ed_feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.feedback_ed_line_day));
			
			tv_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
			tv_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_tv_day));
			ed_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_qq_ed_day));
			ed_qq.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
			
			tv_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
			tv_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_day));
			ed_mail.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_day));
			ed_mail.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
			
			tv_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
			tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_tv_day));
			ed_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.connect_mail_ed_day));
			ed_phone.setTextColor(getResources().getColor(R.color.connect_tv_text_day));
		}
		
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the action bar's right text, labelled "发送" in initWidget, triggers a submission;
		// every other id falls through to the default case.
		case R.id.ab_right:
			// Concatenating with "" turns the Editable into a String, so an empty box gives "" and
			// leads to the "请输入意见或建议" toast.
			String content = ed_feedback.getText() + "";
			if (content != null && !content.equals("")) {
				if (!NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
				} else {
					// Each contact gets a trailing space, so an empty box becomes exactly " "
					// while a typed value keeps its text, e.g. "12345" becomes "12345 "; values
					// are sent to the server in this padded form.
					String qq = ed_qq.getText() + " ";
					String mailbox = ed_mail.getText() + " ";
					String phonnum = ed_phone.getText() + " ";
					// All three equal " " only when every contact box is empty, so a single filled
					// contact is enough to continue.
					if(qq.equals(" ")&&mailbox.equals(" ")&&phonnum.equals(" ")){
						ToastUtil.showToast(getApplicationContext(), "您需要填写至少一种联系方式");
					}else {
						// Message code 1 here must match the case the handler switches on; the
						// reply arrives through the handler, not as a return value.
						ThemeController.UserFeedBack(content,qq,mailbox,phonnum, handler, 1);
						dialog = new LoginLoadingDialog(this, "正在提交...");
						// The dialog cannot be dismissed by a touch outside it, so it stays up
						// until the handler closes it.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				}
			} else {
				ToastUtil.showToast(this, "请输入意见或建议");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the submission reply; msg.obj is expected to be a JSON string.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (dialog != null) {
					dialog.dismiss();
				}
				if (msg.obj != null) {
					// The code stays 0 when the JSON cannot be parsed or lacks Content.Code, so
					// that case counts as a failure.
					int code = 0;
					try {
						String result_code = msg.obj.toString();
						Log.i("test", "feedback "+result_code);
						// For example, {"Content":{"Code":200}} yields 200 and the "提交成功" toast,
						// while any other number gives "提交失败".
						code = new JSONObject(result_code).getJSONObject("Content").getInt("Code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ( code == 200) {
						Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A reply with no payload also counts as a failure.
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
