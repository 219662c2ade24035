/*
 * Shows a list of Teachmark entries as rows with a name, a score and a round avatar image. The
 * caller hands in the image loader, its display options and the loading listener, and every row
 * reuses them. getView recycles row views through a ViewHolder kept in the view tag. It then fills
 * in the text and starts loading the avatar for the row's student.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obravik.common.utils.AvatarUriUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.entity.Teachmark;

import java.util.List;

public class SinglePerfListViewAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;

	private ImageLoader imageloader;

	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener;

	private List<Teachmark> markDate;

	public SinglePerfListViewAdapter(Context contex, List<Teachmark> markDate,
			ImageLoader imageloader, DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		this.context = contex;
		this.markDate = markDate;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	@Override
	public int getCount() {
		return markDate.size();
	}

	@Override
	public Object getItem(int i) {
		return markDate.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.single_perf_list_item, viewGroup, false);

			viewHolder = new ViewHolder();

			viewHolder.name = (TextView) view.findViewById(R.id.name);

			viewHolder.score = (TextView) view.findViewById(R.id.score);

			viewHolder.headImage = (CircleImageView) view
					.findViewById(R.id.headImage);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Teachmark teachmark = markDate.get(i);

		viewHolder.name.setText(teachmark.getName());

		// The score is compared with the text "null", so a score that arrives as that literal
		// string shows as blank. getScore must return a non-null String, or the equals call fails.
		if (!teachmark.getScore().equals("null")) {
			// The else case clears the score, so a recycled row does not keep the previous row's
			// score when this score is "null".
			viewHolder.score.setText(teachmark.getScore());
		} else {
			viewHolder.score.setText("");
		}

		// The avatar URI is built from the student id. displayImage loads it in the background and
		// sets it on headImage, so the row is returned before the image appears.
		String imageUri = AvatarUriUtils.getUri(context,
				teachmark.getStudentId(), 1);
		imageloader.displayImage(imageUri, viewHolder.headImage, options,
				animateFirstListener);

		return view;
	}

	static class ViewHolder {
		TextView name;

		TextView score;

		CircleImageView headImage;
	}

}
