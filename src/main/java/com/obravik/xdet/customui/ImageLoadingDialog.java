/*
 * Shows an untitled dialog whose only content is a ProgressWheel, starting the wheel when the
 * dialog starts and stopping it when the dialog stops.
 */
package com.obravik.xdet.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 图片处理时的加载框：透明背景上一个转动的 ProgressWheel。
 */
public class ImageLoadingDialog extends Dialog {

    private final ProgressWheel wheel;

    public ImageLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        wheel = new ProgressWheel(context);
        setContentView(wheel);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        wheel.spin();
    }

    @Override
    protected void onStop() {
        // Stopping here ends the wheel's redraw loop and resets its progress for the next show.
        wheel.stopSpinning();
        super.onStop();
    }
}
