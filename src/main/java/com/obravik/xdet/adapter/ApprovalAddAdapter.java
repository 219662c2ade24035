package com.obravik.xdet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalAddModel;

import java.util.List;

/**
 * Shows one row per ApprovalAddModel with its name and an icon picked from its integer type. Rows
 * are inflated with the application-wide context from XDApplication rather than an activity
 * context. View recycling keeps a ViewHolder in each row's tag, so findViewById runs only when a
 * row is first created.
 */
public class ApprovalAddAdapter extends BaseAdapter {

    private List<ApprovalAddModel> lists;

    public ApprovalAddAdapter(List<ApprovalAddModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order, not items.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(XDApplication.getGlobalContext()).inflate(R.layout.item_dialog_approval_add, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tvName.setText(lists.get(i).getName());
        setIcon(holder.ivIcon, lists.get(i).getType());
        return view;
    }

    /**
     * Maps types 1 to 9 to their own selector drawables; any type outside that range keeps the
     * meeting icon set before the switch, the same icon as type 4.
     */
    private void setIcon(ImageView imageView, int type) {
        int icon = R.drawable.selector_approval_meeting;
        switch (type) {
            case 1://请假单
                icon = R.drawable.selector_approval_call_off;
                break;
            case 2:
                icon = R.drawable.selector_approval_away;
                break;
            case 3:
                icon = R.drawable.selector_approval_class;
                break;
            case 4:
                icon = R.drawable.selector_approval_meeting;
                break;
            case 5:
                icon = R.drawable.selector_approval_maintain;
                break;
            case 6:
                icon = R.drawable.selector_approval_car;
                break;
            case 7://申购单
                icon = R.drawable.selector_approval_purchase;
                break;
            case 8:
                icon = R.drawable.selector_approval_stuff;
                break;
            case 9:
                icon = R.drawable.selector_approval_document;
                break;
        }
        imageView.setImageResource(icon);
    }

    static class ViewHolder {
        TextView tvName;
        ImageView ivIcon;

        public ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_item_dialog_approval_add);
            ivIcon = (ImageView) view.findViewById(R.id.iv_item_dialog_approval_add);
        }
    }
}
