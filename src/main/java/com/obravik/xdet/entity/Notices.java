/*
 * Immutable notice record whose equality and hash depend on the id alone.
 */
package com.obravik.xdet.entity;

/**
 * 通知；id 相同即为同一条
 */
public class Notices {
	private String id;
	private String title;
	private String summary;
	private String user;
	private String date;
	private int no;

	public Notices(String id, String title, String summary, String user, String date, int no) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.user = user;
		this.date = date;
		this.no = no;
	}

	public String getNoticeID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPubEditor() {
		return user;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Title, summary, author, date and number are ignored, so two Notices with the same id are
	 * equal even when their content differs.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Notices && id != null && id.equals(((Notices) o).id);
	}

	/**
	 * Hashes only id, in line with equals.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
