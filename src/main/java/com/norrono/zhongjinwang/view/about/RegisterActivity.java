/*
 * Drives an Android sign-up screen: it styles the form for day or night mode, draws a local image
 * check code, checks the account, password and code, then sends a register request and, on a
 * success reply, a login request. Both network calls go through UserController with the inner
 * Handler and a message code that the Handler switches on: 1 for register, 2 for login and 3 for
 * the user count. doRegister fills the shared phone, pwd and ip fields before registering, and
 * doLogin later reuses them, so login depends on an earlier register attempt. After a login reply
 * the activity stores the account name in preferences, posts a user count and closes both itself
 * and LoginActivity through AppManager.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.Code;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.Validator;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseViewPageActionBarActivity {
	private EditText username, password, code;
	private Button register_btn;
	/**
	 * mycode stays null until the check-code image is tapped, so a typed code cannot match before
	 * then.
	 */
	private String phone, pwd, ip,mycode = null;
	private Bitmap bitmap_code;
	private UserInfo userInfo;
	/**
	 * Created only in doRegister; the Handler dismisses it on a -1 reply or once a register reply
	 * has been handled.
	 */
	private LoginLoadingDialog dialog;
	// progressbar
	private ProgressBar mprogressbar;
	private View view_line;
	private ImageView get_code;
	private RelativeLayout register_relativeLayout_code, register_relativeLayout_pwd, register_relativeLayout_phone, relativelayout_register_bg;
	/**
	 * Hidden at start and hidden again after every login reply.
	 */
	private FrameLayout fl_fragmen;

	/**
	 * Registering with AppManager lets the login path and the login link close this screen later
	 * through killActivity.
	 */
	@Override
	public void setContentView() {
		MobclickAgent.onEvent(this, "RegisterActivity");
		setContentView(R.layout.activity_register);
		AppManager.getInstance().addActivity(this);
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("注册");
		setRightText("登录");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// 单独 设置mprogressbar
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		// The night-mode flag is read again on every keystroke in textChange, so the button keeps
		// matching the current theme.
		if (AboutController.getNightModle(this)) {
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
		} else {
			mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
		}
		view_line=findViewById(R.id.view_line);
		register_relativeLayout_code=(RelativeLayout) findViewById(R.id.register_relativeLayout_code);
		register_relativeLayout_pwd=(RelativeLayout) findViewById(R.id.register_relativeLayout_pwd);
		register_relativeLayout_phone=(RelativeLayout) findViewById(R.id.register_relativeLayout_phone);
		relativelayout_register_bg=(RelativeLayout) findViewById(R.id.relativelayout_register_bg);
		
		fl_fragmen=(FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.GONE);
		
		username = (EditText) findViewById(R.id.phone_number);
		password = (EditText) findViewById(R.id.password);
		code = (EditText) findViewById(R.id.code);
		// The phone input type brings up a number-style keyboard for the check code.
		code.setInputType(InputType.TYPE_CLASS_PHONE);
		register_btn = (Button) findViewById(R.id.register_btn);
		// 为按钮绑定监听器
		register_btn.setOnClickListener(this);
		// 验证码处功能
		get_code = (ImageView) findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		textChange tc1 = new textChange();
		username.addTextChangedListener(tc1);
		password.addTextChangedListener(tc1);
		code.addTextChangedListener(tc1);
		
		// The button starts in its disabled look in both themes; textChange switches it once all
		// three fields hold text.
		if (AboutController.getNightModle(this)) {
			// fl_fragmen
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			// relativelayout_register_bg
			relativelayout_register_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			
			
			register_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			register_relativeLayout_pwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			register_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			
			view_line.setBackgroundColor(getResources().getColor(R.color.about_color_c1));
			
			// username :EditText
			username.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			username.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			// password :EditText
			password.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			// code :EditText
			code.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			code.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			// get_code :ImageView
			get_code.setAlpha(175);
			// register_btn :Button
			register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));  
			register_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
			
		} else {
			// fl_fragmen
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			// relativelayout_register_bg
			relativelayout_register_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			
			register_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			register_relativeLayout_pwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			register_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));  
			register_btn.setTextColor(getResources().getColor(R.color.white));
			
			view_line.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));
			
			
			// username :EditText
			username.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			username.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			// password :EditText
			password.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			password.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			// code :EditText
			code.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			code.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			// get_code :ImageView
			get_code.setAlpha(255);
			// register_btn :Button
			register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
			register_btn.setTextColor(getResources().getColor(R.color.text_background2));
		}
		
	}

	// 生成验证码
	private void dogetcode() {
		// mycode is read right after createBitmap, from the same Code singleton, and doRegister
		// compares the typed code against it.
		bitmap_code = Code.getInstance().createBitmap();
		get_code.setImageBitmap(bitmap_code);
		mycode = Code.getInstance().getCode();
	}

	/**
	 * The character class holds '(' and ')' as well as the CJK range, so all three are removed;
	 * for "ab(c" the result is "abc".
	 */
	protected String stringFilter(String str) throws PatternSyntaxException {
		// Inside the brackets the parentheses are literal characters, not a group.
		String regEx = "[(\\u4e00-\\u9fa5)]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	
	/**
	 * 注册功能
	 */
	private void doRegister() {
		// 获取账号、密码、ip
		getmessage();
		// 去除中文字符后的账号、密码，以及验证码
		String myphone = stringFilter(phone);
		// The typed code is only trimmed; it must match mycode exactly, including case.
		String codenumber = code.getText().toString().trim();
		String mypwd = stringFilter(pwd);
		// 检验输入
		// ...检查网络状态
		if (NetworkUtil.isNetworkConnected(this)) {
			// 账号
			if (phone != null && !phone.isEmpty()) {
				// Comparing the filtered text with the original rejects any account that contained
				// CJK characters or parentheses.
				if (myphone.equals(phone) && Validator.isUsername(phone)) {
					// 账号长度
					if (phone.length() > 2 && phone.length() < 21) {
						// 密码
						if (pwd != null && !pwd.isEmpty()) {
							// 是否为中文
							if (mypwd.equals(pwd)) {
								// 密码长度
								if (pwd.length() > 5 && pwd.length() < 17) {
									// 验证码
									if (codenumber != null && !codenumber.isEmpty()) {
										// 65–90 and 97–122 are the ASCII ranges for 'A'–'Z' and
										// 'a'–'z', so an account such as "9abc" fails here even
										// after passing isUsername.
										char c = phone.charAt(0);
										int i = (int) c;
										if (i >= 65 && i <= 90 || i >= 97 && i <= 122) {
											if (codenumber.equals(mycode)) {
												/**
												 * 启动注册等待框
												 */
												dialog = new LoginLoadingDialog(RegisterActivity.this, "正在注册...");
												dialog.setCanceledOnTouchOutside(false);
												dialog.show();
												// 注册请求
												UserController.UserRegister(phone, pwd, ip, handler, 1);
											} else {
												Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(this, "用户名请以字母开头", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(this, "验证码为空！", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(this, "密码请输入6-16个字符,区分大小写！", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this, "密码不能为中文！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "请输入您的密码！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "账号请输入3~20个字符（英文字符、数字、下划线均可）", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "用户名格式错误（英文字符、数字、下划线均可）！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入您的账号！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	// 获得信息
	private void getmessage() {
		// Trimmed values are written to the shared fields that doLogin and UserCount read later.
		phone = username.getText().toString().trim();
		pwd = password.getText().toString().trim();
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // 获取ip地址
		int Address = wifiInfo.getIpAddress();
		ip = intToIp(Address);
	}


	/**
	 * 自动登录功能
	 */
	protected void doLogin() {
		// ...检查网络状态
		if (NetworkUtil.isNetworkConnected(this)) {
			// 登录请求
			UserController.UserLogin(phone, pwd, ip, handler, 2);
		} else {
			Toast.makeText(this, "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}

	// 将获取的int转为真正的ip地址
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base action-bar class can handle its own views before
		// this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ab_right: // 监听登录
			Intent intent_register = new Intent();
			intent_register.setClass(this, LoginActivity.class);
			startActivity(intent_register);
			// The activity is removed through AppManager instead of finish() so that its tracked
			// stack stays consistent.
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.register_btn: // 监听注册
			doRegister();
			break;
		case R.id.get_code:
			dogetcode();
			break;
		}
	}

	/**
	 * Only changes the button's look; the button stays clickable either way, and doRegister still
	 * runs every check.
	 */
	class textChange implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence cs, int start, int before, int count) {
			boolean Sign1, Sign2, Sign3;
			if (username.getText().length() > 0) {
				Sign1 = true;
			} else {
				Sign1 = false;
			}
			if (password.getText().length() > 0) {
				Sign2 = true;
			} else {
				Sign2 = false;
			}
			if (code.getText().length() > 0) {
				Sign3 = true;
			} else {
				Sign3 = false;
			}

			// The non-short-circuit '&' is harmless here because all three flags are already
			// computed.
			if (Sign1 & Sign2 & Sign3) {
				if (AboutController.getNightModle(RegisterActivity.this)) {
					register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
					register_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
				} else {
					register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
					register_btn.setTextColor(getResources().getColor(R.color.white));
				}
			} else {
				if (AboutController.getNightModle(RegisterActivity.this)) {
					register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
					register_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
				} else {
					register_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
					register_btn.setTextColor(getResources().getColor(R.color.text_background2));
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	// 处理：注册响应，登录结果，用户统计
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// -1 is handled for both register and login requests and dismisses the register dialog
			// in either case.
			case -1:
				Toast.makeText(RegisterActivity.this, "网络或服务器异常！", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			case 1: // 处理注册返回结果
				handleRegisterResult(msg);
				break;
			case 2: // 处理登录结果
				handleLoginResult(msg);
				break;
			case 3: // 统计用户量
				handleUserCountResult(msg);
				break;
			default:
				break;
			}
		}

		// The count reply (what 3) is accepted but ignored.
		private void handleUserCountResult(Message msg) {
		}

		private void handleLoginResult(Message msg) {
			// Any non-empty reply is treated as a successful login; the text is parsed into
			// userInfo without checking a status field.
			String result_login = msg.obj.toString();
			if (result_login != null && !result_login.isEmpty()) {
				Toast.makeText(RegisterActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
				userInfo = UserController.getUserInfo(result_login);
				UserController.setUserLogin(RegisterActivity.this, true);
				/**
				 * 每次登录成功后，将UserInfo保存到本地
				 * 
				 */
				UserController.setBDUserInfo(RegisterActivity.this, userInfo);
				/**
				 * 每次登录成功后，云端保存手机设备号和用户号关联记录
				 * 
				 */
				UserController.setDBUserPhone(RegisterActivity.this, userInfo.getPhone_number());
				// 保存当前用户账号
				phone = username.getText().toString().trim();
				pwd = password.getText().toString().trim();
				SharedPreferencesUtils.putStringValue(RegisterActivity.this, "userInfo", "phone", phone);
				// Only the account name is kept, and the saved password is overwritten with an
				// empty string.
				SharedPreferencesUtils.putStringValue(RegisterActivity.this, "userInfo", "pwd", "");
				// 发送统计用户记录
				UserCount();
				/**
				 * 结束Activity&从栈中移除
				 */
				AppManager.getInstance().killActivity(RegisterActivity.this);
				// Both outcomes close this screen and any LoginActivity, so the user returns to
				// whatever screen was open before them.
				AppManager.getInstance().killActivity(LoginActivity.class);
			} else {
				Toast.makeText(RegisterActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
				/**
				 * 结束Activity&从栈中移除
				 */
				AppManager.getInstance().killActivity(RegisterActivity.this);
				AppManager.getInstance().killActivity(LoginActivity.class);
			}
			fl_fragmen.setVisibility(View.GONE);
		}

		private void handleRegisterResult(Message msg) {
			String result_register = msg.obj.toString();
			if (result_register != null) {
				// The "0" default covers a parse failure or a missing "Content" key. It matches no
				// case, so only the dialog is dismissed and no toast is shown.
				String content = "0";
				try {
					JSONObject register_json = new JSONObject(result_register);
					content = register_json.getString("Content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (content) {
				case "1": // 注册成功，执行登录请求
					Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
					// 执行登录操作
					doLogin();
					break;
				case "2": // 用户名重复
					Toast.makeText(RegisterActivity.this, "用户名重复！", Toast.LENGTH_SHORT).show();
					break;
				case "-1": // 用户名或密码为空
					Toast.makeText(RegisterActivity.this, "用户名或密码为空！", Toast.LENGTH_SHORT).show();
					break;
				case "-2": // 注册失败
					Toast.makeText(RegisterActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			dialog.dismiss();
		}

		private void UserCount() {
			String appName = "中金网";
			String appNumber = AboutController.getAppVersionName(getApplicationContext());
			// Concatenating with "" turns the id into a string whatever its numeric type.
			String userId = "" + userInfo.getUser_Id();
			String regName = phone;
			// Build.MODEL is the device model name reported by the system.
			String Equipment = Build.MODEL;
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String DEVICE_ID = "";
			try {
				DEVICE_ID = tm.getDeviceId();// 获取设备唯一标识
			} catch (SecurityException e) {
				// Android 10 起（此前未授予电话权限时）不可读取设备号，统计时留空
			}
			String IP = Utils.getIPAddress(getApplicationContext());
			// The 0 argument and the message code 3 are passed on as given; the matching reply is
			// dropped by handleUserCountResult.
			UserController.UserCount(appName, appNumber, userId, regName, DEVICE_ID, IP, 0, RegisterActivity.this.handler, 3);
		}
	};
}
