/*
 * Holds one comment record as thirty mutable fields, filled either one by one through the
 * no-argument constructor and setters or all at once through the full constructor. Id is the only
 * field that affects ordering, equality and the returned hash. As a result, sorted and hashed
 * collections treat two beans with the same Id as one entry, whatever their other fields hold.
 * Counts are kept as int here, whereas MyLatestComments and NewsComment keep them as strings.
 */
package com.norrono.zhongjinwang.entitiy.comments;

/**
 * Comment entity whose natural order is by Id descending, while equality compares Id alone.
 * hashCode is likewise derived from Id alone, so beans that are equal by Id hash alike.
 */
public class MyCommentBean implements Comparable<MyCommentBean> {
	/**
	 * ArticleType is declared apart from the other fields and is the first constructor argument.
	 * It plays no part in compareTo, equals or the returned hash, though it is printed first by
	 * toString.
	 */
	private String ArticleType;

	/**
	 * Leaves every String field null and every count at 0 until setters fill them; set Id before
	 * the bean is sorted, since compareTo needs it.
	 */
	public MyCommentBean() {
	}

	/**
	 * Assigns each argument to the field of the matching name, in parameter order. The arguments
	 * are positional and most share the String type, so swapping two of them still compiles and
	 * stores the values in the wrong fields.
	 */
	public MyCommentBean(String articleType, String id, String cId,
			String content, int praiseCount, int commentCount,
			int collectCount, String uId, String uNick, String createTime,
			String createId, String createName, String updateTime,
			String updateId, String updateName, String state, String auditId,
			String auditName, String auditReason, String auditingTime,
			String replyId, String replyNick, String type, String ipAddress,
			String artId, String artTitle, String replyContent,
			String parentUId, String parentNick, String parentCid) {
		super();
		ArticleType = articleType;
		Id = id;
		CId = cId;
		Content = content;
		PraiseCount = praiseCount;
		CommentCount = commentCount;
		CollectCount = collectCount;
		UId = uId;
		UNick = uNick;
		CreateTime = createTime;
		CreateId = createId;
		CreateName = createName;
		UpdateTime = updateTime;
		UpdateId = updateId;
		UpdateName = updateName;
		State = state;
		AuditId = auditId;
		AuditName = auditName;
		AuditReason = auditReason;
		AuditingTime = auditingTime;
		ReplyId = replyId;
		ReplyNick = replyNick;
		Type = type;
		IpAddress = ipAddress;
		ArtId = artId;
		ArtTitle = artTitle;
		ReplyContent = replyContent;
		ParentUId = parentUId;
		ParentNick = parentNick;
		ParentCid = parentCid;
	}

	/**
	 * The sole key for compareTo, equals and hashCode. equals and hashCode accept null and treat
	 * two null Ids as equal, but compareTo needs it non-null.
	 */
	private String Id; //留言ID
	private String CId; // 所属元素ID
	private String Content; // 留言内容
	/**
	 * The counts are primitive int, so a value that was never set reads as 0 rather than null.
	 */
	private int PraiseCount;// 点赞数
	private int CommentCount;// 留言数
	private int CollectCount;//收藏数
	private String UId; // 留言人ID
	private String UNick; // 留言人昵称
	private String CreateTime; // 留言时间
	private String CreateId;
	private String CreateName;
	private String UpdateTime;
	private String UpdateId;
	private String UpdateName;

	private String State;
	private String AuditId;
	private String AuditName;
	private String AuditReason; // 审核不通过原因
	private String AuditingTime; // 审核时间
	private String ReplyId; // 被留言人ID
	private String ReplyNick; // 被留言人昵称
	private String Type; // 被留言元素类型
	private String IpAddress; // 留言IP地址

	private String ArtId; // 所属文章ID
	private String ArtTitle;// 所属文章标题
	private String ReplyContent;// 被留言内容
	private String ParentUId; // 被留言父留言所属人ID
	private String ParentNick; // 被留言父留言所属人昵称
	private String ParentCid; // 父留言ID

	public String getId() {
		return Id;
	}

	/**
	 * Changing Id changes this bean's hash, equality and sort position. Do not call it while the
	 * bean sits in a HashSet, is used as a HashMap key or is held in a sorted collection, or later
	 * lookups may fail to find it.
	 */
	public void setId(String id) {
		this.Id = id;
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
		this.Content = content;
	}

	public int getPraiseCount() {
		return PraiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.PraiseCount = praiseCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getCollectCount() {
		return CollectCount;
	}

	public void setCollectCount(int collectCount) {
		CollectCount = collectCount;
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
		this.AuditReason = auditReason;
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

	public String getArticleType() {
		return ArticleType;
	}

	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}

	@Override
	public int compareTo(MyCommentBean another) {
		// Compares the other bean's Id to this one's, which reverses String's natural order so the
		// greater Id comes first. Order follows character codes, not numeric value: Ids "9", "10"
		// and "1" sort as "9", "10", "1". A null Id on either side throws NullPointerException.
		return another.getId().compareTo(this.getId());
	}

	/**
	 * Returns a hash of Id alone, matching equals. The per-field value accumulated below is not
	 * part of the returned hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ArtId == null) ? 0 : ArtId.hashCode());
		result = prime * result + ((ArtTitle == null) ? 0 : ArtTitle.hashCode());
		result = prime * result + ((AuditId == null) ? 0 : AuditId.hashCode());
		result = prime * result
				+ ((AuditName == null) ? 0 : AuditName.hashCode());
		result = prime * result
				+ ((AuditReason == null) ? 0 : AuditReason.hashCode());
		result = prime * result
				+ ((AuditingTime == null) ? 0 : AuditingTime.hashCode());
		result = prime * result + ((CId == null) ? 0 : CId.hashCode());
		result = prime * result + CollectCount;
		result = prime * result + CommentCount;
		result = prime * result + ((Content == null) ? 0 : Content.hashCode());
		result = prime * result
				+ ((CreateId == null) ? 0 : CreateId.hashCode());
		result = prime * result
				+ ((CreateName == null) ? 0 : CreateName.hashCode());
		result = prime * result
				+ ((CreateTime == null) ? 0 : CreateTime.hashCode());
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		result = prime * result
				+ ((IpAddress == null) ? 0 : IpAddress.hashCode());
		result = prime * result
				+ ((ParentCid == null) ? 0 : ParentCid.hashCode());
		result = prime * result
				+ ((ParentNick == null) ? 0 : ParentNick.hashCode());
		result = prime * result
				+ ((ParentUId == null) ? 0 : ParentUId.hashCode());
		result = prime * result + PraiseCount;
		result = prime * result
				+ ((ReplyContent == null) ? 0 : ReplyContent.hashCode());
		result = prime * result + ((ReplyId == null) ? 0 : ReplyId.hashCode());
		result = prime * result
				+ ((ReplyNick == null) ? 0 : ReplyNick.hashCode());
		result = prime * result + ((State == null) ? 0 : State.hashCode());
		result = prime * result + ((Type == null) ? 0 : Type.hashCode());
		result = prime * result + ((UId == null) ? 0 : UId.hashCode());
		result = prime * result + ((UNick == null) ? 0 : UNick.hashCode());
		result = prime * result
				+ ((UpdateId == null) ? 0 : UpdateId.hashCode());
		result = prime * result
				+ ((UpdateName == null) ? 0 : UpdateName.hashCode());
		result = prime * result
				+ ((UpdateTime == null) ? 0 : UpdateTime.hashCode());
		// Worked values: a null Id returns 31, and two beans whose Ids hold the same text both
		// return 31 plus that text's String hash, which keeps hashCode in step with equals.
		return prime + ((Id == null) ? 0 : Id.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class match rather than instanceof, so an instance of any subclass is
		// never equal to a plain MyCommentBean even when the Ids agree.
		if (getClass() != obj.getClass())
			return false;
		MyCommentBean other = (MyCommentBean) obj;
		// Two null Ids count as equal; otherwise String.equals decides, and no other field is
		// examined.
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists every field by name in declaration order, starting with ArticleType; a null field
		// prints as the word null.
		return "MyCommentBean [ArticleType=" + ArticleType + ", Id=" + Id
				+ ", CId=" + CId + ", Content=" + Content + ", PraiseCount="
				+ PraiseCount + ", CommentCount=" + CommentCount
				+ ", CollectCount=" + CollectCount + ", UId=" + UId
				+ ", UNick=" + UNick + ", CreateTime=" + CreateTime
				+ ", CreateId=" + CreateId + ", CreateName=" + CreateName
				+ ", UpdateTime=" + UpdateTime + ", UpdateId=" + UpdateId
				+ ", UpdateName=" + UpdateName + ", State=" + State
				+ ", AuditId=" + AuditId + ", AuditName=" + AuditName
				+ ", AuditReason=" + AuditReason + ", AuditingTime="
				+ AuditingTime + ", ReplyId=" + ReplyId + ", ReplyNick="
				+ ReplyNick + ", Type=" + Type + ", IpAddress=" + IpAddress
				+ ", ArtId=" + ArtId + ", ArtTitle=" + ArtTitle
				+ ", ReplyContent=" + ReplyContent + ", ParentUId=" + ParentUId
				+ ", ParentNick=" + ParentNick + ", ParentCid=" + ParentCid
				+ "]";
	}

}
