/*
 * Shows a themed loading dialog with a message. The text given to the constructor is written into
 * tv when onCreate runs, and setText can replace it later.
 */
package com.norrono.zhongjinwang.view.customview.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;

/*
 * 登录对话框
 */
public class LoginLoadingDialog extends Dialog {

	public LoginLoadingDialog(Context context,String text ) {
		super(context, R.style.loginLoadingDialogStyle);
		this.text= text;
	}
	private String text;
	public TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_loading_layout);
		tv = (TextView) findViewById(R.id.tv);
		tv.setText(text);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		// Alpha 210 of 255 leaves the LinearLayout background about 82% opaque.
		linearLayout.getBackground().setAlpha(210);
	}
	/**
	 * tv is assigned only in onCreate, so this needs the dialog to have been created first.
	 */
	public void setText(String text){
		tv.setText(text);
	}
}
