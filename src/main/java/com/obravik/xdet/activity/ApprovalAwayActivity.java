/*
 * Collects a trip request (title, type, reason, days, start and end time, approver) and submits it
 * for approval. initData fills a default title and type; the pickers and child screens write
 * results into the views and into startDate, endDate and approvalPersonId, which checkInfo then
 * reads. clickOk validates, shows a loading dialog and sends the model through the role object;
 * the outcome comes back as event-bus events whose tags must match the subscribers here, which
 * hand off to the base activity.
 */
package com.obravik.xdet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obravik.common.dialog.ListViewDialog;
import com.obravik.common.dialog.TimeSelectorDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.ApprovalAwayModel;
import com.obravik.xdet.entity.CallOffTypeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 出差申请
 */

public class ApprovalAwayActivity extends ApprovalAddBaseActivity {

    /**
     * Shows the approver names returned by the approver list screen.
     */
    @Bind(R.id.tv_approval_add_person_name)
    TextView tvAddPersonName;
    @Bind(R.id.et_approval_away_title)
    EditText etTitle;       //申请标题
    @Bind(R.id.tv_approval_away_type)
    TextView tvType;        //出差类型
    @Bind(R.id.rl_approval_away_type)
    RelativeLayout rlType;

    @Bind(R.id.vti_reason)
    ViewTextInfo viewReason; //申请事由
    @Bind(R.id.et_approval_away_days)
    EditText etDays;        //出差天数
    @Bind(R.id.tv_approval_away_start_time)
    TextView tvStartTime;   //开始时间
    @Bind(R.id.rl_approval_away_start_time)
    RelativeLayout rlStartTime;
    @Bind(R.id.tv_approval_away_end_time)
    TextView tvEndTime;     //结束时间
    @Bind(R.id.rl_approval_away_end_time)
    RelativeLayout rlEndTime;

    private float days = 0;
    /**
     * clickType lists these entries in order, and initData preselects the second one.
     */
    String [] types = new String[]{"国内出差","省_市内出差"};

    /**
     * Set only by the time picker callbacks, so checkInfo can tell "never picked" (null) apart
     * from whatever the TextView shows.
     */
    private String startDate,endDate;
    /**
     * approvalPersonId comes from the approver list result; checkInfo refuses to submit while it
     * is empty, and clickOk sends it as the auth user.
     */
    private String reason,approvalPersonId;
    private Dialog dialog;
    /**
     * Request codes that onActivityResult uses to route each child screen's result to its handler.
     */
    private final int CODE_ADD_PERSON = 0;
    private final int CODE_REASON = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_away);
        initTitleBar("出差申请");
        initData();
    }
    //默认title，默认type
    private void initData() {
        // The default title joins the current date-time, as formatted by DateUtils, with the
        // logged-in user's name.
        etTitle.setText("出差申请("+ DateUtils.formatDateTime(new Date())+app.getRole().getUserName()+")");
        // With two entries the second is chosen; a null array or one with fewer than two entries
        // leaves the type empty, which checkInfo then rejects.
        tvType.setText(types==null?"":types.length>1?types[1]:"");
    }
    @Override
    void clickOk(){
        // Nothing is sent unless every check passes; the loading dialog stays up until the success
        // or fail event reaches the base class.
        if (checkInfo()){
            showLoadingDialog();
            ApprovalAwayModel model = new ApprovalAwayModel();
            model.setAuthUser(approvalPersonId);
            // The time TextViews hold the same strings the pickers stored in startDate and
            // endDate, so the text is read directly here.
            model.setStartTime(tvStartTime.getText().toString());
            model.setEndTime(tvEndTime.getText().toString());
            model.setDay(etDays.getText().toString());
            model.setName(etTitle.getText().toString());
            model.setContent(viewReason.getEditText());
            model.setWorkType(tvType.getText().toString());
            // These two tags must equal the ones on onSuccess and onFail, or the result never
            // reaches this screen.
            app.getRole().doApprovalAddCommon(model,"worksave.html","TAG_APPROVAL_AWAY_SUCCESS","TAG_APPROVAL_AWAY_FAIL");
        }
    }
    /**
     * The message text is ignored; the base class decides what success does.
     */
    @Subscriber(tag = "TAG_APPROVAL_AWAY_SUCCESS")
    void onSuccess(String msg){
        super.onSuccess();
    }

    @Subscriber(tag="TAG_APPROVAL_AWAY_FAIL")
    void onFail(String msg){
        super.onFail();
    }
    /**
     * Checks run in form order and stop at the first failure, showing its message and returning
     * false. Title, reason and days are trimmed, so whitespace-only input counts as empty; the
     * type is not trimmed.
     */
    private boolean checkInfo()  {
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())){
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请标题");
            return false;
        }
        if (TextUtils.isEmpty(tvType.getText().toString())){
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择出差类型");
            return false;
        }
        if (TextUtils.isEmpty(viewReason.getEditText().trim())){
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请事由");
            return false;
        }
        if (TextUtils.isEmpty(etDays.getText().toString().trim())){
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入出差天数");
            return false;
        }
        if (TextUtils.isEmpty(startDate)){
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择开始时间");
            return false;
        }
        if (TextUtils.isEmpty(endDate)){
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择结束时间");
            return false;
        }
        // Rejects a range where DateUtils reports the start bigger than or equal to the end, so
        // picking the same minute for both fails here.
        if (DateUtils.isBigger(startDate,endDate) || DateUtils.isEqual(startDate,endDate)){
            DialogManager.getInstance().showAutoDismissBottomMsg("结束时间不能小于或等于开始时间");
            return false;
        }
        if (TextUtils.isEmpty(approvalPersonId)){
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
            return false;
        }
        return true;
    }
    /**
     * Passes the current label and text so the input screen opens prefilled; its answer returns
     * under CODE_REASON.
     */
    @OnClick(R.id.vti_reason)
    void clickReason(){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE",viewReason.getTextInfo());
        bundle.putString("KEY_TEXT",viewReason.getEditText());
        toActivityForResultWithData(this,CODE_REASON,bundle,CommonInputTextActivity.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled child screen leaves the form unchanged.
        if (-1==resultCode){
            if (requestCode==CODE_ADD_PERSON){
                onAddPersonBack(data);
            }else if (CODE_REASON==requestCode){
                onReasonBack(data);
            }
        }
    }

    private void onReasonBack(Intent data) {
        // The reason is replaced only when KEY_RESULT is present, so a result without it keeps the
        // earlier text.
        if (data!=null&&data.getExtras()!=null){
            Bundle bundle = data.getExtras();
            if (bundle.getString("KEY_RESULT")!=null){
                viewReason.setEditText(bundle.getString("KEY_RESULT"));
            }
        }
    }

    private void onAddPersonBack(Intent data) {
        // Null data is only logged; the dereference below then throws, the catch absorbs it, and
        // the name and id keep their previous values.
        if (data==null||data.getExtras()==null){
            LogUtils.e("null occur");
        }
        try {
            tvAddPersonName.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
            // If the result carries no ids, approvalPersonId becomes null and checkInfo blocks
            // submission until an approver is chosen again.
            approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick(R.id.rl_approval_flow)
    void clickFlow(){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE","流程查看");
        // The same flow key the trip detail screen returns from getFlowUrl.
        bundle.putString("KEY_URL","URL_AWAY");
        toActivityWithData(this,bundle,FlowShowActivity.class);
    }
    @OnClick(R.id.rl_approval_add_person)
    void clickAddPerson(){
        Bundle bundle = new Bundle();
        // The flow key tells the approver list which approvers to offer; the pick returns under
        // CODE_ADD_PERSON.
        bundle.putString("KEY_FLOW_KEY","work_sgex_start");
        toActivityForResultWithData(this,CODE_ADD_PERSON,bundle,ApprovalPersonListActivity.class);
    }
    @OnClick(R.id.rl_approval_away_start_time)
    void clickStartTime(View view){
        // The picker allows from one year before now to one year after, down to the minute. The
        // chosen string goes both to the TextView and to startDate.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.YEAR,-1);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date());
        calendarEnd.add(Calendar.YEAR,1);
        TimeSelectorDialog timeSelector = new TimeSelectorDialog(ApprovalAwayActivity.this, new TimeSelectorDialog.ResultHandler() {
            public void handle(String time) {
                tvStartTime.setText(time);
                startDate = time;
            }
        }, calendarStart.getTime(), calendarEnd.getTime());
        timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR, TimeSelectorDialog.SCROLLTYPE.MONTH, TimeSelectorDialog.SCROLLTYPE.DAY,
                TimeSelectorDialog.SCROLLTYPE.HOUR, TimeSelectorDialog.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }
    @OnClick(R.id.rl_approval_away_end_time)
    void clickEndTime(View view){
        // Same one-year-either-side range as the start picker; the chosen string is stored in
        // endDate as well as shown.
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date());
        calendarEnd.add(Calendar.YEAR,1);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date());
        calendarStart.add(Calendar.YEAR,-1);

        TimeSelectorDialog timeSelector = new TimeSelectorDialog(ApprovalAwayActivity.this, new TimeSelectorDialog.ResultHandler() {
            public void handle(String time) {
                tvEndTime.setText(time);
                endDate = time;
            }
        }, calendarStart.getTime(), calendarEnd.getTime());
        timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR, TimeSelectorDialog.SCROLLTYPE.MONTH, TimeSelectorDialog.SCROLLTYPE.DAY,
                TimeSelectorDialog.SCROLLTYPE.HOUR, TimeSelectorDialog.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }
    @OnClick(R.id.rl_approval_away_type)
    void clickType(){
        // Each type string is wrapped in a list model for the dialog, in array order.
        List<CallOffTypeModel> models = new ArrayList<>();
        for (String type : types) {
            CallOffTypeModel model = new CallOffTypeModel();
            model.setTypeName(type);
            models.add(model);
        }
        ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
        builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {

            @Override
            public void onItemSelect(List<Integer> index) {
                // Only the first selected index is used; an empty selection leaves the current
                // type as it is.
                if (models!=null&&models.size()!=0&&index.size()!=0){
                    tvType.setText(models.get(index.get(0)).getName());
                }
            }
        });
        builder.create(models);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
