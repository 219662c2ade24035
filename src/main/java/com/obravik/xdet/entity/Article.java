/*
 * Immutable news article, built once through its constructor, whose equality and hashing depend on
 * the id alone.
 */
package com.obravik.xdet.entity;

/**
 * 新闻文章；id 相同即为同一篇
 */
public class Article {
	private String id;
	private String title;
	private String summary;
	private String date;
	private String url;
	private String icon;

	public Article(String id, String title, String summary, String date, String url, String icon) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.date = date;
		this.url = url;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getDate() {
		return date;
	}

	public String getDetailURL() {
		return url;
	}

	public String getIconURL() {
		return icon;
	}

	/**
	 * Only id is compared, so two Articles with the same id but a different title or date are
	 * equal, and a hash set keeps just the first one.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Article && id != null && id.equals(((Article) o).id);
	}

	/**
	 * Hashes the same single field that equals compares, so equal Articles always share a hash
	 * code.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
