/*
 * Derives a request key as the lowercase MD5 of characters picked from a zero-padded id, followed
 * by the last two characters of a stored time string. That time is a static field shared by all
 * instances: the String constructor always replaces it and strips double quotes, while the
 * no-argument one sets it from the current date only while it is null.
 */
package com.obravik.common.utils;

import com.obravik.xdet.GlobalParameters;

import java.util.Date;

public class AppKeyUtils {
	private static String sysTime = null;
	
	public AppKeyUtils(String systime){
		sysTime = systime.replace("\"", "");
	}
	
	public AppKeyUtils(){
		if(sysTime == null){
			sysTime = XDDateUtils.dateToString(new Date());
		}
	}
	
	private int[] spliteRandom(String checkKey){
		int[] result = new int[checkKey.length()];
		for(int i = 0; i < checkKey.length(); i++){
			Character c = checkKey.charAt(i);
			String idx = String.valueOf(c);
			int index = Integer.valueOf(idx);
			result[i] = index;
		}
		return result;
	}
	
	public String getAPPKey(String checkid){
		String key;
		if(sysTime != null && sysTime.length() >= 2){
			String datekey = sysTime.substring(sysTime.length() - 2, sysTime.length());
			LogUtils.e("tagds",sysTime + "    " + datekey);
			key = MD5.getMD5Str(getAPPTheNeedEncodeString(checkid) + datekey).toLowerCase();
			LogUtils.e("getKey:", "time" + sysTime);
		}else{
			key = "";
		}
		return key;
	}
	
	private String getAPPTheNeedEncodeString(String checkid){
		String tmpId = "00000000"+checkid;
		String result = "";
		int[] indexs = spliteRandom(GlobalParameters.getInstance().getAppCheckKey());
		for(int i = 0; i < indexs.length; i++){
			// Indices count back from the end: for checkid "42" the padded text "0000000042" has
			// length 10, so index 1 picks '2' and index 3 picks '0'. Each check-key character must
			// be a digit, or Integer.valueOf throws.
			int pos = tmpId.length() - indexs[i];
			Character c = tmpId.charAt(pos);
			result += c;
		}
		return result;
	}
	
	public static String getSysTime()
	{
		return sysTime;
	}
}
