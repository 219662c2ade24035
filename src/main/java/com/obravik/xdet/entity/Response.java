/*
 * Turns a server return code or a local failure into a fixed error kind and its message for the
 * user.
 */
package com.obravik.xdet.entity;

import com.obravik.xdet.Constant;

/**
 * 请求结果：服务器返回码或本地错误，以及给用户的提示。
 * 返回码：1 成功；0 无数据；-2 账号不存在；-3 密码错误；其它为服务器异常。
 */
public class Response {

	public enum ResponseStatus {
		success, fail;

		/**
		 * Only the code equal to the success constant gives success; every other code, including
		 * 0, gives fail.
		 */
		public static ResponseStatus valueOf(int code) {
			return code == Constant.RESPONSE_STATUS_SUCESS ? success : fail;
		}
	}

	public enum ResponseError {
		network_error, json_error, exce_error, username_error, password_error
	}

	private static final int USERNAME_ERROR_CODE = -2;
	private static final int PASSWORD_ERROR_CODE = -3;

	/**
	 * Final and assigned in each constructor, so a Response never changes its error.
	 */
	private final ResponseError error;

	public Response(ResponseError error) {
		this.error = error;
	}

	/**
	 * For example, code -3 gives password_error, while 0, 1 or any unknown code gives exce_error.
	 */
	public Response(int code) {
		if (code == USERNAME_ERROR_CODE) {
			error = ResponseError.username_error;
		} else if (code == PASSWORD_ERROR_CODE) {
			error = ResponseError.password_error;
		} else {
			error = ResponseError.exce_error;
		}
	}

	public ResponseError getError() {
		return error;
	}

	public String alertString() {
		switch (error) {
		case network_error:
			return "网络连接失败，请检查网络";
		case json_error:
			return "数据解析错误";
		case username_error:
			return "账号不存在";
		case password_error:
			return "密码错误";
		// Reached only by exce_error, so a server exception or an empty result shows the no-data
		// message.
		default:
			return "暂时没有数据！";
		}
	}

	@Override
	public String toString() {
		return "Response{error=" + error + "}";
	}
}
