/*
 * Maps an audio clip's duration to a display width in dp using fixed bands, then converts that
 * width to pixels for the current screen density.
 */
package com.obravik.chat.ui.utils;

import android.content.Context;
import android.util.TypedValue;

public class AudioMessageLenght {

	public static int showMessageLenght(Context cxt, int audiotime){

		float lengthDp = 80;
		// Bands: up to 10 gives 80dp, 11–20 gives 120, 21–35 gives 140, 36–50 gives 160, 51–60
		// gives 180; above 60 no branch matches, so the initial 80 stays.
		if(audiotime <= 10) {

			lengthDp = 80;

		} else if(audiotime > 10 && audiotime <= 20){

			lengthDp = 120;

		}else if(audiotime > 20 && audiotime <= 35){

			lengthDp = 140;

		} else if(audiotime > 35 && audiotime <= 50) {

			lengthDp = 160;

		} else if(audiotime > 50 && audiotime <= 60) {

			lengthDp = 180;

		}

		return covertToPx(cxt, (int) lengthDp);

	}

	private static int covertToPx(Context cxt, int orgValues){
		// applyDimension multiplies dp by the display density, so 140dp at density 2.0 gives
		// 280px; the int cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,orgValues,cxt.getResources().getDisplayMetrics());
	}

}
