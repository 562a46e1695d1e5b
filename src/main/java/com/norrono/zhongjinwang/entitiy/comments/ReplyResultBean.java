/*
 * Carries the reply data for one comment: its cid, the list of replies, the praise count, the
 * reply count and the praise flag, with the counts and flag kept as strings.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import java.util.List;

public class ReplyResultBean {
	/**
	 * These fields have package access, so classes in this package can read and write them without
	 * the accessors.
	 */
	String cid;
	List<JsonNewsComment> Replys;
	String PraiseCount;
	String ReplyCount;
	String IsPraise;
	public String getCid() {
		return cid;
	}

	public List<JsonNewsComment> getReplys() {
		return Replys;
	}

	public String getPraiseCount() {
		return PraiseCount;
	}

	public String getReplyCount() {
		return ReplyCount;
	}

	public String getIsPraise() {
		return IsPraise;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setReplys(List<JsonNewsComment> replys) {
		Replys = replys;
	}

	public void setPraiseCount(String praiseCount) {
		PraiseCount = praiseCount;
	}

	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	public void setIsPraise(String isPraise) {
		IsPraise = isPraise;
	}

}
