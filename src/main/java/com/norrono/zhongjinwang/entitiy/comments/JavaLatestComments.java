/*
 * Pairs one comment, held in newsComment, with its replies in ReplyList, plus a reply count and a
 * praise flag kept as strings. These pairs are sortable by the comment's Id. The nested
 * NewsComment type holds twenty-nine String fields describing one comment and serves both for the
 * main comment and for each reply. Sorting goes through compareTo, which reads newsComment, so
 * every element needs its comment set before a list of them is sorted.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import java.io.Serializable;
import java.util.List;

/**
 * Ordering is defined only by compareTo below; no equals or hashCode is declared, so equality
 * stays identity-based from Object.
 */
public class JavaLatestComments implements Serializable, Comparable<JavaLatestComments> {

	/**
	 * setReplyList stores the caller's list object itself, so later additions to that list appear
	 * here as well.
	 */
	private List<NewsComment> ReplyList; // 回复列表
	/**
	 * The count is a separate string, not derived from ReplyList, so the two can disagree.
	 */
	private String ReplyCount; //回复数
	private String IsPraise; //点赞与否

	/**
	 * @return the replyList
	 */
	public List<NewsComment> getReplyList() {
		return ReplyList;
	}

	/**
	 * @param replyList the replyList to set
	 */
	public void setReplyList(List<NewsComment> replyList) {
		ReplyList = replyList;
	}

	/**
	 * @return the replyCount
	 */
	public String getReplyCount() {
		return ReplyCount;
	}

	/**
	 * @param replyCount the replyCount to set
	 */
	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	/**
	 * @return the isPraise
	 */
	public String getIsPraise() {
		return IsPraise;
	}

	/**
	 * @param isPraise the isPraise to set
	 */
	public void setIsPraise(String isPraise) {
		IsPraise = isPraise;
	}

	/**
	 * The comment this entry is ordered by; compareTo dereferences it on both sides, so it must be
	 * non-null before sorting.
	 */
	private NewsComment newsComment;

	public NewsComment getNewsComment() {
		return newsComment;
	}

	public void setNewsComment(NewsComment newsComment) {
		this.newsComment = newsComment;
	}

	/**
	 * Non-static inner class: each instance keeps a reference to an enclosing JavaLatestComments,
	 * so it is created as outer.new NewsComment(), and serializing one also serializes that
	 * enclosing object.
	 */
	public class NewsComment implements Serializable {
		private String Id;
		private String CId;
		private String Content;
		private String PraiseCount;
		private String CommentCount;
		private String CollectCount;
		private String UId;
		private String UNick;
		private String CreateTime;
		private String CreateId;
		private String CreateName;
		private String UpdateTime;
		private String UpdateId;
		private String UpdateName;
		private String State;
		private String AuditId;
		private String AuditName;
		private String AuditReason;
		private String AuditingTime;
		private String ReplyId;
		private String ReplyNick;
		private String Type;
		private String IpAddress;
		private String ArtId;
		private String ArtTitle;
		private String ReplyContent;
		private String ParentUId;
		private String ParentNick;
		private String ParentCid;

		/**
		 * Each accessor reads or writes one field with no validation; every field is null until
		 * set.
		 */
		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getCId() {
			return CId;
		}

		public void setCId(String cId) {
			CId = cId;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		/**
		 * Counts are held as strings and are never parsed or incremented in this class.
		 */
		public String getPraiseCount() {
			return PraiseCount;
		}

		public void setPraiseCount(String praiseCount) {
			PraiseCount = praiseCount;
		}

		public String getCommentCount() {
			return CommentCount;
		}

		public void setCommentCount(String commentCount) {
			CommentCount = commentCount;
		}

		public String getCollectCount() {
			return CollectCount;
		}

		public void setCollectCount(String collectCount) {
			CollectCount = collectCount;
		}

		public String getUId() {
			return UId;
		}

		public void setUId(String uId) {
			UId = uId;
		}

		public String getUNick() {
			return UNick;
		}

		public void setUNick(String uNick) {
			UNick = uNick;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getCreateId() {
			return CreateId;
		}

		public void setCreateId(String createId) {
			CreateId = createId;
		}

		public String getCreateName() {
			return CreateName;
		}

		public void setCreateName(String createName) {
			CreateName = createName;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

		public String getUpdateId() {
			return UpdateId;
		}

		public void setUpdateId(String updateId) {
			UpdateId = updateId;
		}

		public String getUpdateName() {
			return UpdateName;
		}

		public void setUpdateName(String updateName) {
			UpdateName = updateName;
		}

		public String getState() {
			return State;
		}

		public void setState(String state) {
			State = state;
		}

		public String getAuditId() {
			return AuditId;
		}

		public void setAuditId(String auditId) {
			AuditId = auditId;
		}

		public String getAuditName() {
			return AuditName;
		}

		public void setAuditName(String auditName) {
			AuditName = auditName;
		}

		public String getAuditReason() {
			return AuditReason;
		}

		public void setAuditReason(String auditReason) {
			AuditReason = auditReason;
		}

		public String getAuditingTime() {
			return AuditingTime;
		}

		public void setAuditingTime(String auditingTime) {
			AuditingTime = auditingTime;
		}

		public String getReplyId() {
			return ReplyId;
		}

		public void setReplyId(String replyId) {
			ReplyId = replyId;
		}

		public String getReplyNick() {
			return ReplyNick;
		}

		public void setReplyNick(String replyNick) {
			ReplyNick = replyNick;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public String getIpAddress() {
			return IpAddress;
		}

		public void setIpAddress(String ipAddress) {
			IpAddress = ipAddress;
		}

		public String getArtId() {
			return ArtId;
		}

		public void setArtId(String artId) {
			ArtId = artId;
		}

		public String getArtTitle() {
			return ArtTitle;
		}

		public void setArtTitle(String artTitle) {
			ArtTitle = artTitle;
		}

		public String getReplyContent() {
			return ReplyContent;
		}

		public void setReplyContent(String replyContent) {
			ReplyContent = replyContent;
		}

		public String getParentUId() {
			return ParentUId;
		}

		public void setParentUId(String parentUId) {
			ParentUId = parentUId;
		}

		public String getParentNick() {
			return ParentNick;
		}

		public void setParentNick(String parentNick) {
			ParentNick = parentNick;
		}

		public String getParentCid() {
			return ParentCid;
		}

		public void setParentCid(String parentCid) {
			ParentCid = parentCid;
		}
	}

	@Override
	public int compareTo(JavaLatestComments another) {
		// Compares the two Id strings character by character, not numerically. For Ids "9" and
		// "10" the first characters '9' and '1' differ, so "10" sorts before "9". A null
		// newsComment on either side, or a null Id on this side, throws NullPointerException, and
		// a null Id on the other side throws it from String.compareTo.
		return this.getNewsComment().getId().compareTo(another.getNewsComment().getId());
	}
}
