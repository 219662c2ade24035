/*
 * Each upload or download is wrapped in a Request that adds itself to a shared pending list and is
 * passed to the HTTP engine as its completion callback. When the engine calls back, the Request
 * leaves the list and forwards the status and result to the caller's listener. If cancelRequest
 * has flagged the Request first, the result is dropped instead. Cancelling marks every pending
 * Request and then empties the list.
 */
package com.obravik.chat.network.utils;

import android.content.Context;

import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.xdet.Constant;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件的上传与下载（文件服务器），上传成功返回文件 id。
 * 取消后，进行中的上传、下载结果不再通知调用方。
 */
public class FileServerManager {
	/**
	 * Every access locks on the list itself. It holds only requests that have neither completed
	 * nor been cancelled.
	 */
	private static final List<Request> pending = new ArrayList<Request>();

	private static class Request implements RequestResponseComplete {
		private final XMPPAPIManager.ResponseListener listener;
		private boolean cancelled;

		Request(XMPPAPIManager.ResponseListener listener) {
			this.listener = listener;
			synchronized (pending) {
				pending.add(this);
			}
		}

		@Override
		public void response(Response.ResponseStatus status, Object result) {
			synchronized (pending) {
				pending.remove(this);
			}
			// A null listener is allowed: the request still runs and removes itself, but no one is
			// told.
			if (!cancelled && listener != null) {
				listener.response(status, result);
			}
		}
	}

	public static void uploadFile(String path, XMPPAPIManager.ResponseListener listener) {
		JsonHttpRequestEngine.uploadFile(path, GlobalParameters.getInstance().getFileURL() + Constant.FILE_UPLOAD,
				new Request(listener));
	}

	/** 把文件 id 对应的文件下载为 dir 下的 localName */
	public static void downloadFile(String fileId, String localName, String dir,
			XMPPAPIManager.ResponseListener listener) {
		JsonHttpRequestEngine.downloadFile(dir, localName,
				GlobalParameters.getInstance().getFileURL() + Constant.FILE_DOWNLOAD + fileId, new Request(listener));
	}

	public static void cancelRequest(Context context) {
		synchronized (pending) {
			for (Request request : pending) {
				request.cancelled = true;
			}
			pending.clear();
		}
	}
}
