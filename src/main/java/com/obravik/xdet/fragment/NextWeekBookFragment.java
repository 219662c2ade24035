/*
 * Shows next week's meal booking entries in a RecyclerView. onActivityCreated first builds the
 * adapter over mBookWeekBeans and then requests the week list through
 * CommonManager.loadWeekBookList with the app version, user ID and login name. Results replace the
 * list in place, sorted by weekcode in ascending order. Meal clicks from the adapter call
 * CommonManager.addmeal, and either outcome only redraws the adapter.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obravik.common.utils.VersionUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ThisWeekAdapter;
import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.BookWeekBean;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NextWeekBookFragment extends BaseFragment implements DataParserComplete {
    private View rootView;
    private RecyclerView mRecyclerView;
    ThisWeekAdapter adapter;
    /**
     * This same instance is handed to the adapter, so it is refilled in place and never
     * reassigned.
     */
    private List<BookWeekBean> mBookWeekBeans=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView=inflater.inflate(R.layout.fragment_thisweek,container,false);
        mRecyclerView= (RecyclerView) rootView.findViewById(R.id.recler);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // intList must run first, because the load callback calls adapter.notifyDataSetChanged.
        intList();
        initModelData();

    }

    private void initModelData() {


        String apiVersion=VersionUtils.getVersionName(getActivity());
        String userId = app.getRole().getUserID();
        String userName= app.getRole().getcParams().getLoginName();
        // The value 1 is passed to loadWeekBookList as its isnextweek argument.
        int  isnextweek=1;
        CommonManager.loadWeekBookList(userId,apiVersion,userName,isnextweek,this);
    }
    private void intList() {

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter=new ThisWeekAdapter(mBookWeekBeans);
        mRecyclerView.setAdapter(adapter);

        // The user ID and the display name are captured once when the list is set up and reused
        // for every meal click.
        final String userID = app.getRole().getUserID();
        final String userName = app.getRole().getUserName();
        adapter.setClickWeekListener(new ThisWeekAdapter.ClickWeekListener() {
            @Override
            public void click(String weekdate, int position, int counts, int mealtype, List<BookWeekBean> bookWeekBeans, BookWeekBean.BookdataBean bookdataBean, int normalcounts) {

                // Listener redraws the adapter on both success and failure.
                CommonManager.addmeal(weekdate, userID, userName, bookdataBean, normalcounts, new Listener());

            }
        });
    }
    @Override
    public void parserCompleteSuccess(Object object) {
        List<BookWeekBean> list= (List<BookWeekBean>) object;
        mBookWeekBeans.clear();
        mBookWeekBeans.addAll(list);
        Collections.sort(mBookWeekBeans,new Comparator<BookWeekBean>(){

            @Override
            public int compare(BookWeekBean bookWeekBean, BookWeekBean t1) {
                // Sorting by weekcode difference orders the days ascending; for example, 3 against
                // 5 gives -2, so 3 comes first.
                return bookWeekBean.getWeekcode()-t1.getWeekcode();
            }


        });
        adapter.notifyDataSetChanged();
    }
    @Override
    public void parserCompleteFail(Response response) {
        // A failed load keeps whatever items were shown before and only redraws them.
        adapter.notifyDataSetChanged();
    }

    private  class  Listener implements DataParserComplete{
        @Override
        public void parserCompleteSuccess(Object object) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void parserCompleteFail(Response response) {
            adapter.notifyDataSetChanged();
        }
    }
}
