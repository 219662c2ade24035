/*
 * Lets a user fill in and submit a class-change request: an original course and time slot, a
 * replacement course and slot, a reason and one approver. Each slot comes from a three-column
 * picker dialog (week number, weekday, section), and the choice is written into three text views.
 * The reason and the approver come back from separate screens, and onActivityResult sends each
 * result to its handler by request code. clickOk runs checkInfo and then posts an
 * ApprovalClassModel through app.getRole().doApprovalClass. The outcome arrives as tagged
 * event-bus messages that hand off to the base class's onSuccess and onFail, and approvalPersonId
 * and mSelectorDatas carry the approver choice between those round trips.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obravik.common.dialog.ValueSelectorDialog;
import com.obravik.common.utils.DateUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.ViewEditInfo;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.ApprovalClassModel;
import com.obravik.xdet.entity.ApprovalPersonListModel;
import com.obravik.xdet.entity.ValuePickerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ApprovalClassActivity extends ApprovalAddBaseActivity {
    /**
     * These views are assigned by the view binder when ButterKnife.bind runs in onCreate, and they
     * become null again on unbind.
     */
    @Bind(R.id.vei_title)
    ViewEditInfo viewTitle;
    @Bind(R.id.vei_name)
    ViewEditInfo viewName;
    @Bind(R.id.vei_name_other)
    ViewEditInfo viewNameOther;
    @Bind(R.id.tv_week_one)
    TextView tvWeekOne;
    @Bind(R.id.tv_week_number_one)
    TextView tvWeekNumOne;
    @Bind(R.id.tv_section_one)
    TextView tvSectionOne;
    @Bind(R.id.tv_section_two)
    TextView tvSectionTwo;
    @Bind(R.id.tv_week_number_two)
    TextView tvWeekNumTwo;
    @Bind(R.id.tv_week_two)
    TextView tvWeekTwo;
    @Bind(R.id.vti_reason)
    ViewTextInfo viewReason;
    @Bind(R.id.tv_approval_add_person_name)
    TextView tvApprovalPerson;


    /**
     * The request codes tell the reason result apart from the approver result in onActivityResult,
     * so they must stay distinct.
     */
    private final int CODE_ADD_PERSON = 0;
    private final int CODE_REASON = 1;
    /**
     * These tags are passed into clickType and held by its dialog callback, which uses them to
     * pick the row of text views to fill.
     */
    private final String TYPE_CLASS_ONE = "TYPE_CLASS_ONE";
    private final String TYPE_CLASS_TWO = "TYPE_CLASS_TWO";

    /**
     * It is set only in onAddPersonBack, and checkInfo blocks submission while it is empty.
     */
    private String approvalPersonId;


    /**
     * These are the value lists for the weekday column (seven entries) and the section column
     * (eight entries) of the slot picker.
     */
    private String[] weeks = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    private String[] sections = new String[]{"一", "二", "三", "四", "五", "六", "七", "八"};

    /**
     * It holds the previous approver selection, which is sent to the approver list and replaced by
     * whatever list that screen returns.
     */
    private List<ApprovalPersonListModel> mSelectorDatas = new ArrayList();

    /**
     * ButterKnife.bind has to come after setContentView, because the views must exist before the
     * fields are filled; the default title needs viewTitle bound and the role's user name
     * available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_class);
        ButterKnife.bind(this);
        initTitleBar("调课申请");
        //设置默认标题
        viewTitle.setEditText("调课申请(" + DateUtils.formatDateTime(new Date()) + app.getRole().getUserName() + ")");
    }

    /**
     * A result other than RESULT_OK, such as a cancelled screen, leaves every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == CODE_ADD_PERSON) {
                onAddPersonBack(data);
            } else if (CODE_REASON == requestCode) {
                onReasonBack(data);
            }
        }
    }

    /**
     * Missing extras or a missing KEY_RESULT leaves the current reason text as it is.
     */
    private void onReasonBack(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle.getString("KEY_RESULT") != null) {
            viewReason.setEditText(bundle.getString("KEY_RESULT"));
        }
    }

    /**
     * Nothing is sent unless checkInfo passes. Each value is copied as the text shown on screen,
     * so picking week 3, weekday 二 and section 四 sends week "3", dayweek "星期二" and sessions "第四节".
     */
    @Override
    void clickOk() {
        if (checkInfo()) {
            showLoadingDialog();
            ApprovalClassModel classModel = new ApprovalClassModel();
            classModel.setName(viewTitle.getEditText());
            classModel.setCoures(viewName.getEditText());
            classModel.setWeek(tvWeekOne.getText().toString());
            classModel.setDayweek(tvWeekNumOne.getText().toString());
            classModel.setSessions(tvSectionOne.getText().toString());
            classModel.setCouress(viewNameOther.getEditText());
            classModel.setWeeks(tvWeekTwo.getText().toString());
            classModel.setDayweeks(tvWeekNumTwo.getText().toString());
            classModel.setSessionss(tvSectionTwo.getText().toString());
            classModel.setReason(viewReason.getEditText());
            classModel.setAuthUser(approvalPersonId);
            app.getRole().doApprovalClass(classModel);
        }
    }

    /**
     * The tag must match the one the sender posts with; the message text is not used.
     */
    @Subscriber(tag = "TAG_APPROVAL_CLASS_SUCCESS")
    void onSuccess(String msg) {
        super.onSuccess();
    }

    @Subscriber(tag = "TAG_APPROVAL_CLASS_FAIL")
    void onFail(String msg) {
        super.onFail();
    }

    /**
     * The reason label and the current text are handed to the input screen, and its result comes
     * back under CODE_REASON to onReasonBack.
     */
    @OnClick(R.id.vti_reason)
    void clickReason() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", viewReason.getTextInfo());
        bundle.putString("KEY_TEXT", viewReason.getEditText());
        toActivityForResultWithData(this, CODE_REASON, bundle, CommonInputTextActivity.class);
    }

    /**
     * The picker opens in single-choice mode with a fixed flow key and the previous selection
     * list, and it returns under CODE_ADD_PERSON.
     */
    @OnClick(R.id.rl_approval_add_person)
    void clickAddPerson() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FLOW_KEY", "revision_sgex_start");
        bundle.putBoolean("KEY_IS_SINGLE_CHOICE", true);
        bundle.putSerializable("KEY_RESULT_MODELS", (Serializable) mSelectorDatas);
        toActivityForResultWithData(this, CODE_ADD_PERSON, bundle, ApprovalPersonListActivity.class);
    }

    /**
     * The "URL_CLASS" key is the same one the detail screen returns from getFlowUrl.
     */
    @OnClick(R.id.rl_approval_flow)
    void clickFlow() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", "流程查看");
        bundle.putString("KEY_URL", "URL_CLASS");
        toActivityWithData(this, bundle, FlowShowActivity.class);
    }

    /**
     * When extras are missing, the check only logs and the reads still run. Any exception is
     * printed inside the try, which skips the assignments that follow the failing read.
     */
    private void onAddPersonBack(Intent data) {
        if (data == null || data.getExtras() == null) {
            LogUtils.e("null occur");
        }
        try {
            tvApprovalPerson.setText(data.getExtras().getString("KEY_RESULT_NAMES"));
            approvalPersonId = data.getExtras().getString("KEY_RESULT_IDS");
            mSelectorDatas = (List) data.getExtras().getSerializable("KEY_RESULT_MODELS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first empty value, so only one message is
     * shown. Trimming makes whitespace-only input count as empty, although approvalPersonId is not
     * trimmed. Each slot is checked through its week view alone, since the dialog sets all three
     * views of a row together.
     */
    private boolean checkInfo() {
        boolean isGood = false;
        if (TextUtils.isEmpty(viewTitle.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewTitle.getEditHint());
        } else if (TextUtils.isEmpty(viewName.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewName.getEditHint());
        } else if (TextUtils.isEmpty(tvWeekOne.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择课程信息");
        } else if (TextUtils.isEmpty(viewNameOther.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewNameOther.getEditHint());
        } else if (TextUtils.isEmpty(tvWeekTwo.getText().toString().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择调课信息");
        } else if (TextUtils.isEmpty(viewReason.getEditText().trim())) {
            DialogManager.getInstance().showAutoDismissBottomMsg(viewReason.getEditHint());
        } else if (TextUtils.isEmpty(approvalPersonId)) {
            DialogManager.getInstance().showAutoDismissBottomMsg("请选择审批人");
        } else {
            isGood = true;
        }
        return isGood;
    }

    @OnClick(R.id.rl_class_one_parent)
    void clickWeekNumberOne() {
        clickType(TYPE_CLASS_ONE);
    }

    @OnClick(R.id.rl_class_two_parent)
    void clickWeekNumberTwo() {
        clickType(TYPE_CLASS_TWO);
    }

    /**
     * The three columns are built fresh on each call: week numbers 1 to 30 (the loop stops before
     * 31), then the weekday labels, then the section labels. The local lists hide the fields of
     * the same name, which is why the fields are read through this.
     */
    void clickType(final String type) {
        ArrayList<ValuePickerModel> valuePickerModels = new ArrayList<>();

        ValuePickerModel beginWeek = new ValuePickerModel();
        beginWeek.setTextBefore("第");
        beginWeek.setTextAfter("周");
        ArrayList<String> weeks = new ArrayList();
        for (int i = 1; i < 31; i++) {
            weeks.add("" + i);
        }
        beginWeek.setValues(weeks);
        valuePickerModels.add(beginWeek);

        ValuePickerModel endWeek = new ValuePickerModel();
        ArrayList<String> endWeeks = new ArrayList();
        endWeek.setTextBefore("星期");
        endWeeks.addAll(Arrays.asList(this.weeks));
        endWeek.setValues(endWeeks);
        valuePickerModels.add(endWeek);

        ValuePickerModel section = new ValuePickerModel();
        section.setTextBefore("第");
        section.setTextAfter("节");
        ArrayList<String> sections = new ArrayList();
        sections.addAll(Arrays.asList(this.sections));
        section.setValues(sections);
        valuePickerModels.add(section);
        // The callback uses only results with at least three entries, read as index 0 week, 1
        // weekday and 2 section. For example, ["5", "三", "二"] with TYPE_CLASS_ONE shows "5", "星期三"
        // and "第二节". The null checks skip the update if the views were already cleared by unbind.
        ValueSelectorDialog valueSelectorDialog = new ValueSelectorDialog(this, valuePickerModels);
        valueSelectorDialog.setResultBackListener(new ValueSelectorDialog.ResultBack() {
            @Override
            public void onResult(ArrayList<String> result) {
                if (result != null && result.size() >= 3) {
                    if (TYPE_CLASS_ONE.equals(type)) {
                        if (tvWeekNumOne != null && tvWeekOne != null && tvSectionOne != null) {
                            tvWeekOne.setText(result.get(0));
                            tvWeekNumOne.setText("星期" + result.get(1));
                            tvSectionOne.setText("第" + result.get(2) + "节");
                        }
                    } else if (TYPE_CLASS_TWO.equals(type)) {
                        if (tvWeekNumTwo != null && tvWeekTwo != null && tvSectionTwo != null) {
                            tvWeekTwo.setText(result.get(0));
                            tvWeekNumTwo.setText("星期" + result.get(1));
                            tvSectionTwo.setText("第" + result.get(2) + "节");
                        }
                    }
                }
            }
        });
        valueSelectorDialog.show();
    }
}
