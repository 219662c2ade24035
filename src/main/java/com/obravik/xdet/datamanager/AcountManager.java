/*
 * Wraps the account-related HTTP calls: login, logout, password change, device-token registration,
 * the offline-message alert setting, avatar download and upload, and the server time. Instance
 * methods take the uid, session code and version from the CommonParams given to the constructor,
 * and most add a key that KeyUtils derives from the uid or login name. Each request goes through
 * JsonHttpRequestEngine to a URL built by joining a base URL from GlobalParameters with a fixed
 * path. Replies arrive asynchronously through RequestResponseComplete and go either to
 * AcountDataParser or straight to the caller's DataParserComplete. In the methods that take a
 * listener, a failed request is reported as a network_error Response.
 */
package com.obravik.xdet.datamanager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obravik.common.network.JsonHttpRequestEngine;
import com.obravik.common.utils.FileExploer;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.dataparser.AcountDataParser;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

public class AcountManager {
	
	/**
	 * Each path ending in '?' is joined to the data base URL by one of the path helpers below; for
	 * the two avatar paths, the query text is concatenated directly after the '?'.
	 */
	private static final String USER_LOGIN_PATH = "/account/login/?";
	
	private static final String USER_LOGOUT_PAHT = "/account/logout/?";
	
	private static final String USER_CHANGE_PWD_PATH = "/account/ModifyPwd/?";
	
	private static final String USER_DEVICE_TOKEN_PATH = "/account/PostDevice/?";
	
	private static final String USER_GET_AVATAR_PATH = "/account/avatar/getavatar?";
	
	/**
	 * Unlike the other paths, this one has no trailing '?', and getServerTime sends it with null
	 * params.
	 */
	private static final String SERVERSE_TIME_PATH = "/other/common/getdate";
	
	private static final String USER_POST_AVATAR_PAHT = "/account/avatar/postavatar?";
	
	/**
	 * Local directory where avatars are cached as '<uid>.jpg'; getUserAvatar looks here before
	 * downloading, and downloads are written here.
	 */
	private static final String AVATAR_LOCAL_PATH = Constant.Image_Path;
	
	private Context context;
	
	/**
	 * Session values read by every instance method to fill request parameters; the static methods
	 * never touch it.
	 */
	private CommonParams cParams;
	
	public AcountManager(Context context, CommonParams cParams){
		this.context = context;
		this.cParams = cParams;
	}
	/**
	 * 获取服务器的时间
	 * @param listener
	 */
	public static void getServerTime(final DataParserComplete listener){
		// Any non-null body counts as success and is passed raw to the listener without a parser;
		// a null body becomes network_error. The body is cast to JSONObject only for logging.
		JsonHttpRequestEngine.httpGet(serverTimePath(), null, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				if(object != null){
					LogUtils.e("getServerTime",((JSONObject)object).toString());
					listener.parserCompleteSuccess(object);
				}else{
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	/**
	 * 用户登录
	 * @param username     用户名
	 * @param md5Password  用户密码
	 * @param version      版本
	 * @param listener     解释器完成接口
	 */
	public static void login(String username,String md5Password,String version,final DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("logincode", username);
		params.put("password", md5Password);
		// Before login there is no uid, so the key is derived from the login name here, while the
		// session calls derive it from the uid.
		params.put("key", new KeyUtils().getKey(username));
		params.put("version", version);
		LogUtils.e("login",loginPath());
		JsonHttpRequestEngine.httpPost(loginPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				// Only a JSONObject body reaches the parser; a null or non-JSON body is reported
				// as network_error whatever resultCode says.
				if(object != null && object instanceof JSONObject){
					//login success , parser json object
					AcountDataParser.loginDataParser((JSONObject)object, listener);
				}else{
					// login Fail, parser error message
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	/**
	 * 退出登录
	 * @param listener  解释器完成接口
	 */
	public void logout(final DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		LogUtils.e("logout",logoutPath()+params.toString());
		JsonHttpRequestEngine.httpPost(logoutPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				// Success is judged by resultCode here, not by the body. The reply is parsed
				// first, then a second POST signs the user out of the push server, and its outcome
				// is ignored.
				if(resultCode == Response.ResponseStatus.success){
					AcountDataParser.logoutDataParser((JSONObject)object, listener);
					RequestParams p = new RequestParams();
					p.put("user", cParams.getUid());
					// The push server uses KeyUtils.getPushKey rather than getKey and expects the
					// field 'user' instead of 'uid'.
					p.put("key", KeyUtils.getPushKey(cParams.getUid()));
					JsonHttpRequestEngine.httpPost(logoutOpenfirePath(), p, new RequestResponseComplete() {
						
						@Override
						public void response(Response.ResponseStatus resultCode, Object object) {
							
						}
					});
				}else{
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	
	/**
	 * 修改密码
	 * @param newPassword  新密码
	 * @param listener     解释器完成接口
	 */
	public void modifyPassword(String newPassword,final DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("pwd", newPassword);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		LogUtils.e("modifyPassword",modifyPwdPath());
		JsonHttpRequestEngine.httpPost(modifyPwdPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				// The body is cast and parsed only when resultCode is success; any other status
				// becomes network_error without looking at the body.
				if(resultCode == Response.ResponseStatus.success){
					AcountDataParser.modifyPWDDataParser((JSONObject)object, listener);
				}else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	/**
	 *  提交设备token给服务器
	 * @param token
	 */
	public void postDeviceToken(String token){
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("type", "0");
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("uid", cParams.getUid());
		params.put("version", cParams.getVersion());
		
		// No callback is passed, so the result is neither parsed nor reported to any caller.
		JsonHttpRequestEngine.httpPost(postDeviceTokenPath(), params, null);
	}
	/**
	 * 提交设备token到openfire服务器
	 * @param user
	 * @param token
	 */
	public static void postDeviceTokenToOpenfire(String user, String token){
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("type", "0");
		params.put("user", user);
		params.put("key", KeyUtils.getPushKey(user));
		// The callback body is empty, so the caller never learns whether the push server accepted
		// the token.
		JsonHttpRequestEngine.httpPost(postDeviceTokenOpenfirePath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				
			}
		});
	}
	
	/**
	 * 更新用户离线消息提醒设置
	 * @param status
	 * @param listener
	 */
	public void postUserOfflineMsgPushSetting(String status, final DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("status", status);
		params.put("user", cParams.getUid());
		params.put("key", KeyUtils.getPushKey(cParams.getUid()));
		// This call goes to the push server's setting endpoint with the push key, and the status
		// string is sent exactly as given.
		JsonHttpRequestEngine.httpPost(postUserOfflineMsgAlertSettingPath(), params, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				if(resultCode == Response.ResponseStatus.success){
					AcountDataParser.settingOfflineMsgAlertDataParser((JSONObject)object, listener);
				}else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	/**
	 *  获取用户头像
	 * @param type
	 * @param listener
	 */
	public void getUserAvatar(int type,final DataParserComplete listener){
		// A cached '<uid>.jpg' short-circuits the network, and the listener receives the local
		// file path before this method returns. Otherwise the GET URL is built by hand: for
		// example, uid 42 and type 1 give '.../getavatar?uid=42&type=1&key=...&version=...', and
		// the file is downloaded under the same name.
		if(getUserAvatarFromLocal()){
			listener.parserCompleteSuccess(AVATAR_LOCAL_PATH + cParams.getUid() + ".jpg");
		}else{
			String path = getAvartarPath() +
					"uid="+ cParams.getUid() +
					"&type="+ type +
					"&key="+ new KeyUtils().getKey(cParams.getUid()) +
					"&version="+ cParams.getVersion();
			getUserAvatarFromServer(cParams.getUid() + ".jpg", AVATAR_LOCAL_PATH, path, listener);
		}
	}
	
	/**
	 * For the cache to hit, this file name must match the one passed to getUserAvatarFromServer.
	 */
	private boolean getUserAvatarFromLocal(){
		return FileExploer.isFileExist(AVATAR_LOCAL_PATH + cParams.getUid() + ".jpg");
	}
	
	private void getUserAvatarFromServer(String fileName,String filePath,String url, final DataParserComplete listener){
		JsonHttpRequestEngine.downloadFile(filePath, fileName, url, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				// Success is judged by a non-null result object, which is passed to the listener
				// as-is; its type is set by the download engine.
				if(object != null){
					listener.parserCompleteSuccess(object);
				}else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	/**
	 * 更新用户头像
	 * @param type
	 * @param filePath
	 * @param listener
	 */
	public void postUserAvatar(int type, String filePath, final DataParserComplete listener){
		// The upload parameters, including the session code, go in the query string built here,
		// while the engine sends the file itself.
		String postPath = postAvartarPath() +
				"uid="+ cParams.getUid() +
				"&code="+ cParams.getCode() +
				"&type="+ type +
				"&key="+ new KeyUtils().getKey(cParams.getUid()) +
				"&version="+ cParams.getVersion();
		JsonHttpRequestEngine.uploadFile(filePath, postPath, new RequestResponseComplete() {
			
			@Override
			public void response(Response.ResponseStatus resultCode, Object object) {
				if(resultCode == Response.ResponseStatus.success){
					// On success the listener receives the literal string "success" rather than
					// the server body.
					listener.parserCompleteSuccess("success");
				} else {
					listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
				}
			}
		});
	}
	
	/**
	 * Every path helper reads the base URL from GlobalParameters each time it is called; none of
	 * them caches it in a field.
	 */
	private static String loginPath(){
		return GlobalParameters.getInstance().getDataURL() + USER_LOGIN_PATH;
	}
	
	private String logoutPath(){
		return GlobalParameters.getInstance().getDataURL() + USER_LOGOUT_PAHT;
	}
	
	private String modifyPwdPath(){
		return GlobalParameters.getInstance().getDataURL() + USER_CHANGE_PWD_PATH;
	}
	
	private String postDeviceTokenPath(){
		return GlobalParameters.getInstance().getDataURL() + USER_DEVICE_TOKEN_PATH;
	}
	
	private static String postDeviceTokenOpenfirePath(){
		// Push-server endpoints start from getPushURL instead of getDataURL, and each URL built is
		// logged.
		String path = GlobalParameters.getInstance().getPushURL() + "/token?";
		LogUtils.e("Openfire URL", path);
		return path;
	}
	
	private static String logoutOpenfirePath(){
		String path = GlobalParameters.getInstance().getPushURL() + "/logout?";
		LogUtils.e("Openfire URL", path);
		return path;
	}
	
	private static String postUserOfflineMsgAlertSettingPath(){
		String path = GlobalParameters.getInstance().getPushURL() + "/setting?";
		LogUtils.e("Openfire URL", path);
		return path;
	}
	
	private String getAvartarPath(){
		return GlobalParameters.getInstance().getDataURL() + USER_GET_AVATAR_PATH;
	}
	
	private String postAvartarPath(){
		return GlobalParameters.getInstance().getDataURL() + USER_POST_AVATAR_PAHT;
	}
	
	private static String serverTimePath(){
		return GlobalParameters.getInstance().getDataURL() + SERVERSE_TIME_PATH;
	}
}
