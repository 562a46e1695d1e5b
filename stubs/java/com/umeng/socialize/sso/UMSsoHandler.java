// Stand-in for the old Umeng share SDK 4.x (com.umeng.socialize.sso), here because no registry serves it.
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * The single-sign-on answer handler of one platform; no client signs in, so there is nothing to
 * deliver.
 */
public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
