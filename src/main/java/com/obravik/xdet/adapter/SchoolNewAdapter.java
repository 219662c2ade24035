/*
 * Shows news articles as rows with a title, summary, date and a thumbnail loaded through Universal
 * Image Loader. Each bind makes the thumbnail visible and starts a load with the shared options.
 * The failure listener hides the view when the image can't be fetched, so a row without a usable
 * icon collapses to text only.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obravik.common.utils.AnimateFirstDisplayListener;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.Article;

import java.util.ArrayList;

/**
 * @Description:新闻模块列表适配器
 */
public class SchoolNewAdapter extends BaseAdapter {

    public static final String TAG = "SchoolNewAdapter";

    private Context context;
    private ArrayList<Article> articles;
    /**
     * The loader is passed in by the caller, so the adapter uses that instance's configuration and
     * caches.
     */
    private ImageLoader imageLoader;// ImageLoader 对象
    /**
     * When an image fails to load, its view is hidden. With resetViewBeforeLoading the view is
     * cleared, and getView makes it visible again before each load.
     */
    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener() {
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);

            ImageView ivImage = (ImageView) view;
            if (ivImage != null) {
                ivImage.setVisibility(View.GONE);
            }

        }
    };


    /**
     * Images are cached in memory and on disc; the rounded displayer with radius 0 draws plain
     * corners, and resetViewBeforeLoading clears a recycled view before its new image arrives.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
            .resetViewBeforeLoading(true)
            .build();

    public SchoolNewAdapter(Context context, ArrayList<Article> articles, ImageLoader imageLoader) {
        this.context = context;
        this.articles = articles;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // The article list must be non-null, since size is called on it directly.
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_new_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.newTitle);
            viewHolder.remarkText = (TextView) convertView.findViewById(R.id.newRemark);
            viewHolder.newItemImage = (ImageView) convertView.findViewById(R.id.newItemImage);
            viewHolder.dateTitle = (TextView) convertView.findViewById(R.id.newTitle);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.newDate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 列表图
        viewHolder.newItemImage.setVisibility(View.VISIBLE);
        imageLoader.displayImage(articles.get(position).getIconURL(), viewHolder.newItemImage, options,
                animateFirstListener);

        // 绑定数据
        Article a = articles.get(position);
        viewHolder.titleText.setText(a.getTitle());
        viewHolder.remarkText.setText(a.getSummary());
        // A null date shows as an empty string rather than the text null.
        viewHolder.tvTime.setText(a.getDate() != null ? a.getDate() : "");


        return convertView;
    }


    static class ViewHolder {
        TextView titleText;
        TextView remarkText;
        ImageView newItemImage;
        TextView dateTitle;
        TextView tvTime;
    }

}
