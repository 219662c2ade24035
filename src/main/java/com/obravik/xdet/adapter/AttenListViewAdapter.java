/*
 * Lists TeacherAttence records, one row per record, showing name, date with weekday, teacher,
 * period, a coloured status and a round avatar. The caller supplies the image loader, display
 * options and listener. getView passes them to displayImage together with each row's avatar URI
 * from AvatarUriUtils. statusTextColor picks the status colour from a fixed set of status strings.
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
import com.obravik.common.utils.XDDateUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.entity.TeacherAttence;

import java.util.List;

public class AttenListViewAdapter extends BaseAdapter {

    public static final String TAG = "SchoolNewAdapter";
    /**
     * Held by reference and read on every count and bind.
     */
    private List<TeacherAttence> data;
    private Context context;
    private ImageLoader imageloader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    public AttenListViewAdapter(Context contex, List<TeacherAttence> data,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener){
        this.context = contex;
        this.data = data;
        this.imageloader = imageloader;
        this.options = options;
        this.animateFirstListener = animateFirstListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows cache their six child views in a ViewHolder tag; recycled rows reuse it and
        // have every field rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.atten_list_item, parent, false);
            viewHolder = new ViewHolder();

			viewHolder.name = (TextView) convertView.findViewById(R.id.atten_name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.atten_date);
            viewHolder.no = (TextView) convertView.findViewById(R.id.atten_no);
            viewHolder.team = (TextView) convertView.findViewById(R.id.atten_team);
            viewHolder.status = (TextView) convertView.findViewById(R.id.atten_status);
            viewHolder.atten_img = (CircleImageView) convertView.findViewById(R.id.atten_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        TeacherAttence atten = data.get(position);

		viewHolder.name.setText(atten.getStudentName());
        // The date string is followed by one space and the weekday that XDDateUtils derives from
        // it.
        viewHolder.date.setText(atten.getAttenceDate()+" "+ XDDateUtils.getWeekByDate(context,atten.getAttenceDate()));
        // A null teacher name becomes empty, and every literal "null" inside it becomes a space,
        // e.g. "nullX" shows as " X".
        viewHolder.no.setText((atten.getTeachName() == null ? "" : atten.getTeachName()).replace("null"," "));
        viewHolder.team.setText(atten.getPeriodName());
        viewHolder.status.setText(atten.getAttenceStatus());
        viewHolder.status.setTextColor(statusTextColor(atten.getAttenceStatus()));

        String imageUri = AvatarUriUtils.getUri(context, atten.getStudentId(), 1);
        // displayImage runs on every bind, so a recycled avatar view is pointed at this row's URI.
        imageloader.displayImage(imageUri, viewHolder.atten_img, options, animateFirstListener);

		return convertView;
	}

    /**
     * Compares the status against fixed strings and falls back to black; "迟到" and "旷课" share red.
     */
    private int statusTextColor(String atten){
        int color = context.getResources().getColor(R.color.black);
        if(atten.equals("迟到")){
            color = context.getResources().getColor(R.color.red);
        } else if(atten.equals("早退")){
            color = context.getResources().getColor(R.color.light_blue);
        } else if(atten.equals("事假")){
            color = context.getResources().getColor(R.color.light_cyan);
        } else if(atten.equals("病假")){
            color = context.getResources().getColor(R.color.green);
        } else if(atten.equals("旷课")){
            color = context.getResources().getColor(R.color.red);
        }
        return color;
    }

    /**
     * Holds the row's five text views and the avatar.
     */
    static class ViewHolder{
		TextView name;
        TextView date;
        TextView no;
        TextView team;
        TextView status;
        CircleImageView atten_img;
	}
}
