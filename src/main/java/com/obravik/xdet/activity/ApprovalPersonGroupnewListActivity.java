/*
 * Lets the user pick approval staff from member groups loaded for a flow key, in single- or
 * multi-choice mode, and returns the picks to the caller. The full server list lives in
 * mListsGroup and is shown in the lower expandable list; typing or tapping search fills mTopLists
 * with copies of matching members and shows the upper list instead. Clicks in either list change
 * the checked flags, and clicks in the upper list are mirrored into mListsGroup, because the OK
 * menu item builds its result from mListsGroup only. Server results arrive asynchronously through
 * the two event-bus subscriber methods.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalPersonGroupAdapter;
import com.obravik.xdet.entity.ApprovalPersonGroupModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 选择办公人员:按组显示，支持单选或多选
 */
public class ApprovalPersonGroupnewListActivity extends BaseLoadingActivity implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {


    /**
     * Full group list from the server; its member objects carry the checked flags that clickOk
     * reads, so every selection must end up here.
     */
    private ArrayList<ApprovalPersonGroupModel> mListsGroup = new ArrayList<ApprovalPersonGroupModel>();
    /**
     * Search results: new group objects holding copies of the matching members, rebuilt on every
     * non-empty search.
     */
    private ArrayList<ApprovalPersonGroupModel> mTopLists = new ArrayList<>();
    private ApprovalPersonGroupAdapter mExpandAdapter;
    private ApprovalPersonGroupAdapter mTopExpandAdapter;
    public final static String KEY_RESULT_MODELS = "KEY_RESULT_MODELS";
    public final static String KEY_RESULT_IDS = "KEY_RESULT_IDS";
    public final static String KEY_RESULT_NAMES = "KEY_RESULT_NAMES";
    public final static String KEY_IS_SINGLE_CHOICE = "KEY_IS_SINGLE_CHOICE";
    public final static String KEY_FLOW_KEY = "KEY_FLOW_KEY";
    /**
     * Sent with the server request; stays null when the caller passes no flow key.
     */
    private String flowkey;
    // 记录是单选还是多选
    private boolean isSingleChoice = false;

    /**
     * 上
     */
    @Bind(R.id.toplv_approval_person_list)
    ExpandableListView mTtopListView;

    /**
     * 下
     */
    @Bind(R.id.elv_approval_person_list)
    ExpandableListView mExpandListView;
    // 搜索
    @Bind(R.id.et_name)
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_person_group_new_list);
        initTitleBar("选择办公人员");
        // Order matters: initData sets isSingleChoice and flowkey before the listeners and request
        // use them, and initView creates mExpandAdapter before a server reply can reach
        // onListBackSuccess.
        initData();
        initView();
        initEvent();
        initServerData();
    }

    private void initServerData() {
        // Returns at once; the reply comes later to onListBackSuccess or onListBackFail.
        app.getRole().getApprovalPersonGroup(flowkey);
    }

    public void notifyChange() {
        // Expands every group of the upper list so that search matches show without a tap on the
        // group header.
        int groupCount = mTopLists.size();
        for (int i = 0; i < groupCount; i++) {
            mTtopListView.expandGroup(i);
        }

    }

    /**
     * Each adapter gets the live list object, so later clear/addAll calls on mTopLists or
     * mListsGroup show up after notifyDataSetChanged.
     */
    private void initView() {
        /**
         * 上
         */
        mTopExpandAdapter = new ApprovalPersonGroupAdapter();
        mTopExpandAdapter.setListsParent(mTopLists);
        mTopExpandAdapter.setListsChild(getListChild(mTopLists));
        mTtopListView.setAdapter(mTopExpandAdapter);
        /**
         * 下
         */
        mExpandAdapter = new ApprovalPersonGroupAdapter();
        mExpandAdapter.setListsParent(mListsGroup);
        mExpandAdapter.setListsChild(getListChild(mListsGroup));
        mExpandListView.setAdapter(mExpandAdapter);

    }

    private void initData() {
        // Without the extra, flowkey stays null and is still passed to the request.
        if (getIntent() != null && getIntent().getStringExtra(KEY_FLOW_KEY) != null) {
            flowkey = getIntent().getStringExtra(KEY_FLOW_KEY);
        }
        if (getIntent() != null) {
            // Falls back to the field's current value, false, so the screen is multi-choice unless
            // the caller asks otherwise.
            isSingleChoice = getIntent().getBooleanExtra(KEY_IS_SINGLE_CHOICE, isSingleChoice);
        }

    }

    private void initEvent() {
        mTtopListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Skips clicks on an invalid group position or on a group with no member list.
                if (mTopLists != null && groupPosition > -1 && groupPosition < mTopLists.size() && mTopLists.get(groupPosition) != null && mTopLists.get(groupPosition).getMembers() != null) {
                    if (isSingleChoice) {
                        /**
                         * 上层:单选，同步到下层
                         */
                        singleCheck(mTopLists, mTopLists.get(groupPosition).getMembers().get(childPosition).getUserid());
                        // Checking by userid rather than by position selects the same person in
                        // both lists and clears every other check, including in groups the search
                        // hid.
                        singleCheck(mListsGroup, mTopLists.get(groupPosition).getMembers().get(childPosition).getUserid());
                        mTopExpandAdapter.notifyDataSetChanged();
                    } else {
                        if (childPosition > -1 && childPosition < mTopLists.get(groupPosition).getMembers().size()) {
                            ApprovalPersonGroupModel groupModel = mTopLists.get(groupPosition);
                            ArrayList<ApprovalPersonListModel> models = groupModel.getMembers();
                            ApprovalPersonListModel approvalPersonListModel = models.get(childPosition);
                            approvalPersonListModel.setChecked(!approvalPersonListModel.isChecked());
                            // The upper list holds new group objects and copied members, so both
                            // lookups go through indexOf and match by the models' equals.
                            int indexOfGrourpIndex = mListsGroup.indexOf(groupModel);
                            ArrayList<ApprovalPersonListModel> members = mListsGroup.get(indexOfGrourpIndex).getMembers();
                            int index = members.indexOf(approvalPersonListModel);
                            // Mirrors the toggled state into the full list, where clickOk will
                            // read it.
                            members.get(index).setChecked(approvalPersonListModel.isChecked());
                            mTopExpandAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        mExpandListView.setOnChildClickListener(ApprovalPersonGroupnewListActivity.this);
        mExpandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Records the collapsed state on the group model itself.
                mListsGroup.get(groupPosition).setOpen(false);
                mExpandAdapter.notifyDataSetChanged();
            }
        });
        mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Records the expanded state on the group model itself.
                mListsGroup.get(groupPosition).setOpen(true);
                mExpandAdapter.notifyDataSetChanged();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit; clearing the field passes null, which hides the results
                // and shows the full list again.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    search(null);
                } else {
                    search(s.toString());
                }
            }
        });
    }


    /**
     * Maps each group index to that group's own member list (the same list object). A group that
     * is null, has a null member list or has no members gets no entry; for example, groups [G0
     * with 2 members, G1 empty] give {0: G0's members}.
     */
    private HashMap<Integer, ArrayList<ApprovalPersonListModel>> getListChild(ArrayList<ApprovalPersonGroupModel> mListsGroup) {
        HashMap<Integer, ArrayList<ApprovalPersonListModel>> map = new HashMap<Integer, ArrayList<ApprovalPersonListModel>>();
        if (mListsGroup != null && mListsGroup.size() != 0) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i).getMembers() != null) {
                    for (int j = 0; j < mListsGroup.get(i).getMembers().size(); j++) {
                        map.put(i, mListsGroup.get(i).getMembers());
                    }
                }
            }

        }
        return map;
    }

    /**
     * Event-bus handler for a successful load; an empty or null array only shows the empty-state
     * view and leaves both lists as they were.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_SUCCESS")
    void onListBackSuccess(ApprovalPersonGroupModel[] models) {
        if (models == null || models.length == 0) {
            ListviewUtils.setEmptyListView(ApprovalPersonGroupnewListActivity.this, mTtopListView, "暂时没有数据");
            ListviewUtils.setEmptyListView(ApprovalPersonGroupnewListActivity.this, mExpandListView, "暂时没有数据");
            this.setStateEmpty();
        } else {
            // Replaces the contents in place, so the adapter and the search code keep the same
            // list object.
            mListsGroup.clear();
            mListsGroup.addAll(Arrays.asList(models));
            mExpandAdapter.setListsParent(mListsGroup);
            mExpandAdapter.setListsChild(getListChild(mListsGroup));
            // Setting the adapter again makes the list rebuild its groups from the new data.
            mExpandListView.setAdapter(mExpandAdapter);
            mExpandAdapter.notifyDataSetChanged();
            this.setStateSuccess();

        }

    }

    /**
     * Clears both lists and their views, then shows the empty text and the network-error state.
     */
    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL")
    void onListBackFail(String msg) {
        mListsGroup.clear();
        mExpandAdapter.notifyDataSetChanged();
        mTopLists.clear();
        mTopExpandAdapter.notifyDataSetChanged();
        notifyChange();
        ListviewUtils.setEmptyListView(ApprovalPersonGroupnewListActivity.this, mTtopListView, "暂时没有数据");
        ListviewUtils.setEmptyListView(ApprovalPersonGroupnewListActivity.this, mExpandListView, "暂时没有数据");
        this.setStateNetError();

    }

    @OnClick(R.id.tv_search)
    void clickSearch() {
        if (etName != null) {
            if (TextUtils.isEmpty(etName.getText().toString())) {
                search(null);
            } else {
                search(etName.getText().toString());
            }
        }
    }

    /**
     * null means "no filter": the lower full list is shown. Any other text rebuilds mTopLists from
     * mListsGroup, points the upper adapter at it and expands all its groups.
     */
    void search(String text) {
        if (text == null) {
            mTtopListView.setVisibility(View.GONE);
            mExpandListView.setVisibility(View.VISIBLE);
        } else {
            mTtopListView.setVisibility(View.VISIBLE);
            mExpandListView.setVisibility(View.GONE);
            /***************** 分组的方式 ************************/
            mTopLists.clear();
            LogUtils.e("tag", new Gson().toJson(mListsGroup));
            mTopLists.addAll(search(mListsGroup, text));
            LogUtils.e("tag", new Gson().toJson(mTopLists));
            mTopExpandAdapter.setListsParent(mTopLists);
            mTopExpandAdapter.setListsChild(getListChild(mTopLists));
            mTopExpandAdapter.notifyDataSetChanged();
            notifyChange();
        }
    }

    /**
     * Keeps only groups with at least one member whose username contains the text, opened and
     * under the same group name. For example, with groups A [Li Ming, Wang Fang] and B [Li Hua]
     * and the text "Li", the result is A [Li Ming] and B [Li Hua].
     */
    private ArrayList<ApprovalPersonGroupModel> search(List<ApprovalPersonGroupModel> models, String text) {
        ArrayList<ApprovalPersonGroupModel> result = new ArrayList<>();
        if (models != null) {
            for (ApprovalPersonGroupModel model : models) {
                if (model != null && model.getMembers() != null) {
                    ApprovalPersonGroupModel itemModel = new ApprovalPersonGroupModel();
                    String groupname = model.getGroupname();
                    boolean isOpen = model.isOpen();
                    ArrayList<ApprovalPersonListModel> temp = iterativeAdd(text, model);
                    if (temp.size() > 0) {
                        itemModel.setGroupname(groupname);
                        itemModel.setOpen(true);
                        itemModel.setMembers(temp);
                        result.add(itemModel);
                    }
                }
            }
        }
        return result;
    }

    private ArrayList<ApprovalPersonListModel> iterativeAdd(String text, ApprovalPersonGroupModel model) {
        // Expects the group's member list to be non-null; a null list would throw at the iterator
        // call.
        ArrayList<ApprovalPersonListModel> result = new ArrayList<ApprovalPersonListModel>();
        ArrayList<ApprovalPersonListModel> members = model.getMembers();
        Iterator<ApprovalPersonListModel> listModelIterator = members.iterator();
        while (listModelIterator.hasNext()) {
            ApprovalPersonListModel next = listModelIterator.next();
            if (next != null) {
                String username = next.getUsername();
                // Plain case-sensitive substring match; members with an empty or null username
                // never match.
                if (!TextUtils.isEmpty(username) && username.contains(text)) {
                    // Members are copied, so the upper list's toggles change the copies and
                    // onChildClick in the upper list must mirror them into mListsGroup.
                    ApprovalPersonListModel m = next.copyOf(next);
                    if (m != null) {
                        result.add(m);
                    }
                }
            }
        }
        return result;
    }

    private List<ApprovalPersonListModel> getModels(List<ApprovalPersonGroupModel> models, String text) {
        List<ApprovalPersonListModel> listModels = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) != null && models.get(i) != null && models.get(i).getMembers() != null) {
                    List<ApprovalPersonListModel> listModel = models.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            if (listModel.get(j) != null && listModel.get(j).getUsername() != null && listModel.get(j).getUsername().contains(text)) {
                                for (int k = 0; k < listModels.size(); k++) {
                                    if (listModels.get(k) != null && listModel.get(j).getUserid() != null && listModel.get(j).getUserid().equals(listModels.get(k).getUserid())) {
                                        break;
                                    }

                                }
                            }

                        }

                    }

                }
            }
        }
        return listModels;
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.add with only a title gives the item id 0, which onOptionsItemSelected matches in
        // its case 0.
        MenuItem actionItem = menu.add(R.string.ok);
        actionItem.setTitle(R.string.ok);
        MenuCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 0:
                // Any other item, such as the title bar's home item, falls through to the base
                // class.
                clickOk();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks mListsGroup in group and member order and joins the checked members' names and userids
     * with commas. For example, checked members Zhang (id 7) and Li (id 9) give names "Zhang,Li"
     * and ids "7,9". If nothing is checked, both strings stay empty.
     */
    private void clickOk() {
        ArrayList<ApprovalPersonListModel> models = new ArrayList<>();
        String names = "";
        String ids = "";
        boolean isFirstCheck = true;
        if (mListsGroup != null) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i) != null && mListsGroup.get(i).getMembers() != null) {
                    List<ApprovalPersonListModel> listModel = mListsGroup.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            // Members with a null userid are left out even if they are checked.
                            if (listModel.get(j) != null && listModel.get(j).getUserid() != null && listModel.get(j).isChecked()) {
                                if (isFirstCheck) {
                                    models.add(listModel.get(j));
                                    names += listModel.get(j).getUsername();
                                    ids += listModel.get(j).getUserid();
                                    isFirstCheck = false;
                                } else {
                                    // A person listed in several groups is added once: a later
                                    // member is skipped when its userid is already one of the
                                    // ids.
                                    if (!("," + ids + ",").contains("," + listModel.get(j).getUserid() + ",")) {
                                        models.add(listModel.get(j));
                                        names += "," + listModel.get(j).getUsername();
                                        ids += "," + listModel.get(j).getUserid();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        Intent data = new Intent();
        data.putExtra(KEY_RESULT_MODELS, models);
        data.putExtra(KEY_RESULT_NAMES, names);
        data.putExtra(KEY_RESULT_IDS, ids);
        // Hands the result to the caller's onActivityResult under the KEY_RESULT_* keys and closes
        // the screen.
        setResult(RESULT_OK, data);
        finish();
    }

    private void multiCheck(ArrayList<ApprovalPersonGroupModel> mListsGroup, String userid) {
        if (mListsGroup != null) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i) != null && mListsGroup.get(i).getMembers() != null) {
                    ArrayList<ApprovalPersonListModel> listModel = mListsGroup.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            if (listModel.get(j) != null && listModel.get(j).getUserid() != null && listModel.get(j).getUserid().equals(userid)) {
                                listModel.get(j).setChecked(!listModel.get(j).isChecked());
                            }
                        }
                    }
                    mListsGroup.get(i).setMembers(listModel);
                }
            }
        }
    }
    // 设置为单选
    private void singleCheck(ArrayList<ApprovalPersonGroupModel> mListsGroup, String userid) {
        // Sets each member's checked flag to whether its userid equals the given one, across all
        // groups. Everyone else is unchecked, and a person found in several groups is checked in
        // each; members with a null userid keep their flag.
        if (mListsGroup != null) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i) != null && mListsGroup.get(i).getMembers() != null) {
                    ArrayList<ApprovalPersonListModel> listModel = mListsGroup.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            if (listModel.get(j) != null && listModel.get(j).getUserid() != null) {
                                listModel.get(j).setChecked(listModel.get(j).getUserid().equals(userid));
                            }
                        }
                    }
                    mListsGroup.get(i).setMembers(listModel);
                }
            }
        }
    }

    private void singleCheck(ArrayList<ApprovalPersonListModel> models, int position) {
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) != null) {
                    ApprovalPersonListModel m = models.get(i);
                    m.setChecked(position == i);
                    models.set(i, m);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mExpandAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mListsGroup != null && groupPosition > -1 && groupPosition < mListsGroup.size() && mListsGroup.get(groupPosition) != null && mListsGroup.get(groupPosition).getMembers() != null) {
            // Single-choice uses userid-based singleCheck, so only this person stays checked in
            // every group.
            if (isSingleChoice) {
                /**
                 * 下层:单选
                 */
                singleCheck(mListsGroup, mListsGroup.get(groupPosition).getMembers().get(childPosition).getUserid());
                mExpandAdapter.notifyDataSetChanged();
            } else {
                // Multi-choice toggles only the clicked member, after a bounds check on the child
                // position.
                if (childPosition > -1 && childPosition < mListsGroup.get(groupPosition).getMembers().size()) {
                    mListsGroup.get(groupPosition).getMembers().get(childPosition).setChecked(!mListsGroup.get(groupPosition).getMembers().get(childPosition).isChecked());
                    mExpandAdapter.notifyDataSetChanged();
                }
            }

        }
        return true;
    }
}
