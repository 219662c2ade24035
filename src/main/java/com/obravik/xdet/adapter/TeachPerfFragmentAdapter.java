/*
 * Lists Teachmark entries as rows with a name, a score and a round avatar, loaded through the
 * image loader, options and listener given by the caller. Row views are recycled through a
 * ViewHolder in the view tag. The layout also has ranking and arrow views, which are filled or
 * touched on each bind and then hidden.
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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obravik.common.utils.AvatarUriUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.entity.Teachmark;

import java.util.List;

public class TeachPerfFragmentAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;

	private ImageLoader imageloader;

	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener;

	private List<Teachmark> teachmarks;

	public TeachPerfFragmentAdapter(Context contex,
			List<Teachmark> temTeachmarks, ImageLoader imageloader,
			DisplayImageOptions options,
			ImageLoadingListener animateFirstListener) {
		this.context = contex;
		this.teachmarks = temTeachmarks;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	@Override
	public int getCount() {
		return teachmarks.size();
	}

	@Override
	public Object getItem(int i) {
		return teachmarks.get(i);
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
					R.layout.synth_perf_list_item, viewGroup, false);

			viewHolder = new ViewHolder();

			viewHolder.name = (TextView) view.findViewById(R.id.name);

			viewHolder.score = (TextView) view.findViewById(R.id.score);

			viewHolder.ranking = (TextView) view.findViewById(R.id.ranking);

			viewHolder.arrow = (ImageView) view.findViewById(R.id.arrow);

			viewHolder.headImage = (CircleImageView) view
					.findViewById(R.id.headImage);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Teachmark teachmark = teachmarks.get(i);

		viewHolder.name.setText(teachmark.getName());

		// The rank becomes text through string concatenation, so a numeric rank shows as its
		// digits; the view is then hidden for every row.
		viewHolder.ranking.setText("" + teachmark.getRank());

		viewHolder.ranking.setVisibility(View.GONE);
		viewHolder.arrow.setVisibility(View.GONE);

		// getScore is compared with the literal text "null" and must itself be a non-null String,
		// or the equals call fails.
		if (!teachmark.getScore().equals("null")) {
			// The else case clears the text, so a recycled row does not keep the previous row's
			// score when this score is "null".
			viewHolder.score.setText(teachmark.getScore());
		} else {
			viewHolder.score.setText("");
		}

		// The avatar URI comes from the student id. displayImage fetches it in the background and
		// puts it in headImage.
		String imageUri = AvatarUriUtils.getUri(context, teachmark.getStudentId(), 1);
		imageloader.displayImage(imageUri, viewHolder.headImage, options,
				animateFirstListener);

		return view;
	}

	static class ViewHolder {
		TextView name;

		TextView ranking;

		TextView score;

		ImageView arrow;

		CircleImageView headImage;
	}

}
