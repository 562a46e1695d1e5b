/*
 * Holds one praise record as thirteen string fields, filled either by the all-argument constructor
 * or field by field through setters on an empty instance. Equality and hashing compare twelve of
 * those fields and leave ArticleType out. Natural ordering sorts by Id in descending string order,
 * so a sorted list puts the lexicographically greatest Id first.
 */
package com.norrono.zhongjinwang.entitiy.comments;

public class PraiseBean implements Comparable<PraiseBean> {
	private String ArticleType;
	private String Id;
	private String Uid;
	private String UNick;
	private String CId;
	private String CUid;
	private String CUNick;
	private String ArtId;
	private String State;
	private String PraiseTime;
	private String UpdateTime;
	private String Ip;
	private String Content;
	public PraiseBean() {
		super();
	}
	/**
	 * Arguments are stored in the order given, with cUid sixth, right after cId. All thirteen
	 * share the type String, so passing them in another order compiles and silently fills the
	 * wrong fields.
	 */
	public PraiseBean(String articleType,String id, String uid, String uNick, String cId,String cUid,
			String cUNick, String artId, String state, String praiseTime,
			String updateTime, String ip, String content) {
		super();
		ArticleType = articleType;
		Id = id;
		Uid = uid;
		UNick = uNick;
		CId = cId;
		CUid=cUid;
		CUNick = cUNick;
		ArtId = artId;
		State = state;
		PraiseTime = praiseTime;
		UpdateTime = updateTime;
		Ip = ip;
		Content = content;
	}
	
	public String getArticleType() {
		return ArticleType;
	}
	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}
	public String getId() {
		return Id;
	}
	public String getUid() {
		return Uid;
	}
	public String getUNick() {
		return UNick;
	}
	public String getCId() {
		return CId;
	}
	public String getCUid() {
		return CUid;
	}
	public String getCUNick() {
		return CUNick;
	}
	public String getArtId() {
		return ArtId;
	}
	public String getState() {
		return State;
	}
	public String getPraiseTime() {
		return PraiseTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public String getIp() {
		return Ip;
	}
	public String getContent() {
		return Content;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public void setUNick(String uNick) {
		UNick = uNick;
	}
	public void setCId(String cId) {
		CId = cId;
	}
	public void setCUid(String cUid) {
		CUid = cUid;
	}
	public void setCUNick(String cUNick) {
		CUNick = cUNick;
	}
	public void setArtId(String artId) {
		ArtId = artId;
	}
	public void setState(String state) {
		State = state;
	}
	public void setPraiseTime(String praiseTime) {
		PraiseTime = praiseTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public void setIp(String ip) {
		Ip = ip;
	}
	public void setContent(String content) {
		Content = content;
	}
	/**
	 * Folds the twelve fields in the fixed order ArtId through UpdateTime: each step multiplies
	 * the running value by 31 and adds the field's hash, or 0 for null. It reads the same fields
	 * as equals, so equal beans hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ArtId == null) ? 0 : ArtId.hashCode());
		result = prime * result + ((CId == null) ? 0 : CId.hashCode());
		result = prime * result + ((CUNick == null) ? 0 : CUNick.hashCode());
		result = prime * result + ((CUid == null) ? 0 : CUid.hashCode());
		result = prime * result + ((Content == null) ? 0 : Content.hashCode());
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		result = prime * result + ((Ip == null) ? 0 : Ip.hashCode());
		result = prime * result
				+ ((PraiseTime == null) ? 0 : PraiseTime.hashCode());
		result = prime * result + ((State == null) ? 0 : State.hashCode());
		result = prime * result + ((UNick == null) ? 0 : UNick.hashCode());
		result = prime * result + ((Uid == null) ? 0 : Uid.hashCode());
		result = prime * result
				+ ((UpdateTime == null) ? 0 : UpdateTime.hashCode());
		return result;
	}
	/**
	 * The classes must match exactly, so a subclass instance never equals a PraiseBean. After
	 * that, each of the twelve fields must be null on both sides or equal by String.equals, and
	 * the first mismatch returns false. ArticleType is not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PraiseBean other = (PraiseBean) obj;
		if (ArtId == null) {
			if (other.ArtId != null)
				return false;
		} else if (!ArtId.equals(other.ArtId))
			return false;
		if (CId == null) {
			if (other.CId != null)
				return false;
		} else if (!CId.equals(other.CId))
			return false;
		if (CUNick == null) {
			if (other.CUNick != null)
				return false;
		} else if (!CUNick.equals(other.CUNick))
			return false;
		if (CUid == null) {
			if (other.CUid != null)
				return false;
		} else if (!CUid.equals(other.CUid))
			return false;
		if (Content == null) {
			if (other.Content != null)
				return false;
		} else if (!Content.equals(other.Content))
			return false;
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		if (Ip == null) {
			if (other.Ip != null)
				return false;
		} else if (!Ip.equals(other.Ip))
			return false;
		if (PraiseTime == null) {
			if (other.PraiseTime != null)
				return false;
		} else if (!PraiseTime.equals(other.PraiseTime))
			return false;
		if (State == null) {
			if (other.State != null)
				return false;
		} else if (!State.equals(other.State))
			return false;
		if (UNick == null) {
			if (other.UNick != null)
				return false;
		} else if (!UNick.equals(other.UNick))
			return false;
		if (Uid == null) {
			if (other.Uid != null)
				return false;
		} else if (!Uid.equals(other.Uid))
			return false;
		if (UpdateTime == null) {
			if (other.UpdateTime != null)
				return false;
		} else if (!UpdateTime.equals(other.UpdateTime))
			return false;
		return true;
	}
	/**
	 * The arguments are reversed, so the order is descending by Id as text: with ids "9" and "10",
	 * "10".compareTo("9") is negative and "9" sorts first. Both ids must be non-null, or
	 * NullPointerException is thrown. Two beans with the same Id compare as 0 even when other
	 * fields differ.
	 */
	@Override
	public int compareTo(PraiseBean another) {
		
		return another.getId().compareTo(getId());
	}
	
}
