/*
 * Immutable holder for one school's settings: the constructor takes ten strings in a fixed order,
 * and each getter returns one of them unchanged. Every parameter is a String, so swapping two
 * arguments still compiles and silently mixes up the values. Callers must therefore keep exactly
 * the declared order.
 */
package com.obravik.xdet.entity;

/**
 * 学校详情：校验码、学校代码和各服务器地址
 */
public class SchoolDetail {
	private String keycode;
	private String code;
	private String date;
	private String log;
	private String file;
	private String openfire;
	private String api;
	private String apioa;
	private String home;
	private String push;

	public SchoolDetail(String keycode, String code, String date, String log, String file,
			String openfire, String api, String apioa, String home, String push) {
		this.keycode = keycode;
		this.code = code;
		this.date = date;
		this.log = log;
		this.file = file;
		this.openfire = openfire;
		this.api = api;
		this.apioa = apioa;
		this.home = home;
		this.push = push;
	}

	public String getKeycode() {
		return keycode;
	}

	public String getCode() {
		return code;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Returns the log field; the getter name differs from the field name, so search for both when
	 * tracing its uses.
	 */
	public String getLogoURL() {
		return log;
	}

	public String getFile() {
		return file;
	}

	public String getOpenfire() {
		return openfire;
	}

	public String getApi() {
		return api;
	}

	public String getApioa() {
		return apioa;
	}

	public String getHomeURL() {
		return home;
	}

	public String getPushURL() {
		return push;
	}
}
