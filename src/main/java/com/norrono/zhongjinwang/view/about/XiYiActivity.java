/*
 * Shows the bundled service agreement in a WebView from the app's assets. onCreate injects the
 * views and installs the custom action bar layout. It then sets the title to the agreement's name,
 * hides the right-hand action bar button and makes the left one close the screen. Last, it loads
 * the xieyi.html asset into the WebView.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xi_yi)
@SuppressLint("NewApi")
public class XiYiActivity extends Activity 
{
	@ViewInject(R.id.webview_xiyi)
	private WebView webview_xiyi;
	private ActionBar actionBar;
	private TextView tv_actionbar_content;
	/**
	 * Typed as ImageView here, while the collection screen casts the same id to TextView, so each
	 * screen relies on the view types in its own action bar layout.
	 */
	private ImageView iv_actionbar_regiht;
	private ImageView iv_actionbar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		actionBar = getActionBar();
		SetActionBarController setactionbar = new SetActionBarController();
		setactionbar.setActionbar(LayoutInflater.from(this).inflate(R.layout.new_text_actionbar_bar, null), actionBar);
		// Runs after setActionbar because the title and buttons it looks up come from the action
		// bar layout inflated on the line above.
		initActionBar();
		initView();
	}
	
	private void initView()
	{
		webview_xiyi.loadUrl("file:///android_asset/xieyi.html");
	}
	
	private void initActionBar()
	{
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		tv_actionbar_content.setText("服务协议");
		iv_actionbar_regiht.setVisibility(View.GONE);
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
}
