/*
 * Push payload that Android components can pass to each other as a Parcel, holding four strings
 * that are written and read back in the same order.
 */
package com.obravik.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送打开应用时携带的消息：发送者、消息类型、名称和附加内容（JSON）
 */
public class PushBundle implements Parcelable {
	private String uid;
	private String type;
	private String name;
	private String att;

	public PushBundle(String uid, String type, String name, String att) {
		this.uid = uid;
		this.type = type;
		this.name = name;
		this.att = att;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Returns the type field under a different getter name.
	 */
	public String getChatType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAtt() {
		return att;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order uid, type, name, att must match the four reads in createFromParcel.
		dest.writeString(uid);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeString(att);
	}

	public static final Creator<PushBundle> CREATOR = new Creator<PushBundle>() {
		@Override
		public PushBundle createFromParcel(Parcel in) {
			// The arguments are evaluated left to right, so each readString lands in the matching
			// constructor slot.
			return new PushBundle(in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public PushBundle[] newArray(int size) {
			return new PushBundle[size];
		}
	};
}
