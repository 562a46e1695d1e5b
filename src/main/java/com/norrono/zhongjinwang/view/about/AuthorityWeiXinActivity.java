/*
 * Shows the official WeChat QR-code page, titled "官方微信", with its text and background coloured for
 * night or day mode. A long press on the image offers to save the bundled QR drawable to the
 * system image store. The overridden setContentView injects the @ViewInject fields through xUtils
 * and then calls initView, which needs those fields already set. onResume and onPause pair Umeng
 * page and duration tracking.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description 点击关注微信，显示微信公众号二维码
 */
@ContentView(R.layout.activity_authority_wei_xin)
@SuppressLint("NewApi")
public class AuthorityWeiXinActivity extends BaseViewPageActionBarActivity {
	@ViewInject(R.id.tv_about_tv1)
	private TextView tv_about_tv1;
	@ViewInject(R.id.tv_about_tv2)
	private TextView tv_about_tv2;
	@ViewInject(R.id.tv_about_tv3)
	private TextView tv_about_tv3;
	@ViewInject(R.id.tv_about_tv4)
	private TextView tv_about_tv4;
	@ViewInject(R.id.wx_text1)
	private TextView wx_text1;
	@ViewInject(R.id.wx_text2)
	private TextView wx_text2;
	@ViewInject(R.id.wx_scrollview)
	private ScrollView wx_scrollview;
	@ViewInject(R.id.iv_about_iv1)
	private ImageView iv_about_iv1;
	@Override
	public void setContentView() {
		// 友盟统计
		MobclickAgent.onEvent(this, "AuthorityWeiXinActivity");
		// 注入控件
		ViewUtils.inject(this);
		// Must follow ViewUtils.inject, because initView dereferences the injected fields.
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// 更改标题栏
		setActionBarTitle("官方微信");

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page and session timing that onPause ends; the two calls must stay balanced.
		MobclickAgent.onPageStart("AuthorityWeiXinActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AuthorityWeiXinActivity");
		MobclickAgent.onPause(this);

	}
	private void initView(){
		iv_about_iv1.setOnLongClickListener(new PicOnLongClick());
		
		if (AboutController.getNightModle(this)) {
			wx_scrollview
					.setBackgroundColor(this
							.getResources()
							.getColor(
									R.color.calendar_listitem_background_night));
			// 179 of 255 dims the QR image to about 70% opacity in night mode.
			iv_about_iv1.setAlpha(179);
			tv_about_tv1.setTextColor(this
					.getResources().getColor(
							R.color.calendar_listitem_titletext_night1));
			tv_about_tv2.setTextColor(this
					.getResources().getColor(
							R.color.calendar_hinttext_night));
			
			tv_about_tv3.setTextColor(this
					.getResources().getColor(
							R.color.calendar_hinttext_night));
			// tv_about_tv4 and wx_text2 are red in both modes. tv_about_tv2, tv_about_tv3 and
			// wx_text1 use the night hint colour in both modes. Only the background, image alpha
			// and tv_about_tv1 actually differ.
			tv_about_tv4.setTextColor(this
					.getResources().getColor(R.color.red));
			wx_text1.setTextColor(this
					.getResources().getColor(
							R.color.calendar_hinttext_night));
			wx_text2
					.setTextColor(this
							.getResources().getColor(
									R.color.red));
		} else {
			wx_scrollview
					.setBackgroundColor(this
							.getResources()
							.getColor(
									R.color.calendar_listitem_background));
			iv_about_iv1.setAlpha(255);
			tv_about_tv1.setTextColor(this
					.getResources().getColor(
							R.color.calendar_titletext_c5));
			tv_about_tv2.setTextColor(this
					.getResources().getColor(
							R.color.calendar_hinttext_night));
			tv_about_tv3.setTextColor(this
					.getResources().getColor(
							R.color.calendar_hinttext_night));
			tv_about_tv4.setTextColor(this
					.getResources().getColor(R.color.red));
			wx_text1.setTextColor(this
					.getResources().getColor(
							R.color.calendar_hinttext_night));
			wx_text2
					.setTextColor(this
							.getResources().getColor(
									R.color.red));
		}
	}
	private class PicOnLongClick implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			new AlertDialog.Builder(AuthorityWeiXinActivity.this)
					.setMessage("保存到本地？")
					.setNegativeButton("取消", null)
					.setPositiveButton("保存",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Saves the bundled R.drawable.code resource, not whatever the
									// ImageView is currently showing.
									Bitmap bitmap = BitmapFactory.decodeResource(AuthorityWeiXinActivity.this
											.getResources(),
											R.drawable.code);
									String url = MediaStore.Images.Media
											.insertImage(
													AuthorityWeiXinActivity.this
															.getContentResolver(),
													bitmap, "code", "");
									// insertImage returns null when the insert fails, so the toast
									// appears only on success and nothing is shown on failure.
									if (url != null) {
										Toast.makeText(getApplicationContext(),
												"保存成功!",
												Toast.LENGTH_SHORT).show();
									}
									// Asks the media scanner to index DCIM/code with no callback.
									// It runs whether or not the insert succeeded.
									MediaScannerConnection
											.scanFile(
													AuthorityWeiXinActivity.this,
													new String[] { Environment
															.getExternalStoragePublicDirectory(
																	Environment.DIRECTORY_DCIM)
															.getPath()
															+ "/code" },
													null, null);
								}
							}).create().show();
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}
}
