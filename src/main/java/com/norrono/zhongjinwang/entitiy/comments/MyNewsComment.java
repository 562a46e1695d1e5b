/*
 * Holds three String fields (Content, UNick and ReplyNick) with plain accessors and no checks. It
 * is Serializable so instances can pass through Java serialization, and toString prints all three
 * fields.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import java.io.Serializable;

public class MyNewsComment implements Serializable {
	private String Content;
	private String UNick;
	private String ReplyNick;

	public String getContent() {
		return Content;
	}

	public String getUNick() {
		return UNick;
	}

	public String getReplyNick() {
		return ReplyNick;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setUNick(String uNick) {
		UNick = uNick;
	}

	public void setReplyNick(String replyNick) {
		ReplyNick = replyNick;
	}

	@Override
	public String toString() {
		return "MyNewsComment [Content=" + Content + ", UNick=" + UNick
				+ ", ReplyNick=" + ReplyNick + "]";
	}

}
