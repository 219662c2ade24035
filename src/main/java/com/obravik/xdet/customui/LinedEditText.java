/*
 * An EditText subclass that sets up an opaque black stroke Paint in its constructor, while onDraw
 * draws only what EditText itself draws.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {

	private Paint ePaint = new Paint();

	// we need this constructor for LayoutInflater
	public LinedEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        // 0xFF000000 is ARGB black at full alpha.
        ePaint.setColor(0xFF000000);
        ePaint.setStyle(Paint.Style.STROKE);
        
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
