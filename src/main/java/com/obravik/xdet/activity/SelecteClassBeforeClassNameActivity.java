/*
 * Lets the user pick a grade and then a class, and passes both to CallNameMainActivity. Tapping
 * the grade field loads grades once through app.getRole(), caches them in mGradeModels and shows a
 * list dialog, and the choice is stored in mGradelModel. Tapping the class field does nothing
 * until a grade is chosen; after that, every tap fetches that grade's classes again and stores the
 * choice in mClassModel. The next button requires both choices, packs them into a Bundle, starts
 * the next screen and finishes this one.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obravik.common.dialog.ListViewDialog;
import com.obravik.xdet.R;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.CallOffTypeModel;
import com.obravik.xdet.entity.ClassModel;
import com.obravik.xdet.entity.GradeModel;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:记姓名-选择班级
 */
public class SelecteClassBeforeClassNameActivity extends BaseActivity{

    @Bind(R.id.vti_grade)
    ViewTextInfo mVtiGrade;
    @Bind(R.id.vti_class)
    ViewTextInfo mVtiClass;
    @Bind(R.id.nextBto)
    Button       mNextBto;

    /**
     * Grade list kept after the first successful load; while it is null or empty, the next tap on
     * the grade field fetches it again.
     */
    private List<GradeModel> mGradeModels;
    /**
     * Replaced on every successful class fetch, so it holds the classes of whichever grade was
     * selected at that fetch.
     */
    private List<ClassModel> mClassModels;
    /**
     * The user's current grade choice, which gates both the class fetch and the next button.
     */
    private GradeModel       mGradelModel;
    /**
     * Cleared whenever a grade is chosen, so it only holds a class picked for the current grade.
     */
    private ClassModel       mClassModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecte_class);
        // Must run after setContentView so the @Bind fields find their views; initEvent depends on
        // them being non-null.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("选择班级");
        initEvent();

    }

    private void initEvent() {
        mVtiGrade.setOnClickListener(new GradleListener());
        mVtiClass.setOnClickListener(new ClassClickListener());
        mNextBto.setOnClickListener(new NextClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.class_notic_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bool = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // The menu item opens the attendance history screen instead of closing this one.
            case R.id.notic_menu:
                Intent intent = new Intent(this, AttenHistoryContainerActivity.class);
                startActivity(intent);
                break;
            default:
                bool = super.onOptionsItemSelected(item);
                break;
        }
        return bool;
    }


    private  class GradleListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // A failed fetch leaves mGradeModels unchanged, so a later tap retries the request.
            if (isListNull(mGradeModels)) {
                app.getRole().getgrade(new DataParserComplete<List<GradeModel>>() {
                    @Override
                    public void parserCompleteSuccess(List<GradeModel> object) {
                        mGradeModels = object;
                        showGradeDialog();
                    }

                    @Override
                    public void parserCompleteFail(Response response) {
                        AppMsg.makeToast(SelecteClassBeforeClassNameActivity.this, "网络异常~");
                    }
                });
            } else {
                showGradeDialog();
            }
        }

        private void showGradeDialog() {
            // An empty or null grade list shows no dialog and no message.
            if (mGradeModels != null && mGradeModels.size()!=0) {
                String[] types = new String[mGradeModels.size()];
                for (int i=0;i<mGradeModels.size();i++){
                    types[i] = mGradeModels.get(i).getName();
                }
                // The dialog takes CallOffTypeModel items, so each grade name is wrapped in list
                // order; the dialog index therefore maps straight back to mGradeModels, e.g. row 2
                // selects mGradeModels.get(2).
                final List<CallOffTypeModel> models = new ArrayList<CallOffTypeModel>();
                for (String typeName : types) {
                    CallOffTypeModel model = new CallOffTypeModel();
                    model.setTypeName(typeName);
                    models.add(model);
                }

                ListViewDialog.Builder builder = new ListViewDialog.Builder(SelecteClassBeforeClassNameActivity.this);
                builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(List<Integer> index) {
                        // Only the first selected index is used; an empty selection changes
                        // nothing.
                        if (models != null && models.size() != 0 && index.size()!=0) {
                            //假定只选择1个
                            Integer indexof = index.get(0);
                            mVtiGrade.setEditText(models.get(indexof).getName());
                            mGradelModel = mGradeModels.get(indexof);
                            mClassModel = null;
                            mVtiClass.setEditText("");
                        }
                    }
                });
                builder.create(models);
            }
        }
    }

    private  class ClassClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Without a chosen grade, the tap is ignored silently.
            if (mGradelModel!= null){
                // No caching here: each tap issues a new request for the current grade's id.
                app.getRole().getclass(mGradelModel.getId(),new ClassListenerParser());
            }
        }
    }

    /**
     * Callback for the class request; success stores the list and opens the class dialog, failure
     * shows a network toast.
     */
    private class ClassListenerParser implements DataParserComplete <List<ClassModel>>{
        @Override
        public void parserCompleteSuccess(List<ClassModel> object) {
            mClassModels = object;
            showClassDialog();
        }

        @Override
        public void parserCompleteFail(Response response) {
            AppMsg.makeToast(SelecteClassBeforeClassNameActivity.this, "网络异常~");
        }
    }

    private void showClassDialog() {
        // Same steps as the grade dialog, but it fills the class field and mClassModel from
        // mClassModels by the same index.
        if (mClassModels != null && mClassModels.size()!=0) {
            String[] types = new String[mClassModels.size()];
            for (int i=0;i<mClassModels.size();i++){
                types[i] = mClassModels.get(i).getName();
            }
            final List<CallOffTypeModel> models = new ArrayList<CallOffTypeModel>();
            for (String typeName : types) {
                CallOffTypeModel model = new CallOffTypeModel();
                model.setTypeName(typeName);
                models.add(model);
            }

            ListViewDialog.Builder builder = new ListViewDialog.Builder(SelecteClassBeforeClassNameActivity.this);
            builder.setOnItemSelectListener(new ListViewDialog.OnItemSelectListener() {
                @Override
                public void onItemSelect(List<Integer> index) {
                    // Again only the first selected row counts; an empty selection keeps the
                    // previous class.
                    if (models != null && models.size() != 0 && index.size()!=0) {
                        //假定只选择1个
                        Integer indexof = index.get(0);
                        mVtiClass.setEditText(models.get(indexof).getName());
                        mClassModel = mClassModels.get(indexof);
                    }
                }
            });
            builder.create(models);
        }
    }

    private class NextClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Both choices are required; if either is missing, the user gets a prompt and stays on
            // this screen.
            if (mGradelModel!= null && mClassModel !=null){
                Bundle bundle = new Bundle();
                // The keys "mGradelModel" and "mClassModel" and the outer "bundle" extra are what
                // the receiving screen has to read.
                bundle.putSerializable("mGradelModel",mGradelModel);
                bundle.putSerializable("mClassModel",mClassModel);
                jumpToNextActivityWithBoudle(CallNameMainActivity.class,bundle);
            }else{
                AppMsg.makeToast(SelecteClassBeforeClassNameActivity.this,"请选择年级和班级");
            }
        }
    }
    /**
     * 判空
     */
    private boolean isListNull(List list) {
        // Treats null and empty alike, so either one triggers a fresh grade fetch.
        return list == null || list.size() == 0;
    }

    /**
     * 跳转
     */
    public void jumpToNextActivityWithBoudle(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        // The whole Bundle is nested under the single extra "bundle" rather than merged into the
        // intent's extras.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // Finishing here means Back from the next screen does not return to this selection screen.
        finish();
    }

}
