/*
 * News column record whose nested enum turns the server's integer type code into one of the two
 * layouts.
 */
package com.obravik.xdet.entity;

/**
 * 新闻栏目；single 栏目是一个网页，multiple 栏目是文章列表
 */
public class Column {

	public enum ColumnType {
		multiple, single;

		/**
		 * 0 文章列表，1 单页
		 */
		public static ColumnType valueOf(int type) {
			// Any value other than 1, including 0 or an unknown code such as 2, maps to multiple.
			return type == 1 ? single : multiple;
		}
	}

	private String columnID;
	private String columnName;
	private ColumnType columnType;

	public Column(String columnID, String columnName, ColumnType columnType) {
		this.columnID = columnID;
		this.columnName = columnName;
		this.columnType = columnType;
	}

	public String getColumnID() {
		return columnID;
	}

	/**
	 * The only setter, so the id can be replaced after construction while the name and type stay
	 * fixed.
	 */
	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public ColumnType getColumnType() {
		return columnType;
	}
}
