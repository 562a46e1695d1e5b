/*
 * Holds one comment record as twenty-nine String fields: the same set as MyLatestComments without
 * ReplyList. It has plain getters and setters and no other behaviour. Being Serializable, its
 * default serialized form is built from these private fields by name, so renaming or retyping one
 * changes how stored or transmitted data maps back. It overrides neither equals, hashCode nor
 * toString, so comparison and hashing use object identity.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import java.io.Serializable;

public class NewsComment implements Serializable {
	/**
	 * Leaves every field null; the super() call only runs Object's constructor.
	 */
	public NewsComment() {
		super();
	}

	/**
	 * Id : 留言ID
	 **/
	private String Id;

	/**
	 * CId : 所属元素ID
	 **/
	private String CId;

	/**
	 * Content : 留言内容
	 **/
	private String Content;

	/**
	 * PraiseCount : 点赞数
	 **/
	private String PraiseCount;

	/**
	 * Counts arrive as Strings and are never parsed, so a missing count is null rather than 0.
	 */
	private String CommentCount;

	private String CollectCount;

	/**
	 * UId : 留言人ID
	 **/
	private String UId;

	/**
	 * UNick : 留言人昵称
	 **/
	private String UNick;

	/**
	 * CreateTime : 留言时间
	 **/
	private String CreateTime;

	/**
	 * The creation, update and audit fields below carry no logic here; they are only read and
	 * written through their accessors.
	 */
	private String CreateId;

	private String CreateName;

	private String UpdateTime;

	private String UpdateId;

	private String UpdateName;

	/**
	 * Free text; nothing in this class limits or checks its values.
	 */
	private String State;

	private String AuditId;

	private String AuditName;

	/**
	 * AuditReason : 审核不通过原因
	 **/
	private String AuditReason;

	/**
	 * AuditingTime : 审核时间
	 **/
	private String AuditingTime;

	/**
	 * ReplyId : 被留言人ID
	 **/
	private String ReplyId;

	/**
	 * ReplyNick : 被留言人昵称
	 **/
	private String ReplyNick;

	/**
	 * Kept as a String with no enforced set of allowed values.
	 */
	private String Type;

	/**
	 * IpAddress : 留言IP地址
	 **/
	private String IpAddress;

	/**
	 * ArtId : 所属文章ID
	 **/
	private String ArtId;

	/**
	 * ArtTitle : 所属文章标题
	 **/
	private String ArtTitle;

	/**
	 * ReplyContent : 被留言内容
	 **/
	private String ReplyContent;

	/**
	 * ParentUId : 被留言父留言所属人ID
	 **/
	private String ParentUId;

	/**
	 * ParentNick : 被留言父留言所属人昵称
	 **/
	private String ParentNick;

	/**
	 * ParentCid : 父留言ID
	 **/
	private String ParentCid;

	/**
	 * The accessors pass references in and out unchanged, with no validation, so null and empty
	 * strings are stored as given.
	 */
	public String getId() {
		return Id;
	}

	/**
	 * Id drives no equality or hashing here, so changing it after the object is placed in a
	 * collection does not affect lookups.
	 */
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

	/**
	 * ParentUId, ParentNick and ParentCid are independent fields; setting one never updates the
	 * others, so callers must keep them consistent.
	 */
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

}
