/*
 * Lists students for class commenting. Each row shows a student's name and avatar, plus a marker
 * when the student's ID appears in the list of students whose comments are finished. The avatar
 * loading uses the image loader, options and listener passed in by the caller.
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

import java.util.List;

/**
 * 点评学生列表
 */
public class ClassCommentAdapter extends BaseAdapter {
    public static final String TAG = "SchoolNewAdapter";
    private Context context;
    private List<ClassStudent> studentData;
    /**
     * IDs of students already commented on. Each row scans this list linearly, so a row costs time
     * in proportion to its size.
     */
    private List<String> endCommentStudentId;

    private ImageLoader imageloader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    public ClassCommentAdapter(final Context contex,
                               List<ClassStudent> studentData, List<String> endCommentStudentId,
                               ImageLoader imageloader, DisplayImageOptions options,
                               ImageLoadingListener animateFirstListener) {
        this.context = contex;
        this.studentData = studentData;
        this.endCommentStudentId = endCommentStudentId;
        this.imageloader = imageloader;
        this.options = options;
        this.animateFirstListener = animateFirstListener;
    }

    @Override
    public int getCount() {
        return studentData.size();
    }

    @Override
    public Object getItem(int i) {
        return studentData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // New rows inflate class_comment_list_item and cache the name, status and avatar views in
        // the tag for recycling.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.class_comment_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.evaluate_name);
            viewHolder.status = (TextView) view.findViewById(R.id.evaluate_status);
            viewHolder.evaluate_image = (CircleImageView) view.findViewById(R.id.evaluate_image);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ClassStudent student = studentData.get(i);
        viewHolder.name.setText(student.getStudentName());
        // 从结束点评的学号列表中判断当前学生是否已经点评
        for (int j=0; j<endCommentStudentId.size(); j++){
            // The loop stops at the first ID equal to this student's and leaves "已评". Each
            // non-matching ID before it clears the text. For example, with IDs [a, b] and student
            // b, the text is cleared at a, then set at b.
            if(endCommentStudentId.get(j).equals(student.getStudentID())){
                viewHolder.status.setText("已评");
                break;
            }else{
                viewHolder.status.setText("");
            }
        }
        // The avatar URI comes from the student ID, and the loader fills the CircleImageView
        // asynchronously.
        String imageUri = AvatarUriUtils.getUri(context, student.getStudentID(), 1);
        imageloader.displayImage(imageUri,
                viewHolder.evaluate_image, options, animateFirstListener);

        return view;
    }

    static class ViewHolder {
        TextView name;
        // 该状态指是否已经点评过
        TextView status;
        CircleImageView evaluate_image;
    }
}
