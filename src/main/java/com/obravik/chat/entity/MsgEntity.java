/*
 * Holds one entry keyed by userID, with an icon URL, names, content text, a badge count, a MsgType
 * and a date. It can also own a list of child MsgEntity objects, so entries can nest. Parceling
 * walks that tree recursively through writeTypedList and readTypedList with this class's own
 * CREATOR. The MsgType enum defined here is also used by ChatEntity.
 */
package com.obravik.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MsgEntity implements Parcelable {
	private String iconURL;
	private String userID;
	private String userName;
	private String nickname;//用来作为显示名称，
	private String content;
	private int badgeCount;
	private  MsgType msgType;
	private String date;
	/**
	 * Starts as an empty list, so a new entity parcels zero children instead of needing a null
	 * check.
	 */
	private ArrayList<MsgEntity> msgEntities = new ArrayList<MsgEntity>();

	@Override
	public String toString() {
		return "MsgEntity [iconURL=" + iconURL + ", userID=" + userID
				+ ", userName=" + userName + ", nickname=" + nickname
				+ ", content=" + content + ", badgeCount=" + badgeCount
				+ ", msgType=" + msgType + ", date=" + date + ", msgEntities="
				+ msgEntities + "]";
	}

	/**
	 * Leaves nickname null, while the full constructor sets it to an empty string.
	 */
	public MsgEntity() {
		super();
	}

	public MsgEntity(String iconURL, String userID, String userName,
			String content, int badgeCount, MsgType msgType,String date) {
		super();
		this.iconURL = iconURL;
		this.userID = userID;
		this.userName = userName;
		this.content = content;
		this.badgeCount = badgeCount;
		this.msgType=msgType;
		this.date=date;
		nickname="";
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on userID; content, badge count and children are ignored.
		MsgEntity msg = (MsgEntity) o;
		return msg.userID.equals(this.userID);
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public MsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(MsgType msgType) {
		this.msgType = msgType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<MsgEntity> getMsgEntities() {
		return msgEntities;
	}

	public void setMsgEntities(ArrayList<MsgEntity> msgEntities) {
		this.msgEntities = msgEntities;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order must match createFromParcel exactly, since the Parcel is read back
		// positionally.
		dest.writeString(iconURL);
		dest.writeString(userID);
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(content);
		dest.writeInt(badgeCount);
		// Written as the constant's name and read back with MsgType.valueOf, which needs an exact
		// name match.
		dest.writeString(String.valueOf(msgType));
		dest.writeString(date);
		// Writes the list size and then each child through its own writeToParcel, so children's
		// lists are written depth-first.
		dest.writeTypedList(msgEntities);
	}

	public static final Parcelable.Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
		@Override
		public MsgEntity[] newArray(int size) {
			return null;
		}

		@Override
		public MsgEntity createFromParcel(Parcel source) {
			MsgEntity info = new MsgEntity();
			info.setIconURL(source.readString());
			info.setUserID(source.readString());
			info.setUserName(source.readString());
			info.setNickname(source.readString());
			info.setContent(source.readString());
			info.setBadgeCount(source.readInt());
			info.setMsgType(MsgType.valueOf(source.readString()));
			info.setDate(source.readString());
			// Fills a fresh list through CREATOR, which rebuilds each child together with its own
			// nested list.
			ArrayList<MsgEntity> mList = new ArrayList<MsgEntity>();
			source.readTypedList(mList, MsgEntity.CREATOR);
			info.setMsgEntities(mList);
			return info;
		}
	};

	/**
	 * Example: fromString("groupchat") gives groupchat, while fromString("GroupChat") or null
	 * falls back to chat, because valueOf is case-sensitive and its exceptions are caught.
	 */
	public static enum  MsgType{
		chat,groupchat,check,reserver;
		// 无法识别的名称按 chat 处理
		public static MsgType fromString(String name){
			MsgType type;
			try {
				type=valueOf(name);
			} catch (Exception e) {
				type=chat;
			}
			return type;
		}
	}
}
