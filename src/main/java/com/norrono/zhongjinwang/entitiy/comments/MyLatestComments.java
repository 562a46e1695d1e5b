/*
 * Carries one comment record as thirty String fields and lets Android pass it between components
 * through Parcel. writeToParcel writes the fields in a fixed sequence, and CREATOR reads them back
 * in that same sequence into a fresh instance through the setters. Counts such as PraiseCount are
 * kept as text and never parsed. Natural order is ascending by Id. equals and hashCode are not
 * overridden, so equality stays object identity.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLatestComments implements Parcelable, Comparable<MyLatestComments> {
	/**
	 * Stored and parcelled as a single String; nothing here splits or parses it.
	 */
	private String ReplyList;
	/**
	 * The only field compareTo reads; it must be non-null before instances are sorted.
	 */
	private String Id; // 留言编码
	private String CId; // 所属元素ID
	private String Content; // 留言内容
	/**
	 * Counts are Strings here, not int as in MyCommentBean, so callers must parse them and handle
	 * null or non-numeric text themselves.
	 */
	private String PraiseCount;// 点赞数
	private String CommentCount;
	private String CollectCount;
	private String UId;// 留言人ID
	private String UNick;// 留言人昵称
	private String CreateTime; // 留言时间
	private String CreateId;
	private String CreateName;
	private String UpdateTime;
	private String UpdateId;
	private String UpdateName;
	private String State;

	private String AuditId;
	private String AuditName;
	private String AuditReason;// 审核不通过原因
	private String AuditingTime; // 审核时间
	private String ReplyId;// 被留言人ID
	private String ReplyNick;// 被留言人昵称
	private String Type;// 被留言元素类型
	private String IpAddress;// 留言IP地址

	private String ArtId;// 所属文章ID
	private String ArtTitle;// 所属文章标题
	private String ReplyContent;// 被留言内容
	private String ParentUId;// 被留言父留言所属人ID
	private String ParentNick;// 被留言父留言所属人昵称
	private String ParentCid;// 父留言ID

	public String getReplyList() {
		return ReplyList;
	}

	public void setReplyList(String replyList) {
		this.ReplyList = replyList;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getCId() {
		return CId;
	}

	public void setCId(String cId) {
		this.CId = cId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.PraiseCount = praiseCount;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		this.CommentCount = commentCount;
	}

	public String getCollectCount() {
		return CollectCount;
	}

	public void setCollectCount(String collectCount) {
		this.CollectCount = collectCount;
	}

	public String getUId() {
		return UId;
	}

	public void setUId(String uId) {
		this.UId = uId;
	}

	public String getUNick() {
		return UNick;
	}

	public void setUNick(String uNick) {
		this.UNick = uNick;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getCreateId() {
		return CreateId;
	}

	public void setCreateId(String createId) {
		this.CreateId = createId;
	}

	public String getCreateName() {
		return CreateName;
	}

	public void setCreateName(String createName) {
		this.CreateName = createName;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.UpdateTime = updateTime;
	}

	public String getUpdateId() {
		return UpdateId;
	}

	public void setUpdateId(String updateId) {
		this.UpdateId = updateId;
	}

	public String getUpdateName() {
		return UpdateName;
	}

	public void setUpdateName(String updateName) {
		this.UpdateName = updateName;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getAuditId() {
		return AuditId;
	}

	public void setAuditId(String auditId) {
		this.AuditId = auditId;
	}

	public String getAuditName() {
		return AuditName;
	}

	public void setAuditName(String auditName) {
		this.AuditName = auditName;
	}

	public String getAuditReason() {
		return AuditReason;
	}

	public void setAuditReason(String auditReason) {
		this.AuditReason = auditReason;
	}

	public String getAuditingTime() {
		return AuditingTime;
	}

	public void setAuditingTime(String auditingTime) {
		this.AuditingTime = auditingTime;
	}

	public String getReplyId() {
		return ReplyId;
	}

	public void setReplyId(String replyId) {
		this.ReplyId = replyId;
	}

	public String getReplyNick() {
		return ReplyNick;
	}

	public void setReplyNick(String replyNick) {
		this.ReplyNick = replyNick;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getIpAddress() {
		return IpAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.IpAddress = ipAddress;
	}

	public String getArtId() {
		return ArtId;
	}

	public void setArtId(String artId) {
		this.ArtId = artId;
	}

	public String getArtTitle() {
		return ArtTitle;
	}

	public void setArtTitle(String artTitle) {
		this.ArtTitle = artTitle;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		this.ReplyContent = replyContent;
	}

	public String getParentUId() {
		return ParentUId;
	}

	public void setParentUId(String parentUId) {
		this.ParentUId = parentUId;
	}

	public String getParentNick() {
		return ParentNick;
	}

	public void setParentNick(String parentNick) {
		this.ParentNick = parentNick;
	}

	public String getParentCid() {
		return ParentCid;
	}

	public void setParentCid(String parentCid) {
		this.ParentCid = parentCid;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors, which fits because every field is
		// written as a plain String.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format, because createFromParcel reads by position. Adding,
		// removing or reordering a field needs the same change at the same position there, or
		// every later field lands in the wrong property. Parcel.writeString accepts null, and
		// readString gives it back as null.
		dest.writeString(ReplyList);
		dest.writeString(Id);
		dest.writeString(CId);
		dest.writeString(Content);
		dest.writeString(PraiseCount);
		dest.writeString(CommentCount);
		dest.writeString(CollectCount);
		dest.writeString(UId);
		dest.writeString(UNick);
		dest.writeString(CreateTime);
		dest.writeString(CreateId);
		dest.writeString(CreateName);
		dest.writeString(UpdateTime);
		dest.writeString(UpdateId);
		dest.writeString(UpdateName);
		dest.writeString(State);
		dest.writeString(AuditId);
		dest.writeString(AuditName);
		dest.writeString(AuditReason);
		dest.writeString(AuditingTime);
		dest.writeString(ReplyId);
		dest.writeString(ReplyNick);
		dest.writeString(Type);
		dest.writeString(IpAddress);
		dest.writeString(ArtId);
		dest.writeString(ArtTitle);
		dest.writeString(ReplyContent);
		dest.writeString(ParentUId);
		dest.writeString(ParentNick);
		dest.writeString(ParentCid);
	}

	/**
	 * Android finds this public static field named CREATOR to rebuild instances, so its name and
	 * modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<MyLatestComments> CREATOR = new Creator<MyLatestComments>() {
		public MyLatestComments createFromParcel(Parcel source) {
			// Starts from the implicit no-argument constructor, so each field stays null until its
			// readString call fills it.
			MyLatestComments model = new MyLatestComments();
			model.setReplyList(source.readString());
			model.setId(source.readString());
			model.setCId(source.readString());
			model.setContent(source.readString());
			model.setPraiseCount(source.readString());
			model.setCommentCount(source.readString());
			model.setCollectCount(source.readString());
			model.setUId(source.readString());
			model.setUNick(source.readString());
			model.setCreateTime(source.readString());
			model.setCreateId(source.readString());
			model.setCreateName(source.readString());
			model.setUpdateTime(source.readString());
			model.setUpdateId(source.readString());
			model.setUpdateName(source.readString());
			model.setState(source.readString());
			model.setAuditId(source.readString());
			model.setAuditName(source.readString());
			model.setAuditReason(source.readString());
			model.setAuditingTime(source.readString());
			model.setReplyId(source.readString());
			model.setReplyNick(source.readString());
			model.setType(source.readString());
			model.setIpAddress(source.readString());
			model.setArtId(source.readString());
			model.setArtTitle(source.readString());
			model.setReplyContent(source.readString());
			model.setParentUId(source.readString());
			model.setParentNick(source.readString());
			model.setParentCid(source.readString());
			return model;
		}

		// Returns an array of the requested length with every slot null, for typed array
		// unmarshalling.
		public MyLatestComments[] newArray(int size) {
			return new MyLatestComments[size];
		}
	};

	/**
	 * Returns the one shared CREATOR instance on every call.
	 */
	public static Parcelable.Creator<MyLatestComments> getCreator() {
		return CREATOR;
	}

	@Override
	public int compareTo(MyLatestComments another) {
		// Sorts in ascending String order by character codes, the reverse of MyCommentBean: Ids
		// "1", "10" and "9" sort in that order. A null Id on either side throws
		// NullPointerException. Because equals is identity, two distinct objects with the same Id
		// compare as 0 yet are unequal, so a TreeSet keeps one of them while a HashSet keeps both.
		return this.getId().compareTo(another.getId());
	}


}
