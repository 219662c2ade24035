/*
 * Lists a document's attachments in one of two modes. In editable mode the user adds local files
 * and deletes entries; in read-only mode each file can be downloaded and opened. The mode, list,
 * title and download type come from the launching intent, and in read-only mode entries already
 * present in the download folder are marked local at start. List rows reach the activity through
 * event-bus tags for delete, download and open, and download outcomes return through success and
 * fail tags that carry the row position. The list goes back to the caller under KEY_LIST, on every
 * finish in read-only mode and through clickOk in either mode.
 */
package com.obravik.xdet.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obravik.chat.activity.FileSelectActivity;
import com.obravik.chat.utils.FileOpenUtils;
import com.obravik.chat.utils.FileUtils;
import com.obravik.common.utils.ActivityUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.ListviewUtils;
import com.obravik.xdet.Constant;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ApprovalDocumentFileAdapter;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.Subscriber;

/**
 * Describe:公文文件
 */

public class ApprovalDocumentFileActivity extends ApprovalAddBaseActivity {

    @Bind(R.id.lv_approval_document_file)
    ListView mListView;
    @Bind(R.id.tv_approval_document_file_add)
    View viewAdd;

    private ApprovalDocumentFileAdapter mAdapter;
    /**
     * Extra keys shared with callers, for both the incoming intent and the returned result.
     */
    public static final String KEY_LIST="KEY_LIST";
    public static final String KEY_CAN_DELETE="KEY_CAN_DELETE";
    public static final String KEY_TITLE="KEY_TITLE";
    public static final String KEY_TYPE="KEY_TYPE";
    private ArrayList<ApprovalDocumentFileModel>  mLists=new ArrayList<>();
    /**
     * Stays false when KEY_CAN_DELETE is absent, which gives read-only mode.
     */
    private boolean isCanDelete;
    /**
     * Request codes for the file picker, the picker's storage permission, and the download
     * permission.
     */
    private final int CODE_FILE = 3;
    private final int CODE_FILE_PERMISSION = 4;
    private final int CODE_DOWNLOAD_PERMISSION = 5;

    /**
     * Passed through unchanged to the download call. Defaults to 0.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_document_file);
        // This default title is replaced in init when KEY_TITLE is supplied.
        initTitleBar("上传文件");
        init();

    }

    private void init() {
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle data=getIntent().getExtras();
            // The list is taken only when the extra is an ArrayList. Its items are added to
            // mLists, which the adapter is then built on.
            if(data.containsKey(KEY_LIST)&&data.getSerializable(KEY_LIST)!=null&&data.getSerializable(KEY_LIST) instanceof ArrayList){
                mLists.clear();
                mLists.addAll((Collection<? extends ApprovalDocumentFileModel>) data.getSerializable(KEY_LIST));
            }
            if(data.getString(KEY_TITLE)!=null) {
                initTitleBar(data.getString(KEY_TITLE));
            }
            if(data.containsKey(KEY_CAN_DELETE)){
                isCanDelete=data.getBoolean(KEY_CAN_DELETE);

            }
            if(data.containsKey(KEY_TYPE)){
            type=data.getInt(KEY_TYPE,0);

            }
        }
        mAdapter=new ApprovalDocumentFileAdapter(mLists);
        mListView.setAdapter(mAdapter);
        // Editable mode shows the add button. Read-only mode hides it and checks which files are
        // already downloaded.
        if(isCanDelete) {
            viewAdd.setVisibility(View.VISIBLE);
        }else {
            viewAdd.setVisibility(View.GONE);
            searchFile();
        }
    }

    /**
     * 如果文件已经下载本地直接设置为本地文件，并设置地址
     */
    private void searchFile() {
        if (mLists == null || mAdapter == null) {
            return;
        }
        // Matching is by exact source name against the folder listing. For example, "a.pdf" found
        // there becomes local with path File_Path + "a.pdf".
        ArrayList<String> fileNameList = FileUtils.getFilesName(Constant.File_Path);
        for (ApprovalDocumentFileModel m : mLists) {
            if (fileNameList.contains(m.getSourcename())) {
                m.setLocal(true);
                m.setSourcePath(Constant.File_Path + m.getSourcename());
            }
        }
        // The empty-list placeholder appears only for an empty read-only list, so editable mode
        // keeps the add button alone.
        if (mLists.size() == 0 && !isCanDelete) {
            ListviewUtils.setEmptyListView(this, mListView, "暂时没有数据");
        }
        mAdapter.notifyDataSetChanged();

    }

    @OnClick(R.id.tv_approval_document_file_add)
    void clickAdd (){
        // When permission is not yet granted, the answer arrives in onRequestPermissionsResult
        // under CODE_FILE_PERMISSION, which calls clickAdd again on a grant.
        if (ActivityUtils.isPermissionOkAndRequest(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                CODE_FILE_PERMISSION)) {
            toActivityForResult(this, CODE_FILE, FileSelectActivity.class);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (CODE_FILE_PERMISSION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                clickAdd();//用户同意权限后再次进入
            } else {
                DialogManager.getInstance().showAutoDismissBottomMsg("无法获取SD卡读取权限");
            }
        } else if (CODE_DOWNLOAD_PERMISSION == requestCode) {
            // For downloads only a denial is reported. A grant does not restart the download; the
            // row must be tapped again.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED)) {
                DialogManager.getInstance().showAutoDismissBottomMsg("无法获取存储文件权限，下载文件操作失败");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && CODE_FILE == requestCode) {
            onFileSelectBack(data);
        }

    }

    private void onFileSelectBack(Intent data) {
        // Both path and name must be present. A file whose size reads as 0 is rejected, and any
        // other file is appended as a deletable local entry with an empty URL.
        if (data != null && data.getExtras() != null
                && data.getExtras().getString(FileSelectActivity.KEY_RESULT_PATH) != null
                && data.getExtras().getString(FileSelectActivity.KEY_RESULT_NAME) != null) {
            String path = data.getExtras().getString(FileSelectActivity.KEY_RESULT_PATH);
            String name = data.getExtras().getString(FileSelectActivity.KEY_RESULT_NAME);
            long fileLength = FileUtils.getFileSize(new File(path));
            if (0 == fileLength) {
                DialogManager.getInstance().showAutoDismissBottomMsg("所选择的文件是空的");
            } else {
                ApprovalDocumentFileModel m = new ApprovalDocumentFileModel();
                m.setCanDelete(true);

                m.setLocal(true);
                m.setSourcename(name);
                m.setSourcePath(path);
                m.setSourceurl("");
                mLists.add(m);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscriber(tag = "TAG_CLICK_ITEM_DELETE")
    void onClickDelete(Integer position) {
        // The position is bounds-checked before removal. Removing shifts every later row down by
        // one.
        if (position >= 0 && mLists != null && position < mLists.size()) {
            mLists.remove((int) position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "TAG_CLICK_ITEM_DOWNLOAD")
    void onClickDownload(Integer position) {
        if (ActivityUtils.isPermissionOkAndRequest(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                CODE_DOWNLOAD_PERMISSION)) {//存储权限
            // The row shows as downloading before the request starts. The position travels with
            // the request and comes back in the result tags.
            mLists.get(position).setDownloading(true);
            mAdapter.notifyDataSetChanged();
            app.getRole().doDownloadFile(Constant.File_Path,mLists.get(position).getSourcename(),mLists.get(position).getSourceurl(), position,type);

        }
    }

    @Subscriber(tag = "TAG_DOWNLOAD_FILE_SUCCESS")
    void onFileDownloadSuccess(String[] results) {
        // Expects exactly {path, position as decimal text}. For example, {"/d/a.pdf", "2"} marks
        // row 2 local with that path, and anything of another length is ignored.
        if (results != null && results.length == 2) {
            String path = results[0];
            Integer position = Integer.valueOf(results[1]);
            if (mLists == null || mLists.size() <= position || position<0) {
                return;
            }
            mLists.get(position).setDownloading(false);
            mLists.get(position).setLocal(true);
            mLists.get(position).setSourcePath(path);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "TAG_DOWNLOAD_FILE_FAIL")
    void onFileDownloadFail(Integer position) {
        // The message is shown even when the position is invalid. A valid row is reset to not
        // downloading and not local.
        DialogManager.getInstance().showAutoDismissBottomMsg("文件下载失败");
        if (position == null || mLists == null || position < 0 || position >= mLists.size()) {
            return;
        }
        mLists.get(position).setDownloading(false);
        mLists.get(position).setLocal(false);
        mAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "TAG_CLICK_ITEM_OPEN")
    void onClickOpen(Integer position) {
        // Opens whatever source path the row holds, local pick or download. Any exception from
        // opening is caught and reported as "cannot open".
        if (position == null || mLists == null || position < 0 || position >= mLists.size()) {
            return;
        }
        try {
            String path = mLists.get(position).getSourcePath();
            Log.e("Exception",path);
            FileOpenUtils.openFileByIntent(this, path);
        } catch (Exception e) {
           Log.e("Exception","openFileByIntent failed",e);
           DialogManager.getInstance().showAutoDismissBottomMsg("无法打开文件");
        }
    }

    private void setResultOk(){
        Intent mIntent=new Intent();
        mIntent.putExtra(KEY_LIST,mLists);
        setResult(RESULT_OK,mIntent);
    }

    @Override
    public void finish() {

        // Read-only mode always returns the current list, so the caller gets download state and
        // paths. In editable mode a result is set only when clickOk runs first.
        if(!isCanDelete){
            setResultOk();
        }
        super.finish();
    }

    @Override
    void clickOk() {
        // The result is set before finishing. In read-only mode finish sets it again with the same
        // list.
        setResultOk();
        finish();
    }
}
