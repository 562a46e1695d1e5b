// Stand-in for the Umeng share SDK (com.umeng.socialize), here because no registry serves it.
package com.umeng.socialize;

public class UMShareConfig {

	private boolean needAuthOnGetUserInfo;

	public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
		this.needAuthOnGetUserInfo = needAuth;
		return this;
	}
}
