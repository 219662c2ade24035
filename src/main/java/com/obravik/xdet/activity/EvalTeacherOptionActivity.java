/*
 * Drives a one-question-at-a-time teacher-evaluation form: it loads the option list from the role
 * object, shows one option per step, and moves through the list with the next and previous
 * buttons. When `isGoing` is true, answers are collected into two maps keyed by option ID.
 * Objective answers are comma-joined item IDs in `objectivesMap`, and subjective text is in
 * `subjectivityMap`. Each map entry is seeded from the server's prior answers the first time
 * `refreshView` shows that option. On the last step, if anything changed, a confirm dialog
 * serialises both maps and posts them; otherwise the screen just closes. When `isGoing` is false
 * the same walk-through is read-only.
 */
package com.obravik.xdet.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obravik.common.dialog.IXDSimpleDialogListener;
import com.obravik.common.dialog.XDSimpleDialogFragment;
import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.HashMapToJsonUtils;
import com.obravik.common.utils.JudgeConstancUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.EvalTeachOptionListAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.entity.EvaluationOption;
import com.obravik.xdet.entity.EvaluationOptionsItem;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TEvaluationOptionsItem;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description:评教选项
 **/
public class EvalTeacherOptionActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        DataParserComplete, View.OnFocusChangeListener, TextWatcher {
    private static final String TAG = "EvalTeacherOptionActivity";
    private ListView manageListview;
    private TextView option_title;
    private EvalTeachOptionListAdapter adapter;
    private Button nextBto, upBto;
    /**
     * Full option list from the load callback. `optionIndex` points into it, and `refreshView`
     * reads the current entry from it.
     */
    private ArrayList<EvaluationOption> evaluationOptions;
    /**
     * Backing list shared with the adapter. `refreshView` clears it and refills it with the
     * current option's items, and `onItemClick` flips item statuses in place.
     */
    private List<EvaluationOptionsItem> adapterData;
    /**
     * `currPid` holds the option ID of the step on screen and is the key for both answer maps. It
     * starts as an empty string until the first `refreshView`.
     */
    private String eid, gid, tid, uid, currPid, name;
    private TextView sum_option, curr_option, pro_tetx;
    private EditText content_edit;
    /**
     * `isGoing` switches between editable and read-only mode. When `status` is true, progress
     * always shows 100% and no change broadcast is sent after a successful submit.
     */
    private boolean status, isGoing;
    private ProgressBar eval_pro;
    private RelativeLayout rootLayout, progressLayout;
    private ProgressWheel pw;
    /**
     * Created only when `isGoing` is true, so every read of these two maps happens behind an
     * `isGoing` check or in a path reachable only in that mode.
     */
    private HashMap<String, String> objectivesMap;
    private HashMap<String, String> subjectivityMap;
    private LinearLayout loadLayout;
    private int optionIndex = 0;
    /**
     * Set by selection changes, subjective edits and focus changes. It decides whether the last
     * step submits or simply closes, and whether leaving asks for confirmation.
     */
    private boolean changeTag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eval_teach_option);
        // `initWidget` must run before `initOptionData`, because the latter uses `content_edit`
        // and `isGoing`, which `initWidget` assigns.
        initActionbar();
        initWidget();
        initOptionData();
    }

    private void initWidget() {
        currPid = "";
        eid = getIntent().getStringExtra("eid");
        tid = getIntent().getStringExtra("tid");
        gid = getIntent().getStringExtra("gid");
        uid = getIntent().getStringExtra("uid");
        isGoing = getIntent().getBooleanExtra("isGoing", false);
        status = getIntent().getBooleanExtra("status", false);
        evaluationOptions = new ArrayList<EvaluationOption>();
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        rootLayout.setOnClickListener(this);

        manageListview = (ListView) findViewById(R.id.eval_option_list);
        nextBto = (Button) findViewById(R.id.next_bto);
        upBto = (Button) findViewById(R.id.up_bto);
        option_title = (TextView) findViewById(R.id.option_title);
        sum_option = (TextView) findViewById(R.id.sum_option);
        curr_option = (TextView) findViewById(R.id.curr_option);
        content_edit = (EditText) findViewById(R.id.content_edit);
        pro_tetx = (TextView) findViewById(R.id.pro_tetx);
        eval_pro = (ProgressBar) findViewById(R.id.eval_pro);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        pw = (ProgressWheel) findViewById(R.id.pw_spinner);
        adapterData = new ArrayList<EvaluationOptionsItem>();
        adapter = new EvalTeachOptionListAdapter(this, adapterData);
        manageListview.setAdapter(adapter);
        manageListview.setOnItemClickListener(this);
        nextBto.setOnClickListener(this);
        upBto.setOnClickListener(this);
        // Both buttons stay disabled until the option list arrives. `parserCompleteSuccess` then
        // enables next, and the first next press enables previous.
        upBto.setEnabled(false);
        nextBto.setEnabled(false);
    }

    private void initOptionData() {
        // In read-only mode the text box is disabled and no listeners or maps are created, so
        // later code must never touch the maps when `isGoing` is false.
        if (!isGoing) {
            content_edit.setEnabled(false);
        } else {
            content_edit.setOnFocusChangeListener(this);
            content_edit.addTextChangedListener(this);
            objectivesMap = new HashMap<String, String>();
            subjectivityMap = new HashMap<String, String>();
        }
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
        loadLayout.setVisibility(View.VISIBLE);
        // Asynchronous load. The result arrives in `parserCompleteSuccess` or
        // `parserCompleteFail`, which hide `loadLayout` again.
        app.getRole().getEvaluationOptions(eid, gid, uid, tid, this);
    }

    private void initActionbar() {
        name = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap only edits answers in editable mode; otherwise it just shows a notice.
        if (isGoing) {
            String currItemId;
            String mapValue;
            // Single choice: the tapped row is marked selected and every other row cleared. The
            // map is overwritten only when the tapped ID differs from the stored one, so tapping
            // the current choice again does not set `changeTag`.
            if (evaluationOptions.get(optionIndex).getSelect() == EvaluationOption.ObjectiveType.single) {
                for (int i = 0; i < adapterData.size(); i++) {
                    TEvaluationOptionsItem optionsItem = (TEvaluationOptionsItem) adapterData
                            .get(i);
                    if (i == position) {
                        currItemId = optionsItem.getItemID();
                        if (!currItemId.equals(objectivesMap.get(currPid))) {
                            objectivesMap.put(currPid, currItemId);
                            changeTag = true;
                        }
                        optionsItem.setStatus(1);
                    } else {
                        optionsItem.setStatus(0);
                    }
                }
            } else {
                // Multiple choice: the stored value is a comma-joined ID list, which `refreshView`
                // has already seeded for `currPid`. The tapped ID is added if absent or removed if
                // present.
                TEvaluationOptionsItem optionsItem = (TEvaluationOptionsItem) adapterData
                        .get(position);
                currItemId = optionsItem.getItemID();
                mapValue = objectivesMap.get(currPid);
                // A comma means at least two IDs are stored. For example, "a,b" with "b" tapped is
                // found at index 1, rebuilt as "a," and trimmed to "a"; tapping "c" instead gives
                // "a,b,c".
                if (mapValue.indexOf(",") != -1) {
                    String[] s = objectivesMap.get(currPid).split(",");
                    if (s.length > 0) {
                        boolean isExist = false;
                        int index = 0;
                        for (int j = 0; j < s.length; j++) {
                            if (s[j].equals(currItemId)) {
                                isExist = true;
                                index = j;
                                break;
                            }
                        }
                        if (!isExist) {
                            objectivesMap.put(currPid, objectivesMap.get(currPid) + "," + currItemId);
                            changeTag = true;
                        } else {
                            String valueStr = "";
                            for (int i = 0; i < s.length; i++) {
                                if (i != index) {
                                    valueStr += s[i] + ",";
                                }
                            }
                            // Drops the trailing comma left by the rebuild loop. Since at least
                            // two IDs were stored, one always remains after a removal.
                            valueStr = valueStr.substring(0, valueStr.lastIndexOf(","));
                            objectivesMap.put(currPid, valueStr);
                            changeTag = true;
                        }
                    } else {
                        objectivesMap.put(currPid, currItemId);
                        changeTag = true;
                    }

                } else {
                    // With no comma, zero or one ID is stored. Empty takes the tapped ID. Tapping
                    // the only selected ID is refused with a toast, so at least one choice always
                    // remains, and any other ID is appended.
                    if (JudgeConstancUtils.isEmpty(mapValue)) {
                        objectivesMap.put(currPid, currItemId);
                        changeTag = true;
                    } else {
                        if (currItemId.equals(mapValue)) {
                            Toast.makeText(this, "最少选择一项", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            objectivesMap.put(currPid, mapValue + "," + currItemId);
                            changeTag = true;
                        }
                    }
                }

                // The row's status is toggled only after the map accepted the change, so the early
                // return above leaves the list and map in agreement.
                if (optionsItem.getStatus() == 1) {
                    optionsItem.setStatus(0);
                } else {
                    optionsItem.setStatus(1);
                }
            }
            // Any accepted tap gives the current step an answer, so next can be enabled;
            // `refreshView` had disabled it for an unanswered option.
            nextBto.setEnabled(true);
            adapter.notifyDataSetChanged();
        } else {
            AppMsg.makeText(this, "评价已结束！", AppMsg.STYLE_INFO).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_bto:
                // Previous is enabled up front and switched back off on the first step when
                // validation below fails, so it never stays enabled at index 0.
                upBto.setEnabled(true);
                if (isGoing) {
                    String content;
                    // The current step is validated before moving on: subjective text must be
                    // non-empty, and an objective option must have at least one stored ID.
                    if (evaluationOptions.get(optionIndex).getType() == EvaluationOption.EVOptionTYPE.subjective) {
                        content = content_edit.getText().toString();
                        if (JudgeConstancUtils.isEmpty(content)) {
                            Toast.makeText(this, "请输入主观内容", Toast.LENGTH_LONG).show();
                            if (optionIndex == 0) {
                                upBto.setEnabled(false);
                            }
                            return;
                        } else {
                            // The key is always present here because `refreshView` seeds it, so
                            // this records edited text only when it differs from what is stored.
                            if (subjectivityMap.containsKey(currPid) && !subjectivityMap.get(currPid).equals(content)) {
                                subjectivityMap.put(currPid, content);
                                changeTag = true;
                            }
                        }
                    } else {
                        String value = objectivesMap.get(currPid);
                        if (JudgeConstancUtils.isEmpty(value)) {
                            Toast.makeText(this, "请选择评价项", Toast.LENGTH_SHORT)
                                    .show();
                            if (optionIndex == 0) {
                                upBto.setEnabled(false);
                            }
                            return;
                        }
                    }
                    // Advances and relabels the button on reaching the final step. On the final
                    // step itself, it submits only if something changed; otherwise it closes with
                    // the slide-out animation.
                    if (optionIndex < evaluationOptions.size() - 1) {
                        optionIndex++;
                        refreshView();
                        if (optionIndex == evaluationOptions.size() - 1) {
                            nextBto.setText("完成");
                        }
                    } else {
                        if (changeTag) {
                            showSubmitDialog();
                        } else {
                            finish();
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                } else {
                    // Read-only mode just pages through the options and closes after the last one,
                    // with no validation.
                    if (optionIndex < evaluationOptions.size() - 1) {
                        optionIndex++;
                        refreshView();
                        if (optionIndex == evaluationOptions.size() - 1) {
                            nextBto.setText("完成");
                        }
                    } else {
                        finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    }
                }
                break;

            case R.id.rootLayout:
                // Tapping the background dismisses the soft keyboard.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.up_bto:
                // Going back always leaves the final step, so the button label is restored and
                // next is re-enabled. Previous is disabled again at index 0, which keeps
                // `optionIndex` from going negative.
                nextBto.setText("下一项");
                nextBto.setEnabled(true);
                if (isGoing && evaluationOptions.get(optionIndex).getType() == EvaluationOption.EVOptionTYPE.subjective) {
                    subjectivityMap.put(currPid, content_edit.getText().toString());
                }
                optionIndex--;
                refreshView();
                if (optionIndex == 0) {
                    upBto.setEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        // Next is enabled here, but `refreshView` may immediately disable it again when the first
        // option has no stored answer.
        nextBto.setEnabled(true);
        loadLayout.setVisibility(View.GONE);
        ArrayList<EvaluationOption> tempEvaluationOptions = (ArrayList<EvaluationOption>) object;
        // The result object is assumed to be an `ArrayList` of options. With an empty list nothing
        // is drawn and `optionIndex` stays 0.
        evaluationOptions.addAll(tempEvaluationOptions);
        if (evaluationOptions.size() > 0) {
            refreshView();
        }
    }

    @Override
    public void parserCompleteFail(Response response) {
        // On failure the spinner is hidden and the form stays empty, with both buttons still
        // disabled.
        loadLayout.setVisibility(View.GONE);
    }

    /**
     * Redraws everything for `evaluationOptions[optionIndex]`. It sets `currPid`, the counters and
     * progress, swaps between the list and the text box, and in editable mode seeds the answer
     * maps on the first visit.
     */
    public void refreshView() {
        currPid = evaluationOptions.get(optionIndex).getOptionID();
        adapterData.clear();
        sum_option.setText("本次评价总共" + evaluationOptions.size() + "项");
        curr_option.setText("当前为第" + (optionIndex + 1) + "项");
        if (status) {
            pro_tetx.setText("100%");
            eval_pro.setProgress(100);
        } else {
            // Progress is the rounded step fraction from `getPreStr`; for example, step 2 of 3
            // gives "67".
            pro_tetx.setText(getPreStr(optionIndex + 1, evaluationOptions.size()) + "%");
            eval_pro.setProgress(Integer.parseInt(getPreStr(optionIndex + 1,
                    evaluationOptions.size())));
        }
        EvaluationOption.EVOptionTYPE evalType = evaluationOptions.get(optionIndex).getType();
        int no = evaluationOptions.get(optionIndex).getSortNo();
        if (evalType == EvaluationOption.EVOptionTYPE.subjective) { //主观题
            option_title.setText(no + "、" + evaluationOptions.get(optionIndex).getOptionName() + "(主观题)");
            manageListview.setVisibility(View.GONE);
            content_edit.setVisibility(View.VISIBLE);
            if (isGoing) {
                // First visit seeds the map with the server's stored text. Later visits reuse the
                // edited text from the map, so going back and forth keeps unsaved edits.
                if (!subjectivityMap.containsKey(currPid)) {
                    subjectivityMap.put(currPid, evaluationOptions.get(optionIndex).getContent());
                }
                if (JudgeConstancUtils.isEmpty(subjectivityMap.get(currPid))) {
                    nextBto.setEnabled(false);
                }
                content_edit.setText(subjectivityMap.get(currPid));
            } else {
                content_edit.setText(evaluationOptions.get(optionIndex).getContent());
            }
        } else {    //客观题
            manageListview.setVisibility(View.VISIBLE);
            content_edit.setVisibility(View.GONE);
            EvaluationOption.ObjectiveType selectType = evaluationOptions.get(optionIndex).getSelect();
            List<EvaluationOptionsItem> tempAdapterData = evaluationOptions.get(optionIndex).getEoItems();
            // The option's own item objects are shown, so status flips made in `onItemClick`
            // persist on those items across steps.
            adapterData.addAll(tempAdapterData);
            adapter.notifyDataSetChanged();
            if (selectType == EvaluationOption.ObjectiveType.single) { //单选题
                option_title.setText(no + "、" + evaluationOptions.get(optionIndex).getOptionName() + "(单选)");

                if (isGoing) {
                    // First visit stores the first item whose status is 1, or an empty string if
                    // none, so `onItemClick` always finds a key for `currPid`.
                    if (!objectivesMap.containsKey(currPid)) {
                        objectivesMap.put(currPid, "");
                        for (int i = 0; i < tempAdapterData.size(); i++) {
                            TEvaluationOptionsItem item = (TEvaluationOptionsItem) tempAdapterData.get(i);
                            if (item.getStatus() == 1) {
                                objectivesMap.put(currPid, item.getItemID());
                                break;
                            }
                        }
                    }
                    if (JudgeConstancUtils.isEmpty(objectivesMap.get(currPid))) {
                        nextBto.setEnabled(false);
                    }

                }

            } else { //多选题
                option_title.setText(no + "、" + evaluationOptions.get(optionIndex).getOptionName() + "(多选)");
                if (isGoing) {
                    // First visit joins the IDs of all status-1 items, for example "a,b," trimmed
                    // to "a,b". An empty result disables next until a tap selects something.
                    if (!objectivesMap.containsKey(currPid)) {
                        String valueStr = "";
                        for (int i = 0; i < tempAdapterData.size(); i++) {
                            TEvaluationOptionsItem item = (TEvaluationOptionsItem) tempAdapterData.get(i);
                            if (item.getStatus() == 1) {
                                valueStr += item.getItemID() + ",";
                            }
                        }
                        if (valueStr.indexOf(",") != -1) {
                            valueStr = valueStr.substring(0, valueStr.lastIndexOf(","));
                        }
                        LogUtils.e(TAG, "多选题  " + valueStr);
                        if (JudgeConstancUtils.isEmpty(valueStr)) {
                            nextBto.setEnabled(false);
                        }
                        objectivesMap.put(currPid, valueStr);
                    }
                }
            }
        }
    }

    /**
     * Returns `index`/`sum` as a whole percentage string. Because `setScale(2)` followed by
     * `movePointRight(2)` leaves scale 0, for example 1/3 → 0.33 → "33" and 3/3 → 1.00 → "100",
     * the result is safe for `Integer.parseInt`.
     */
    private String getPreStr(int index, int sum) {
        BigDecimal big = new BigDecimal((double) index / (double) sum);
        big = big.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2);
        String str = String.valueOf(big);
        return str;
    }

    //提交评价
    private void showSubmitDialog() {
        XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("提交评价").setMessage("你确定要提交本次数据吗?")
                .setPositiveButtonText("确定").setNegativeButtonText("取消")
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean isCancel) {
                        // Only the confirm button submits. The spinner overlay stays up until
                        // `PostOptionParserImp` reports back.
                        if (!isCancel) {
                            progressLayout.setVisibility(View.VISIBLE);
                            pw.spin();
                            String objectivesJson = HashMapToJsonUtils.objectivesHashMapToJson(objectivesMap);
                            String subjectivityJson = HashMapToJsonUtils.subjectivityHashMapToJson(subjectivityMap);
                            app.getRole().postEvaluationResult(eid, gid, tid, uid, objectivesJson, subjectivityJson, new PostOptionParserImp());
                        }
                    }
                }).show();
    }

    //退出提示
    private void showChangeDialog() {
        XDSimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("温馨提示").setMessage("退出后需要重新评价，你确定要退出吗？")
                .setPositiveButtonText("确定").setNegativeButtonText("取消")
                .setListener(new IXDSimpleDialogListener() {
                    @Override
                    public void onSimpleDialogListener(boolean isCancel) {
                        // Confirming leaves without submitting, so unsent answers are discarded.
                        if (!isCancel) {
                            finish();
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        }
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up-navigation asks for confirmation only when answers changed; otherwise it
                // closes immediately.
                if (changeTag) {
                    showChangeDialog();
                } else {
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, so a held key does not open the dialog
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (changeTag) {
                showChangeDialog();
            } else {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback for the submit request. Success closes the screen, and failure only removes the
     * spinner so the user can try again.
     */
    public class PostOptionParserImp implements DataParserComplete {

        @Override
        public void parserCompleteSuccess(Object object) {
            // The change broadcast is sent only when `status` is false.
            if (!status) {
                BroadCastUtils.sendMyBroadCast(EvalTeacherOptionActivity.this, "com.douwong.common.eval.teacher.change");
            }
            progressLayout.setVisibility(View.GONE);
            pw.stopSpinning();
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }

        @Override
        public void parserCompleteFail(Response response) {
            progressLayout.setVisibility(View.GONE);
            pw.stopSpinning();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires on both gaining and losing focus. It marks the form as changed and stores the
        // current text under `currPid` only while the step on screen is subjective.
        if (evaluationOptions.isEmpty() || evaluationOptions.get(optionIndex).getType() != EvaluationOption.EVOptionTYPE.subjective) {
            return;
        }
        changeTag = true;
        String content = content_edit.getText().toString();
        subjectivityMap.put(currPid, content);
        LogUtils.e(TAG, "onFocusChange");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables next once the text is non-empty. Clearing the text does not disable it here;
        // only `refreshView` and the empty check in `onClick` handle an empty answer.
        if (!JudgeConstancUtils.isEmpty(content_edit.getText().toString())) {
            nextBto.setEnabled(true);
        }
    }
}
