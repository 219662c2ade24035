/*
 * Shows a paged list of articles for one column and opens a tapped article as a web page. The
 * column id comes from the "id" argument. Each fetch goes through app.getRole().getArtcleList,
 * which reports back through parserCompleteSuccess or parserCompleteFail. pageIndex is the state
 * these methods share: 1 means a refresh that replaces the list, and any higher value means a
 * pull-up that appends. Pulling down or tapping the network-error view resets paging to page 1,
 * pulling up moves forward one page, and a failed pull-up steps back.
 */
package com.obravik.xdet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.GlobalParameters;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.WebContentActivity;
import com.obravik.xdet.adapter.SchoolNewAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.entity.Article;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校资讯
 */
public class SchoolNewFragment extends BaseLoadingFragment implements DataParserComplete ,AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{
    private static final String TAG = "SchoolNewFragment";
    /**
     * Set in onAttach and used as the Context for the adapter, messages and intents; it is cast to
     * Activity when an AppMsg is shown.
     */
    private Context mContext;
    private String columnId;

    private View rootView;
    /**
     * Backing list shared with schoolNewAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<Article> articles;
    private SchoolNewAdapter schoolNewAdapter;
    private PullToRefreshListView listView;
    /**
     * Page number sent with the next request; the value 1 marks a refresh (see isRefresh).
     */
    private int pageIndex;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    {
        // Starting at page 1 makes the first request, sent from onCreate, count as a refresh.
        pageIndex = 1;
    }

    /**
     * The column id is stored under "id" so onCreate can read it back, including when the system
     * recreates the fragment from its arguments.
     */
    public static SchoolNewFragment newInstance(String columnId) {
        SchoolNewFragment fragment = new SchoolNewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id",columnId);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutId, so fragment_school_new must
        // contain news_list.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.news_list);
        // The adapter already exists here because onCreate runs before onCreateView.
        listView.setAdapter(schoolNewAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        //设置网络错误时的点击监听
        setNetErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts again from page 1, so its result replaces the list and the screen
                // can leave the error state.
                setStateLoading();
                pageIndex = 1;
                initArticle(pageIndex);
            }
        });
        setStateSuccess();
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment must be built through
        // newInstance.
        columnId = getArguments().getString("id");
        articles = new ArrayList<>();
        schoolNewAdapter = new SchoolNewAdapter(mContext,articles,imageLoader);
        // The first page is requested as soon as the fragment is created, and the loading state is
        // shown until a reply arrives.
        initArticle(pageIndex);
        setStateLoading();
        setHasOptionsMenu(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageIndex = 1;
    }


    private void initArticle(int index){
        // The page number is sent as text, so page 2 becomes "2"; this fragment receives the
        // reply.
        app.getRole().getArtcleList(columnId,index+"",this);
    }

    @Override
    public void parserCompleteSuccess(Object object) {
        // On page 1 the old items are dropped, so a refresh replaces the list instead of appending
        // to it.
        if(isRefresh()){
            articles.clear();
        }

        List<Article> tempData = ((List<Article>) object);
        for (int i=0 ; i< tempData.size() ; i++){
            Article article = tempData.get(i);
            // contains uses Article.equals, so an article already shown from an earlier page is
            // not added twice.
            if(!articles.contains(article)){
                articles.add(article);
            }
        }
        schoolNewAdapter.notifyDataSetChanged();
        listView.onRefreshComplete();
        setStateSuccess();
        // Only an empty first page shows the empty state; an empty later page leaves the existing
        // items on screen.
        if(isRefresh() && articles.size()==0){
            setStateEmptyNow();
        }
    }

    private boolean isRefresh() {
        return 1 == pageIndex;
    }

    @Override
    public void parserCompleteFail(Response response) {
        // exce_error puts an empty-list hint on the list. network_error shows the message and, on
        // page 1, the network-error view whose click retries. Any other error shows the message
        // and, on page 1, the empty state.
        if(response.getError() == Response.ResponseError.exce_error){
            ListviewUtils.setEmptyPullToRefreshListView(mContext,listView,"暂时没有数据！");
            if(isRefresh()){
                setStateEmpty();
            }
        }else if(response.getError() == Response.ResponseError.network_error){
            AppMsg.makeText((Activity) mContext, response.alertString(), AppMsg.STYLE_INFO).show();
            if(isRefresh()){
                setStateNetError();
            }
        }else{
            AppMsg.makeText((Activity) mContext, response.alertString(), AppMsg.STYLE_INFO).show();
            if(isRefresh()){
                setStateEmpty();
            }
        }

        // The pull animation is ended for every kind of error.
        listView.onRefreshComplete();
        // A failed pull-up has already moved pageIndex one page ahead, so it is stepped back: a
        // failed request for page 3 returns it to 2, and the next pull asks for page 3 again.
        if(!isRefresh()){
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted, so a tap at position 1 opens articles[0]. The detail URL is relative
        // and is appended to the home URL from GlobalParameters.
        String url = articles.get(position-1).getDetailURL();
        Intent intent = new Intent(mContext, WebContentActivity.class);
        String fullurl = GlobalParameters.getInstance().getHomeURL()+url;
        intent.putExtra("url", fullurl);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        initArticle(pageIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request is sent and is rolled back if the request
        // fails, so the next pull asks for the same page again.
        pageIndex ++ ;
        initArticle(pageIndex);
    }
}
