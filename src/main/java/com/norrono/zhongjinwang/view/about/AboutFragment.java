/*
 * Builds the "my" screen: a login header with nickname and avatar, entries for collection, comment
 * record, feedback and settings, and a night-mode check box. onCreateView inflates the layout once
 * and reuses the cached view on later calls. On first inflation, initView binds the widgets and
 * applies the colours, then initUserInfo fills the header. The header is refreshed again from
 * onActivityResult, using request codes 1 for login and 0 for account management. On every resume,
 * handler message 4 reads two one-shot preference flags, resets them to false, and redraws the
 * avatar or nickname. Night mode is read from AboutController each time it is needed, and isNight
 * applies it.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.comment.MyCollectionActivity;
import com.norrono.zhongjinwang.view.comment.MyCommentsRecordActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * “我的”fragment
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class AboutFragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	/**
	 * 底部条
	 */
	private LinearLayout ll_bottom_bg;
	/**
	 * "未登陆"
	 */
	private TextView tv_unlogin_tips;
	/**
	 * 夜间模式
	 */
	private CheckBox cb_isnight;
	/**
	 * 头像
	 */
	private CircularImage user_icon;
	/**
	 * 异步加载图片
	 */
	private AsyncBitmapLoader asyn;
	// Entry list whose background colour and divider drawable are swapped by isNight.
	private LinearLayout ll_push;
	private TextView tv_myCollection;
	private TextView tv_reviewRecord;
	private TextView tv_feedback;
	private TextView tv_setting;
	// Root view kept across onCreateView calls, so the widgets and their state survive when the
	// fragment's view is rebuilt.
	private View view;
	private LinearLayout ll_login;
	// Shared by several onClick branches and overwritten on each click; it holds no lasting state.
	private Intent intent;

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("AboutFragment");

		// Posted rather than run inline, so the header refresh runs on the handler's thread after
		// onResume has returned.
		handler.sendEmptyMessage(4);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("AboutFragment");

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 友盟统计
		MobclickAgent.onEvent(getActivity(), "AboutFragment");

		/*
		 * @Description if解决多次View不存在的错误，先得到parent,然后检查孩子，如果存在，先remove
		 */
		if (view == null) {
			// With a null root the layout is not attached to any parent, so the parent check below
			// only matters for the reused view in the else branch.
			view = inflater.inflate(R.layout.my_fragment2, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			// initView must run first: initUserInfo uses asyn, user_icon and tv_unlogin_tips,
			// which it assigns.
			initView();
			initUserInfo();
		} else {
			// A reused view can still be attached to the previous container. Removing it here
			// avoids the framework's "child already has a parent" error when the view is added
			// again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		}
		// 友盟统计
		MobclickAgent.onEvent(getActivity(), "AboutFragment");

		return view;

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	// Applies one of two colour sets to the bottom bar, login header, entry list and labels. It
	// also swaps the right-hand arrow icon on the feedback and settings rows. It runs at the end
	// of initView and again after every check-box change.
	private void isNight() {

		if (AboutController.getNightModle(getActivity())) {
			ll_bottom_bg.setBackgroundColor(getResources().getColor(
					R.color.night_main_frag_bottom_bg));
			// Replaces the flat colour that initView set on ll_login, because isNight runs after
			// it.
			ll_login.setBackground(getResources().getDrawable(
					R.drawable.about_top_bg_night));
			ll_push.setBackgroundColor(getResources().getColor(
					R.color.hqbeijing_text_night));
			ll_push.setDividerDrawable(getResources().getDrawable(
					R.drawable.about_text_set_line_night));
			cb_isnight.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_myCollection.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_reviewRecord.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_feedback.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			tv_setting.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));

			Drawable drawable_night = this.getResources().getDrawable(
					R.drawable.about1_5);
			drawable_night.setBounds(0, 0,
					drawable_night.getMinimumWidth(),
					drawable_night.getMinimumHeight());
			Drawable drawable_night1 = this.getResources().getDrawable(
					R.drawable.about3_night);
			// setCompoundDrawables draws with the drawable's current bounds, so without setBounds
			// the icon would have zero size and not appear.
			drawable_night1.setBounds(0, 0,
					drawable_night1.getMinimumWidth(),
					drawable_night1.getMinimumHeight());
			tv_feedback.setCompoundDrawables(null, null, drawable_night1,
					null);
			tv_setting.setCompoundDrawables(null, null, drawable_night1,
					null);

		} else {
			Drawable drawable1 = this.getResources().getDrawable(
					R.drawable.about3);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			tv_feedback.setCompoundDrawables(null, null, drawable1, null);
			tv_setting.setCompoundDrawables(null, null, drawable1, null);

			ll_bottom_bg.setBackgroundColor(getResources().getColor(
					R.color.background5));
			ll_login.setBackground(getResources().getDrawable(
					R.drawable.about_top_bg));
			ll_push.setBackgroundColor(getResources()
					.getColor(R.color.white));
			ll_push.setDividerDrawable(getResources().getDrawable(
					R.drawable.about_text_set_line));
			cb_isnight.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_myCollection.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_reviewRecord.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_feedback.setTextColor(getResources().getColor(
					R.color.text_main_watch));
			tv_setting.setTextColor(getResources().getColor(
					R.color.text_main_watch));
		}

	}

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		ll_login.setOnClickListener(this);
		// Temporary colour only; the isNight call at the end of this method overrides it with a
		// drawable.
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			ll_login.setBackgroundColor(Color.parseColor("#252C33"));
		} else {
			ll_login.setBackgroundColor(Color.parseColor("#B22727"));
		}
		// 异步加载图片
		asyn = new AsyncBitmapLoader(getActivity());

		// 底部条
		ll_bottom_bg = (LinearLayout) view.findViewById(R.id.ll_bottom_bg);
		ll_push = (LinearLayout) view.findViewById(R.id.ll_push);
		// 头像
		user_icon = (CircularImage) view.findViewById(R.id.user_icon_about);
		// 提示登录
		tv_unlogin_tips = (TextView) view.findViewById(R.id.tv_unlogin_tips);
		// 我的评论记录
		tv_reviewRecord = (TextView) view.findViewById(R.id.tv_reviewRecord);
		tv_reviewRecord.setOnClickListener(this);
		// 我的收藏
		tv_myCollection = (TextView) view.findViewById(R.id.tv_myCollection);
		tv_myCollection.setOnClickListener(this);
		// 意见反馈
		tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
		// 系统设置
		tv_setting = (TextView) view.findViewById(R.id.tv_setting);
		tv_feedback.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		// 夜间模式
		cb_isnight = (CheckBox) view.findViewById(R.id.cb_isnight);
		// The listener is registered before setChecked. If the stored mode differs from the
		// layout's checked state, onCheckedChanged fires now, re-saves the same mode and restyles
		// MainActivity.
		cb_isnight.setOnCheckedChangeListener(this);
		if (AboutController.getNightModle(getActivity())) {
			cb_isnight.setChecked(true);
		} else {
			cb_isnight.setChecked(false);
		}
		// Must come after every findViewById above, since it styles all of these widgets.
		isNight();
	}

	/**
	 * 显示用户登录信息，没有则显示按钮提示
	 */
	private void initUserInfo() {

		// Logged-in users get their nickname and avatar; everyone else gets the "登录/注册" prompt and
		// the bundled default avatar.
		if (UserController.isUserLogin(getActivity())) {
			// 已经登录，显示用户信息
			String nickname = UserController.getBDUserInfo(getActivity())
					.getUserNickName();
			String avatar = UserController.getBDUserInfo(getActivity())
					.getUserAvatar();

			// 拼接图片URl
			int rand = (int) (Math.random() * (10000 - 1 + 1));
			// rand is Math.random() times 10000, truncated, so it lies in 0..9999. For example,
			// avatar "a.jpg" becomes "a.jpg?4271", so each call yields a different URL and
			// anything keyed by URL sees a new key.
			String imageUrl = avatar + "?" + rand;

			if (nickname != null) {
				tv_unlogin_tips.setText(nickname);
			}

			if (avatar != null) {
				// A non-null return is shown at once below. Otherwise the callback sets the image
				// when loading finishes.
				Bitmap bitmap = asyn.loaderBitmap(user_icon, imageUrl,
						new ImageCallBack() {
							@Override
							public void imageLoader(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						}, 1);
				if (bitmap != null) {
					user_icon.setImageBitmap(bitmap);
					// 判断是否夜间模式
					if (AboutController.getNightModle(getActivity())) {
						// 179 of 255 is about 70% opacity, which dims the avatar in night mode;
						// 255 is fully opaque.
						user_icon.setImageAlpha(179);
					} else {
						user_icon.setImageAlpha(255);
					}
				}

			}

		} else {
			// 没有登录，显示按钮，提示登录
			tv_unlogin_tips.setText("登录/注册");
			// 显示默认头像
			user_icon.setImageBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.user_icon2));
			// 判断是否夜间模式
			if (AboutController.getNightModle(getActivity())) {
				user_icon.setImageAlpha(179);
			} else {
				user_icon.setImageAlpha(255);
			}
		}

	}

	/**
	 * 监听点击事件，不同控件处理不同的功能
	 */
	@Override
	public void onClick(View v) {

		// The header click uses startActivityForResult, so onActivityResult can refresh the
		// header. The other entries use plain startActivity.
		switch (v.getId()) {
		// 提示登录/注册
		case R.id.ll_login:
			// 进入账户管理界面，已经登录;进入登录注册界面，未登录
			if (UserController.isUserLogin(getActivity())) {
				// 已登录，进行修改个人信息
				intent = new Intent(getActivity(),
						AccountManagementActivity.class);
				// Request code 0 routes the result to the account-management branch of
				// onActivityResult.
				startActivityForResult(intent, 0);
			} else {
				// 未登录，进行登录注册
				intent = new Intent(getActivity(),
						LoginActivity.class);
				// Request code 1 routes the result to the post-login branch of onActivityResult.
				startActivityForResult(intent, 1);
			}
			break;

		// 我的收藏
		case R.id.tv_myCollection:
			if (!UserController.isUserLogin(getActivity())) {
				// Started without a request code, so onActivityResult does not run for this login;
				// only the message-4 check in onResume runs afterwards.
				Intent intent2 = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent2);
			} else {
				// 跳转到我的收藏页面
				intent = new Intent(getActivity(),
						MyCollectionActivity.class);
				startActivity(intent);
			}

			break;

		// 我的评论记录
		case R.id.tv_reviewRecord:
			if (!UserController.isUserLogin(getActivity())) {
				Intent intent2 = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent2);
			} else {
				// 跳转到我的评论记录页面
				intent = new Intent(getActivity(),
						MyCommentsRecordActivity.class);
				startActivity(intent);
			}

			break;

		// 意见反馈
		case R.id.tv_feedback:
			intent = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			break;

		// 系统设置
		case R.id.tv_setting:
			intent = new Intent(getActivity(),
					SystemSettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;

		}
	}

	/**
	 * 根据CheckBox的值和点击状态进行触发事件
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches differ only in the saved value. The casts require the host to be
		// MainActivity, otherwise a ClassCastException is thrown.
		switch (buttonView.getId()) {
		case R.id.cb_isnight:
			if (isChecked) {
				AboutController.setNightModle(getActivity(), true);
				((MainActivity) getActivity()).setBottomTab();
				((MainActivity) getActivity()).setTopColor();
				((MainActivity) getActivity()).setline();
			} else {
				AboutController.setNightModle(getActivity(), false);
				((MainActivity) getActivity()).setBottomTab();
				((MainActivity) getActivity()).setTopColor();
				((MainActivity) getActivity()).setline();
			}
			// 设置完后重新判断背景
			isNight();
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored; each branch checks the stored login state directly instead.
		switch (requestCode) {
		case 1:
			// 登录/注册成功再请求,否则默认还没有登录
			if (UserController.isUserLogin(getActivity())) {
				// 已经登录，显示用户信息
				String nickname = UserController.getBDUserInfo(getActivity())
						.getUserNickName();
				String avatar = UserController.getBDUserInfo(getActivity())
						.getUserAvatar();

				// 拼接图片URl
				int rand = (int) (Math.random() * (10000 - 1 + 1));
				String imageUrl = avatar + "?" + rand;

				if (nickname != null) {
					tv_unlogin_tips.setText(nickname);
				}

				// Glide shows user_icon2 while loading and on failure, so the header always has an
				// avatar.
				Glide.with(this).load(imageUrl)
						.placeholder(R.drawable.user_icon2)
						.error(R.drawable.user_icon2).into(user_icon);

			}
			break;
		case 0:
				// Account management may have logged the user out, so the header is reset to the
				// prompt and the default avatar.
				if (!UserController.isUserLogin(getActivity())) {
					// 没有登录，显示按钮，提示登录
					tv_unlogin_tips.setText("登录/注册");
					// 显示默认头像
					user_icon.setImageBitmap(BitmapFactory.decodeResource(
							this.getResources(), R.drawable.user_icon2));
					if (AboutController
							.getNightModle(getActivity())) {
						user_icon.setImageAlpha(179);
					} else {
						user_icon.setImageAlpha(255);
					}
				} else {
					// The stored icon/changeicon string must equal "true" to continue. This branch
					// reads that value but never resets it.
					boolean isBack = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),
							"icon", "changeicon", "false").equals("true");
					if (isBack == true) {
						String user_avatar = UserController.getBDUserInfo(
								getActivity()).getUserAvatar();// 获得最新的头像地址
						String user_avatar1 = SharedPreferencesUtils.getStringValue(
								MyApplication.getInstance(),
								"user_avatar",
								"user_avatar",
								"hello");
						String bitmapString = SharedPreferencesUtils.getStringValue(
								MyApplication.getInstance(),
								"userimage", "headbitmap",
								"hello");
						// "hello" is the default returned when no head image is stored, so nothing
						// changes in that case.
						if (bitmapString.equals("hello")) {

						} else {
							if (user_avatar != null) {
								// The cached image is applied only if the current avatar URL
								// matches the saved one, so a stale picture from another avatar is
								// not shown.
								if (user_avatar.equals(user_avatar1)) {
									Bitmap bitmap = Utils
											.base64ToBitmap(bitmapString);
									// The decoded base64 bitmap is cropped round before display,
									// like the other header images.
									bitmap = Utils.toRoundBitmap(bitmap);
									user_icon.setImageBitmap(bitmap);
								}
							}
						}

					}
				}
			break;

		default:
			break;
		}

	}
	// Handler created with no Looper argument, so it is bound to the Looper of the thread that
	// constructs the fragment.
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				boolean isBack =SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "login", "login",
						"false").equals("true");
				if(isBack == true){
					// The flag is reset before the refresh, so one setting of "login" causes
					// exactly one redraw.
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "login", "login", "false");
					if (UserController.isUserLogin(getActivity())) {
						String nickname = UserController.getBDUserInfo(getActivity())
								.getUserNickName();
						String avatar = UserController.getBDUserInfo(getActivity())
								.getUserAvatar();

						// 拼接图片URl
						int rand = (int) (Math.random() * (10000 - 1 + 1));
						String imageUrl = avatar + "?" + rand;

						if (nickname != null) {
							tv_unlogin_tips.setText(nickname);
						}
						
						if (avatar != null) {
							if (avatar != null) {
								Bitmap bitmap = asyn.loaderBitmap(user_icon, imageUrl,
										new ImageCallBack() {
											@Override
											public void imageLoader(ImageView imageView,
													Bitmap bitmap) {
												if (bitmap != null) {
													imageView.setImageBitmap(bitmap);
												}
											}
										}, 1);
								// Same flow as initUserInfo's logged-in path: an immediate bitmap
								// is shown and dimmed here, and a late bitmap arrives through the
								// callback.
								if (bitmap != null) {
									user_icon.setImageBitmap(bitmap);
									// 判断是否夜间模式
									if (AboutController.getNightModle(getActivity())) {
										user_icon.setImageAlpha(179);
									} else {
										user_icon.setImageAlpha(255);
									}
								}
							}
						}
						
					}
				}
				   // Checked whether or not the login flag was set, so a nickname change alone
				   // also updates the header.
				   boolean changeNickName = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "changeNickName", "changeNickName",
							"false").equals("true");
					if (changeNickName == true) {
						SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
								"changeNickName", "changeNickName", "false");
						if (UserController.isUserLogin(getActivity())) {
							// 已经登录，显示用户信息
							String nickname_new = UserController.getBDUserInfo(getActivity())
									.getUserNickName();
							if (nickname_new != null) {
								tv_unlogin_tips.setText(nickname_new);
							}
						}
					}
				break;

			default:
				break;
			}
		}

	};
}
