/*
 * Immutable value set once in the constructor. getUpdateType returns the raw isenforce value, so 1
 * still means a forced update to whoever reads it.
 */
package com.obravik.xdet.entity;

/**
 * 新版本信息；isenforce 为 1 时强制更新
 */
public class ApkEntity {
	private String url;
	private String content;
	private String contentlength;
	private int isenforce;

	public ApkEntity(String url, String content, String contentlength, int isenforce) {
		this.url = url;
		this.content = content;
		this.contentlength = contentlength;
		this.isenforce = isenforce;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getContentlength() {
		return contentlength;
	}

	public int getUpdateType() {
		return isenforce;
	}
}
