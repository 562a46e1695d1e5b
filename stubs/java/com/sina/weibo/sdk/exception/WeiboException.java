// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), here because no registry serves it.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
