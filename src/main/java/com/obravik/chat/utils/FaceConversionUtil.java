/*
 * Loads a table that maps emoticon codes to drawable names from an asset. For any text, it finds
 * each bracketed token, and when the token is in the table and a drawable of that name exists,
 * covers it with a scaled image span. The table is one shared map guarded by its own lock, so
 * loading and lookups may run on different threads.
 */
package com.obravik.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.obravik.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：文字中的 [表情名] 换成表情图片。表情表在 assets/emoji，每行"图片名,[表情名]"。
 */
public class FaceConversionUtil {
	/**
	 * Matches '[', one or more non-bracket characters, then ']'. So "[[a]]" yields only "[a]", and
	 * "[]" never matches.
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

	private final Map<String, String> faces = new HashMap<String, String>();

	public static FaceConversionUtil getInstace() {
		return INSTANCE;
	}

	/** 读入表情表（只需一次） */
	public void getFileText(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma > 0) {
					synchronized (faces) {
						// The key is the trimmed text after the first comma: in "smile_1,[ok]" the
						// key is "[ok]" and the value is "smile_1". Lines with no comma, or with a
						// leading comma, are skipped.
						faces.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			LogUtils.e("FaceConversionUtil", e.toString());
		}
	}

	public SpannableString getExpressionString(Context context, String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = FACE.matcher(spannable);
		while (matcher.find()) {
			String name;
			synchronized (faces) {
				name = faces.get(matcher.group());
			}
			int id = name == null ? 0
					: context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (id != 0) {
				Drawable drawable = context.getResources().getDrawable(id);
				// A 20dp square, for example 40 pixels at density 2.0.
				int size = (int) (20 * context.getResources().getDisplayMetrics().density);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
