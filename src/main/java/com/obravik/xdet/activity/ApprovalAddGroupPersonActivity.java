/*
 * Lets the user pick approval persons from a grouped, expandable list and hands the picks back to
 * the caller. The starting intent supplies a flow key, earlier picks and a single-choice flag. The
 * flow key is used to request the groups from the role object, and the answer arrives through
 * event-bus subscribers tagged success or fail. A successful answer fills mGroupDatas for display
 * and keeps copy() of each group in mSourceDatas, so search and an emptied box can rebuild the
 * shown list from those. Child clicks add or remove copies in mSelectorDatas, which the adapter
 * reads to tick check boxes, and the OK menu item returns that list plus comma-joined names and
 * ids.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.XDApplication;
import com.obravik.xdet.entity.ApprovalPersonGroupModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ApprovalAddGroupPersonActivity extends BaseLoadingActivity {

    /**
     * initData reads KEY_IS_SINGLE_CHOICE, KEY_RESULT_MODELS and KEY_FLOW_KEY from the starting
     * intent, and clickOk writes KEY_RESULT_MODELS, KEY_RESULT_NAMES and KEY_RESULT_IDS to the
     * result, so the models key is both input and output.
     */
    public final static String KEY_IS_SINGLE_CHOICE = "KEY_IS_SINGLE_CHOICE";
    public final static String KEY_RESULT_MODELS = "KEY_RESULT_MODELS";
    public final static String KEY_RESULT_NAMES = "KEY_RESULT_NAMES";
    public final static String KEY_RESULT_IDS = "KEY_RESULT_IDS";
    public final static String KEY_FLOW_KEY = "KEY_FLOW_KEY";
    /**
     * These three fields are assigned by the generated ViewBinder and are null until it has run.
     */
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    @Bind(R.id.elv_approval_person_list)
    ExpandableListView mExpList;

    /**
     * When true, a new pick clears the earlier ones, so at most one person stays selected.
     */
    private boolean isSingleChoice = false; // 单选还是多选
    GroupAdapter mAdapter;
    /**
     * Search and an emptied search box rebuild mGroupDatas from copy() of each entry here, rather
     * than filtering this list itself.
     */
    private List<ApprovalPersonGroupModel> mSourceDatas = new ArrayList<>();    // 原始数据
    /**
     * The adapter holds this same list object, so the code only ever clears and refills it in
     * place and never reassigns it.
     */
    private List<ApprovalPersonGroupModel> mGroupDatas = new ArrayList<>(); // 分组数据
    /**
     * Starts empty or as the caller's list from KEY_RESULT_MODELS, and is the list returned by
     * clickOk; it holds copyOf results, so contains and remove match rows through the model's
     * equals rather than by identity.
     */
    private List<ApprovalPersonListModel> mSelectorDatas = new ArrayList<>();
    private String flowkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_add_group_person);
        initTitleBar("选择办公人员");
        // initData runs first so that flowkey and the choice mode are set before the request goes
        // out, and initView creates mAdapter before any listener or event-bus answer calls
        // setGroupDatas on it.
        initData();
        initView();
        initEvent();
        initServerData();
    }

    private void initServerData() {
        // Only sends the request; the answer comes back asynchronously through onListBackSuccess
        // or onListBackFail, matched by their tags.
        app.getRole().getApprovalPersonGroup(flowkey);
    }


    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL")
    void onListBackFail(String msg) {
        // Rebinds whatever groups are already held, which is an empty list if no earlier success
        // arrived, then shows the no-data view and switches to the network-error state.
        mAdapter.setGroupDatas(mGroupDatas);
        ListviewUtils.setEmptyListView(this, mExpList, "暂时没有数据");
        setStateNetError();
    }

    /**
     * 添加右上角的按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu.add without an explicit id gives the item id 0 (Menu.NONE), and that is the value
        // onOptionsItemSelected matches.
        MenuItem item = menu.add(R.string.ok);
        item.setTitle(R.string.ok);
        MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the OK item has id 0; every other item, such as the home arrow, goes straight
            // to the superclass.
            case 0:
                clickOk();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void clickOk() {
        // Joins names and ids in selection order, with a comma between entries and none after the
        // last: picks A (u1) and B (u2) give "A,B" and "u1,u2", and an empty selection gives two
        // empty strings.
        StringBuilder namesb = new StringBuilder();
        StringBuilder idsb = new StringBuilder();
        for (int i = 0; i < mSelectorDatas.size(); i++) {
            ApprovalPersonListModel model = mSelectorDatas.get(i);
            String username = model.getUsername();
            model.getFlowkey();
            model.getId();
            String userid = model.getUserid();
            namesb.append(username);
            idsb.append(userid);
            if (i != mSelectorDatas.size() - 1) {
                namesb.append(",");
                idsb.append(",");
            }
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT_MODELS, (Serializable) mSelectorDatas);
        intent.putExtra(KEY_RESULT_NAMES, namesb.toString());
        intent.putExtra(KEY_RESULT_IDS, idsb.toString());
        // This is the only place a result is set here; leaving the screen any other way does not
        // call setResult in this class.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_SUCCESS")
    void onListBackSuccess(ApprovalPersonGroupModel[] models) {
        // A null or empty answer returns before either list is touched, so any groups from an
        // earlier answer stay in place behind the empty view.
        if (models == null || models.length == 0) {
            ListviewUtils.setEmptyListView(this, mExpList, "暂时没有数据");
            setStateEmpty();
            return;
        }
        mSourceDatas.clear();
        mGroupDatas.clear();
        // Arrays.asList wraps the array without copying it, so mGroupDatas holds the delivered
        // objects themselves, while mSourceDatas receives copy() of each one.
        List<ApprovalPersonGroupModel> result = Arrays.asList(models);
        mGroupDatas.addAll(result);

        // 深copy
        for (int i = 0; i < result.size(); i++) {
            ApprovalPersonGroupModel groupModel = result.get(i);
            ApprovalPersonGroupModel copy = groupModel.copy();
            mSourceDatas.add(copy);
        }
        mAdapter.setGroupDatas(mGroupDatas);
        setStateSuccess();
    }

    private void initEvent() {
        // 点击展开和合并
        mExpList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // The open flag, not the isExpanded argument, decides the arrow icon in
                // getGroupView, so the adapter is refreshed here to redraw it.
                mGroupDatas.get(groupPosition).setOpen(false);
                mAdapter.setGroupDatas(mGroupDatas);
            }
        });

        mExpList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mGroupDatas.get(groupPosition).setOpen(true);
                mAdapter.setGroupDatas(mGroupDatas);
            }
        });

        // 子列表点击
        mExpList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index mGroupDatas, which is the current list and may be a search
                // result.
                ApprovalPersonGroupModel groupModel = mGroupDatas.get(groupPosition);
                ArrayList<ApprovalPersonListModel> members = groupModel.getMembers();
                ApprovalPersonListModel model = members.get(childPosition);
                ApprovalPersonListModel other = model.copyOf(model);
                // Removing the current pick in single-choice mode just drops it and leaves nothing
                // selected; only adding a pick clears the others.
                if (mSelectorDatas.contains(model)) {
                    mSelectorDatas.remove(other);
                } else {
                    if (isSingleChoice) {
                        mSelectorDatas.clear();
                    }
                    mSelectorDatas.add(other);
                }
                mAdapter.setGroupDatas(mGroupDatas);
                // Returns false, leaving the click unconsumed; the check box updates through the
                // redraw that setGroupDatas triggers.
                return false;
            }
        });

        // 搜索框文字改变
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores every group from fresh copies of mSourceDatas instead of
                // reusing the groups on screen, because search removed members from those in
                // place.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mGroupDatas.clear();
                    List<ApprovalPersonGroupModel> temp = new ArrayList<>();
                    for (int i = 0; i < mSourceDatas.size(); i++) {
                        ApprovalPersonGroupModel groupModel = mSourceDatas.get(i);
                        ApprovalPersonGroupModel copy = groupModel.copy();
                        temp.add(copy);
                    }
                    mGroupDatas.addAll(temp);
                } else {
                    // The keyword is trimmed, so whitespace-only text becomes "", and every
                    // non-null member matches it through contains(""); in that case only empty
                    // groups are hidden.
                    String keyWord = s.toString().trim();
                    search(keyWord);
                }
                mAdapter.setGroupDatas(mGroupDatas);
            }
        });
    }

    /**
     * 根据关键字筛选结果
     */
    private void search(String keyWord) {
        // 深copy一个mSourceDatas
        mGroupDatas.clear();
        // Filtering runs on fresh copies, so that each keystroke starts again from the full data
        // kept in mSourceDatas.
        List<ApprovalPersonGroupModel> temp = new ArrayList<>();
        for (int i = 0; i < mSourceDatas.size(); i++) {
            ApprovalPersonGroupModel groupModel = mSourceDatas.get(i);
            ApprovalPersonGroupModel copy = groupModel.copy();
            temp.add(copy);
        }
        mGroupDatas.addAll(temp);

        /** 注意在迭代集合时，不能用集合类的方法对集合进行操作，否则会抛出异常
         * Iterator接口增加了void remove（）方法。这样在迭代过程中，就可以删除集合中的数据，
         * 而避免了抛出异常
         */
        Iterator<ApprovalPersonGroupModel> iterator = mGroupDatas.iterator();
        while (iterator.hasNext()) {
            ApprovalPersonGroupModel next = iterator.next();
            ArrayList<ApprovalPersonListModel> members = next.getMembers();
            // 若本身members就为0的话, 不往下执行了
            if (members == null || members.size() == 0) {
                iterator.remove();
                continue;
            }
            Iterator<ApprovalPersonListModel> childIterator = members.iterator();
            // 对小项进行过滤,如果不符合条件的话,将其remove
            while (childIterator.hasNext()) {
                ApprovalPersonListModel childModel = childIterator.next();
                // Matching is a case-sensitive substring test on the username: keyword "Li" keeps
                // "Lin" but drops "lin" and "Bo", and null entries are always removed.
                if (childModel == null || !childModel.getUsername().contains(keyWord)) {
                    childIterator.remove();
                }
            }
            // 经过小项的删除之后,如果小项没有数据的话，将大项的也remove
            // 这样面板就不会有显示了,就不用判断外面的list数量了,而且里面的也不用去清空了
            ArrayList<ApprovalPersonListModel> resultMembers = next.getMembers();
            if (resultMembers.size() == 0 || resultMembers == null) {
                iterator.remove();
                continue;
            }
        }
    }

    private void initView() {
        // The adapter gets the mGroupDatas object itself, so in-place changes to that list show
        // after notifyDataSetChanged.
        mAdapter = new GroupAdapter(mGroupDatas);
        mExpList.setAdapter(mAdapter);
    }

    private void initData() {
        // Each extra is optional: flowkey stays null when it is missing, the picks stay an empty
        // list, and single choice defaults to false.
        if (getIntent() != null && getIntent().getStringExtra(KEY_FLOW_KEY) != null) {
            flowkey = getIntent().getStringExtra(KEY_FLOW_KEY);
        }

        if (getIntent() != null && getIntent().getSerializableExtra(KEY_RESULT_MODELS) != null) {
            // Replaces the field with the caller's list object, so picks made on this screen are
            // added to and removed from that list.
            mSelectorDatas = (List<ApprovalPersonListModel>) getIntent().getSerializableExtra(KEY_RESULT_MODELS);
        }
        if (getIntent() != null) {
            isSingleChoice = getIntent().getBooleanExtra(KEY_IS_SINGLE_CHOICE, isSingleChoice);
        }
    }

    @Override
    protected void initTitleBar(String title) {
        // Nothing is set up when the activity has no support action bar; otherwise the up arrow is
        // shown next to the title.
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

    }

    /**
     * Renders the groups in two levels: a group row shows the group name and an arrow, and a child
     * row shows the username with a check box ticked when mSelectorDatas contains that person.
     */
    class GroupAdapter extends BaseExpandableListAdapter {
        /**
         * Shadows the activity's field of the same name; it is set in the constructor and replaced
         * by setGroupDatas.
         */
        List<ApprovalPersonGroupModel> mGroupDatas;

        GroupAdapter(List<ApprovalPersonGroupModel> datas) {
            this.mGroupDatas = datas;
        }

        public void setGroupDatas(List<ApprovalPersonGroupModel> datas) {
            this.mGroupDatas = datas;
            this.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mGroupDatas == null ? 0 : mGroupDatas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ApprovalPersonGroupModel groupModel = mGroupDatas.get(groupPosition);
            // A null group counts as having no children.
            return groupModel == null ? 0 : groupModel.getMembers().size();
        }

        @Override
        public ApprovalPersonGroupModel getGroup(int groupPosition) {
            return mGroupDatas.get(groupPosition);
        }

        @Override
        public ApprovalPersonListModel getChild(int groupPosition, int childPosition) {
            return mGroupDatas.get(groupPosition).getMembers().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves, so a row's id follows its place in the current
            // list.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderParent viewHolder;
            if (convertView == null) {
                // Inflates only when no recycled row is offered, and stores the holder in the tag
                // so that recycled rows skip the view lookups.
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_approval_person_list_group, parent, false);
                viewHolder = new ViewHolderParent(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderParent) convertView.getTag();
            }
            String text = getGroup(groupPosition) == null
                    ? ""
                    : getGroup(groupPosition).getGroupname();
            viewHolder.tvGroupName.setText(text);
            // The arrow follows the model's open flag, which is set by the expand and collapse
            // listeners.
            if (getGroup(groupPosition).isOpen()) {
                viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_down);
            } else {
                viewHolder.ivArrow.setImageResource(R.drawable.icon_arrow_right);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                // Child rows are inflated with the application context, unlike group rows, which
                // use the parent's context.
                view = LayoutInflater.from(XDApplication.getGlobalContext())
                        .inflate(R.layout.item_approval_person_list_child, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ApprovalPersonListModel child = getChild(groupPosition, childPosition);
            viewHolder.tvName.setText(child.getUsername());
            // A pick passed in by the caller also shows as ticked whenever it equals a displayed
            // member.
            if (mSelectorDatas.contains(child)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true, or ExpandableListView will not deliver child clicks to
            // onChildClick.
            return true;
        }

        /**
         * 对应group里面的item的ViewHolder
         */
        class ViewHolderParent {
            /**
             * Both fields are filled by the constructor through the generated ViewHolderParent
             * ViewBinder.
             */
            @Bind(R.id.tv_group_name)
            TextView tvGroupName;
            @Bind(R.id.iv_arrow)
            ImageView ivArrow;

            public ViewHolderParent(View view) {
                ButterKnife.bind(this, view);
            }
        }


        /**
         * 对应child里面的item的ViewHolder
         */
        class ViewHolder {
            /**
             * The child holder finds its views with findViewById and does not use ButterKnife.
             */
            TextView tvName;
            CheckBox checkBox;

            public ViewHolder(View view) {
                tvName = (TextView) view.findViewById(R.id.tv_item_approval_person_list);
                checkBox = (CheckBox) view.findViewById(R.id.cb_item_approval_person_list);
            }
        }
    }
}
