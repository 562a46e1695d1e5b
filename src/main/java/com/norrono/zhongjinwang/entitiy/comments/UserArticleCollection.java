/*
 * Holds one article-collection record as nine string fields and passes it between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in that same order into a fresh instance. Natural order sorts by CollectTime as text,
 * ascending. Equality and hashing use seven fields and leave out ArticleType and ArticleImages.
 */
package com.norrono.zhongjinwang.entitiy.comments;

import android.os.Parcel;
import android.os.Parcelable;

public class UserArticleCollection implements Parcelable,
		Comparable<UserArticleCollection> {
	private String Id;
	private String ArtId;
	private String ArtTitle;
	private String UId;
	private String State;
	private String CollectTime;
	private String UpdateTime;
	private String ArticleType;
	private String ArticleImages;

	public UserArticleCollection() {
		super();
	}

	public UserArticleCollection(String id, String artId, String artTitle,
			String uId, String state, String collectTime, String updateTime,
			String articleType, String articleImages) {
		super();
		Id = id;
		ArtId = artId;
		ArtTitle = artTitle;
		UId = uId;
		State = state;
		CollectTime = collectTime;
		UpdateTime = updateTime;
		ArticleType = articleType;
		ArticleImages = articleImages;
	}

	public String getArticleType() {
		return ArticleType;
	}

	public String getArticleImages() {
		return ArticleImages;
	}

	public void setArticleType(String articleType) {
		ArticleType = articleType;
	}

	public void setArticleImages(String articleImages) {
		ArticleImages = articleImages;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	public String getUId() {
		return UId;
	}

	public void setUId(String uId) {
		UId = uId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getCollectTime() {
		return CollectTime;
	}

	public void setCollectTime(String collectTime) {
		CollectTime = collectTime;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is Id, ArtId, ArtTitle, UId, State, CollectTime, UpdateTime, ArticleType,
	 * ArticleImages, and createFromParcel must read in exactly this order. Adding, removing or
	 * reordering a field on one side alone shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(ArtId);
		dest.writeString(ArtTitle);
		dest.writeString(UId);
		dest.writeString(State);
		dest.writeString(CollectTime);
		dest.writeString(UpdateTime);
		dest.writeString(ArticleType);
		dest.writeString(ArticleImages);
	}

	/**
	 * Android looks up this public static field by name to rebuild instances, so it must keep the
	 * name CREATOR.
	 */
	public static final Parcelable.Creator<UserArticleCollection> CREATOR = new Creator<UserArticleCollection>() {
		@Override
		public UserArticleCollection[] newArray(int size) {
			return new UserArticleCollection[size];
		}

		@Override
		public UserArticleCollection createFromParcel(Parcel source) {
			// Starts from the empty constructor and fills each field by its setter, reading one
			// string per field in the order writeToParcel wrote them.
			UserArticleCollection collection = new UserArticleCollection();
			collection.setId(source.readString());
			collection.setArtId(source.readString());
			collection.setArtTitle(source.readString());
			collection.setUId(source.readString());
			collection.setState(source.readString());
			collection.setCollectTime(source.readString());
			collection.setUpdateTime(source.readString());
			collection.setArticleType(source.readString());
			collection.setArticleImages(source.readString());
			return collection;
		}
	};

	/**
	 * Returns the same CREATOR object on every call and holds no state of its own.
	 */
	public static Parcelable.Creator<UserArticleCollection> getCreator() {

		return CREATOR;
	}

	/**
	 * Compares CollectTime as plain text, ascending, so sort order matches time order only when
	 * both strings share one fixed-width format; "9".compareTo("10") is positive, so "9" sorts
	 * after "10". A null CollectTime on either object throws NullPointerException.
	 */
	@Override
	public int compareTo(UserArticleCollection another) {
		return CollectTime.compareTo(another.CollectTime);
	}

	/**
	 * Hashes the same seven fields that equals compares, in a fixed order. Each step takes 31
	 * times the running value and adds the field's hash, or 0 for null, so equal objects give
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ArtId == null) ? 0 : ArtId.hashCode());
		result = prime * result + ((ArtTitle == null) ? 0 : ArtTitle.hashCode());
		result = prime * result
				+ ((CollectTime == null) ? 0 : CollectTime.hashCode());
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		result = prime * result + ((State == null) ? 0 : State.hashCode());
		result = prime * result + ((UId == null) ? 0 : UId.hashCode());
		result = prime * result
				+ ((UpdateTime == null) ? 0 : UpdateTime.hashCode());
		return result;
	}

	/**
	 * Two records are equal when they have the same class and each of ArtId, ArtTitle,
	 * CollectTime, Id, State, UId and UpdateTime is null on both sides or equal by String.equals.
	 * Records that differ only in ArticleType or ArticleImages count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserArticleCollection other = (UserArticleCollection) obj;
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
		if (CollectTime == null) {
			if (other.CollectTime != null)
				return false;
		} else if (!CollectTime.equals(other.CollectTime))
			return false;
		if (Id == null) {
			if (other.Id != null)
				return false;
		} else if (!Id.equals(other.Id))
			return false;
		if (State == null) {
			if (other.State != null)
				return false;
		} else if (!State.equals(other.State))
			return false;
		if (UId == null) {
			if (other.UId != null)
				return false;
		} else if (!UId.equals(other.UId))
			return false;
		if (UpdateTime == null) {
			if (other.UpdateTime != null)
				return false;
		} else if (!UpdateTime.equals(other.UpdateTime))
			return false;
		return true;
	}
}
