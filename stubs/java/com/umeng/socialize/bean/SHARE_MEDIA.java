// Stand-in for the Umeng share SDK (com.umeng.socialize), here because no registry serves it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
