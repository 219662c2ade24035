/*
 * Carries one room member through intents and broadcasts as a Parcelable, with four string fields
 * set through setters.
 */
package com.obravik.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组成员
 */
public class GroupMember implements Parcelable {
	private String groupID;
	private String memberID;
	private String memberName;
	private String memberImage;

	public GroupMember() {
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberImage() {
		return memberImage;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel (group, member id, name,
		// image). Changing one side without the other mixes the fields up.
		dest.writeString(groupID);
		dest.writeString(memberID);
		dest.writeString(memberName);
		dest.writeString(memberImage);
	}

	/**
	 * Rebuilds a member by reading the four strings back in the order writeToParcel wrote them;
	 * null strings come back as null.
	 */
	public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
		@Override
		public GroupMember createFromParcel(Parcel source) {
			GroupMember member = new GroupMember();
			member.setGroupID(source.readString());
			member.setMemberID(source.readString());
			member.setMemberName(source.readString());
			member.setMemberImage(source.readString());
			return member;
		}

		@Override
		public GroupMember[] newArray(int size) {
			return new GroupMember[size];
		}
	};
}
