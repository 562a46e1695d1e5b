// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), here because no registry serves it.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	boolean registerApp();
}
