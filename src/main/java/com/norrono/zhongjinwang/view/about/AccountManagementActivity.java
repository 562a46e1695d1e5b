package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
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
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 账户管理：头像、昵称、密码、手机与邮箱绑定、退出登录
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
	private static final int REQUEST_AVATAR = 1;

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
		user_icon.setOnClickListener(this);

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
		boolean changed = SharedPreferencesUtils.getStringValue(getApplicationContext(), "icon", "changeicon", "false").equals("true")
				&& String.valueOf(userInfo.getUserAvatar()).equals(SharedPreferencesUtils.getStringValue(
						getApplicationContext(), "user_avatar", "user_avatar", "hello"));
		if (changed) {
			user_icon.setImageBitmap(Utils.base64ToBitmap(SharedPreferencesUtils.getStringValue(
					getApplicationContext(), "userimage", "headbitmap", "")));
		} else {
			Glide.with(this).load(userInfo.getUserAvatar())
					.placeholder(R.drawable.user_icon2)
					.error(R.drawable.user_icon2).into(user_icon);
		}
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
		case R.id.user_icon_account:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_AVATAR);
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

	/**
	 * 选好的头像：按 AboutFragment 返回时读取的约定保存（图片的 base64、对应的头像地址、已更换标记）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			ToastUtil.showToast(getApplicationContext(), "头像读取失败！");
			return;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		String base64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		SharedPreferencesUtils.putStringValue(getApplicationContext(), "userimage", "headbitmap", base64);
		SharedPreferencesUtils.putStringValue(getApplicationContext(), "user_avatar", "user_avatar",
				UserController.getBDUserInfo(this).getUserAvatar());
		SharedPreferencesUtils.putStringValue(getApplicationContext(), "icon", "changeicon", "true");
		user_icon.setImageBitmap(bitmap);
	}
}
