/*
 * Lets the user pick approval persons for a flow, shown as an expandable list of groups with their
 * members. The flow key and the single- or multi-choice flag come from the launching intent, a
 * request is fired, and an event-bus subscriber fills mListsGroup and rebuilds the adapter's
 * group-to-members map. A search switches to a flat ListView whose rows (mLists) are the same
 * member objects found in the groups, and checks made there are copied back onto the groups by
 * userid. The confirm menu item gathers the checked members into comma-joined names and ids and
 * returns them as the activity result.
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
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalPersonGroupAdapter;
import com.obravik.xdet.adapter.ApprovalPersonListAdapter;
import com.obravik.xdet.entity.ApprovalPersonGroupModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ApprovalPersonGroupListActivity extends BaseLoadingActivity implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.elv_approval_person_list)
    ExpandableListView mExpandListView;
    @Bind(R.id.lv_approval_person_list)
    ListView mListView;
    private ApprovalPersonGroupAdapter mExpandAdapter;
    private ApprovalPersonListAdapter mAdapter;
    /**
     * Filtered search results; these hold references to member objects inside mListsGroup, so
     * setting checked state on one also changes the grouped view.
     */
    private ArrayList<ApprovalPersonListModel> mLists = new ArrayList<>();
    /**
     * Groups from the server; these drive the expandable list and are what clickOk reads the
     * selection from.
     */
    private ArrayList<ApprovalPersonGroupModel> mListsGroup = new ArrayList<>();
    /**
     * Stays null when the intent has no flow key, and that null is then passed to the request.
     */
    private String flowkey;
    /**
     * Defaults to multi-choice; the intent extra overrides it in initData.
     */
    private boolean isSingleChoice = false;
    public static final String KEY_FLOW_KEY = "KEY_FLOW_KEY";
    public static final String KEY_IS_SINGLE_CHOICE = "KEY_IS_SINGLE_CHOICE";

    public static final String KEY_RESULT_MODELS = "KEY_RESULT_MODELS";
    public static final String KEY_RESULT_NAMES = "KEY_RESULT_NAMES";
    public static final String KEY_RESULT_IDS = "KEY_RESULT_IDS";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_person_group_list);
        initTitleBar("选择审批人");
        // initData must run before initServerData because the request uses flowkey, and initView
        // must run before any reply arrives because the subscribers use both adapters.
        initData();
        initView();
        initEvent();
        initServerData();

    }

    private void initServerData() {
        // The reply arrives later through onListBackSuccess or onListBackFail, which are matched
        // by their event-bus tags.
        app.getRole().getApprovalPersonGroup(flowkey);
    }

    private void initView() {
        mAdapter = new ApprovalPersonListAdapter(mLists);
        mListView.setAdapter(mAdapter);
        mExpandAdapter = new ApprovalPersonGroupAdapter();
        mExpandAdapter.setListsParent(mListsGroup);
        // mListsGroup is still empty here, so the map is empty until onListBackSuccess rebuilds
        // it.
        mExpandAdapter.setListsChild(getListChild(mListsGroup));
        mExpandListView.setAdapter(mExpandAdapter);
    }

    private void initData() {
        if (getIntent() != null) {
            if (getIntent().getStringExtra(KEY_FLOW_KEY) != null) {
                flowkey = getIntent().getStringExtra(KEY_FLOW_KEY);
            }
        }
        if (getIntent() != null) {
            // Keeps the current false value when the extra is absent.
            isSingleChoice = getIntent().getBooleanExtra(KEY_IS_SINGLE_CHOICE, isSingleChoice);
        }
    }

    private void initEvent() {
        mListView.setOnItemClickListener(this);
        mExpandListView.setOnChildClickListener(this);
        mExpandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Stores the expand state on the group model and redraws, so the adapter can
                // reflect the open flag.
                mListsGroup.get(groupPosition).setOpen(false);
                mExpandAdapter.notifyDataSetChanged();
            }
        });
        mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                mListsGroup.get(groupPosition).setOpen(true);
                mExpandAdapter.notifyDataSetChanged();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start,
                                          final int count, final int after) {
                // nothing
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start,
                                      final int before, final int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Cleared text calls search(null), which brings back the grouped view instead of
                // listing every member.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    search(null);
                } else {
                    search(s.toString());
                }
            }
        });
    }

    /**
     * Maps each group index to that group's own member list, shared rather than copied. A null
     * group, or one with null members, gets no key, and so does a group with zero members because
     * the inner loop never runs. For example, groups [A with 2 members, B with 0] give {0: A's
     * members}.
     */
    private HashMap<Integer, ArrayList<ApprovalPersonListModel>> getListChild(ArrayList<ApprovalPersonGroupModel> mListsGroup) {
        HashMap<Integer, ArrayList<ApprovalPersonListModel>> map = new HashMap<>();
        if (mListsGroup == null || mListsGroup.size() == 0) {
        } else {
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

    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_SUCCESS")
    void onListBackSuccess(ApprovalPersonGroupModel[] models) {

        // A null or empty reply shows the empty state and leaves the previous groups in place.
        if (models != null && models.length != 0) {
            mListsGroup.clear();
            mListsGroup.addAll(Arrays.asList(models));
            mExpandAdapter.setListsParent(mListsGroup);
            mExpandAdapter.setListsChild(getListChild(mListsGroup));
            // Setting the adapter again makes the list rebuild every group view from the new data.
            mExpandListView.setAdapter(mExpandAdapter);
            mExpandAdapter.notifyDataSetChanged();
            setStateSuccess();
        } else {
            ListviewUtils.setEmptyListView(this, mListView, "暂时没有数据");
            ListviewUtils.setEmptyListView(this, mExpandListView, "暂时没有数据");
            setStateEmpty();
        }
    }

    @Subscriber(tag = "com.jbxx.net.TAG_HTTP_APPROVAL_PERSON_GROUP_FAIL")
    void onListBackFail(String msg) {
        // Clears both lists so stale rows are not shown under the network-error state.
        mListsGroup.clear();
        mExpandAdapter.notifyDataSetChanged();
        mLists.clear();
        mAdapter.notifyDataSetChanged();
        ListviewUtils.setEmptyListView(this, mListView, "暂时没有数据");
        ListviewUtils.setEmptyListView(this, mExpandListView, "暂时没有数据");
        setStateNetError();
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
     * A null text means "no filter": the grouped view is shown again and mLists keeps its last
     * results. Any other text rebuilds mLists from all groups.
     */
    void search(String text) {
        if (text == null) {
            mListView.setVisibility(View.GONE);
            mExpandListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mExpandListView.setVisibility(View.GONE);
            mLists.clear();
            mAdapter.notifyDataSetChanged();
            mLists.addAll(getModels(mListsGroup, text));
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Case-sensitive substring match on username. A person listed in several groups is added only
     * once, because entries are compared by userid and the first one seen wins, in group order and
     * then member order. For example, with text "li", userid 7 in groups 0 and 2 gives one entry
     * taken from group 0. Members with a null username are skipped, and a null userid never counts
     * as a duplicate.
     */
    private List<ApprovalPersonListModel> getModels(List<ApprovalPersonGroupModel> models, String text) {
        List<ApprovalPersonListModel> listModels = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) != null && models.get(i) != null && models.get(i).getMembers() != null) {
                    List<ApprovalPersonListModel> listModel = models.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            if (listModel.get(j) != null) {
                                if (listModel.get(j).getUsername() != null) {
                                    if (listModel.get(j).getUsername().contains(text)) {
                                        boolean isContains = false;
                                        // Linear scan of the results so far, so the cost grows
                                        // with the square of the number of matches.
                                        for (int k = 0; k < listModels.size(); k++) {
                                            if (listModels.get(k)
                                                    != null) {
                                                if (listModel.get(j)
                                                        .getUserid() != null && listModel.get(j).getUserid().equals(
                                                        listModels.get(k).getUserid())) {
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!isContains) {
                                            listModels.add(listModel.get(j));
                                        }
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
        // Menu.add(int) gives the item id Menu.NONE, which is 0, and onOptionsItemSelected matches
        // on that value.
        MenuItem actionItem = menu.add(R.string.ok);
        actionItem.setTitle(R.string.ok);
        MenuCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 0 is the id of the OK item added in onCreateOptionsMenu.
            case 0: {
                clickOk();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks every group in order and appends each checked member that has a non-null userid, so
     * names and ids come out in the same order. For example, checked ids 3, 13 and then 3 again in
     * another group give ids "3,13" and two names. An empty selection returns empty strings.
     */
    private void clickOk() {
        ArrayList<ApprovalPersonListModel> models = new ArrayList<>();
        String names = "";
        String ids = "";
        boolean isFirstCheck = true;
        if (mListsGroup != null) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i) != null && mListsGroup.get(i)
                        .getMembers
                                () != null) {
                    List<ApprovalPersonListModel> listModel = mListsGroup.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            if (listModel.get(j) != null && listModel.get(j).getUserid() != null) {
                                if (listModel.get(j) != null && listModel.get(j).isChecked()) {
                                    if (isFirstCheck) {
                                        names += listModel.get(j).getUsername();
                                        ids += listModel.get(j).getUserid();
                                        isFirstCheck = false;
                                        models.add(listModel.get(j));
                                    } else {
                                        // compare whole ids so that one id being part of another is not skipped
                                        if (!("," + ids + ",").contains("," + listModel.get(j).getUserid() + ",")) {
                                            names += (","
                                                    + listModel.get(j).getUsername());
                                            ids += ("," + listModel.get(j)
                                                    .getUserid());
                                            models.add(listModel.get(j));
                                        }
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
        // The caller reads the result extras under the KEY_RESULT_* keys.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Flips the checked state of every member whose userid matches, across all groups, so a person
     * listed in two groups flips in both. A null group list does nothing.
     */
    private void multiCheck(ArrayList<ApprovalPersonGroupModel> mListsGroup, String userid) {
        if (mListsGroup != null) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i) != null && mListsGroup.get(i)
                        .getMembers
                                () != null) {
                    ArrayList<ApprovalPersonListModel> listModel = mListsGroup.get(i).getMembers();
                    if (listModel != null && listModel.size() > 0) {
                        for (int j = 0; j < listModel.size(); j++) {
                            if (listModel.get(j) != null && listModel.get(j).getUserid() != null) {
                                if (listModel.get(j).getUserid().equals(userid)) {
                                    listModel.get(j).setChecked(!listModel.get(j).isChecked());
                                }
                            }
                        }
                    }
                    // Puts back the same list reference, so the group's data is unchanged apart
                    // from the checked flags set in place.
                    mListsGroup.get(i).setMembers(listModel);
                }
            }
        }
    }

    /**
     * Checks only the members whose userid equals the given one and unchecks all others in every
     * group. With a null userid, equals is always false, so everything ends up unchecked.
     */
    private void singleCheck(ArrayList<ApprovalPersonGroupModel> mListsGroup, String userid) {
        if (mListsGroup != null) {
            for (int i = 0; i < mListsGroup.size(); i++) {
                if (mListsGroup.get(i) != null && mListsGroup.get(i) != null && mListsGroup.get(i)
                        .getMembers
                                () != null) {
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

    /**
     * Works by index on the flat search list: only the row at position is checked and every other
     * row is cleared.
     */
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


    /**
     * position indexes mLists, because only the flat search list uses this listener. The choice is
     * then copied onto the groups by userid, so the grouped view and clickOk see it. In
     * multi-choice mode the actual toggle happens in multiCheck, which reaches the same objects
     * held in mLists.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        if (mLists != null && mAdapter != null) {
            if (isSingleChoice) {
                singleCheck(mLists, position);
                mAdapter.notifyDataSetChanged();
            } else {
                ApprovalPersonListModel m = mLists.get(position);
                m.setChecked(m.isChecked());
                mLists.set(position, m);
                mAdapter.notifyDataSetChanged();
            }

            if (isSingleChoice) {
                // Running the by-userid pass after the flat pass also clears checks in groups that
                // the flat list does not show.
                singleCheck(mListsGroup, mLists.get(position).getUserid());
            } else {
                multiCheck(mListsGroup, mLists.get(position).getUserid());
            }
            mExpandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v,
                                final int groupPosition, final int childPosition, final long id) {
        if (mListsGroup != null) {
            // Accepts only a group index inside mListsGroup whose members list is non-null.
            if (groupPosition > -1 && groupPosition < mListsGroup.size() && mListsGroup.get(groupPosition) != null && mListsGroup.get(groupPosition).getMembers() != null) {
                if (isSingleChoice) {
                    // Single choice goes through singleCheck by userid, so the person is checked
                    // in every group that lists them and everyone else is cleared.
                    singleCheck(mListsGroup, mListsGroup.get(groupPosition).getMembers().get(childPosition).getUserid());
                    mExpandAdapter.notifyDataSetChanged();
                } else {
                    if (childPosition > -1 && childPosition < mListsGroup.get(groupPosition).getMembers().size()) {
                        // Multi-choice here toggles only the tapped child object, not other
                        // groups' entries with the same userid, unlike multiCheck.
                        mListsGroup.get(groupPosition).getMembers().get(childPosition).setChecked(!mListsGroup.get(groupPosition).getMembers().get(childPosition).isChecked());
                        mExpandAdapter.notifyDataSetChanged();
                    }
                }
            }


        }
        // Returning true marks the click as handled.
        return true;
    }
}
