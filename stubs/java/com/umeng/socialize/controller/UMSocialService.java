// Stand-in for the old Umeng share SDK 4.x (com.umeng.socialize.controller), here because no registry serves it.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}
}
