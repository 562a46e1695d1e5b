// Stand-in for the Umeng share SDK (com.umeng.socialize), here because no registry serves it.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen the Weibo client returns to after a share; with no Weibo client it just closes.
 */
public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
