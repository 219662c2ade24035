/*
 * Selectable recipient entry whose id, name, extra text, sort number and selected flag are fixed
 * at construction, while userType is set afterwards.
 */
package com.obravik.xdet.entity;

/**
 * 选择收件人时的一个人（教师或学生）；userType 0 教师，1 学生
 */
public class ChildItemEntity {
	private String itemId;
	private String itemName;
	private String extra;
	private int sortNo;
	private boolean selected;
	/**
	 * The constructor does not take this value, so it stays 0 (teacher) until setUserType is
	 * called.
	 */
	private int userType;

	public ChildItemEntity(String itemId, String itemName, String extra, int sortNo, boolean selected) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.extra = extra;
		this.sortNo = sortNo;
		this.selected = selected;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
