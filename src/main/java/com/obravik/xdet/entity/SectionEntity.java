/*
 * Recipient group carrying its list of child items. Equality and hashing use sectionId alone, so
 * sets and maps keep only one group per id, whatever the names or children.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;

/**
 * 选择收件人时的一组（部门或班级）；id 相同即为同一组
 */
public class SectionEntity {
	private String sectionId;
	private String sectionName;
	private int sortNo;
	/**
	 * selected is set only by the constructor and has no getter in this class, and neither has
	 * sortNo.
	 */
	private boolean selected;
	private ArrayList<ChildItemEntity> childItemList;

	public SectionEntity(String sectionId, String sectionName, int sortNo, boolean selected,
			ArrayList<ChildItemEntity> childItemList) {
		this.sectionId = sectionId;
		this.sectionName = sectionName;
		this.sortNo = sortNo;
		this.selected = selected;
		this.childItemList = childItemList;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public ArrayList<ChildItemEntity> getChildItemList() {
		return childItemList;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SectionEntity && sectionId != null
				&& sectionId.equals(((SectionEntity) o).sectionId);
	}

	@Override
	public int hashCode() {
		// Hashes on sectionId to stay consistent with equals, and uses 0 for a null id.
		return sectionId == null ? 0 : sectionId.hashCode();
	}
}
