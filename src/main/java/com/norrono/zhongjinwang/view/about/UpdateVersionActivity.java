/*
 * Shows an app version's size, date and features, and lets the user download and install it. The
 * version comes from the launching intent's "app_version" extra or, if that is absent, from
 * AboutController.getVersion, whose reply arrives as message 1 on the handler. Tapping the update
 * button opens a confirm dialog. Confirming runs downFile on a worker thread, which streams the
 * APK into the cache directory and advances the progress dialog. down then posts back to the main
 * thread to close the dialog and call update, which hands the file to the package installer
 * through a FileProvider URI.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * <p>
 * Title: UpdateVersionActivity
 * </p>
 * <p>
 * Description:UpdateVersionActivity
 * </p>
 */
@SuppressLint("NewApi")
public class UpdateVersionActivity extends BaseViewPageActionBarActivity {

	private TextView tv_about_update_appname;

	private TextView tv_about_update_appsize1;
	private TextView tv_about_update_apptime1;
	private TextView tv_about_update_content;
	private ImageView rel_about_update_icon1;

	private TextView up_text1, up_text2, up_text3;
	private TextView ib_about_updates;

	private LinearLayout linearlayout_update_bg;
	private RelativeLayout relativelayout_up_bg;

	/**
	 * Horizontal progress dialog shared by every download; downFile sets its maximum from the
	 * response's content length.
	 */
	private ProgressDialog m_progressDlg;

	/**
	 * Read by the handler, the click listener and update; while it is null the update button does
	 * nothing.
	 */
	private Version app_version;

	/**
	 * Created in initView on the main thread, so runnables that down posts to it from the download
	 * thread run on the main thread.
	 */
	private Handler m_mainHandler;

	/**
	 * 更新版本信息
	 */
	private Handler handler = new Handler() {

		// Only what == 1 is handled: the string form of msg.obj is parsed, and if parsing yields
		// null the three text views keep their current text.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();
				app_version = JsonUtil.getVersion(result);
				if (app_version != null) {
					tv_about_update_appsize1.setText(app_version.getApk_size());
					tv_about_update_apptime1.setText(app_version.getApk_time());
					tv_about_update_content.setText(app_version.getVersion_features());
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * getIntents runs before initView so that a version passed in the intent is already set when
	 * initView fills the size, time and feature fields.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_update_version);

		getIntents();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics are started here and ended in onPause, so each visit is counted while the
		// page is in the foreground.
		MobclickAgent.onPageStart("UpdateVersionActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateVersionActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("版本更新");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		/* (°) 资源对应 ( °) */
		rel_about_update_icon1 = (ImageView) findViewById(R.id.rel_about_update_icon1);
		relativelayout_up_bg = (RelativeLayout) findViewById(R.id.relativelayout_up_bg);
		linearlayout_update_bg = (LinearLayout) findViewById(R.id.linearlayout_update_bg);
		tv_about_update_appname = (TextView) findViewById(R.id.tv_about_update_appname);
		up_text1 = (TextView) findViewById(R.id.up_text1);
		up_text2 = (TextView) findViewById(R.id.up_text2);
		up_text3 = (TextView) findViewById(R.id.up_text3);
		tv_about_update_appsize1 = (TextView) findViewById(R.id.tv_about_update_appsize1);
		tv_about_update_apptime1 = (TextView) findViewById(R.id.tv_about_update_apptime1);
		tv_about_update_content = (TextView) findViewById(R.id.tv_about_update_content);
		ib_about_updates = (TextView) findViewById(R.id.ib_about_updates);

		// 设置夜间模式背景
		if (AboutController.getNightModle(this)) {
			tv_about_update_appname.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			up_text1.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			up_text2.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));

			up_text3.setBackgroundColor(getResources().getColor(R.color.about_color_c1));

			linearlayout_update_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			relativelayout_up_bg.setBackgroundColor(getResources().getColor(R.color.information_listitem_linearlayout_night));

			// Alpha runs from 0 to 255, so 179 leaves the icon at about 70% opacity, against 255
			// (fully opaque) in day mode.
			rel_about_update_icon1.setAlpha(179);

			ib_about_updates.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			ib_about_updates.setBackgroundColor(getResources().getColor(R.color.about_color_c2));
		} else {

			tv_about_update_appname.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			up_text1.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			up_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));

			up_text3.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));

			linearlayout_update_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			relativelayout_up_bg.setBackgroundColor(getResources().getColor(R.color.white));

			rel_about_update_icon1.setAlpha(255);

			ib_about_updates.setTextColor(getResources().getColor(R.color.white));
			ib_about_updates.setBackgroundColor(getResources().getColor(R.color.about_color_c5));
		}

		// Covers a version passed in the intent; a version fetched from the server fills these
		// same fields later, in the handler.
		if (app_version != null) {
			tv_about_update_appsize1.setText(app_version.getApk_size());
			tv_about_update_apptime1.setText(app_version.getApk_time());
			tv_about_update_content.setText(app_version.getVersion_features());
		}

		/* 程序提示对话框 */
		m_progressDlg = new ProgressDialog(this);

		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A determinate bar shows setProgress values against the maximum set in downFile.
		m_progressDlg.setIndeterminate(false); // 设置进度条是否为不明确
		m_mainHandler = new Handler();

		ib_about_updates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app_version != null) {
					Dialog dialog = new AlertDialog.Builder(UpdateVersionActivity.this).setTitle("软件更新").setMessage("新版本：" + app_version.getVersion_name()).setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							m_progressDlg.setTitle("正在下载");
							m_progressDlg.setMessage("请稍候...");
							// The download starts from the APK URL of the version loaded when the
							// dialog was built.
							downFile(app_version.getApk_url());
						}
					}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create();
					// 显示更新对话框
					dialog.show();
				}
			}
		});
	}

	/**
	 * With no parcelable extra, the version is requested from the server and the reply is
	 * delivered to handler with what = 1.
	 */
	private void getIntents() {
		app_version = getIntent().getParcelableExtra("app_version");
		if (app_version == null) {
			AboutController.getVersion(handler, 1);
		}
	}

	/**
	 * The progress dialog is shown on the calling (main) thread before the worker thread starts.
	 */
	private void downFile(final String url) {
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();

				HttpGet get = new HttpGet(OkHttpClientManager.serverUrl(url));
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Content length can be negative when the server does not report it; in that
					// case progress is never advanced and the bar stays at zero.
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// The file name is the text after the last "/", e.g. ".../apk/app-2.apk"
						// gives "app-2.apk"; with no slash, lastIndexOf returns -1 and the whole
						// URL is used. update rebuilds the same name.
						File file = new File(getCacheDir().getAbsolutePath(), url.substring(url.lastIndexOf("/") + 1));

						fileOutputStream = new FileOutputStream(file);
						// Reads in 1 KB chunks; count is the running byte total fed to the
						// progress bar.
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					// Reached after the stream is written, or directly when the entity has no
					// content stream; either way install is attempted.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Moves back to the main thread before touching the dialog and starting the installer
	 * activity.
	 */
	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});
	}

	/**
	 * 安装应用程序
	 */
	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority must match a FileProvider declared with that name for the package. The
		// cache-directory path must equal the one downFile wrote, and the read-permission flag
		// lets the installer open the content URI.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(getCacheDir().getAbsolutePath(), app_version.getApk_url().substring(app_version.getApk_url().lastIndexOf("/") + 1))), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
