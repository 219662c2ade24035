/*
 * Builds the avatar request URL from the configured data URL, the user id, an image type, a key
 * derived from the id and the app's version name.
 */
package com.obravik.common.utils;

import android.content.Context;

import com.obravik.xdet.GlobalParameters;

public class AvatarUriUtils {

	public static String getUri(Context context,String userid, int type) {
		return GlobalParameters.getInstance().getDataURL() + "/account/avatar/getavatar" + 
				"?uid=" + userid + "&type=" + type + "&key=" + new KeyUtils().getKey(userid) + "&version=" + VersionUtils.getVersionName(context);
	}
}
