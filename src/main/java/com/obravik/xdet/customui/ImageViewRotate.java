/*
 * An ImageView that starts rotating as soon as it is built. Every constructor chains to the
 * three-argument one, which runs init once. init loads the anim_rotate animation, gives it a
 * linear interpolator so it turns at a steady speed, attaches it to the view and starts it.
 */
package com.obravik.xdet.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.obravik.xdet.R;

public class ImageViewRotate extends ImageView {
    public ImageViewRotate(Context context) {
        this(context,null);
    }

    public ImageViewRotate(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImageViewRotate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Animation anim =  AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);//设置动画
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        anim.setInterpolator(lin);

        // The animation is attached to the view before start is called.
        setAnimation(anim);
        anim.start();
    }

}
