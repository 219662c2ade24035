/*
 * Builds lowercase MD5 keys from an id. The digits of a check key pick characters counted from the
 * end of the zero-padded id, and a suffix is appended before hashing. getKey takes its digits from
 * GlobalParameters and its suffix from the last two characters of the shared sysTime. getPushKey
 * is static and uses the fixed CHECK_KEY and FIX_TAG.
 */
package com.obravik.common.utils;

import com.obravik.xdet.GlobalParameters;

import java.util.Date;

public class KeyUtils {
	// 推送编码使用的校验码
	private static final String CHECK_KEY = "2451";
	
	private static final String FIX_TAG = "xd";

	/**
	 * Static, so all instances share it. The one-argument constructor overwrites it, while the
	 * no-argument one sets it only when it is still null.
	 */
	private static String sysTime = null;
	
	public KeyUtils(String systime){
		sysTime = systime;
	}
	
	public KeyUtils(){
		if(sysTime == null )
		  sysTime = XDDateUtils.dateToString(new Date());
	}
	
	/**
	 * 获取MD5编码
	 * 
	 * @param checkid
	 * @return
	 */
	public String getKey(String checkid) {
		String key = "";
		// When sysTime is null or shorter than two characters, the result is an empty string
		// rather than a hash.
		if (sysTime != null && sysTime.length()>= 2) {
			String datekey = sysTime.substring(sysTime.length() - 2, sysTime.length());
			key = MD5.getMD5Str(getTheNeedEncodeString(checkid) + datekey)
					.toLowerCase();
			LogUtils.e("getKey:", key + "    datekey: " + datekey + "  sysTime " + sysTime);
		}
		return key;
	}
	
	/**
	 * 分割校验码
	 */
	private int[] spliteRandom(String checkKey) {
		int[] result;
		if(checkKey == null){
			result = null;
		}else{
			result = new int[checkKey.length()];
			for (int i = 0; i < checkKey.length(); i++) {
				Character c = checkKey.charAt(i);
				String idx = String.valueOf(c);
				int index = Integer.valueOf(idx);
				result[i] = index;
			}
		}
		return result;
	}
	/**
	 * 获取需要编码的id
	 * 
	 * @param checkid
	 * @return
	 */
	private String getTheNeedEncodeString(String checkid) {
		// The eight leading zeros let digits up to 8 land inside short ids. For id "123" and
		// digits "13", the padded "00000000123" has length 11, so positions 10 and 8 give "31".
		String tmpId = "00000000" + checkid;
		String result = "";

		LogUtils.e("tagds", GlobalParameters.getInstance().getCheckKey() + "");
		// 根据校验码，获得要进行MD5编码的id内容
		int indexs[] = spliteRandom(GlobalParameters.getInstance().getCheckKey());
		// A null check key selects nothing, so only the date suffix is hashed.
		if(indexs != null){
			for (int i = 0; i < indexs.length; i++) {
				int pos = tmpId.length() - indexs[i];
				Character c = tmpId.charAt(pos);
				result += c;
			}
		}
		return result;
	}
	
	
	public static String getSysTime() {
		return sysTime;
	}
	
	/**
	 * 获取推送编码
	 * 
	 * @param checkid
	 * @return
	 */
	public static String getPushKey(String checkid) {
		String key = MD5.getMD5Str(getPushEncodeString(checkid) + FIX_TAG)
				.toLowerCase();
		LogUtils.e("getKey:", key);
		return key;
	}
	
	/**
	 * 获取需要编码的id
	 * 
	 * @param checkid
	 * @return
	 */
	private static String getPushEncodeString(String checkid) {
		String tmpId = "00000000" + checkid;
		String result = "";

		// 根据校验码，获得要进行MD5编码的id内容
		int indexs[] = spliteCheckKey(CHECK_KEY);
		for (int i = 0; i < indexs.length; i++) {
			int pos = tmpId.length() - indexs[i];
			Character c = tmpId.charAt(pos);
			result += c;
		}
		return result;
	}
	
	private static int[] spliteCheckKey(String checkKey) {
		int[] result = new int[checkKey.length()];
		for (int i = 0; i < checkKey.length(); i++) {
			Character c = checkKey.charAt(i);
			String idx = String.valueOf(c);
			int index = Integer.valueOf(idx);
			result[i] = index;
		}
		return result;
	}
}
