/*
 * Shows notices in a pull-to-refresh list paged by pageIndex: pulling down reloads page 1 and
 * pulling up asks for the next page, each through initNoticData with this activity as callback.
 * parserCompleteSuccess merges the page into noticData, which the adapter shares, then sorts it
 * and ends the refresh. When the activity is launched with a pushNoticId, it also opens that
 * notice once it appears on page 1. Tapping a row marks the notice read and opens its detail URL.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.chat.dbmanager.ChatPersistence;
import com.obravik.common.utils.NoticDateComparator;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassNoticAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Notices;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;
import com.obravik.xdet.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticActivity extends BaseLoadingActivity implements DataParserComplete, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private LinearLayout loadLayout;
    private PullToRefreshListView noticListview;
    private ClassNoticAdapter adapter;
    private List<Notices> noticData;
    /**
     * Page number starting at 1; it is reset to 1 on pull-down and incremented before each pull-up
     * request.
     */
    private int pageIndex = 1;
    private String yid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notic);
        initActionBar();
        ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), Constant.PushId.NOTIC);
        loadLayout = (LinearLayout) findViewById(R.id.progressLayout);
        noticListview = (PullToRefreshListView) findViewById(R.id.notic_list);
        noticData = new ArrayList<>();
        adapter = new ClassNoticAdapter(this, noticData);
        noticListview.setAdapter(adapter);
        noticListview.setOnItemClickListener(this);
        noticListview.setOnRefreshListener(this);
        initNoticData("19000101000000",pageIndex);
    }

    /**
     * Shows the progress layout and asks the role for the given page; the second argument is
     * always 0 here, and every caller passes the same fixed udate value.
     */
    private void initNoticData(String udate, int index) {
        loadLayout.setVisibility(View.VISIBLE);
        app.getRole().getNoticesList(index, 0,udate,this);
    }

    private void initActionBar() {
        getSupportActionBar().setTitle("通知公告");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notic_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.post_notice:
                Intent intent = new Intent(this, PostNoticeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Both handled items still fall through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void parserCompleteSuccess(Object object) {

        loadLayout.setVisibility(View.GONE);
        // The list is cleared only when the current refresh came from a pull-down, so page 1
        // replaces the rows while later pages are appended.
        if (noticListview.getMode() != null) {
            if (PullToRefreshBase.Mode.PULL_FROM_START == noticListview.getCurrentMode()) {
                noticData.clear();
            }
        }

        List<Notices> tempData = (List<Notices>) object;
        // contains relies on Notices equality to skip notices that reappear across pages; the
        // merged list is then re-sorted by NoticDateComparator, so the order of page arrival does
        // not matter.
        for (int i = 0; i < tempData.size(); i++) {
            Notices notice = tempData.get(i);
            if (!noticData.contains(notice))
                noticData.add(notice);
        }
        Collections.sort(noticData, new NoticDateComparator());
        adapter.notifyDataSetChanged();

        //通知公告点击缓存跳直接打开通知公告
        String pushNoticId = getIntent().getStringExtra("pushNoticId");
        // Only page 1 is searched for the pushed notice. The first match is marked read and its
        // detail opened, and the loop stops there; if the id is not on page 1, nothing opens.
        if (pageIndex == 1 && pushNoticId != null) {
            for (int i = 0; i < noticData.size(); i++) {
                if (noticData.get(i).getNoticeID().equals(pushNoticId)) {
                    Notices notices = noticData.get(i);
                    String noticeID = notices.getNoticeID();
                    String userID = app.getRole().getUserID();
                    iReadit(noticeID, userID);
                    Intent intent = new Intent(this, NoticeDetailActivity.class);
                    intent.putExtra("url", app.getRole().getNoticeDetailURL(pushNoticId));
                    startActivity(intent);
                    getIntent().removeExtra("pushNoticId");
                    break;
                }
            }
        }
        // Ends the pull animation and switches the base screen to its success state once the data
        // is in place.
        noticListview.onRefreshComplete();
        setStateSuccess();
    }

    /**
     * Marks the notice as read for the user through the role; both the row tap and the
     * pushed-notice path call it before opening the detail.
     */
    public void iReadit(String noticeID, String userID) {
        app.getRole().iReadit(noticeID, userID);

    }

    @Override
    public void parserCompleteFail(Response response) {
        // Failures other than exce_error show the alert text, and they switch to the network-error
        // state when the list's mode is PULL_FROM_START. An exce_error on page 1 calls
        // setStateEmpty. Rows already shown are kept, and the refresh is ended either way.
        loadLayout.setVisibility(View.GONE);
        if (response.getError() != Response.ResponseError.exce_error) {
            AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
            if (noticListview.getMode() != null) {
                if (PullToRefreshBase.Mode.PULL_FROM_START == noticListview.getMode()) {
                    setStateNetError();
                }
            }
        } else {
            if (response.getError() == Response.ResponseError.network_error) {
                if (1 == pageIndex)
                    setStateNetError();
            } else {
                if (1 == pageIndex)
                    setStateEmpty();
            }
        }
        if (PullToRefreshBase.Mode.PULL_FROM_END == noticListview.getCurrentMode() && pageIndex > 1) {
            pageIndex--;
        }
        noticListview.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // the pull-to-refresh header occupies position 0
        Notices notices = noticData.get(position - 1);
        String noticeID = notices.getNoticeID();
        String userID = app.getRole().getUserID();
        iReadit(noticeID, userID);
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        intent.putExtra("url", app.getRole().getNoticeDetailURL(notices.getNoticeID()));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        initNoticData("19000101000000",pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex advances before the request, so the response handler and the push check see
        // the new page number.
        pageIndex++;
        initNoticData("19000101000000",pageIndex);
    }

}
