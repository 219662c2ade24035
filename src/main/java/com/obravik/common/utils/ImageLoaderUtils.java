/*
 * Wraps the Universal Image Loader singleton to load images into ImageViews. Its default options
 * show the default header drawable while loading, for an empty URI and on failure, and cache
 * images in memory and on disk. getInstance must run before any DisplayImage call, because it
 * initialises the loader from the application context.
 */
package com.obravik.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;

public class ImageLoaderUtils {

    static ImageLoaderUtils instance = null;

    /**
     * The loader is configured only in the branch that first creates the wrapper, so later calls
     * reuse that configuration.
     */
    public static ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(XDApplication.getGlobalContext()));

        }
        return instance;
    }


    /**
     * @param Uri   图片地址
     * @param image 显示图片的控件
     */
    public void DisplayImage(String Uri, ImageView image, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(Uri, image, options); // 将图片内容显示到UI
    }

    /**
     * @param Uri   图片地址
     * @param image 显示图片的控件
     */
    public void DisplayImage(String Uri, ImageView image) {
        ImageLoader.getInstance().displayImage(Uri, image, getOptions()); // 将图片内容显示到UI
    }


    /**
     * @param Uri   图片地址
     * @param image 显示图片的控件
     *              加载图片需要的设置
     */
    public void DisplayImage(String Uri, ImageView image, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(Uri, image, options, listener); // 将图片内容显示到UI
    }

    /**
     * Builds a new options object on each call; a corner radius of 0 keeps corners square, and
     * resetting the view stops a reused ImageView from showing an old image while the new one
     * loads.
     */
    public DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.user_default_header)//设置图片Uri为空的时候显示的图片
                .showImageOnFail(R.drawable.user_default_header) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.drawable.user_default_header)  //设置图片在下载期间显示的图片
                .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(0))
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .build();
        return options;
    }
}
