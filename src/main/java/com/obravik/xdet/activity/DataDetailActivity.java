/*
 * Shows one published data item: its publisher, time, type, HTML content, attachments and the
 * receivers' replies, and lets a receiver reply with text or uploaded files. onCreate reads the
 * intent extras and asks the role object for the item, and the result comes back through tagged
 * event-bus subscribers that fill the views. A reply goes out through sendReply. A successful
 * reply triggers another fetch, so the reply list refreshes. Picking files follows a longer path:
 * ApprovalDocumentFileActivity returns a list, the files are Base64-encoded and uploaded, and the
 * upload-success event sends the uploaded documents as a reply.
 */
package com.obravik.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obravik.chat.utils.FileUtils;
import com.obravik.common.utils.DialogManager;
import com.obravik.common.utils.StringUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ReplyTextAdapter;
import com.obravik.xdet.customui.AppMsg;
import com.obravik.xdet.customui.DividerItemDecoration;
import com.obravik.xdet.customui.ViewTextInfo;
import com.obravik.xdet.entity.ApprovalDocumentFileModel;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.DataDetailModel;
import com.obravik.xdet.entity.FileDocumentModel;
import com.obravik.xdet.entity.FileUploadModel;
import com.obravik.xdet.entity.PublishDataModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class DataDetailActivity extends BaseApprovalActivity {
    public static final int CODE_FILE2 = 4;
    @Bind(R.id.iv_data_detail_type)
    ImageView mIvDataDetailType;
    @Bind(R.id.tv_data_detail_name)
    TextView mTvDataDetailName;
    @Bind(R.id.tv_data_detail_time)
    TextView mTvDataDetailTime;
    @Bind(R.id.iv_approval_call_off_file_arrow)
    ImageView mIvApprovalCallOffFileArrow;
    @Bind(R.id.tv_approval_call_off_file)
    TextView mTvApprovalCallOffFile;
    @Bind(R.id.rl_data_call_off_file)
    RelativeLayout mRlDataCallOffFile;
    @Bind(R.id.tv_data_detail_reason)
    TextView mTvDataDetailReason;
    @Bind(R.id.tv_approval_detail_disagree)
    TextView mTvApprovalDetailDisagree;
    @Bind(R.id.tv_include_divider_h)
    View mTvIncludeDividerH;
    @Bind(R.id.tv_approval_detail_agree)
    TextView mTvApprovalDetailAgree;
    @Bind(R.id.ll_approval_detail_bottom)
    LinearLayout mLlApprovalDetailBottom;
    @Bind(R.id.rl_approval_detail_parent)
    RelativeLayout mRlApprovalDetailParent;
    @Bind(R.id.vti_type)
    ViewTextInfo mVtiType;
    @Bind(R.id.ll_data_detail_replycontainer)
    LinearLayout mReplycontainer_ll;
    @Bind(R.id.btn_data_detail_send)
    Button mBtnSend;
    @Bind(R.id.recler_reply)
    RecyclerView mRecyclerViewReply;
    @Bind(R.id.tv_title_reply)
    TextView mTv_reply;
    @Bind(R.id.edt_data_detail_replycontent)
    EditText edtReplydetail;
    @Bind(R.id.vti_file)
    ViewTextInfo vtifile;
    private final int CODE_DOWNLOAD_PERMISSION = 5;
    /**
     * Attachments of the item, rebuilt from every successful fetch and shown read-only on the
     * attachment screen.
     */
    private ArrayList<ApprovalDocumentFileModel> mLists = new ArrayList<>();
    /**
     * Files the user picked for upload. The list is cleared once the upload succeeds, just before
     * they are sent as a reply.
     */
    private ArrayList<ApprovalDocumentFileModel> mUpDateListsFile = new ArrayList<>();
    DataDetailModel model;
    ReplyTextAdapter mReplyTextAdapter;
    /**
     * Comes from the KEY_ISME extra. When true, all receivers' replies are shown and the reply box
     * stays hidden.
     */
    private boolean isMe = false;
    /**
     * Comes from the KEY_MODEL_DATA extra. Its data id is used for both fetching and replying, so
     * it must be set before getServerData or sendReply runs.
     */
    private PublishDataModel pModel;

    private final int CODE_REASON = 1;
    private final int CODE_SUMMARY = 2;
    /**
     * Request code used when opening the read-only attachment list. Its result replaces mLists.
     */
    public static final int CODE_FILE = 3;
    /**
     * Request code used when picking files to upload. Its result is handled by onFileSelectBack.
     */
    private final int CODE_FILE_MULTI_SELECT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);

        initTitleBar("资料详情");

        // initData must run before getServerData, because the fetch uses the data id read from
        // pModel.
        initData();
        initView();
        getServerData();
        mRlDataCallOffFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The current attachment list is passed with deletion turned off, so the screen
                // only views and opens files.
                mBundle.putSerializable("KEY_LIST", mLists);
                mBundle.putSerializable("KEY_CAN_DELETE", false);
                mBundle.putSerializable("KEY_TITLE", "文件附件");

                toActivityForResultWithData(DataDetailActivity.this, CODE_FILE, mBundle, ApprovalDocumentFileActivity.class);
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the typed text with no files. The text box is not cleared here.
                Editable textEdit = edtReplydetail.getText();
                if (textEdit != null) {
                    sendReply(textEdit.toString(), null);
                }
            }
        });
    }

    private void initView() {
        mRecyclerViewReply.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @OnClick(R.id.vti_file)
    void clickFile() {
        Bundle mBundle2 = new Bundle();
        // The pending upload list is passed with deletion allowed. Whatever list comes back
        // replaces the selection in onFileSelectBack.
        mBundle2.putSerializable("KEY_LIST", mUpDateListsFile);
        mBundle2.putSerializable("KEY_CAN_DELETE", true);
        toActivityForResultWithData(this, CODE_FILE_MULTI_SELECT, mBundle2, ApprovalDocumentFileActivity.class);
    }

    private void initData() {
        // If the extras are missing, isMe stays false and pModel stays null.
        if (null != getIntent() && null != getIntent().getExtras()) {
            isMe = getIntent().getBooleanExtra("KEY_ISME", false);
            pModel = (PublishDataModel) getIntent().getExtras().getSerializable("KEY_MODEL_DATA");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result replaces mLists. A cancelled return leaves the attachments as they
        // were.
        if (RESULT_OK == resultCode && requestCode == CODE_FILE) {
            if (data != null && data.getSerializableExtra("KEY_LIST") != null) {
                mLists.clear();
                mLists.addAll((ArrayList<ApprovalDocumentFileModel>) data.getSerializableExtra("KEY_LIST"));
            }
        }
        if (RESULT_OK == resultCode && requestCode == CODE_FILE_MULTI_SELECT) {
            onFileSelectBack(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getServerData() {
        // The request runs asynchronously, and its outcome arrives through the dataMessagelook
        // SUCCESS or FAIL subscribers.
        app.getRole().dataMessagelook(pModel.getDataId());
    }

    @Subscriber(tag = "TAG_HTTP_APPROVAL_SENDREPLY_SUCCESS")
    void sendreplySuccesed(String result) {
        AppMsg.makeToast(this, "你已经反馈成功!");
        getServerData();

    }

    @Subscriber(tag = "TAG_HTTP_APPROVAL_SENDREPLY_FAIL")
    void sendreplyFailed(String result) {
        AppMsg.makeToast(this, "你反馈失败!");
    }

    private void sendReply(String comment, FileDocumentModel[] files) {
        // files is null for a text reply. For a file reply, comment is "" and files holds the
        // uploaded documents.
        app.getRole().senddreply(pModel.getDataId(), comment, files);
    }

    @Subscriber(tag = "TAG_HTTP_dataMessagelook_SUCCESS")
    void onFileSuccess(DataDetailModel model) {
        hideDialog();
        mTvDataDetailName.setText(model.getPublisher());
        mTvDataDetailTime.setText(model.getCreatetime());
        List<DataDetailModel.ReceiversBean> receivers;

        if (isMe) {
            receivers = model.getReceivers();
        } else {
            receivers = new ArrayList<>();
            List<DataDetailModel.ReceiversBean> receiverssrc = model.getReceivers();
            if (receiverssrc != null && receiverssrc.size() > 0) {
                for (int i = 0; i < receiverssrc.size(); i++) {
                    DataDetailModel.ReceiversBean receiversBean = receiverssrc.get(i);
                    String username = receiversBean.getUsername();
                    String userid = receiversBean.getUserid();
                    CommonParams commonParams = app.getRole().getcParams();
                    String account = commonParams.getUid();
                    if (account.equals(userid)) {
                        receivers.add(receiversBean);
                    }
                }

            }
        }
        mRecyclerViewReply.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every fetch, so the list always reflects the latest receivers.
        mReplyTextAdapter = new ReplyTextAdapter(receivers, this);
        mRecyclerViewReply.setAdapter(mReplyTextAdapter);
        // The reply input appears only for a receiver (not the owner) and only when the item's
        // isfeedbackfile flag is 1.
        if (!isMe && model.getIsfeedbackfile() == 1) {
            mReplycontainer_ll.setVisibility(View.VISIBLE);
            vtifile.setVisibility(View.VISIBLE);
        } else {
            mReplycontainer_ll.setVisibility(View.GONE);
            vtifile.setVisibility(View.GONE);
        }
        //资料类型 1：学校资料 2：部门资料 3：班级资料
        switch (model.getType()) {
            case 1:
                mVtiType.setEditText("学校资料");
                break;
            case 2:
                mVtiType.setEditText("部门资料");
                break;
            case 3:
                mVtiType.setEditText("班级资料");
                break;
            default:
                break;

        }
        // The content is rendered as HTML markup instead of plain text.
        mTvDataDetailReason.setText(Html.fromHtml(model.getContent()));
        // When the attachment list is null, mLists keeps its earlier contents. Otherwise it is
        // rebuilt with only the name and URL of each file.
        if (model.getAttachfiles() != null) {
            mLists.clear();
            List<DataDetailModel.FileBean> file = model.getAttachfiles();
            for (DataDetailModel.FileBean fileBean : file) {
                ApprovalDocumentFileModel approvalDocumentFileModel = new ApprovalDocumentFileModel();
                approvalDocumentFileModel.setSourcename(fileBean.getSourcename());
                approvalDocumentFileModel.setSourceurl(fileBean.getSourceurl());
                mLists.add(approvalDocumentFileModel);
            }
        }
        setStateSuccess();

    }


    @Subscriber(tag = "TAG_DOC_FILE_SUCCESS")
    void onFileSuccess(FileDocumentModel[] models) {
        if (models != null) {
            mUpDateListsFile.clear();
            sendReply("", models);
        }
        hideDialog();
    }

    private void onFileSelectBack(Intent data) {
        // Replaces the pending selection with the list returned by the picker. An empty list
        // clears the file field's text instead of uploading.
        if (data != null && data.getExtras() != null && data.getSerializableExtra("KEY_LIST") != null) {
            mUpDateListsFile.clear();
            mUpDateListsFile.addAll((ArrayList<ApprovalDocumentFileModel>) data.getSerializableExtra("KEY_LIST"));
            if (mUpDateListsFile != null && mUpDateListsFile.size() > 0) {
                ArrayList<FileUploadModel> models = new ArrayList<>();
                if (mUpDateListsFile != null && mUpDateListsFile.size() > 0) {
                    for (ApprovalDocumentFileModel model : mUpDateListsFile) {
                        FileUploadModel m = new FileUploadModel();
                        m.setSourcename(model.getSourcename());
                        m.setDocumentType(StringUtils.getFileType(model.getSourcename()));
                        // Each file is read whole from its local path into memory and
                        // Base64-encoded with DEFAULT flags before upload.
                        m.setContent(Base64.encodeToString(FileUtils.File2Byte(model.getSourcePath()), Base64.DEFAULT));
                        models.add(m);
                    }
                    LogUtils.e("doup", "上传文件前: " + new Gson().toJson(models));
                    // The upload result arrives as TAG_DOC_FILE_SUCCESS, which then sends the
                    // reply.
                    app.getRole().doUploadFiles(models);
                }
            } else {
                vtifile.setEditText("");
            }

        }
    }

    @Subscriber(tag = "TAG_HTTP_dataMessagelook_FAIL")
    void onFileFail(String msg) {
        hideDialog();
        DialogManager.getInstance().showAutoDismissBottomMsg("获取数据失败，请重新尝试");
    }


}
