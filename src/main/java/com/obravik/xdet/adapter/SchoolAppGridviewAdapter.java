/*
 * Feeds the home menu grid, where each item is a map giving an icon resource, a title and a code,
 * shown as a circular icon with a caption. Items with the codes c1000 and t1010 also get an
 * unread-count label taken from the static counters noticeNum and oaNum in SchoolAppFragment, and
 * every other item hides that label. The counters are read at bind time, so new counts appear only
 * when the grid binds its cells again, for example after notifyDataSetChanged.
 */
package com.obravik.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.BadgeView;
import com.obravik.xdet.customui.CircleImageView;
import com.obravik.xdet.fragment.SchoolAppFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 首页九宫图适配器
 */
public class SchoolAppGridviewAdapter extends BaseAdapter {
    private static final String TAG = "SunShineMenuAdapter";
    private Context context;
    private List mDatas;
    private int screemwidth;
    private List<HashMap<String, String>> showFlagArrays; // 菜单按钮的标识开关

    private Map<String, BadgeView> badgeViewMap; // 存放所有的 BadgeView 的集合
    public SchoolAppGridviewAdapter(Context context, List lists, int screemwidth) {
        this.context = context;
        this.mDatas = lists;
        this.screemwidth = screemwidth;
        showFlagArrays = new ArrayList<HashMap<String, String>>();
        badgeViewMap = new HashMap<String, BadgeView>();
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty grid instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.schoolapp_gridview_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.menuImageView = (CircleImageView) convertView.findViewById(R.id.menuImageView);
            // The border colour is set once per inflated view, since it is the same for every
            // item.
            viewHolder.menuImageView.setBorderColor(context.getResources().getColor(R.color.app_second_light_bg));
            viewHolder.menuTitleText = (TextView) convertView.findViewById(R.id.menuTitle);
            viewHolder.tvNum =(TextView) convertView.findViewById(R.id.tv_item_msg_num);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 进行视图数据绑定

        HashMap map = (HashMap) mDatas.get(position);
        // Each item map must hold an Integer under "resid" and a String under "title"; other types
        // make these casts throw ClassCastException.
        viewHolder.menuImageView.setImageResource((Integer) map.get("resid"));
        viewHolder.menuTitleText.setText((String) map.get("title"));

        String badgeCount = (String) map.get("badgeCount");
        String code = (String) map.get("code");
        // The literal is compared against the code, so a map with no "code" entry falls through to
        // the hidden-label case.
        if ("c1000".equals(code)) {
            // A count of 0 or less hides the label; because cells are recycled, every branch sets
            // the visibility, so a reused cell never keeps an old count.
            if(SchoolAppFragment.noticeNum>0){
                viewHolder.tvNum.setVisibility(View.VISIBLE);
                viewHolder.tvNum.setText(SchoolAppFragment.noticeNum+"");
            }else{
                viewHolder.tvNum.setVisibility(View.GONE);
            }
        }else if("t1010".equals(code)){
            if(SchoolAppFragment.oaNum>0){
                viewHolder.tvNum.setVisibility(View.VISIBLE);
                viewHolder.tvNum.setText(SchoolAppFragment.oaNum+"");
            }else{
                viewHolder.tvNum.setVisibility(View.GONE);
            }
        }else  viewHolder.tvNum.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder {
        CircleImageView menuImageView;
        TextView menuTitleText;
        TextView tvNum;
    }
}
