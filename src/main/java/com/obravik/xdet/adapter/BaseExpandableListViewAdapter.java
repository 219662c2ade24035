/*
 * Base class for two-level expandable lists. Subclasses hand it parent items and a map from group
 * position to that group's children. The setters copy their input into internal collections. The
 * count and lookup methods then guard every index against the parent list before reading, so a
 * position outside the groups yields 0 or null instead of an exception. Subclasses still supply
 * the group and child views.
 */
package com.obravik.xdet.adapter;

import android.widget.BaseExpandableListAdapter;

import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.entity.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可扩展listview的基类
 */
public abstract class BaseExpandableListViewAdapter<P extends BaseModel, C extends BaseModel> extends BaseExpandableListAdapter {
    private ArrayList<P> mListsParent = new ArrayList<P>();  //一级列表集合
    /**
     * Keyed by group position, not by any id, so the map must be rebuilt whenever the parent order
     * changes.
     */
    private HashMap<Integer, ArrayList<C>> mListsChild = new HashMap<Integer, ArrayList<C>>();  //二级列表集合


    public void setListsParent(ArrayList<P> mListsParent) {
        // The list is cleared first, so a null argument leaves the adapter with zero groups rather
        // than keeping the old ones.
        this.mListsParent.clear();
        if(mListsParent != null){
            this.mListsParent.addAll(mListsParent);
        }
    }

    public void setListsChild(HashMap<Integer, ArrayList<C>> mListsChild) {
        this.mListsChild.clear();
        if(mListsChild != null){
            // putAll copies the map entries, but each child ArrayList is shared with the caller.
            this.mListsChild.putAll(mListsChild);
        }
    }


    @Override
    public int getGroupCount() {
        LogUtils.e("tag", "组数:  "+ (mListsParent ==null ? 0 :mListsParent.size()));
        return mListsParent != null ? mListsParent.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int ret = 0;
        // A group missing from the map counts as having no children. For example, group 2 with no
        // key 2 returns 0.
        if (mListsParent != null && groupPosition >= 0 && groupPosition < mListsParent.size()) {
            if (mListsChild.get(groupPosition) != null)
                ret = mListsChild.get(groupPosition).size();
        }
        return ret;
    }

    @Override
    public P getGroup(int groupPosition) {
        return mListsParent != null && groupPosition >= 0 && groupPosition < mListsParent.size() ? mListsParent.get(groupPosition) : null;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return mListsParent != null
                && groupPosition >= 0 && groupPosition < mListsParent.size()
                && mListsChild.get(groupPosition) != null
                && mListsChild.get(groupPosition).get(childPosition) != null
                ? mListsChild.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are derived from positions, so hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
