/*
 * Holds a comment listing as a serializable bean: a comment count kept as a string, plus a latest
 * list and a hot list, both of the inner type LatestComment. A LatestComment holds one comment
 * with its audit, parent and reply details and a list of replies of the inner type NewsComment.
 * NewsComment repeats LatestComment's fields without the reply list, reply count and praise flag.
 * Both nested types are inner, not static, so every LatestComment belongs to a ResultBean and
 * every NewsComment to a LatestComment. getLatestComment and getNewsComment create instances bound
 * to the current object.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable {
	/**
	 * The total is held as text, so any arithmetic on it needs parsing first; a null or
	 * non-numeric value only fails at that point.
	 */
	private String CommentCount;

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	/**
	 * The field names differ in case, latestComments here and HotComments below, so code that
	 * matches fields by name must use each one exactly as written.
	 */
	private List<LatestComment> latestComments;

	public List<LatestComment> getLatestComments() {
		return latestComments;
	}

	public void setLatestComments(List<LatestComment> latestComments) {
		this.latestComments = latestComments;
	}

	/**
	 * The hot list uses the same element type as the latest list, so both sort and print the same
	 * way.
	 */
	private List<LatestComment> HotComments;

	public List<LatestComment> getHotComments() {
		return HotComments;
	}

	public void setHotComments(List<LatestComment> hotComments) {
		HotComments = hotComments;
	}

	/**
	 * A LatestComment needs an enclosing ResultBean because the class is inner. This returns a new
	 * one bound to this bean, with every field null.
	 */
	public LatestComment getLatestComment() {
		return new LatestComment();
	}

	/**
	 * Being inner, each instance keeps a hidden reference to its ResultBean. Serializing a
	 * LatestComment also writes that ResultBean, which works because ResultBean is itself
	 * Serializable.
	 */
	public class LatestComment implements Serializable,Comparable<LatestComment> {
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
		/**
		 * ReplyId and ReplyNick are separate from ParentUId, ParentNick and ParentCid below. This
		 * class sets none of them itself, so all stay null until a setter or a deserializer fills
		 * them.
		 */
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
		 * Each reply is a NewsComment bound to the LatestComment instance used to create it.
		 */
		private List<NewsComment> ReplyList;
		/**
		 * The reply count is stored separately from ReplyList, so it and the list size can differ;
		 * nothing here keeps them in step.
		 */
		private String ReplyCount;
		private String IsPraise;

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

		public List<NewsComment> getReplyList() {
			return ReplyList;
		}

		public void setReplyList(List<NewsComment> replyList) {
			ReplyList = replyList;
		}

		public String getReplyCount() {
			return ReplyCount;
		}

		public void setReplyCount(String replyCount) {
			ReplyCount = replyCount;
		}

		public String getIsPraise() {
			return IsPraise;
		}

		public void setIsPraise(String isPraise) {
			IsPraise = isPraise;
		}

		/**
		 * Returns a new, empty NewsComment bound to this LatestComment, so callers need not name
		 * an enclosing instance to create one.
		 */
		public NewsComment getNewsComment() {
			return new NewsComment();
		}
		

		/**
		 * The arguments are reversed, which sorts by Id descending as text: for ids "3" and "12",
		 * "12".compareTo("3") is negative, so "3" comes first. A null Id on either side throws
		 * NullPointerException, and no other field takes part.
		 */
		@Override
		public int compareTo(LatestComment another) {
			return another.getId().compareTo(getId());
		}

		/**
		 * Prints ReplyList, ReplyCount and IsPraise first, then the other fields in declaration
		 * order. A null ReplyList prints as "null". NewsComment has no toString, so each reply
		 * shows only its class name and hash.
		 */
		@Override
		public String toString() {
			return "LatestComment [ReplyList=" + ReplyList + ", ReplyCount="
					+ ReplyCount + ", IsPraise=" + IsPraise + ", Id=" + Id
					+ ", CId=" + CId + ", Content=" + Content
					+ ", PraiseCount=" + PraiseCount + ", CommentCount="
					+ CommentCount + ", CollectCount=" + CollectCount
					+ ", UId=" + UId + ", UNick=" + UNick + ", CreateTime="
					+ CreateTime + ", CreateId=" + CreateId + ", CreateName="
					+ CreateName + ", UpdateTime=" + UpdateTime + ", UpdateId="
					+ UpdateId + ", UpdateName=" + UpdateName + ", State="
					+ State + ", AuditId=" + AuditId + ", AuditName="
					+ AuditName + ", AuditReason=" + AuditReason
					+ ", AuditingTime=" + AuditingTime + ", ReplyId=" + ReplyId
					+ ", ReplyNick=" + ReplyNick + ", Type=" + Type
					+ ", IpAddress=" + IpAddress + ", ArtId=" + ArtId
					+ ", ArtTitle=" + ArtTitle + ", ReplyContent="
					+ ReplyContent + ", ParentUId=" + ParentUId
					+ ", ParentNick=" + ParentNick + ", ParentCid=" + ParentCid
					+ "]";
		}

		/**
		 * Being inner to LatestComment, each instance holds a reference to its LatestComment and,
		 * through it, to the ResultBean, and serializing a NewsComment writes both. It overrides
		 * neither equals nor compareTo, so list lookups and removal go by identity.
		 */
		public class NewsComment implements Serializable {
			/**
			 * The fields mirror LatestComment's first twenty-nine in the same order and names.
			 * There is no ReplyList here, so in this model replies nest only one level below a
			 * LatestComment.
			 */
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
	}
}
