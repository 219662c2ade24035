/*
 * Lets the user pick a school by name before logging in. Each onResume asks CommonManager for the
 * school list, and parserCompleteSuccess refills schoolData in place for the suggestion adapter.
 * Touching or typing in the name field shows the suggestions and hides the app icon. An exact name
 * match, a tap on a suggestion or the back key hides them again. The enter button accepts only a
 * name equal to a loaded school; it saves that school's ID and name and moves on to LoginActivity.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obravik.common.utils.KeyboardUtils;
import com.obravik.common.utils.PerferencesUtils;
import com.obravik.common.utils.VersionUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.SearchAutoAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ClearEditText;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.Schools;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName : SelectSchoolActivity
 * describe :  选择学校界面
 */
public class SelectSchoolActivity extends BaseActivity implements View.OnClickListener, DataParserComplete {

    private final static String TAG = "SelectSchoolActivity";
    private ListView school_listview;
    private ClearEditText mAutoEdit;
    /**
     * Given to mSearchAutoAdapter and only refilled in place, so the adapter and the name lookups
     * below read the same schools.
     */
    private List<Schools> schoolData;
    private PopupWindow pop;
    private SearchAutoAdapter mSearchAutoAdapter;
    private Button enterButton;
    private TextView network_text;
    private ImageView appIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_school);
        getSupportActionBar().hide();
        schoolData = new ArrayList<>();
        initView();
    }

    /**
     * 加载学校列表
     */
    private void initSchoolDate(String date) {
        CommonManager.loadSchoolList(date, VersionUtils.getVersionCode(this), this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so coming back to this screen reloads the
        // list; the fixed argument is sent with the app version code.
        initSchoolDate("19000101000000");
    }

    public void initView() {
        enterButton = (Button) findViewById(R.id.enterBtn);
        LinearLayout bgLayout = (LinearLayout) findViewById(R.id.bgLayout);
        mAutoEdit = (ClearEditText) findViewById(R.id.schoolNameEditText);
        school_listview = (ListView) findViewById(R.id.school_listview);
        network_text = (TextView) findViewById(R.id.network_text);
        appIcon = (ImageView) findViewById(R.id.appIcon);
        mSearchAutoAdapter = new SearchAutoAdapter(this, -1, schoolData);
        school_listview.setAdapter(mSearchAutoAdapter);


        school_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The school is read from the adapter rather than schoolData, so position follows
                // the rows the adapter currently holds.
                Schools schools = (Schools) mSearchAutoAdapter.getItem(position);
                mAutoEdit.setText(schools.getName());
                // The text is read after setText so the editable handed on already holds the
                // chosen name.
                Editable ea = mAutoEdit.getText();
                KeyboardUtils.setCursorSeat(ea);
                school_listview.setVisibility(View.GONE);
                network_text.setVisibility(View.GONE);
                appIcon.setVisibility(View.VISIBLE);
            }
        });

        mAutoEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                school_listview.setVisibility(View.VISIBLE);
                network_text.setVisibility(View.VISIBLE);
                appIcon.setVisibility(View.GONE);
                // Returning false lets the field still handle the touch itself, so focus and the
                // keyboard work as usual.
                return false;
            }
        });

        mAutoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs on every change, and the suggestions are shown again before the
                // exact-match check below.
                mSearchAutoAdapter.performFiltering(s);
                if (school_listview.getVisibility() == View.GONE) {
                    school_listview.setVisibility(View.VISIBLE);
                    network_text.setVisibility(View.VISIBLE);
                }
                String autoEdString = mAutoEdit.getText().toString();
                for (int i = 0; i < schoolData.size(); i++) {
                    String schoolName = schoolData.get(i).getName();
                    LogUtils.e("SelectSchoolActivity", "schoolName = " + schoolName);
                    // The comparison is exact and case-sensitive; the first school whose name
                    // equals the text hides the suggestions and ends the scan.
                    if (schoolName.equals(autoEdString)) {
                        school_listview.setVisibility(View.GONE);
                        network_text.setVisibility(View.GONE);
                        appIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        bgLayout.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bgLayout:
                break;
            case R.id.enterBtn:
                KeyboardUtils.dissJianPan(this);
                // Takes the first school whose name exactly equals the text; position stays -1
                // when none match or no list has loaded yet, and then only an error message is
                // shown.
                String editSchoolName = mAutoEdit.getText().toString();
                String schoolname;
                int position = -1;
                for (int i = 0; i < schoolData.size(); i++) {
                    schoolname = schoolData.get(i).getName();
                    if (editSchoolName.equals(schoolname)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    Schools schools = schoolData.get(position);
                    Intent intent = new Intent(this, LoginActivity.class);
                    // ID and name are saved before LoginActivity starts, and finish removes this
                    // screen so back does not return to it.
                    PerferencesUtils.saveSecure(this, "SCHOOLID", schools.getId());
                    PerferencesUtils.saveSecure(this, "SCHOOLNAME", schools.getName());
                    startActivity(intent);
                    finish();
                } else {
                    AppMsg.makeText(this, "输入学校有误", AppMsg.STYLE_INFO).show();
                }
                break;
        }
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        // A successful load clears any earlier network error text.
        network_text.setText("");
        List<Schools> tempData = (List<Schools>) object;
        schoolData.clear();
        schoolData.addAll(tempData);
        mSearchAutoAdapter.notifyDataSetChanged();
    }

    @Override
    public void parserCompleteFail(Response response) {
        // An exce_error reply shows a message; every other error writes the network hint into
        // network_text instead.
        if (response.getError() == Response.ResponseError.exce_error)
            AppMsg.makeText(this, "还没有学校选择！！", AppMsg.STYLE_INFO).show();
        else
            network_text.setText("获取学校失败！请检查你的网络！");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a visible suggestion list and is consumed; only when the list is
            // hidden does it reach the default handling.
            if (school_listview.getVisibility() == View.VISIBLE) {
                school_listview.setVisibility(View.GONE);
                network_text.setVisibility(View.GONE);
                appIcon.setVisibility(View.VISIBLE);
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
