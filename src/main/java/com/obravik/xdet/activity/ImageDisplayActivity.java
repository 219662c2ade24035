/*
 * Displays one image from the KEY_URL extra, with the title from KEY_TITLE or a default. init
 * starts the load through ImageLoaderUtils with the options from getOptions. The listener switches
 * the BaseLoadingActivity states: loading at start, network error on failure, and success on
 * completion or cancel. On completion the view is resized to screen width, keeping the bitmap's
 * aspect ratio up to the screen height.
 */
package com.obravik.xdet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obravik.common.utils.ImageLoaderUtils;
import com.obravik.common.utils.Util;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;

public class ImageDisplayActivity extends BaseLoadingActivity {


    @Bind(R.id.iv_image_show)
    ImageView imageView;

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        init();
    }

    private void init(){
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle =  getIntent().getExtras();
            if (bundle.getString(KEY_TITLE) != null){
                initTitleBar(bundle.getString(KEY_TITLE));
            }else {
                initTitleBar("图片查看");
            }
            // Without a URL nothing is loaded and no state setter is called.
            if (bundle.getString(KEY_URL) != null){
                ImageLoaderUtils.getInstance().DisplayImage(bundle.getString(KEY_URL), imageView, getOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setStateLoading();
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setStateNetError();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setStateSuccess();
                        if (bitmap != null){
                            // Width-to-height ratio; the height is then the screen width divided
                            // by it. Example: an 800×400 bitmap gives 2.0, so on a 1080-pixel-wide
                            // screen the height is 540.
                            float radio = Float.valueOf(bitmap.getWidth())/Float.valueOf(bitmap.getHeight());
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            lp.width = Util.getScreenWidth(XDApplication.getGlobalContext());
                            int height = (int) (lp.width/radio);
                            // An image that is too tall is capped at 90% of the screen height,
                            // which drops the aspect ratio: a 400×1600 bitmap on a 1080×1920
                            // screen gives 4320, capped to 1728.
                            if (height > Util.getScreenHeight(XDApplication.getGlobalContext())){
                                height = (int)(Util.getScreenHeight(XDApplication.getGlobalContext())*0.9);
                            }
                            lp.height = height;
                            imageView.setLayoutParams(lp);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        // A cancelled load is treated as success, so the error state is not shown.
                        setStateSuccess();
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public DisplayImageOptions getOptions() {

        // The same default drawable covers an empty URI, a failure and loading. Images are cached
        // in memory and on disk and shown through a RoundedBitmapDisplayer with radius 0, and the
        // view is cleared before each load.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_image_large)
                .showImageOnFail(R.drawable.icon_default_image_large)
                .showImageOnLoading(R.drawable.icon_default_image_large)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .resetViewBeforeLoading(true)
                .build();
    }
}
