/*
 * Renders a class roll call. Each row shows a student's name and avatar, plus an attendance status
 * looked up by student ID in a map the caller supplies. The image loader, its display options and
 * its listener are all passed in and used for every avatar. Status text picks its colour through
 * statusTextColor, so the map's values decide both the words and the colour shown.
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
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.entity.ClassStudent;

import java.util.HashMap;
import java.util.List;

public class CallNameAdapter extends BaseAdapter {
    public static final String TAG = "SchoolNewAdapter";
    private Context                  context;
    // 班上全部学生数据
    private List<ClassStudent> classStudents;

    private ImageLoader imageloader;
    // 图片显示配置
    private DisplayImageOptions options;
    // 图片显示监听
    private ImageLoadingListener animateFirstListener;

    // 存放指定学生ID和对应的出勤状态
    private HashMap<String, String> statusHashMap;

    public CallNameAdapter(final Context contex, List<ClassStudent> data, HashMap<String, String> statusMap,
                           ImageLoader imageloader, DisplayImageOptions options,
                           ImageLoadingListener animateFirstListener){
        this.context = contex;
        this.classStudents = data;
        this.statusHashMap = statusMap;
        this.imageloader = imageloader;
        this.options = options;
        this.animateFirstListener = animateFirstListener;
    }

    @Override
    public int getCount() {
        return classStudents.size();
    }

    @Override
    public Object getItem(int i) {
        return classStudents.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // New rows inflate attence_teacher_list_item and cache name, status and avatar views in
        // the tag. The status text lives in the view whose id is score.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.attence_teacher_list_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.status = (TextView) view.findViewById(R.id.score);
            viewHolder.headImage = (CircleImageView) view.findViewById(R.id.headImage);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ClassStudent student = classStudents.get(position);

        viewHolder.name.setText(student.getStudentName());
        // A student absent from the map gets null here, which the next check treats like an empty
        // status.
        String status = statusHashMap.get(student.getStudentID());

        // With no recorded status, the row shows the default "正常" in black instead of leaving the
        // recycled row's previous text.
        if(status == null || JudgeConstancUtils.isEmpty(status)){ // 获取不到学生对应的出勤
            viewHolder.status.setText("正常");
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            viewHolder.status.setText(status);
            viewHolder.status.setTextColor(statusTextColor(status));
        }

        // The avatar URI is built from the student ID, and the shared loader fills the
        // CircleImageView asynchronously with the given options and listener.
        String imageUri = AvatarUriUtils.getUri(context, student.getStudentID(), 1);
        imageloader.displayImage(imageUri,
                viewHolder.headImage, options, animateFirstListener);

        return view;
    }

    /**
     * Maps a status string to a colour by exact match. "迟到" and "旷课" both give red, "早退" light
     * blue, "事假" light cyan and "病假" green. Any other string keeps the black default.
     */
    private int statusTextColor(String status){
        int color = 0;
        color = context.getResources().getColor(R.color.black);;

        if(status.equals("迟到")){
            color = context.getResources().getColor(R.color.red);
        }else if(status.equals("早退")){
            color = context.getResources().getColor(R.color.light_blue);
        }else if(status.equals("事假")){
            color = context.getResources().getColor(R.color.light_cyan);
        }else if(status.equals("病假")){
            color = context.getResources().getColor(R.color.green);
        }else if(status.equals("旷课")){
            color = context.getResources().getColor(R.color.red);
        }

        return color;
    }


    static class ViewHolder {
        TextView name;
        TextView status;
        CircleImageView headImage;
    }
}
