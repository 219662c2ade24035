/*
 * Lists a class's students, each row showing the name, an evaluation level and an avatar. The
 * level comes from matching the student's ID against a separate list of evaluated records, and a
 * placeholder is shown when none matches. Avatars are loaded by an ImageLoader supplied by the
 * caller, using the caller's display options and listener.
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
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.EvaluatedStudent;

import java.util.List;

public class EvalStuFragmentListAdapter extends BaseAdapter {
	public static final String TAG = "EvalStuFragmentListAdapter";
	
	/**
	 * Defines the rows; evalStudent is only searched for a matching ID.
	 */
	private List<ClassStudent> studentsData;
	private Context context;
	/**
	 * Held as given; its order decides which record is found first for a duplicated student ID.
	 */
	private List<EvaluatedStudent> evalStudent;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	/**
	 * Despite its name, evalStudentId is the list of evaluated-student records.
	 */
	public EvalStuFragmentListAdapter(Context contex, List<ClassStudent> studentsData, List<EvaluatedStudent> evalStudentId
			,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener) {
		this.context = contex;
		this.studentsData = studentsData;
		this.evalStudent = evalStudentId;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}
	@Override
	public int getCount() {
		return studentsData.size();
	}

	@Override
	public Object getItem(int position) {
		return studentsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eval_stu_frag_list_item, parent, false);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.result =  (TextView) convertView.findViewById(R.id.result);
			holder.userHeadImage = (CircleImageView) convertView.findViewById(R.id.userHeadImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(studentsData.get(position).getStudentName());
		String stuId = studentsData.get(position).getStudentID();
		// This placeholder stays whenever no evaluated record has the student's ID.
		String level = "未评";
		// Linear scan that stops at the first record with an equal student ID, so later duplicates
		// are ignored; each bind costs time in proportion to the size of the evaluated list.
		for(int i=0; i<evalStudent.size();i++){
			if(stuId.equals(evalStudent.get(i).getStudentID())){
				level = evalStudent.get(i).getLevel();
				break;
			}
		}
		holder.result.setText(level) ;
		
		// The URI is built from the student ID alone and then passed, with the caller's options
		// and listener, to the shared loader, which fills the row's avatar view.
		String imageUri = AvatarUriUtils.getUri(context, stuId, 1);
		imageloader.displayImage(imageUri, holder.userHeadImage, options, animateFirstListener);

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView result;
		CircleImageView userHeadImage;
	}

}
