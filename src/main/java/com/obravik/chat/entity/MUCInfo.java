/*
 * Describes one joined room. ChatPersistence.queryGroupInfos fills only room and roomname. account
 * and nickname have setters but are read back only by toString.
 */
package com.obravik.chat.entity;

/**
 * 用户所在的一个群组：房间 JID、房间名，以及在房间里使用的账号和昵称
 */
public class MUCInfo {
	private String account;
	private String room;
	private String nickname;
	private String roomname;

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	@Override
	public String toString() {
		return "MUCInfo [account=" + account + ", room=" + room + ", nickname=" + nickname + ", roomname="
				+ roomname + "]";
	}
}
