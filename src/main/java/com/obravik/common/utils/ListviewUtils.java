/*
 * Attaches an inflated listview_empty placeholder with the given text as a list's empty view, can
 * hide or detach it again, and sizes a ListView to the full height of its rows. The plain ListView
 * variant adds the placeholder to the list's parent itself. The pull-to-refresh variants only pass
 * it to the view's setEmptyView.
 */
package com.obravik.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.xdet.R;

/**
 * Listview 空数据提示工具类
 */
public class ListviewUtils {

	public static void setEmptyListView(Context context,ListView listView,String content){
		View emptyView = LayoutInflater.from(context).inflate(R.layout.listview_empty, null);
		// -1 is MATCH_PARENT for both width and height, so the placeholder fills its container.
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		TextView contentText = (TextView) emptyView.findViewById(R.id.voteEmptyText);
		contentText.setText(content);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
	
	public static void setEmptyPullToRefreshListView(Context context,PullToRefreshListView listView,String content){
		View emptyView = LayoutInflater.from(context).inflate(R.layout.listview_empty, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		TextView contentText = (TextView) emptyView.findViewById(R.id.voteEmptyText);
		contentText.setText(content);
		listView.setEmptyView(emptyView);
	}
	
	public static void setEmptyPullToRefreshListView2(Context context,PullToRefreshListView listView,String content){
		View emptyView = LayoutInflater.from(context).inflate(R.layout.listview_empty, null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		TextView contentText = (TextView) emptyView.findViewById(R.id.voteEmptyText);
		contentText.setText(content);
		// It starts hidden, so nothing shows until the caller makes it visible.
		emptyView.setVisibility(View.GONE);
		listView.setEmptyView(emptyView);
	}
	
	public static void setNoEmptyPtrListView(PullToRefreshListView listView){
		ViewGroup parent = (ViewGroup) listView.getParent();
		// Searches the parent's subtree for the emptyLayout id and hides that view without
		// detaching it. It does nothing when there is no parent or no such view.
		if(parent != null && parent.findViewById(R.id.emptyLayout) != null)
			parent.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
	}
	
	public static void setNoEmptyPtrListView2(PullToRefreshListView listView){
		listView.setEmptyView(null);
	}
	
	public static void setListViewHeightBasedOnChildren(ListView listView) {       
        ListAdapter listAdapter = listView.getAdapter();           
        if (listAdapter == null) {   
            return;  
        }                           
        int totalHeight = 0;           
        for (int i = 0; i < listAdapter.getCount(); i++) {   
            View listItem = listAdapter.getView(i, null,listView );   
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }     
        ViewGroup.LayoutParams params = listView.getLayoutParams();           
        // Adds one divider between each pair of rows plus 5 px. Three 40 px rows with 2 px
        // dividers give 120 + 4 + 5 = 129.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+5;
        listView.setLayoutParams(params);   
    }  
}
