package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户管理：头像、昵称、密码、手机绑定、退出登录
 */
public class AccountManagementActivity extends BaseViewPageActionBarActivity {

	private LinearLayout ll_bottom_bg;
	private CircularImage user_icon;
	private TextView tv_nickname;
	private TextView tv_phone;
	private TextView tv_change_nickname;
	private TextView tv_change_password;
	private TextView tv_binding_phone;
	private TextView tv_binding_email;
	private Button logout_btn;

	@Override
	public void setContentView() {
		MobclickAgent.onEvent(this, "AccountManagementActivity");
		setContentView(R.layout.activity_account_management);
		AppManager.getInstance().addActivity(this);
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("账户管理");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountManagementActivity");
		MobclickAgent.onResume(this);
		showUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountManagementActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		ll_bottom_bg = (LinearLayout) findViewById(R.id.ll_bottom_bg);
		user_icon = (CircularImage) findViewById(R.id.user_icon_account);
		tv_nickname = (TextView) findViewById(R.id.tv_account_nickname);
		tv_phone = (TextView) findViewById(R.id.tv_account_phone);
		tv_change_nickname = (TextView) findViewById(R.id.tv_change_nickname);
		tv_change_password = (TextView) findViewById(R.id.tv_change_password);
		tv_binding_phone = (TextView) findViewById(R.id.tv_binding_phone);
		tv_binding_email = (TextView) findViewById(R.id.tv_binding_email);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		tv_change_nickname.setOnClickListener(this);
		tv_change_password.setOnClickListener(this);
		tv_binding_phone.setOnClickListener(this);
		tv_binding_email.setOnClickListener(this);
		logout_btn.setOnClickListener(this);

		if (AboutController.getNightModle(this)) {
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			tv_nickname.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			tv_phone.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			user_icon.setImageAlpha(179);
			logout_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			logout_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
		} else {
			ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
			tv_nickname.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
			tv_phone.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			user_icon.setImageAlpha(255);
			logout_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			logout_btn.setTextColor(getResources().getColor(R.color.white));
		}
	}

	private void showUserInfo() {
		UserInfo userInfo = UserController.getBDUserInfo(this);
		tv_nickname.setText(userInfo.getUserNickName());
		String phone = UserController.getDBUserPhone(this);
		tv_phone.setText(phone == null || phone.isEmpty() ? "未绑定手机" : phone);
		Glide.with(this).load(userInfo.getUserAvatar())
				.placeholder(R.drawable.user_icon2)
				.error(R.drawable.user_icon2).into(user_icon);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_change_nickname:
			startActivity(new Intent(this, ChangeNicknameActivity.class));
			break;
		case R.id.tv_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.tv_binding_phone:
			String phone = UserController.getDBUserPhone(this);
			if (phone == null || phone.isEmpty()) {
				startActivity(new Intent(this, PhoneBindingActivity.class));
			} else {
				Intent intent = new Intent(this, PhoneBindingChanageActivity.class);
				intent.putExtra("myphone", phone);
				startActivity(intent);
			}
			break;
		case R.id.tv_binding_email:
			startActivity(new Intent(this, EmailBindingActivity.class));
			break;
		case R.id.logout_btn:
			UserController.setUserLogin(this, false);
			UserController.setBDUserInfo(this, null);
			UserController.setDBUserPhone(this, "");
			UserController.setBDUserRegType(this, 0);
			SharedPreferencesUtils.putStringValue(getApplicationContext(), "userInfo", "thirdLogin", "false");
			setResult(RESULT_OK);
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
}
