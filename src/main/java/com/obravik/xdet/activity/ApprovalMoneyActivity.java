/*
 * Collects an expense request (title, reason, amount, type, start and end time, approver and
 * optional detail rows) and checks it before submission. The views come from the ButterKnife
 * binder. The type picker, the two time dialogs and two child screens fill the plain fields
 * moneyType, startDate, endDate, approvalPersonId and amdModels, which checkInfo reads later.
 * Child screens report back through onActivityResult, which tells them apart by the request code
 * each was started with. The confirm menu item leads to checkInfo, which stops at the first
 * missing or invalid entry and shows a bottom message for it.
 */
package com.obravik.xdet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obravik.common.dialog.ListViewDialog;
import com.obravik.common.dialog.TimeSelectorDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.ApprovalMoneyDetailModel;
import com.obravik.xdet.entity.CallOffTypeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApprovalMoneyActivity extends BaseActivity {

    @Bind(R.id.tv_data_detail_reason)
    EditText etReason;// 事由
    @Bind(R.id.et_approval_money_amount)
    EditText etAmount;// 金额
    @Bind(R.id.et_approval_money_title)
    EditText etTitle;// 标题
    @Bind(R.id.tv_approval_money_type)
    TextView tvType;// 类型
    @Bind(R.id.tv_approval_money_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_approval_money_end_time)
    TextView tvEndTime;
    @Bind(R.id.tv_approval_add_person_name)
    TextView tvApprovalPerson;// 审批人

    /**
     * Detail rows returned by the detail screen. They are handed back to that screen on the next
     * open so earlier entries reappear, and they stay null until it first returns OK.
     */
    private ArrayList<ApprovalMoneyDetailModel> amdModels;

    /**
     * Set only from the time dialog's result text, so it holds whatever format that dialog
     * produces and DateUtils.isBigger compares.
     */
    private String startDate;
    private String endDate;
    private String moneyType;// 费用类型
    /**
     * Id string from the approver list screen; the name shown in tvApprovalPerson comes from the
     * same result.
     */
    private String approvalPersonId;
    
    /**
     * Request codes that tie each onActivityResult call to the screen that produced it, so the two
     * must differ.
     */
    private final int CODE_ADD_PERSON = 0;
    private final int CODE_DETAIL_MONEY = 1;
    
    /**
     * Choices offered by clickType; the picked entry's text becomes moneyType.
     */
    String[] types = { "差旅费", "办公费", "招待费", "交通费", "通讯费", "培训费", "采购费", "租金费", "其他" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_money);
        initTitleBar("费用申请");
        initData();
    }

    private void initData() {
        // Prefills the title with the current date-time and the user's name, so the title check
        // passes unless the user clears the field.
        etTitle.setText("费用申请(" + DateUtils.formatDateTime(new Date()) + app.getRole().getUserName() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves every field as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == CODE_ADD_PERSON) {//审批人
                onAddPersonBack(data);
            } else if (CODE_DETAIL_MONEY == requestCode) {// 费用明细
                // Replaces the whole detail list with what the detail screen sent back rather than
                // merging it.
                amdModels = (ArrayList<ApprovalMoneyDetailModel>) data.getSerializableExtra("KEY_MODEL");
            }
        }
    }

    private void onAddPersonBack(Intent data) {
        if (null == data || null == data.getExtras()) {
            LogUtils.e("null occur");
        }
        // Any exception while reading the result is only printed, and the earlier approver name
        // and id stay in place.
        try {
            tvApprovalPerson.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
            approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and only the first problem is reported. For example, with reason
     * and amount filled but no type chosen, only the type message appears and the later fields are
     * not examined. The amount is only checked for being non-blank.
     */
    private boolean checkInfo() {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请事由");
        } else if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入费用金额");
        } else if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请标题");
        } else if (TextUtils.isEmpty(moneyType)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择费用类型");
        } else if (TextUtils.isEmpty(startDate)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择开始时间");
        } else if (TextUtils.isEmpty(endDate)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择结束时间");
        } else if (DateUtils.isBigger(startDate, endDate)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("结束时间不能小于开始时间");
        } else if (TextUtils.isEmpty(approvalPersonId)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // menu.add(title) gives the item the id Menu.NONE, which is 0, so onOptionsItemSelected
        // matches it with case 0.
        MenuItem actionItem = menu.add(R.string.ok);
        actionItem.setTitle(R.string.ok);
        MenuCompat.setShowAsAction(actionItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0: {
            clickCommit();
            break;
        }
        default:
            break;
        }
        // Every item is still passed on to the superclass after it is handled here.
        return super.onOptionsItemSelected(item);
    }

    private void clickCommit() {
        if (!checkInfo()) {

        } else {

        }
    }

    @OnClick(R.id.rl_approval_money_detail)
    void clickDetail() {
        Bundle bundle = new Bundle();
        // Passes the current rows, which may be null, so the detail screen can edit them; its
        // result comes back under the same key.
        bundle.putSerializable("KEY_MODEL", amdModels);
        toActivityForResultWithData(this, CODE_DETAIL_MONEY, bundle, ApprovalMoneyDetailActivity.class);
    }

    @OnClick(R.id.rl_approval_money_start_time)
    void clickStartTime(View view) {
        // The dialog range runs from one year before now to one year after now.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.YEAR, -1);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date());
        calendarEnd.add(Calendar.YEAR, 1);

        TimeSelectorDialog timeSelector = new TimeSelectorDialog(this, new TimeSelectorDialog.ResultHandler() {
            @Override
            public void handle(String time) {
                tvStartTime.setText(time);
                startDate = time;
            }
        }, calendarStart.getTime(), calendarEnd.getTime());

        // Enables scrolling down to the minute, so the returned string includes a time of day.
        timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR, TimeSelectorDialog.SCROLLTYPE.MONTH,
                TimeSelectorDialog.SCROLLTYPE.DAY, TimeSelectorDialog.SCROLLTYPE.HOUR,
                TimeSelectorDialog.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }

    @OnClick(R.id.rl_approval_flow)
    void clickFlow() {
        Bundle bundle = new Bundle();
        // The flow screen receives its title and image address in the bundle.
        bundle.putString("KEY_TITLE", "流程查看");
        bundle.putString("KEY_URL", "http://203.0.113.10:3636/pic_work_flow_leave.png");
        toActivityWithData(this, bundle, FlowShowActivity.class);
    }

    @OnClick(R.id.rl_approval_add_person)
    void clickAddPerson() {
        Bundle bundle = new Bundle();
        // The approver list receives a fixed flow key, and its result returns under
        // CODE_ADD_PERSON.
        bundle.putString("KEY_FLOW_KEY", "leave_sgex_start");// 流程key
        toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
    }

    @OnClick(R.id.rl_approval_money_end_time)
    void clickEndTime(View view) {
        // Uses the same range as clickStartTime; the end is not limited by the chosen start, and
        // checkInfo catches an end before the start.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date());
        calendarEnd.add(Calendar.YEAR, 1);

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.YEAR, -1);

        TimeSelectorDialog timeSelector = new TimeSelectorDialog(this, new TimeSelectorDialog.ResultHandler() {
            @Override
            public void handle(String time) {
                tvEndTime.setText(time);
                endDate = time;
            }
        }, calendarStart.getTime(), calendarEnd.getTime());

        timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR, TimeSelectorDialog.SCROLLTYPE.MONTH,
                TimeSelectorDialog.SCROLLTYPE.DAY, TimeSelectorDialog.SCROLLTYPE.HOUR,
                TimeSelectorDialog.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }

    @OnClick(R.id.rl_approval_money_type)
    void clickType() {
        // Fresh models are built from types each time the picker opens.
        final List<CallOffTypeModel> models = new ArrayList<>();
        CallOffTypeModel model;
        for (String type : types) {
            model = new CallOffTypeModel();
            model.setTypeName(type);
            models.add(model);
        }
        ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
        builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(List<Integer> index) {
                // An empty selection keeps the current type.
                if (null == models || models.size() == 0 || index.size() == 0) {
                    return;
                }
                // Only the first selected index counts.
                moneyType = models.get(index.get(0)).getName();
                tvType.setText(moneyType);
            }
        });
        builder.create(models);
    }
}
