/*
 * Signs a user in either with a typed account and password or through WEIXIN or QQ authorization,
 * then stores the returned user and closes itself. The password path runs from onClick to doLogin,
 * which checks the input and calls UserController.UserLogin with message code 1. The third-party
 * path runs from onClick to the share API's getPlatformInfo, then to umAuthListener.onComplete,
 * which calls UserController.ThirdUserLogin with code 2. Both replies reach the shared handler,
 * which routes on msg.what. Fields such as phone, nickname, headimgurl and platform_type carry
 * values from the request side to the reply side.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.MyDialogUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.ClearEditText;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class LoginActivity extends BaseViewPageActionBarActivity {
	private RelativeLayout login_relativeLayout;
	private RelativeLayout relativelayout_login_bg;
	private ClearEditText et_phone_number;
	private ClearEditText et_phone_number_password;
	private Button login_btn;
	private TextView tv_text_login;
	private ImageView im_login_winxin;
	private ImageView im_login_qq;
	private View view_line;
	private UserInfo userInfo;
	private String phone;
	private String pwd;
	private String mDeviceID;
	private long user_id;
	private String token;
	// 忘记密码
	private TextView forgot_password;
	private LoginLoadingDialog dialog;

	UMShareAPI mShareAPI;
	/**
	 * 0 means password login, 3 WEIXIN and 5 QQ; onClick sets it, onComplete reads it to pick the
	 * id key, and loginHandlerMethod2 stores it as the registration type.
	 */
	private int platform_type = 0;
	/**
	 * Filled by onComplete from the platform data; openid is sent to the server, and nickname and
	 * headimgurl later override the server's user info in loginHandlerMethod2.
	 */
	private String openid;
	private String nickname;
	private String headimgurl;

	@Override
	public void setContentView() {
		MobclickAgent.onEvent(this, "LoginActivity");
		setContentView(R.layout.activity_login);
		// Registering with AppManager lets both handler methods and the register link close this
		// screen through killActivity.
		AppManager.getInstance().addActivity(this);
		initView();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("登录");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mShareAPI = UMShareAPI.get(this);
		UMShareConfig config = new UMShareConfig();
		// Makes the share API authorize before returning user info, so getPlatformInfo in onClick
		// triggers the authorization screen.
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);

		view_line = findViewById(R.id.view_line);
		login_relativeLayout = (RelativeLayout) findViewById(R.id.login_relativeLayout);
		relativelayout_login_bg = (RelativeLayout) findViewById(R.id.relativelayout_login_bg);
		et_phone_number = (ClearEditText) findViewById(R.id.phone_number);
		et_phone_number_password = (ClearEditText) findViewById(R.id.phone_number_password);
		// The "login" flag is reset to "false" each time this screen opens; doLogin and the
		// third-party clicks set it to "true" only when an attempt actually starts.
		SharedPreferencesUtils
				.putStringValue(getApplicationContext(), "login", "login",
						"false");
		// Prefills the phone field with the last stored account, if any; the stored value is
		// written by the handler after each successful login.
		String phone_this = SharedPreferencesUtils.getStringValue(this,
				"userInfo", "phone", "");
		SharedPreferencesUtils.getStringValue(this,
				"userInfo", "pwd", "");
		if (phone_this != null && !phone_this.equals("")) {
			et_phone_number.setText(phone_this);
			et_phone_number.setSelection(phone_this.length());// 将光标移至文字末尾
		}

		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		forgot_password.setOnClickListener(this);

		im_login_winxin = (ImageView) findViewById(R.id.im_login_winxin);
		im_login_qq = (ImageView) findViewById(R.id.im_login_qq);
		tv_text_login = (TextView) findViewById(R.id.tv_text_login);
		im_login_winxin.setOnClickListener(this);
		im_login_qq.setOnClickListener(this);
		// The 9-character text gets one color on characters 0 to 4 and another on 5 to 8, so only
		// the last four characters look like a link, though the whole TextView is clickable.
		SpannableStringBuilder sb = new SpannableStringBuilder(
				"没有账号？快速注册");
		ForegroundColorSpan f1 = new ForegroundColorSpan(
				Color.parseColor("#656565"));
		ForegroundColorSpan f2 = new ForegroundColorSpan(
				Color.parseColor("#3DB1EA"));
		sb.setSpan(f1, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(f2, 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv_text_login.setText(sb);
		tv_text_login.setOnClickListener(this);
		// One watcher serves both fields, so typing in either one re-checks both.
		textChange tc1 = new textChange();
		et_phone_number.addTextChangedListener(tc1);
		et_phone_number_password.addTextChangedListener(tc1);

		if (AboutController.getNightModle(this)) {// 夜间
			relativelayout_login_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			et_phone_number.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.about_bg_night));
			login_relativeLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.about_bg_night));
			
			// The button starts with the disabled look; the prefill above runs before the watcher
			// is attached, so this look holds until the user types.
			login_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_bg_btn_disable_night));
			login_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));

			view_line.setBackgroundColor(getResources().getColor(
					R.color.about_color_c1));
			et_phone_number.setHintTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			et_phone_number
					.setTextColor(getResources().getColor(
							R.color.calendar_listitem_titletext_night1));
			et_phone_number_password.setHintTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			et_phone_number_password
					.setTextColor(getResources().getColor(
							R.color.calendar_listitem_titletext_night1));
			forgot_password.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
		} else {

			relativelayout_login_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background));
			et_phone_number.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.about_bg));
			login_relativeLayout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.about_bg));
			login_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.circle_bg_btn_disable));
			login_btn.setTextColor(getResources().getColor(R.color.text_background2));
			view_line.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_line));
			et_phone_number.setHintTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			et_phone_number.setTextColor(getResources().getColor(
					R.color.calendar_listitem_titletext));
			et_phone_number_password.setHintTextColor(getResources()
					.getColor(R.color.calendar_titletext_c2));
			et_phone_number_password
					.setTextColor(getResources().getColor(
							R.color.calendar_listitem_titletext));
			forgot_password.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
		}
	}

	/**
	 * Switches the login button between enabled and disabled looks in the current day or night
	 * theme; only the look changes, the click listener stays attached and doLogin still checks the
	 * input.
	 */
	class textChange implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			boolean Sign1;
			boolean Sign2;
			if (et_phone_number.getText().length() > 0) {
				Sign1 = true;
			} else {
				Sign1 = false;
			}
			if (et_phone_number_password.getText().length() > 0) {
				Sign2 = true;
			} else {
				Sign2 = false;
			}
			// Example: phone "abc" and an empty password gives Sign1 true, Sign2 false, so the
			// disabled look is used.
			if (Sign1 & Sign2) {

				if (AboutController.getNightModle(LoginActivity.this)) {// 夜间

					login_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_press_selector_night));
					login_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));

				} else {

					login_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_press_selector_day));
					login_btn.setTextColor(getResources().getColor(R.color.white));
					
				}
			} else {
				if (AboutController.getNightModle(LoginActivity.this)) {// 夜间

					login_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.circle_bg_btn_disable_night));
					login_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));

				} else {

					login_btn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.circle_bg_btn_disable));
					login_btn.setTextColor(getResources().getColor(R.color.text_background2));
				}
			}

		}

	}

	/**
	 * Receives server replies on the main thread: code 1 for password login, code 2 for
	 * third-party login, and -1 for a network or server error, which only toasts and hides the
	 * progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			// json解析在各自方法中操作
			case 1:
				loginHandlerMethod1(msg);
				break;
			case 2:

				loginHandlerMethod2(msg);
				break;

			case -1:
				Toast.makeText(getApplicationContext(), "网络或服务器异常！",
						Toast.LENGTH_SHORT).show();
				MyDialogUtil.dismissProgressDialog();
				break;

			}

		}

		// Finishes a third-party login: any non-empty reply other than the text "null" is taken as
		// success, stored as the logged-in user, and the screen is closed.
		private void loginHandlerMethod2(Message msg) {
			String result = msg.obj.toString();
			if (result == null || result.isEmpty() || result.equals("null")) {
				Toast.makeText(LoginActivity.this, "请输入正确的账号信息！",
						Toast.LENGTH_SHORT).show();

			} else {
				// The progress dialog shown here is dismissed again at the end of this same
				// method.
				MyDialogUtil.showProgressDialog(LoginActivity.this, "登录中...", 0);
				SharedPreferencesUtils.putStringValue(LoginActivity.this,
						"userInfo", "phone", phone);
				// The stored password is blanked and thirdLogin is set to "true", so later code
				// can tell this login came from a platform.
				SharedPreferencesUtils.putStringValue(LoginActivity.this,
						"userInfo", "pwd", "");
				SharedPreferencesUtils.putStringValue(LoginActivity.this,
						"userInfo", "thirdLogin", "true");
				userInfo = UserController.getUserInfo(result);
				// The platform's avatar and nickname replace what the server reply held.
				userInfo.setUserAvatar(headimgurl);
				userInfo.setUserNickName(nickname);

				UserController.setUserLogin(LoginActivity.this, true);
				UserController.setBDUserInfo(LoginActivity.this, userInfo);
				UserController.setDBUserPhone(LoginActivity.this,
						userInfo.getPhone_number());
				UserController.setBDUserRegType(LoginActivity.this,
						platform_type);
				AppManager.getInstance().killActivity(LoginActivity.this);
				LoginActivity.this.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);

			}
			MyDialogUtil.dismissProgressDialog();
			// Re-enables the third-party buttons whatever the outcome.
			flag_login = true;
		}

		// Finishes a password login: the reply is parsed into UserInfo, and a null result or a
		// user id of 0 counts as a failed login.
		private void loginHandlerMethod1(Message msg) {
			String result = msg.obj.toString();
			if (result == null || result.isEmpty() || result.equals("null")) {

				MyDialogUtil.dismissProgressDialog();
				Toast.makeText(LoginActivity.this, "请输入正确的账号信息！",
						Toast.LENGTH_SHORT).show();

			} else {

				MyDialogUtil.dismissProgressDialog();
				userInfo = UserController.getUserInfo(result);
				if (userInfo == null || userInfo.getUser_Id() == 0) {

					MyDialogUtil.dismissProgressDialog();
					Toast.makeText(LoginActivity.this, "请输入正确的账号信息！",
							Toast.LENGTH_SHORT).show();

				} else {
					SharedPreferencesUtils.putStringValue(LoginActivity.this,
							"userInfo", "phone", phone);
					SharedPreferencesUtils.putStringValue(LoginActivity.this,
							"userInfo", "pwd", "");
					SharedPreferencesUtils.putStringValue(LoginActivity.this,
							"userInfo", "thirdLogin", "false");

					UserController.setUserLogin(LoginActivity.this, true);
					UserController.setBDUserInfo(LoginActivity.this, userInfo);
					UserController.setDBUserPhone(LoginActivity.this,
							userInfo.getPhone_number());
					// Registration type 0 marks a password login, against 3 or 5 for the
					// platforms.
					UserController.setBDUserRegType(LoginActivity.this,
							0);
					AppManager.getInstance().killActivity(LoginActivity.this);
					LoginActivity.this.overridePendingTransition(
							android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);

				}

			}
			// Resets the shared gate here as well, whatever the outcome.
			flag_login = true;

		}

	};

	/**
	 * Reads and trims both fields, then checks network first and the fields in a fixed order,
	 * showing one toast for the first failed check; only when all pass does it send the request.
	 */
	private void doLogin() {
		phone = et_phone_number.getText().toString().trim();
		pwd = et_phone_number_password.getText().toString().trim();

		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The Wi-Fi IP address is sent with the login request; intToIp turns it into dotted text.
		int Address = wifiInfo.getIpAddress();
		String ip = intToIp(Address);
		if (NetworkUtil.isNetworkConnected(this)) {
			if (phone == null || phone.isEmpty()) {
				ToastUtil.showToast(getApplicationContext(), "请输入您的账号！");
			} else if (pwd == null || pwd.isEmpty()) {
				ToastUtil.showToast(getApplicationContext(), "请输入您的密码！");
			} else if (phone.length() <= 2 || phone.length() >= 21) {
				ToastUtil
						.showToast(getApplicationContext(),
								"用户名请输入3~20个字符（小写英文字符、数字、下划线均可）！");
			} else if (pwd.length() <= 5 || pwd.length() >= 17) {
				ToastUtil.showToast(getApplicationContext(),
						"密码请输入6-16个字符,区分大小写！");
			} else {

				SharedPreferencesUtils.putStringValue(getApplicationContext(),
						"login", "login", "true");
				// Code 1 makes the handler route the reply to loginHandlerMethod1, which dismisses
				// the dialog shown next.
				UserController.UserLogin(phone, pwd, ip, handler,
						1);
				MyDialogUtil.showProgressDialog(this, "登录中...", 0);
			}

		} else {
			ToastUtil.showToast(getApplicationContext(), "没有网络连接，请稍后再试！");
		}

	}

	/**
	 * Removes every character in the class, that is the CJK range and also the two parentheses,
	 * then trims; for example "ab(中)c " becomes "abc".
	 */
	protected String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉汉字
		String regEx = "[(\\u4e00-\\u9fa5)]";

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forgot_password:// 忘记密码

			Intent intent_pwd = new Intent();
			intent_pwd.setClass(this, ResetPasswordActivity2.class);
			startActivity(intent_pwd);

			break;
		case R.id.login_btn:

			// Hides the soft keyboard before validation, so any error toast is not covered.
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0); // 强制隐藏键盘
			this.doLogin();

			break;
		case R.id.tv_text_login:
			Intent intent_register = new Intent();
			intent_register.setClass(this, RegisterActivity.class);
			startActivity(intent_register);
			// Opening registration also closes this screen.
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.im_login_winxin:
			// A click starts a platform login only if it is not a double click and flag_login is
			// still true, and it clears the flag at once.
			if (!Utils.isDoubleClick() && flag_login == true) {
				flag_login = false;

				SharedPreferencesUtils.putStringValue(getApplicationContext(),
						"login", "login", "true");
				// platform_type must be set before getPlatformInfo, because onComplete reads it to
				// choose the id key and pass it to the server.
				platform_type = 3;
				mShareAPI.getPlatformInfo(LoginActivity.this,
						SHARE_MEDIA.WEIXIN, umAuthListener);
				// Failures while showing the dialog are caught and printed, so the authorization
				// request already sent still goes on.
				try {
					MyDialogUtil.showProgressDialog(this, "登录中...", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;
		case R.id.im_login_qq:
			if (!Utils.isDoubleClick() && flag_login == true) {
				flag_login = false;

				SharedPreferencesUtils.putStringValue(getApplicationContext(),
						"login", "login", "true");
				platform_type = 5;
				mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
				try {
					MyDialogUtil.showProgressDialog(this, "登录中...", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gate for the third-party buttons: onClick clears it, and every listener callback and both
	 * handler methods set it back to true.
	 */
	private boolean flag_login = true;
	private UMAuthListener umAuthListener = new UMAuthListener() {

		/**
		 * @desc 授权开始的回调
		 * @param platform
		 *            平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

			// Resets the gate as soon as authorization starts, so the gate blocks repeated clicks
			// only until this point.
			flag_login = true;
			Log.i("test", "weixin 授权开始-->");

		}

		/**
		 * @desc 授权成功的回调
		 * @param platform
		 *            平台名称
		 * @param action
		 *            行为序号
		 * @param data
		 *            用户资料返回
		 */

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {

			// This toast appears once the platform authorizes, before the server login in
			// loginHandlerMethod2 has run.
			ToastUtil.showToast(LoginActivity.this, "登录成功");
			flag_login = true;
			Log.i("test", "weixin 授权完成-->");
			if (data != null) {
				Log.i("test", "获取平台数据--->");

				// 微信使用 unionid，其他平台使用 uid
				if (platform_type == 3) {
					openid = data.get("unionid");
				} else {
					openid = data.get("uid");
				}
				nickname = data.get("name");
				headimgurl = data.get("iconurl");
				// Code 2 routes the server reply to loginHandlerMethod2, which uses the nickname
				// and headimgurl read just above.
				UserController.ThirdUserLogin(openid, platform_type, handler,
						2);
			} else {

				Log.i("Test", "获取平台数据发生错误--->");
			}

		}

		/**
		 * @desc 授权失败的回调
		 * @param platform
		 *            平台名称
		 * @param action
		 *            行为序号
		 * @param t
		 *            错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// On failure the gate is reopened and the dialog from onClick is dismissed.
			flag_login = true;
			ToastUtil.showToast(LoginActivity.this, "登录失败");
			try {
				MyDialogUtil.dismissProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * @desc 授权取消的回调
		 * @param platform
		 *            平台名称
		 * @param action
		 *            行为序号
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

			// On cancel the gate is reopened and the dialog from onClick is dismissed.
			flag_login = true;
			ToastUtil.showToast(LoginActivity.this, "登录取消");
			try {
				MyDialogUtil.dismissProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the authorization result back to the share API, so the platform screen's result
		// can reach umAuthListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
