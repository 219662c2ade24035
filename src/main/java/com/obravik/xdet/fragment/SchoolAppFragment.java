/*
 * Shows a grid of school function shortcuts built from a function-model list that the server
 * returns, along with a pop-up panel of quick send actions and a bar that warns when the network
 * is off. onActivityCreated registers the network receiver, sets the action bar title, finds the
 * views, builds the adapter and listeners, and then requests the models with the role's school id,
 * a teacher/non-teacher type and the app version code. parserCompleteSuccess turns each model into
 * a cell map through initMenuForCode, pads the grid to whole rows of three and redraws it. A cell
 * click maps the cell's code back to an activity. onResume asks the role for unread OA and notice
 * counts, and the @Subscriber methods store those counts in static fields and redraw the grid.
 */
package com.obravik.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obravik.common.utils.BroadCastUtils;
import com.obravik.common.utils.NetworkUtils;
import com.obravik.common.utils.ShowUnImplementDialogUtils;
import com.obravik.common.utils.VersionUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ApprovalActivity;
import com.obravik.xdet.activity.BookActivity;
import com.obravik.xdet.activity.CallNameMainActivity;
import com.obravik.xdet.activity.ChooseTableActivity;
import com.obravik.xdet.activity.ClassManageActivity;
import com.obravik.xdet.activity.CommentActivity;
import com.obravik.xdet.activity.DataUploadActivity;
import com.obravik.xdet.activity.EvalStudentActivity;
import com.obravik.xdet.activity.EvalTeacherStudentActivity;
import com.obravik.xdet.activity.EvalTeacherTheachActivity;
import com.obravik.xdet.activity.MyEvalActivity;
import com.obravik.xdet.activity.NoticeContainerActivity;
import com.obravik.xdet.activity.ScanActivity;
import com.obravik.xdet.activity.SelecteClassBeforeClassNameActivity;
import com.obravik.xdet.activity.SendWorkActivity;
import com.obravik.xdet.activity.StudentAttenceActivity;
import com.obravik.xdet.activity.TeachPerfActivity;
import com.obravik.xdet.activity.TimeTableActivity;
import com.obravik.xdet.adapter.SchoolAppGridviewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ProgressWheel;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.FunctionModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class SchoolAppFragment extends BaseFragment implements  AdapterView.OnItemClickListener, View.OnClickListener, DataParserComplete {
    /**
     * Static, so every instance sees the same value; initMenuForCode copies it into the approval
     * cell's badge string when that cell is built.
     */
    public static int oaNum = 0;
    /**
     * Set by onNoticeNumBack; the notice cell's badge entry holds the literal key text "noticeNum"
     * rather than this number.
     */
    public static int noticeNum = 0;
    private static final String TAG = "SchoolAppFragment";
    private ImageView popBgView;
    private ImageView sendNotic;
    private ImageView sendWork;
    private ImageView sendAtten;
    private ImageView deyu;
    private FrameLayout popupLayout;
    private GridView gridView;
    private RelativeLayout progressLayout;
    private LinearLayout network_layout;
    private View rootview;
    /**
     * One map per cell, with the keys resid, title, badgeCount and code; it is given to the
     * adapter in initList and is cleared and rebuilt on each non-empty load.
     */
    private List<HashMap<String, Object>> gridviewData;
    private SchoolAppGridviewAdapter mSschoolAppAdapter;
    private ProgressWheel pw;
    /**
     * Holds the last non-empty model list from the server; parserCompleteSuccess replaces it as a
     * whole.
     */
    private List<FunctionModel> models;

    public SchoolAppFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_school_app, container, false);
        return rootview;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initView finds the views that initList and initEvent use, and
        // loadData goes last because its callback fills the lists that initList creates.
        initData();
        initView();
        initList();
        initEvent();
        loadData();
    }

    private void loadData() {

        if(app.getRole() instanceof Teacher){
        }
        initModelData();
    }

    private void initEvent() {
        // Sets the first state of the warning bar by checking directly; later changes arrive
        // through networkbroad.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            network_layout.setVisibility(View.VISIBLE);
        }
        network_layout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        popBgView.setOnClickListener(this);
        sendNotic.setOnClickListener(this);
        sendWork.setOnClickListener(this);
        sendAtten.setOnClickListener(this);
    }


    private void initList() {
        gridviewData = new ArrayList<HashMap<String, Object>>();
        // The adapter gets the screen width less 120 pixels, e.g. a 1080-pixel-wide display gives
        // 960.
        int screenwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 120;
        mSschoolAppAdapter = new SchoolAppGridviewAdapter(getActivity(), gridviewData, screenwidth);
        gridView.setAdapter(mSschoolAppAdapter);


    }

    private void initView() {
        popupLayout = (FrameLayout) rootview.findViewById(R.id.popupView);
        network_layout = (LinearLayout) rootview.findViewById(R.id.network_layout);
        progressLayout = (RelativeLayout) rootview.findViewById(R.id.progressLayout);
        pw = (ProgressWheel) rootview.findViewById(R.id.pw_spinner);
        popBgView = (ImageView) popupLayout.findViewById(R.id.backgroundImageView);
        sendNotic = (ImageView) popupLayout.findViewById(R.id.sendNotic);
        sendWork = (ImageView) popupLayout.findViewById(R.id.sendWork);
        sendAtten = (ImageView) popupLayout.findViewById(R.id.sendAtten);
        deyu = (ImageView) popupLayout.findViewById(R.id.deyu);
        gridView = (GridView) rootview.findViewById(R.id.menuGridView);
    }

    /**
     * A "network" extra of true shows the offline bar, while false or a missing extra hides it.
     */
    BroadcastReceiver networkbroad = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isoff = intent.getBooleanExtra("network", false);
            LogUtils.e(TAG, "networkbroad" + isoff);
            if (isoff) {
                network_layout.setVisibility(View.VISIBLE);
            } else {
                network_layout.setVisibility(View.GONE);
            }
        }

    };

    private void initData() {
        // Registered on the host activity for this action string; onDestroy undoes it.
        BroadCastUtils.registerMyReceiver(getActivity(), "com.douwong.jspackage.NETWORKJUDGEBROADCAST",
                networkbroad);

        // The host has to be an AppCompatActivity with a support action bar for the title to be
        // set here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionbar = activity.getSupportActionBar();
        actionbar.setTitle(getString(R.string.school_app));
        // Without this call, the fragment would not receive onOptionsItemSelected for the
        // notic_menu item.
        setHasOptionsMenu(true);
        models = new ArrayList<FunctionModel>();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in initData, using the same receiver instance.
        getActivity().unregisterReceiver(networkbroad);

    }


    private void initModelData() {
        // The spinner stays up until either parser callback hides it.
        progressLayout.setVisibility(View.VISIBLE);
        pw.spin();
        // Non-teacher roles ask for type "1"; a Teacher role switches this to "0".
        String type = "1";
        if (app.getRole() instanceof Teacher) {
            type = "0";
        }
        CommonManager.loadFunctionModelList(app.getRole().getSchoolId(), type, VersionUtils.getVersionCode(getActivity()), this);
    }


    /**
     * Appends to gridviewData without clearing it, so callers must clear it first, as
     * parserCompleteSuccess does.
     */
    private void initGridview() {
        for (int i = 0; i < models.size(); i++) {
            HashMap<String, Object> hashMap = initMenuForCode(models.get(i).getCode(), models.get(i).getName());
            gridviewData.add(hashMap);
            if (models.get(i).getCode() != null && models.get(i).getCode().equals(getString(R.string.teacher_approval))) {

            }
        }
        // Padding has to follow the last real cell, so that the empty cells fill only the final
        // row.
        fillWithGridview();
        mSschoolAppAdapter.notifyDataSetChanged();
    }

    /**
     * Codes are compared with string resources, so each code value is defined in resources. A null
     * code becomes "", and any code without a branch, class_manager_code included, gets the
     * timetable icon with badge "0", although onItemClick still handles class_manager_code.
     */
    public HashMap<String, Object> initMenuForCode(String code, String name) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // A null code is treated as an empty code and gets the default cell.
        if (code == null) {
            code = "";
        }
        if (code.equals(getString(R.string.notic_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_notice, code, name, "noticeNum");
        } else if (code.equals(getString(R.string.timetable_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_timetable, code, name, "0");
        } else if (code.equals(getString(R.string.work_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_work, code, name, "0");
        } else if (code.equals(getString(R.string.atten_teacher_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_student_attence, code, name, "0");
        } else if (code.equals(getString(R.string.atten_student_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_student_attence, code, name, "0");
        } else if (code.equals(getString(R.string.perf_teacher_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_mark, code, name, "0");
        } else if (code.equals(getString(R.string.perf_student_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_mark, code, name, "0");
        } else if (code.equals(getString(R.string.choose_table_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_selective_course, code, name, "0");
        } else if (code.equals(getString(R.string.teacher_eval_student_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_student_evaluation, code, name, "0");
        } else if (code.equals(getString(R.string.my_eval_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_student_evaluation, code, name, "0");
        } else if (code.equals(getString(R.string.teacher_my_eval_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_teacher_evaluation, code, name, "0");
        } else if (code.equals(getString(R.string.student_eval_teacher_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_teacher_evaluation, code, name, "0");
        } else if (code.equals(getString(R.string.student_comment_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_student_comment, code, name, "0");
        } else if (code.equals(getString(R.string.sigin_code))) {
            hashMap = menuHashMap(R.drawable.sc_app_qrcode, code, name, "0");
        } else if (code.equals(getString(R.string.teacher_approval))) {
            // The count is frozen into a string at build time, e.g. an oaNum of 3 gives "3".
            hashMap = menuHashMap(R.drawable.icon_approval, code, name, "" + oaNum);
        } else if (code.equals(getString(R.string.document_upload))) {
            hashMap = menuHashMap(R.drawable.icon_schoolapp_document_upload, code, name, "0");
        } else if (code.equals(getString(R.string.bookcode))) {
            hashMap = menuHashMap(R.drawable.bookdinnericon, code, name, "0");
        } else {
            hashMap = menuHashMap(R.drawable.sc_app_timetable, code, name, "0");
        }
        return hashMap;
    }


    // Pads the grid with empty cells until every row of three is full
    private void fillWithGridview() {
        // Adds one empty cell per call until the count divides by three: 7 cells become 8 and then
        // 9, so two blanks are added, while 6 cells get none.
        if (gridviewData.size() % 3 != 0) {
            gridviewData.add(menuHashMap(R.drawable.sc_app_empty, "", "", "0"));
            fillWithGridview();
        }
    }

    private HashMap<String, Object> menuHashMap(int resImageId, String code, String name, String badgeCount) {
        // onItemClick later reads "code" back out of this map; the other keys go to the adapter
        // through gridviewData.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("resid", resImageId);
        hashMap.put("title", name);
        hashMap.put("badgeCount", badgeCount);
        hashMap.put("code", code);
        return hashMap;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notic_menu) {
            // Toggles between GONE and VISIBLE; a layout that is INVISIBLE counts as shown and is
            // set to GONE.
            if (popupLayout.getVisibility() == View.GONE) {
                popupLayout.setVisibility(View.VISIBLE);
            } else {
                popupLayout.setVisibility(View.GONE);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // initMenuForCode turned null codes into "" and padding cells use "", so code is never
        // null here.
        String code = (String) gridviewData.get(position).get("code");
        if (code.equals(getString(R.string.class_manager_code))) {
            jumpToNextActivity(ClassManageActivity.class);
        } else if (code.equals(getString(R.string.student_eval_teacher_code))) {
            jumpToNextActivity(EvalTeacherStudentActivity.class);
        } else if (code.equals(getString(R.string.teacher_my_eval_code))) {
            jumpToNextActivity(EvalTeacherTheachActivity.class);
        } else if (code.equals(getString(R.string.my_eval_code))) {
            jumpToNextActivity(MyEvalActivity.class);
        } else if (code.equals(getString(R.string.teacher_eval_student_code))) {
            jumpToNextActivity(EvalStudentActivity.class);
        } else if (code.equals(getString(R.string.choose_table_code))) {
            jumpToNextActivity(ChooseTableActivity.class);
        } else if (code.equals(getString(R.string.student_comment_code))) {
            jumpToNextActivity(CommentActivity.class);
        } else if (code.equals(getString(R.string.perf_student_code))
                || code.equals(getString(R.string.perf_teacher_code))) {
            jumpToNextActivity(TeachPerfActivity.class);
        } else if (code.equals(getString(R.string.atten_student_code))) {
            jumpToNextActivity(StudentAttenceActivity.class);
        } else if (code.equals(getString(R.string.atten_teacher_code))) {
            jumpToNextActivity(SelecteClassBeforeClassNameActivity.class);
        } else if (code.equals(getString(R.string.timetable_code))) {
            jumpToNextActivity(TimeTableActivity.class);
        } else if (code.equals(getString(R.string.notic_code))) {
            jumpToNextActivity(NoticeContainerActivity.class);
        } else if (code.equals(getString(R.string.sigin_code))) {
            jumpToNextActivity(ScanActivity.class);
        } else if (code.equals(getString(R.string.work_code))) {
            // The work code opens a dialog from ShowUnImplementDialogUtils instead of starting a
            // screen.
            ShowUnImplementDialogUtils.showDialog(getActivity(), getFragmentManager());
        } else if (code.equals(getString(R.string.teacher_approval))) {
            jumpToNextActivity(ApprovalActivity.class);
        } else if (code.equals(getString(R.string.document_upload))) {
            jumpToNextActivity(DataUploadActivity.class);
        } else if (code.equals(getString(R.string.bookcode))) {
            jumpToNextActivity(BookActivity.class);
        }
    }


    /**
     * Starts the given class from the host activity with no extras.
     */
    public void jumpToNextActivity(Class<?> activity) {
        Intent intent = new Intent(getActivity(), activity);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each pop-up action hides the pop-up first; sendNotic and sendWork both open
        // SendWorkActivity.
        switch (v.getId()) {
            case R.id.backgroundImageView:
                popupLayout.setVisibility(View.GONE);
                break;
            case R.id.sendNotic:
                popupLayout.setVisibility(View.GONE);
                Intent noticIntent = new Intent(getActivity(), SendWorkActivity.class);
                startActivity(noticIntent);
                break;
            case R.id.sendWork:
                popupLayout.setVisibility(View.GONE);
                Intent workIntent = new Intent(getActivity(), SendWorkActivity.class);
                startActivity(workIntent);
                break;
            case R.id.sendAtten:
                popupLayout.setVisibility(View.GONE);
                Intent attenIntent = new Intent(getActivity(), CallNameMainActivity.class);
                startActivity(attenIntent);
                break;
            case R.id.network_layout:

                // This is the platform's general settings action, opened so the user can turn the
                // network on.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         *
         * 获取 OA  通知的未读条数
         */
        app.getRole().getOAMessageNum();
        // Both counts are requested every time the fragment resumes.
        app.getRole().getNoticeMessageNum();
    }


    @Subscriber(tag = "com.jbxx.net.TAG_OA_MESSAGE_NUM_SUCCESS")
    void onOANumBack(Integer num) {
        // Stores the count for the next time initMenuForCode builds the approval cell, then asks
        // the adapter to redraw.
        oaNum = num;
        mSschoolAppAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "com.jbxx.net.TAG_NOTICE_MESSAGE_NUM_SUCCESS")
    void onNoticeNumBack(Integer num) {
        // Stores the notice count and asks the adapter to redraw the grid.
        noticeNum = num;
        mSschoolAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        List<FunctionModel> tempdata = (List<FunctionModel>) object;
        // An empty result keeps the old grid and shows the no-data message; a null result throws.
        progressLayout.setVisibility(View.GONE);
        pw.stopSpinning();
        if (tempdata.size() == 0) {
            AppMsg.makeText(getActivity(), "没有数据！", AppMsg.STYLE_INFO).show();
        }
        //加载成功,清空数据和表格
        if (tempdata.size() > 0) {
            models.clear();
            gridviewData.clear();
            models.addAll(tempdata);
            // initGridview appends, so the clears above keep a reload from doubling the cells.
            initGridview();
        }
    }

    @Override
    public void parserCompleteFail(Response response) {
        progressLayout.setVisibility(View.GONE);
        pw.stopSpinning();
        // Only exce_error shows the no-data message; other failures just hide the spinner and keep
        // the current grid.
        if (response.getError() == Response.ResponseError.exce_error) {
            AppMsg.makeText(getActivity(), "没有数据！", AppMsg.STYLE_INFO).show();
        }
    }
}
