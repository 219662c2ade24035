/*
 * Binds a caller-supplied list of EvaluateTeacher entries to list rows showing the teacher name,
 * the taught subject, an evaluated or not-evaluated label and a circular avatar. The list, image
 * loader, display options and loading listener are kept by reference, and getCount and getView
 * read the list on each call. Avatar images are requested from the ImageLoader with a URI built
 * from each entry's teacher ID.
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
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.entity.EvaluateTeacher;

import java.util.List;

public class EvalTeacherStudentListAdapter extends BaseAdapter {
	public static final String TAG = "MoreListViewAdapter";
	private Context context;
	private List<EvaluateTeacher> teachData;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	public EvalTeacherStudentListAdapter(Context contex, List<EvaluateTeacher> eData, ImageLoader loader,
			DisplayImageOptions mOptions, ImageLoadingListener mAnimateFirstListener) {
		context = contex;
		teachData = eData;
		this.imageloader = loader;
		this.options = mOptions;
		this.animateFirstListener = mAnimateFirstListener;
	}

	@Override
	public int getCount() {
		return teachData.size();
	}

	@Override
	public Object getItem(int i) {
		return teachData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A row layout is inflated only when no recycled view is offered; its child views are
		// looked up once and cached in a ViewHolder stored as the view's tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.eval_teach_list_item2, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.subject = (TextView) view.findViewById(R.id.subject);
			// The status label lives in the view with id score.
			viewHolder.status = (TextView) view.findViewById(R.id.score);
			viewHolder.head_image = (CircleImageView) view.findViewById(R.id.head_image);
			view.setTag(viewHolder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			viewHolder = (ViewHolder) view.getTag();
		}
		EvaluateTeacher eval = teachData.get(position);
		viewHolder.name.setText(eval.getTeacherName());
		viewHolder.subject.setText(eval.getTeachName());
		// Only status 1 shows the evaluated label; 0 or any other value shows not evaluated.
		if (eval.getStatus() == 1) {
			viewHolder.status.setText("已评");
		} else {
			viewHolder.status.setText("未评");
		}
		String imageUri = AvatarUriUtils.getUri(context,eval.getTeacherID(), 0);
		LogUtils.e("11111111111","imagerUri = "+imageUri);
		// Runs on every bind, including recycled rows, so each row's avatar view is asked to show
		// the current teacher's URI.
		imageloader.displayImage(imageUri, viewHolder.head_image,options,animateFirstListener);

		return view;
	}

	/**
	 * Here we use the static classes to provide the access the "Views in each
	 * list item," we need to keep references to them such as the icon and text
	 * fields.
	 */
	static class ViewHolder {
		TextView name;
		TextView subject;
		TextView status;
		CircleImageView head_image;
	}

}
