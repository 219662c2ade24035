/*
 * Holds one roster contact: user id, display name and relation code, all fixed at construction.
 */
package com.obravik.chat.entity;

/**
 * 花名册中的一个联系人；contact：0 已申请、等待验证，1 好友，2 不是好友
 */
public class Friends {
	/**
	 * Relation codes stored in friends_table.friendcontact; ChatPersistence also returns
	 * NOT_FRIEND when no row exists.
	 */
	public static final int WAITING = 0;
	public static final int FRIEND = 1;
	public static final int NOT_FRIEND = 2;

	private String user;
	private String name;
	private int contact;

	public Friends(String user, String name, int contact) {
		this.user = user;
		this.name = name;
		this.contact = contact;
	}

	public String getUser() {
		return user;
	}

	public String getName() {
		return name;
	}

	public int getContact() {
		return contact;
	}
}
