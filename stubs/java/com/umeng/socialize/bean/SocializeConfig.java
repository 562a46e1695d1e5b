// Stand-in for the old Umeng share SDK 4.x (com.umeng.socialize.bean), here because no registry serves it.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Settings of a social service; it holds the sign-on handlers by request code, and none is
 * registered here, so getSsoHandler answers null.
 */
public class SocializeConfig {

	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
