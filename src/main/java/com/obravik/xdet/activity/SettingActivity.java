/*
 * Settings menu: five fixed rows built as title/icon maps and shown through MoreListViewAdapter. A
 * tap opens the matching screen by list position, except the update row, which shows a loading
 * layout and asks the role for update info for the current school. The activity is the callback
 * for that request: success hides the loader and runs UpdateManager when a download URL is
 * present, and failure hides it and shows a message. Permission results for request code 0 are
 * posted to EventBus as success or failure tags.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.EventBusUtils;
import com.obravik.common.utils.ShowUnImplementDialogUtils;
import com.obravik.common.utils.UpdateManager;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.MoreListViewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.ApkEntity;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DataParserComplete is used without a type argument, so the callbacks receive a plain Object that
 * must be cast.
 */
public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete {


    private ListView setListview;
    private LinearLayout loadLayout;
    private MoreListViewAdapter adapter;
    /**
     * Each map holds a "title" string and an "image" drawable id; the list order is the position
     * contract used in onItemClick.
     */
    private List<HashMap<String, Object>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);

        getSupportActionBar().setTitle("设置");

        setListview = (ListView) findViewById(R.id.setting_list);
        loadLayout = (LinearLayout) findViewById(R.id.loadLayout);

        // Hidden at start and shown only while the update check is running; both callbacks hide it
        // again.
        loadLayout.setVisibility(View.GONE);

        data = new ArrayList<>();

        inntData();

        adapter = new MoreListViewAdapter(this, data);
        setListview.setAdapter(adapter);
        setListview.setOnItemClickListener(this);
    }


    private void inntData() {
        Map<String, Object> map1 = new HashMap<>();
        map1.put("title", "消息提醒");
        map1.put("image", R.drawable.setting_message_alert);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("title", "意见反馈");
        map2.put("image", R.drawable.setting_feedback);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("title", "帮助中心");
        map3.put("image", R.drawable.setting_help_center);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("title", "检查更新");
        map4.put("image", R.drawable.setting_update);

        Map<String, Object> map5 = new HashMap<>();
        map5.put("title", "关于");
        map5.put("image", R.drawable.setting_about);

        // The maps are built as HashMap, so these casts hold; the add order sets the positions 0
        // to 4.
        data.add((HashMap<String, Object>) map1);
        data.add((HashMap<String, Object>) map2);
        data.add((HashMap<String, Object>) map3);
        data.add((HashMap<String, Object>) map4);
        data.add((HashMap<String, Object>) map5);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                bool = super.onOptionsItemSelected(item);
                break;
        }
        return bool;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow inntData's order: 0 message alerts, 1 feedback, 2 help, 3 update check,
        // 4 about.
        if (position == 0) {
            Intent intent = new Intent(SettingActivity.this, MessageSetActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        } else if (position == 1) {
            Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (position == 2) {

            Intent intent = new Intent(SettingActivity.this, WebContentActivity.class);
            // The help page is shown in WebContentActivity with the URL passed under the "url"
            // extra.
            intent.putExtra("url", GlobalParameters.getInstance().getHelpContentPath());
            startActivity(intent);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        } else if (position == 3) {
            //检查更新
            loadLayout.setVisibility(View.VISIBLE);
            // The result arrives asynchronously in parserCompleteSuccess or parserCompleteFail
            // below.
            app.getRole().apkUpdate(app.getRole().getSchoolId(), this);
        } else if (position == 4) {
            //关于
            Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        } else {
            ShowUnImplementDialogUtils.showDialog(getApplicationContext(),
                    getSupportFragmentManager());
        }
    }

    @Override
    public void parserCompleteSuccess(Object t) {

        loadLayout.setVisibility(View.GONE);

        // Assumes the update request hands back an ApkEntity.
        ApkEntity apkEntity = (ApkEntity) t;
        // An empty URL means there is nothing to download, so the user sees nothing beyond the
        // loader going away.
        if (apkEntity.getUrl().length() > 0) {
            UpdateManager manager = new UpdateManager(SettingActivity.this, apkEntity, false);
            manager.checkUpdateInfo();
        }
    }

    @Override
    public void parserCompleteFail(Response response) {

        loadLayout.setVisibility(View.GONE);

        // An exce_error response is read as already up to date; any other error shows the
        // response's own alert text.
        if (response.getError() == Response.ResponseError.exce_error) {
            AppMsg.makeText(SettingActivity.this, "当前已经是最新版本！", AppMsg.STYLE_INFO).show();
        } else {
            AppMsg.makeText(SettingActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; results with other codes are ignored after the base
        // call.
        if (requestCode == 0) {
            // The grant counts only when at least one result exists and the first one is granted;
            // an empty array counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBusUtils.postEvent("", "com.jbxx.net.TAG_PERMISSION_OK");
            } else {
                EventBusUtils.postEvent("", "com.jbxx.net.TAG_PERMISSION_FAIL");
                DialogManager.getInstance().showAutoDismissBottomMsg("无法获取SD卡读取权限");
            }
        }
    }
}
