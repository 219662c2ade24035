/*
 * Holds the fields of one chat message, including sender, text, date, attached file, preview,
 * message kind and send/download state, and moves it between Android components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because
 * Parcel reads are positional. clone gives a shallow copy, and equals compares only the user
 * field.
 */
package com.obravik.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息实体类
 * 
 */
public class ChatEntity implements Parcelable, Cloneable {
	/**
	 * Stays -1 until setMsgID is called. It is written to and read from the parcel as an int.
	 */
	private int msgID = -1;
	private String ofMsgID;
	private String user;
	private String userName;
	private String nickname;// nickname用来作为显示名称，
	private String message;
	private String date;
	private String type;
	private int unReadCount;
	private MsgEntity.MsgType chatType;
	/**
	 * The default 0 equals MSG_TYPE.TYPE_TEXT; the other MSG_TYPE codes are the values this int is
	 * compared against.
	 */
	private int contentType;// 默认0 为文本
	private String fileName;
	private String fileSize;
	private String filePath;
	private String preview;
	private String from;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * Sets nickname, preview and ofMsgID to empty strings and status to sended; every other
	 * reference field, from included, starts null. createFromParcel builds on this constructor and
	 * then overwrites every field.
	 */
	public ChatEntity() {
		super();
		nickname = "";
		preview = "";
		ofMsgID = "";
		status=SEND_STATUS.sended;
	}

	/**
	 * Unlike the no-arg constructor, this one also sets from to an empty string and sets
	 * contentType to 0, which is TYPE_TEXT.
	 */
	public ChatEntity(String user, String uesrname, String message,
			String date, String typeString) {
		super();
		this.user = user;
		this.userName = uesrname;
		this.message = message;
		this.date = date;
		this.type = typeString;
		this.contentType = 0;
		nickname = "";
		preview = "";
		ofMsgID = "";
		from = "";
		status=SEND_STATUS.sended;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on user, so two different messages from the same user compare
		// equal. A null or non-ChatEntity argument is never equal, and two null users are equal.
		if (!(o instanceof ChatEntity)) {
			return false;
		}
		ChatEntity msg = (ChatEntity) o;
		return msg.user == null ? this.user == null : msg.user.equals(this.user);
	}

	/**
	 * Exact-case example: fromString("downloading") gives downloading, but fromString("Sending")
	 * gives sended because valueOf is case-sensitive. A null name makes valueOf throw
	 * NullPointerException, which the catch also turns into sended.
	 */
	public static enum SEND_STATUS {
		sending, sended, cancelsend, fail,
		canceldownload,undownload, downloading, download;
		// 无法识别的名称按已发送处理
		public static SEND_STATUS fromString(String name) {
			SEND_STATUS status;
			try {
				status= ChatEntity.SEND_STATUS.valueOf(name);
			} catch (Exception e) {
				status= sended;
			}
			return status;
		}
	}

	/**
	 * Both constructors set this to sended, so a new entity never starts with a null status.
	 */
	private SEND_STATUS status;

	public String getOfMsgID() {
		return ofMsgID;
	}

	public void setOfMsgID(String ofMsgID) {
		this.ofMsgID = ofMsgID;
	}

	public int getMsgID() {
		return msgID;
	}

	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int cType) {
		this.contentType = cType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public MsgEntity.MsgType getMsgType() {
		return chatType;
	}

	public void setMsgType(MsgEntity.MsgType chatType) {
		this.chatType = chatType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public SEND_STATUS getStatus() {
		return status;
	}

	public void setStatus(SEND_STATUS status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in createFromParcel. A new field must go at the
		// same position in both methods, or every later value is read into the wrong field.
		dest.writeString(ofMsgID);
		dest.writeInt(msgID);
		dest.writeString(user);
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(message);
		dest.writeString(date);
		dest.writeString(type);
		dest.writeInt(unReadCount);
		// String.valueOf turns a null chatType into "null". createFromParcel reads that string
		// back as a null chatType.
		dest.writeString(String.valueOf(chatType));
		dest.writeInt(contentType);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(filePath);
		dest.writeString(preview);
		dest.writeString(from);
		// Written as the constant's name; createFromParcel turns it back into a constant with
		// SEND_STATUS.valueOf.
		dest.writeString(String.valueOf(status));
	}

	public static final Parcelable.Creator<ChatEntity> CREATOR = new Creator<ChatEntity>() {
		@Override
		public ChatEntity[] newArray(int size) {
			return null;
		}

		@Override
		public ChatEntity createFromParcel(Parcel source) {
			ChatEntity info = new ChatEntity();
			info.setOfMsgID(source.readString());
			info.setMsgID(source.readInt());
			info.setUser(source.readString());
			info.setUserName(source.readString());
			info.setNickname(source.readString());
			info.setMessage(source.readString());
			info.setDate(source.readString());
			info.setType(source.readString());
			info.setUnReadCount(source.readInt());
			// A null string is also treated as no type. Any other string must match a MsgType
			// constant name exactly for valueOf to accept it.
			String msgType = source.readString();
			info.setMsgType(msgType == null || "null".equals(msgType) ? null
					: MsgEntity.MsgType.valueOf(msgType));
			info.setContentType(source.readInt());
			info.setFileName(source.readString());
			info.setFileSize(source.readString());
			info.setFilePath(source.readString());
			info.setPreview(source.readString());
			info.setFrom(source.readString());
			// This uses valueOf directly rather than fromString, so the stored name must match a
			// constant exactly.
			info.setStatus(SEND_STATUS.valueOf(source.readString()));
			return info;
		}
	};

	/**
	 *
	 * 消息类型
	 * 
	 */
	public static class MSG_TYPE {
		/**
		 * Integer codes stored in contentType. For example, an image message carries 1 and a file
		 * carries 4.
		 */
		public static final int TYPE_NOT_CHAT = -1;
		public static final int TYPE_TEXT = 0;
		public static final int TYPE_IMAGE = 1;
		public static final int TYPE_AUDIO = 2;
		public static final int TYPE_VIDEO = 3;
		public static final int TYPE_FILE = 4;
	}

	@Override
	public ChatEntity clone() {
		ChatEntity msgs = null;
		try {
			// The class implements Cloneable, so Object.clone does not throw here. The copy is
			// shallow: it shares the same String and enum references as the original, and those
			// are immutable.
			msgs = (ChatEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return msgs;
	}

	@Override
	public String toString() {
		// The msgType label prints contentType, not chatType. The output also leaves out the ids,
		// nickname, preview, from and status.
		return "Messages [user=" + user + ", message=" + message + ", date="
				+ date + ", type=" + type + ", unReadCount=" + unReadCount
				+ ", msgType=" + contentType + ", fileName=" + fileName
				+ ", fileSize=" + fileSize + ", filePath=" + filePath + "]";
	}

}
