/*
 * Bundles the identity values sent with each request; the app version name is read from the
 * Context once, at construction, and the getters return that stored value.
 */
package com.obravik.xdet.entity;

import android.content.Context;

import com.obravik.common.utils.VersionUtils;

/**
 * 每个请求都带的参数：用户 id、学校代码、登录名和应用版本
 */
public class CommonParams {
	private String uid;
	private String code;
	private String loginName;
	private String version;

	/**
	 * The Context is used only to look up the version and is not kept.
	 */
	public CommonParams(Context context, String uid, String code, String loginName) {
		this.uid = uid;
		this.code = code;
		this.loginName = loginName;
		this.version = VersionUtils.getVersionName(context);
	}

	public String getUid() {
		return uid;
	}

	public String getCode() {
		return code;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getVersion() {
		return version;
	}
}
