/*
 * Lets a user fill in and submit a meeting request. Reason and subject are edited in
 * CommonInputTextActivity and the approver is picked in ApprovalPersonListActivity; each is
 * started for a result with its own request code, and onActivityResult routes the returned intent
 * to the matching handler, which writes it into a view or into approvalPersonId. Meeting type and
 * start time come from dialogs shown on this screen. clickOk validates the form with checkInfo,
 * copies the view texts into an ApprovalMeetingModel and passes it to the role object, whose
 * outcome comes back as an event tag handled by onSuccess or onFail.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.obravik.xdet.entity.ApprovalMeetingModel;
import com.obravik.xdet.entity.CarTypeModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 功能描述：会议申请
 *
 */

public class ApprovalMeetingActivity extends ApprovalAddBaseActivity {
    @Bind(R.id.et_approval_meeting_title)
    EditText etTitle;
    @Bind(R.id.et_approval_meeting_people)
    EditText etPeople;
    @Bind(R.id.et_approval_meeting_address)
    EditText etAddress;
    @Bind(R.id.tv_approval_meeting_reason)
    TextView tvReason;
    @Bind(R.id.tv_approval_meeting_subject)
    TextView tvSubject;
    @Bind(R.id.tv_approval_meeting_type)
    TextView tvType;
    @Bind(R.id.tv_approval_meeting_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_approval_add_person_name)
    TextView tvAddPersonName;

    /**
     * Request codes passed to toActivityForResultWithData and compared in onActivityResult; they
     * must stay distinct, because onActivityResult picks the handler by the code's value alone.
     */
    private final int CODE_REASON = 0;
    private final int CODE_ADD_PERSON = 1;
    private final int CODE_SUBJECT = 2;
    /**
     * Approver id string read from the person list result; it is set only in onAddPersonBack, and
     * checkInfo refuses to submit while it is null or empty.
     */
    private String approvalPersonId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes into etTitle, so it runs after the layout is set and the views exist.
        setContentView(R.layout.activity_approval_meeting);
        initTitleBar("会议申请");
        initData();
    }

    private void initData() {
        // Pre-fills the title as 会议申请( followed by the current date and time formatted by
        // DateUtils, the user's name and a closing bracket; the user can still edit it before
        // submitting.
        etTitle.setText("会议申请(" + DateUtils.formatDateTime(new Date()) +  app.getRole().getUserName() + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    void clickOk() {
        // Validation runs first, so no loading dialog is shown and no model is built for an
        // incomplete form.
        if (!checkInfo()) {
            return;
        }
        showLoadingDialog();
        ApprovalMeetingModel model = new ApprovalMeetingModel();
        model.setAuthUser(approvalPersonId);
        // Every value is sent as the displayed string: the start time is the text set by the time
        // dialog, and the attendee count is the raw EditText text, not parsed as a number here.
        model.setMeetingTime(tvStartTime.getText().toString());
        model.setCount(etPeople.getText().toString());
        model.setName(etTitle.getText().toString());
        model.setContent(tvReason.getText().toString());
        model.setMeetingType(tvType.getText().toString());
        model.setTitle(tvSubject.getText().toString());
        model.setAddress(etAddress.getText().toString());
        // The two tag strings must match the @Subscriber tags below, because the save result
        // arrives as an event carrying one of them rather than as a return value.
        app.getRole().doApprovalAddCommon(model, "meetingsave.html", "TAG_APPROVAL_MEETING_SUCCESS",
                "TAG_APPROVAL_MEETING_FAIL");
    }

    @Subscriber(tag = "TAG_APPROVAL_MEETING_SUCCESS")
    void onSuccess(String msg) {
        super.onSuccess();
    }

    @Subscriber(tag = "TAG_APPROVAL_MEETING_FAIL")
    void onFail(String msg) {
        super.onFail();
    }

    @OnClick(R.id.rl_approval_meeting_reason)
    void clickReson() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", "申请事由");
        // The current text is passed so that the input screen opens with what is already shown;
        // onReasonBack then replaces it with the edited result.
        bundle.putString("KEY_TEXT", tvReason.getText().toString());
        toActivityForResultWithData(this, CODE_REASON, bundle, CommonInputTextActivity.class);
    }

    @OnClick(R.id.rl_approval_meeting_subject)
    void clickSubject() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", "会议主题");
        bundle.putString("KEY_TEXT", tvSubject.getText().toString());
        toActivityForResultWithData(this, CODE_SUBJECT, bundle, CommonInputTextActivity.class);
    }

    @OnClick(R.id.rl_approval_meeting_type)
    void clickType() {
        // The four meeting types are built locally each time the dialog opens, reusing
        // CarTypeModel as an id and name pair; only the displayed name reaches tvType and is later
        // submitted, and the id is not kept.
        final ArrayList<CarTypeModel> meetingTypeModels = new ArrayList<>();
        CarTypeModel model1 = new CarTypeModel();
        model1.setTypeId("1");
        model1.setTypeName("全校会议");
        meetingTypeModels.add(model1);

        CarTypeModel model2 = new CarTypeModel();
        model2.setTypeId("2");
        model2.setTypeName("部门会议");
        meetingTypeModels.add(model2);

        CarTypeModel model3 = new CarTypeModel();
        model3.setTypeId("3");
        model3.setTypeName("年级会议");
        meetingTypeModels.add(model3);

        CarTypeModel model4 = new CarTypeModel();
        model4.setTypeId("4");
        model4.setTypeName("科组会议");
        meetingTypeModels.add(model4);

        ListViewDialog.Builder builder = new ListViewDialog.Builder(this);
        builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(List<Integer> index) {
                // Only the first selected index is used; an empty selection leaves the current
                // type unchanged.
                if (meetingTypeModels == null || meetingTypeModels.size() == 0 || index.size() == 0) {
                    return;
                } else {
                    tvType.setText(meetingTypeModels.get(index.get(0)).getName());
                }
            }
        });
        builder.create(meetingTypeModels);
    }

    @OnClick(R.id.rl_approval_meeting_start_time)
    void clickStartTime() {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date());
        // The selectable range runs from one year before to one year after the moment the dialog
        // opens, and each end is taken from its own Calendar instance.
        calendarStart.add(Calendar.YEAR, -1);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date());
        calendarEnd.add(Calendar.YEAR, 1);
        TimeSelectorDialog timeSelector = new TimeSelectorDialog(this, new TimeSelectorDialog.ResultHandler() {
            @Override
            public void handle(String time) {
                tvStartTime.setText(time);
            }
        }, calendarStart.getTime(), calendarEnd.getTime());
        // Five scroll units down to the minute are enabled, so the returned string includes a time
        // of day as well as the date.
        timeSelector.setScrollUnit(TimeSelectorDialog.SCROLLTYPE.YEAR, TimeSelectorDialog.SCROLLTYPE.MONTH,
                TimeSelectorDialog.SCROLLTYPE.DAY, TimeSelectorDialog.SCROLLTYPE.HOUR, TimeSelectorDialog.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }

    @OnClick(R.id.rl_approval_flow)
    void clickFlow() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", "流程查看");
        // The value is the literal key URL_MEETING, the same one the detail screen's getFlowUrl
        // returns.
        bundle.putString("KEY_URL", "URL_MEETING");
        toActivityWithData(this, bundle, FlowShowActivity.class);
    }

    @OnClick(R.id.rl_approval_add_person)
    void clickPerson() {
        Bundle bundle = new Bundle();
        // The chosen approver returns under CODE_ADD_PERSON and is read by onAddPersonBack.
        bundle.putString("KEY_FLOW_KEY", "meeting_sgex_start");
        toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
    }

    private boolean checkInfo() {
        // Checks run in a fixed order and stop at the first empty field, so only one message shows
        // at a time. Only the title is trimmed, so a title made only of spaces fails while other
        // fields made only of spaces pass.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请标题");
            return false;
        }
        if (TextUtils.isEmpty(etPeople.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入参会人数");
            return false;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入会议地点");
            return false;
        }
        if (TextUtils.isEmpty(tvSubject.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入会议主题");
            return false;
        }
        if (TextUtils.isEmpty(tvType.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择会议类型");
            return false;
        }
        if (TextUtils.isEmpty(tvReason.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请输入申请事由");
            return false;
        }
        if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择开始时间");
            return false;
        }
        // The approver is checked last; its id has no field of its own, and its name is shown in
        // tvAddPersonName.
        if (TextUtils.isEmpty(approvalPersonId)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
            return false;
        }
        return true;
    }


    /**
     * 添加审批人
     */
    private void onAddPersonBack(Intent data) {
        // A missing intent or extras is only logged here. The try block below still reads the
        // extras, and any exception raised there is printed and swallowed, which leaves the shown
        // name and the id as they were.
        if (data == null || data.getExtras() == null) {
            LogUtils.e("null occur");
        }

        try {
            tvAddPersonName.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
            approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请事由
     */
    private void onReasonBack(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // A null result keeps the previous reason text, while an empty string is still written.
        if (bundle.getString("KEY_RESULT") == null) {
            return;
        }
        tvReason.setText(bundle.getString("KEY_RESULT"));
    }

    /**
     * 主题
     */
    private void onSubjectBack(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle.getString("KEY_RESULT") == null) {
            return;
        }
        tvSubject.setText(bundle.getString("KEY_RESULT"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the rows keep their previous values; super is called
        // for every result either way.
        if (RESULT_OK == resultCode) {
            if (requestCode == CODE_REASON) {
                onReasonBack(data);
            } else if (CODE_ADD_PERSON == requestCode) {
                onAddPersonBack(data);
            } else if (CODE_SUBJECT == requestCode) {
                onSubjectBack(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
