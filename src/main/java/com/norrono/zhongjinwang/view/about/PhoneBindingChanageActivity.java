/*
 * Runs the first step of changing a bound phone number: it shows the current number passed in by
 * the caller, requests an SMS code for it, and moves on once the user types a matching code.
 * doGetCode starts the request and a 60-second TimeCount, and handler stores the returned code in
 * mcode or resets the countdown on failure. donext compares the typed code with mcode. The fields
 * count, mcode and the widgets are shared by these callbacks on the main thread, and each palette
 * choice follows AboutController's night-mode flag.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindingChanageActivity extends BaseViewPageActionBarActivity
{

	/**
	 * Non-null only while a resend countdown runs; doGetCode uses it as a lock, and onFinish, a
	 * failed request or a successful donext set it back to null.
	 */
	private TimeCount count = null;
	private String phone;
	/**
	 * Expected code parsed from the server reply; it stays null until a reply arrives, so donext
	 * rejects every entry before then.
	 */
	private String mcode;
	private EditText code_reset_pwd;
	private Button reset_pwd_btn;
	private TextView phone_text;
	private TextView phone_text1;
	private TextView get_code_resetpwd;
	private RelativeLayout rl_bottom_bg, resetpwd_relativelayout_code;

	/**
	 * initView must run before getIntentData because getIntentData writes into phone_text, which
	 * initView looks up.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_phone_binding_changage1);
		AppManager.getInstance().addActivity(this);
		initView();
		getIntentData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("手机更改");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneBindingChanageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneBindingChanageActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up the widgets, wires the click and text listeners, then applies the day or night
	 * palette; the confirm button starts with the disabled-looking background until text is typed.
	 */
	private void initView()
	{

		rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
		resetpwd_relativelayout_code = (RelativeLayout)findViewById(R.id.resetpwd_relativelayout_code);
		View line=findViewById(R.id.view_line);
		phone_text = (TextView) findViewById(R.id.phone_text);
		phone_text1 = (TextView) findViewById(R.id.phone_text1);
		code_reset_pwd = (EditText) findViewById(R.id.code_reset_pwd);
		code_reset_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
		get_code_resetpwd = (TextView) findViewById(R.id.get_code_resetpwd);
		get_code_resetpwd.setOnClickListener(this);
		reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
		reset_pwd_btn.setOnClickListener(this);

		textChange tc1 = new textChange();
		code_reset_pwd.addTextChangedListener(tc1);
		if (AboutController.getNightModle(this)) {
			rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));

			phone_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			phone_text.setTextColor(getResources().getColor(R.color.findpsd_phone_numb_night));

			code_reset_pwd.setTextColor(getResources().getColor(
					R.color.shouye_text_bai));
			code_reset_pwd.setHintTextColor(getResources().getColor(
					R.color.shouye_text_bai));
			line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
			// 设置获取验证码按钮
			get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_bg_getcode_btn_night));
			get_code_resetpwd.setTextColor(getResources().getColor(
					R.color.blue_getcode_btn_text_night));

			// 设置发送按钮
			reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_bg_btn_disable_night));
			reset_pwd_btn.setTextColor(getResources().getColor(
					R.color.red_btn_text_night));

		} else {
			rl_bottom_bg.setBackgroundColor(getResources().getColor(
					R.color.background));
			resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg));

			phone_text1.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			phone_text.setTextColor(getResources().getColor(R.color.red));

			code_reset_pwd.setTextColor(getResources().getColor(
					R.color.text_background2));
			code_reset_pwd.setHintTextColor(getResources().getColor(
					R.color.text_background2));
			line.setBackgroundColor(getResources().getColor(R.color.background));
			// 设置获取验证码按钮
			get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_bg_getcode_btn));
			get_code_resetpwd.setTextColor(getResources().getColor(R.color.white));

			// 设置发送按钮
			reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_bg_btn_disable));
			reset_pwd_btn.setTextColor(getResources().getColor(
					R.color.text_background2));
		}

	}

	private void getIntentData()
	{
		// With no "myphone" extra, phone is null, and doGetCode shows a toast instead of sending.
		phone = getIntent().getStringExtra("myphone");
		phone_text.setText(phone);
	}

	/**
	 * 获取验证码
	 */
	private void doGetCode()
	{
		// Taps while a countdown is running do nothing, so at most one code request is made per 60
		// seconds.
		if (count == null)
		{
			if (NetworkUtil.isNetworkConnected(this))
			{
				if (phone == null || phone.isEmpty())
					Utils.initToast(this, "请输入您的手机号码！");
				else
				{
					UserController.SendMsgCode(phone, handler, 1);
					// 60000 ms total with 1000 ms ticks; the label is set right away so it changes
					// before the first tick arrives.
					count = new TimeCount(60000, 1000);
					count.start();// 开始计时
					get_code_resetpwd.setText("60秒后重发");
				}
			}
			else
			{
				Utils.initToast(this, "没有网络连接，请稍后再试！");
			}
		}
	}

	/**
	 * Updates the resend label once per second and frees the request lock when time runs out.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// Clearing count lets the next tap on the get-code label send a new request.
			count = null;
			get_code_resetpwd.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Whole seconds left, rounded down: 42500 ms remaining shows 42.
			get_code_resetpwd.setText(millisUntilFinished / 1000 + "秒后重发");
		}

	}

	/**
	 * Receives the result of the code request; it only acts on what == 1, the same value passed to
	 * SendMsgCode.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					// A malformed reply or a missing "Content" key throws JSONException, leaves
					// content null and falls through to the failure branch.
					String result_code = msg.obj.toString();
					Log.i("test", "phonecode change");
					String content = null;
					try
					{
						JSONObject jsonobject = new JSONObject(result_code);
						content = jsonobject.getString("Content");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					if (content != null)
					{
						// Strips embedded quote characters, so a reply value of "\"1234\"" is
						// stored as 1234.
						mcode = content.replace("\"", "");
					}
					else
					{
						// On failure it stops the countdown and clears the field so the user can
						// request again at once.
						Utils.initToast(PhoneBindingChanageActivity.this, "获取验证码失败！");
						if (count != null)
							count.cancel();
						count = null;
						get_code_resetpwd.setText("获取验证码");
						code_reset_pwd.setText("");
					}
					break;
			}
		}
	};

	/**
	 * Only switches the confirm button between its active and disabled looks; the button stays
	 * clickable either way, and donext does the checking.
	 */
	class textChange implements TextWatcher
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before,
								  int count)
		{
			boolean Sign1;
			// Reads the EditText itself instead of cs, which holds the same text at this point.
			if (code_reset_pwd.getText().length() > 0)
			{
				Sign1 = true;
			}
			else
			{
				Sign1 = false;
			}

			if (Sign1)
			{
				// 设置发送按钮
				if(AboutController.getNightModle(PhoneBindingChanageActivity.this)){
					reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_press_selector_night));
					reset_pwd_btn.setTextColor(getResources().getColor(
							R.color.red_btn_text_night));
				}else{
					reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_press_selector_day));
					reset_pwd_btn.setTextColor(getResources().getColor(
							R.color.white));
				}

			}
			else
			{
				// 设置发送按钮
				if(AboutController.getNightModle(PhoneBindingChanageActivity.this)){
					reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.circle_bg_btn_disable_night));
					reset_pwd_btn.setTextColor(getResources().getColor(
							R.color.red_btn_text_night));
				}else{
					reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.circle_bg_btn_disable));
					reset_pwd_btn.setTextColor(getResources().getColor(
							R.color.text_background2));
				}

			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private void donext()
	{
		// Trimmed, so input made only of spaces counts as empty.
		String code = code_reset_pwd.getText().toString().trim();
		if (code == null || code.isEmpty())
			ToastUtil
					.showToast(getApplicationContext(), "验证码为空！");
		else
		{
			// A null mcode never equals the typed string, so entries made before the reply arrives
			// get the wrong-code toast.
			if (code.equals(mcode))
			{
				Intent intent = new Intent();
				intent.setClass(this, PhoneBindingChanageActivity2.class);
				startActivity(intent);
				// Resets the countdown, label and field so they are clean when the user comes back
				// to this screen.
				if (count != null)
					count.cancel();
				count = null;
				get_code_resetpwd.setText("获取验证码");
				code_reset_pwd.setText("");
			}
			else
				ToastUtil.showToast(getApplicationContext(),
						"请输入正确的验证码！");
		}
	}

	@Override
	public void onClick(View v)
	{
		// The base class gets the click first, then the two local buttons are routed by id.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.get_code_resetpwd:
				doGetCode();
				break;

			case R.id.reset_pwd_btn:
				donext();
				break;
		}
	}
}
