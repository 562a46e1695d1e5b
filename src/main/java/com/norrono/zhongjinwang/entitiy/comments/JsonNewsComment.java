/*
 * Represents one comment record as twenty-nine private String fields, filled through setters after
 * the no-argument constructor and read through getters, with value-based equality. equals and
 * hashCode both walk the same twenty-nine fields in the same order. Two instances are therefore
 * equal, and hash alike, exactly when every field holds equal text or both hold null. The field
 * set matches the nested comment type in JavaLatestComments, but the two are separate classes with
 * no conversion between them here.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import java.io.Serializable;

/**
 * Serializable with only String fields, so an instance can be written with Java object
 * serialization without further setup.
 */
public class JsonNewsComment implements Serializable {
    /**
     * Every field is a String, including counts and times, and none is parsed or checked; a field
     * reads as null until its setter runs.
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

    /**
     * Leaves all twenty-nine fields null; two instances fresh from this constructor are equal and
     * have the same hash code.
     */
    public JsonNewsComment() {
    }

    /**
     * Getters and setters follow no field order; each only reads or writes its one field,
     * accepting null and empty strings.
     */
    public String getUpdateId() {
        return UpdateId;
    }

    public String getType() {
        return Type;
    }

    public String getPraiseCount() {
        return PraiseCount;
    }


    public String getReplyContent() {
        return ReplyContent;
    }

    public String getArtTitle() {
        return ArtTitle;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public String getUpdateName() {
        return UpdateName;
    }


    public String getCreateName() {
        return CreateName;
    }


    public String getCreateId() {
        return CreateId;
    }


    public String getArtId() {
        return ArtId;
    }

    public String getUId() {
        return UId;
    }

    public String getUNick() {
        return UNick;
    }

    public String getCollectCount() {
        return CollectCount;
    }

    public String getReplyNick() {
        return ReplyNick;
    }

    public String getContent() {
        return Content;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public String getParentCid() {
        return ParentCid;
    }

    public String getAuditingTime() {
        return AuditingTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public String getAuditReason() {
        return AuditReason;
    }

    public String getAuditId() {
        return AuditId;
    }

    public String getCId() {
        return CId;
    }

    public String getParentNick() {
        return ParentNick;
    }

    public String getParentUId() {
        return ParentUId;
    }

    public String getState() {
        return State;
    }


    public String getCreateTime() {
        return CreateTime;
    }


    public String getAuditName() {
        return AuditName;
    }


    public String getId() {
        return Id;
    }


    /**
     * Setters change fields that equals and hashCode read, so calling one on an instance already
     * stored in a HashSet or used as a HashMap key leaves it filed under its old hash.
     */
    public void setUpdateId(String updateId) {
        UpdateId = updateId;
    }


    public void setType(String type) {
        Type = type;
    }


    public void setPraiseCount(String praiseCount) {
        PraiseCount = praiseCount;
    }


    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }


    public void setArtTitle(String artTitle) {
        ArtTitle = artTitle;
    }


    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }


    public void setUpdateName(String updateName) {
        UpdateName = updateName;
    }


    public void setCreateName(String createName) {
        CreateName = createName;
    }


    public void setCreateId(String createId) {
        CreateId = createId;
    }


    public void setArtId(String artId) {
        ArtId = artId;
    }


    public void setUId(String uId) {
        UId = uId;
    }


    public void setUNick(String uNick) {
        UNick = uNick;
    }


    public void setCollectCount(String collectCount) {
        CollectCount = collectCount;
    }


    public void setReplyNick(String replyNick) {
        ReplyNick = replyNick;
    }


    public void setContent(String content) {
        Content = content;
    }


    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }


    public void setParentCid(String parentCid) {
        ParentCid = parentCid;
    }


    public void setAuditingTime(String auditingTime) {
        AuditingTime = auditingTime;
    }


    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }


    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }


    public void setAuditReason(String auditReason) {
        AuditReason = auditReason;
    }


    public void setAuditId(String auditId) {
        AuditId = auditId;
    }


    public void setCId(String cId) {
        CId = cId;
    }


    public void setParentNick(String parentNick) {
        ParentNick = parentNick;
    }


    public void setParentUId(String parentUId) {
        ParentUId = parentUId;
    }


    public void setState(String state) {
        State = state;
    }


    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }


    public void setAuditName(String auditName) {
        AuditName = auditName;
    }


    public void setId(String id) {
        Id = id;
    }

    /**
     * Combines all twenty-nine fields with the usual multiply-by-31 scheme, each null counting as
     * 0, over the same fields as equals so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked start: result is 1, so a null ArtId gives 31 * 1 + 0 = 31; if ArtTitle is then
        // "A", whose hash is 65, the next line gives 31 * 31 + 65 = 1026.
        result = prime * result + ((ArtId == null) ? 0 : ArtId.hashCode());
        result = prime * result + ((ArtTitle == null) ? 0 : ArtTitle.hashCode());
        result = prime * result + ((AuditId == null) ? 0 : AuditId.hashCode());
        result = prime * result + ((AuditName == null) ? 0 : AuditName.hashCode());
        result = prime * result + ((AuditReason == null) ? 0 : AuditReason.hashCode());
        result = prime * result + ((AuditingTime == null) ? 0 : AuditingTime.hashCode());
        result = prime * result + ((CId == null) ? 0 : CId.hashCode());
        result = prime * result + ((CollectCount == null) ? 0 : CollectCount.hashCode());
        result = prime * result + ((CommentCount == null) ? 0 : CommentCount.hashCode());
        result = prime * result + ((Content == null) ? 0 : Content.hashCode());
        result = prime * result + ((CreateId == null) ? 0 : CreateId.hashCode());
        result = prime * result + ((CreateName == null) ? 0 : CreateName.hashCode());
        result = prime * result + ((CreateTime == null) ? 0 : CreateTime.hashCode());
        // Each step multiplies the running total by 31 before adding, so position matters: the
        // same string moved from one field to another usually changes the hash.
        result = prime * result + ((Id == null) ? 0 : Id.hashCode());
        result = prime * result + ((IpAddress == null) ? 0 : IpAddress.hashCode());
        result = prime * result + ((ParentCid == null) ? 0 : ParentCid.hashCode());
        result = prime * result + ((ParentNick == null) ? 0 : ParentNick.hashCode());
        result = prime * result + ((ParentUId == null) ? 0 : ParentUId.hashCode());
        result = prime * result + ((PraiseCount == null) ? 0 : PraiseCount.hashCode());
        result = prime * result + ((ReplyContent == null) ? 0 : ReplyContent.hashCode());
        result = prime * result + ((ReplyId == null) ? 0 : ReplyId.hashCode());
        result = prime * result + ((ReplyNick == null) ? 0 : ReplyNick.hashCode());
        result = prime * result + ((State == null) ? 0 : State.hashCode());
        result = prime * result + ((Type == null) ? 0 : Type.hashCode());
        result = prime * result + ((UId == null) ? 0 : UId.hashCode());
        result = prime * result + ((UNick == null) ? 0 : UNick.hashCode());
        result = prime * result + ((UpdateId == null) ? 0 : UpdateId.hashCode());
        result = prime * result + ((UpdateName == null) ? 0 : UpdateName.hashCode());
        // Products past the int range wrap around without error, so the result may be negative.
        result = prime * result + ((UpdateTime == null) ? 0 : UpdateTime.hashCode());
        // A new field added to equals should be added here too; a field hashed here but not
        // compared in equals would let equal objects get different hashes.
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true before any field is read.
        if (this == obj)
            return true;
        // A null argument yields false rather than throwing, as the equals contract requires.
        if (obj == null)
            return false;
        // Exact class match via getClass, so an instance of a subclass is never equal to a plain
        // JsonNewsComment, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        // The cast cannot fail here because the getClass check above guaranteed the exact same
        // class.
        JsonNewsComment other = (JsonNewsComment) obj;
        // Each block below compares one field with null handled on either side: both null counts
        // as a match, one null and one not is a mismatch, otherwise String.equals decides; the
        // first mismatch returns false without checking the rest.
        if (ArtId == null) {
            if (other.ArtId != null)
                return false;
        } else if (!ArtId.equals(other.ArtId))
            return false;
        if (ArtTitle == null) {
            if (other.ArtTitle != null)
                return false;
        } else if (!ArtTitle.equals(other.ArtTitle))
            return false;
        if (AuditId == null) {
            if (other.AuditId != null)
                return false;
        } else if (!AuditId.equals(other.AuditId))
            return false;
        if (AuditName == null) {
            if (other.AuditName != null)
                return false;
        } else if (!AuditName.equals(other.AuditName))
            return false;
        if (AuditReason == null) {
            if (other.AuditReason != null)
                return false;
        } else if (!AuditReason.equals(other.AuditReason))
            return false;
        if (AuditingTime == null) {
            if (other.AuditingTime != null)
                return false;
        } else if (!AuditingTime.equals(other.AuditingTime))
            return false;
        if (CId == null) {
            if (other.CId != null)
                return false;
        } else if (!CId.equals(other.CId))
            return false;
        if (CollectCount == null) {
            if (other.CollectCount != null)
                return false;
        } else if (!CollectCount.equals(other.CollectCount))
            return false;
        if (CommentCount == null) {
            if (other.CommentCount != null)
                return false;
        } else if (!CommentCount.equals(other.CommentCount))
            return false;
        if (Content == null) {
            if (other.Content != null)
                return false;
        } else if (!Content.equals(other.Content))
            return false;
        if (CreateId == null) {
            if (other.CreateId != null)
                return false;
        } else if (!CreateId.equals(other.CreateId))
            return false;
        if (CreateName == null) {
            if (other.CreateName != null)
                return false;
        } else if (!CreateName.equals(other.CreateName))
            return false;
        if (CreateTime == null) {
            if (other.CreateTime != null)
                return false;
        } else if (!CreateTime.equals(other.CreateTime))
            return false;
        // Id is compared like any other field, so two records with the same Id but, for example,
        // different PraiseCount values are not equal.
        if (Id == null) {
            if (other.Id != null)
                return false;
        } else if (!Id.equals(other.Id))
            return false;
        if (IpAddress == null) {
            if (other.IpAddress != null)
                return false;
        } else if (!IpAddress.equals(other.IpAddress))
            return false;
        if (ParentCid == null) {
            if (other.ParentCid != null)
                return false;
        } else if (!ParentCid.equals(other.ParentCid))
            return false;
        if (ParentNick == null) {
            if (other.ParentNick != null)
                return false;
        } else if (!ParentNick.equals(other.ParentNick))
            return false;
        if (ParentUId == null) {
            if (other.ParentUId != null)
                return false;
        } else if (!ParentUId.equals(other.ParentUId))
            return false;
        // Counts compare as text, so "5" and "05" differ, and a record whose praise count changed
        // is unequal to an earlier copy of it.
        if (PraiseCount == null) {
            if (other.PraiseCount != null)
                return false;
        } else if (!PraiseCount.equals(other.PraiseCount))
            return false;
        if (ReplyContent == null) {
            if (other.ReplyContent != null)
                return false;
        } else if (!ReplyContent.equals(other.ReplyContent))
            return false;
        if (ReplyId == null) {
            if (other.ReplyId != null)
                return false;
        } else if (!ReplyId.equals(other.ReplyId))
            return false;
        if (ReplyNick == null) {
            if (other.ReplyNick != null)
                return false;
        } else if (!ReplyNick.equals(other.ReplyNick))
            return false;
        // String.equals is case-sensitive, so State values differing only in letter case do not
        // match.
        if (State == null) {
            if (other.State != null)
                return false;
        } else if (!State.equals(other.State))
            return false;
        if (Type == null) {
            if (other.Type != null)
                return false;
        } else if (!Type.equals(other.Type))
            return false;
        if (UId == null) {
            if (other.UId != null)
                return false;
        } else if (!UId.equals(other.UId))
            return false;
        if (UNick == null) {
            if (other.UNick != null)
                return false;
        } else if (!UNick.equals(other.UNick))
            return false;
        if (UpdateId == null) {
            if (other.UpdateId != null)
                return false;
        } else if (!UpdateId.equals(other.UpdateId))
            return false;
        if (UpdateName == null) {
            if (other.UpdateName != null)
                return false;
        } else if (!UpdateName.equals(other.UpdateName))
            return false;
        // UpdateTime takes part too, so two copies differing only in this field are unequal.
        if (UpdateTime == null) {
            if (other.UpdateTime != null)
                return false;
        } else if (!UpdateTime.equals(other.UpdateTime))
            return false;
        // Reached only when all twenty-nine fields matched under the rule above.
        return true;
    }

}
