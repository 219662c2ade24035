/*
 * Declares the app's general server operations: notices and replies, file upload and download,
 * article columns, term and timetable lists, push-key registration, feedback, version checks and
 * the approval workflow. Where a DataParserComplete is passed, the outcome is reported through it,
 * and methods without one give the caller no result through this interface. User ids appear as
 * int, long and String across methods, so callers must convert to the type each signature asks
 * for.
 */
package com.obravik.xdet.interfaces;

import com.obravik.xdet.entity.ApprovalAgreeModel;
import com.obravik.xdet.entity.ApprovalCallOffModel;
import com.obravik.xdet.entity.ApprovalCarModel;
import com.obravik.xdet.entity.ApprovalClassModel;
import com.obravik.xdet.entity.ApprovalDocumentModel;
import com.obravik.xdet.entity.ApprovalMaintainModel;
import com.obravik.xdet.entity.ApprovalPurchaseModel;
import com.obravik.xdet.entity.BaseApprovalDetailModel;
import com.obravik.xdet.entity.BaseModel;
import com.obravik.xdet.entity.DataMsgModel;
import com.obravik.xdet.entity.FileDocumentModel;
import com.obravik.xdet.entity.FileUploadModel;

import java.util.ArrayList;

public interface CommonRequest {
    public void iReadit(String userId, String notice_number_id);

    public void sendreply(String notice_number_id, String content, String userId, FileDocumentModel[] files);

    public void myPublishdata(int userId);

    /**
     * The callback is raw-typed, so the success value reaches the caller unchecked and must be
     * cast to whatever type is delivered.
     */
    public void getclass(String teacherId, DataParserComplete classModelDataParserComplete);

    public void doUploadFiles(ArrayList<FileUploadModel> fileList);

    public void getgrade(DataParserComplete dataParserComplete);

    public void getFlowShowPic(int flowId);

    public void artcleColumn(DataParserComplete dataParserComplete);

    public void artcleList(String columnId, String imgSize, DataParserComplete dataParserComplete);

    public void getNoticeFile(String numberId, DataParserComplete dataParserComplete);

    public void getDocumentPermission();

    public void weekAndPeriodList(DataParserComplete dataParserComplete);

    /**
     * noticeList and mynoticeList take identical arguments, so only the method chosen differs
     * between the two calls.
     */
    public void noticeList(int flowId, int classId, String date, DataParserComplete dataParserComplete);

    public void mynoticeList(int flowId, int classId, String date, DataParserComplete dataParserComplete);

    public void postJPushKey(String key);

    public void doDataUpload(DataMsgModel dataMsgModel);

    public void termYearList(DataParserComplete dataParserComplete);

    public void senddocumentreply(long userid, String password, String to_date);

    public void getdocumentreplydetail(long userid, String password);

    public void apkUpdate(final String app_key, final DataParserComplete dataParser);

    public void getNoticeMessageNum(String userId);

    public void getOAMessageNum();

    public void dataMessagelook(String id);

    public void postFeekback(String title, String content, String uid, String phoneBrand, String currentAppVersion, String currentOsVersion, DataParserComplete dataParserComplete);

    /**
     * The approval list calls are paged by an int page number, and the Done and Myread variants
     * also filter by a status string.
     */
    public void getApprovalList(int page);

    public void getApprovalListMy(int page);

    public void getApprovalListDone(int page, String status);

    public void getApprovalCallOffType();

    public void getApprovalDetail(long id, String approvalName, boolean id2Exist);

    public void getApprovalMyread(int page, String status);

    public void getApprovalStatus(String approval_id);

    public void getApprovalPerson(String approval_id);

    public void getApprovalPersonGroup(String approval_id);

    public void getApprovalMaintainDetail(String approval_id);

    /**
     * Generic submit: the caller supplies any BaseModel subtype plus the target url, so one method
     * can cover forms that lack a dedicated doApproval method.
     */
    public <M extends BaseModel> void doApprovalAddCommon(M model, String url, String uid,String name);

    public void getDataGetMgUser(String userId, DataParserComplete dataParserComplete);

    public void doApprovalPurchase(ApprovalPurchaseModel approvalPurchaseModel);

    public void doApprovalCar(ApprovalCarModel approvalCarModel);

    public void doApprovalMaintain(ApprovalMaintainModel approvalMaintainModel);

    public void doApprovalCallOff(ApprovalCallOffModel approvalCallOffModel);

    public void doAgreeApproval(ApprovalAgreeModel approvalAgreeModel);

    public void queryAlldata(int month);

    public void doApprovalClass(ApprovalClassModel approvalClassModel);

    /**
     * Works like doAgreeApproval, except that the caller gives the target url.
     */
    public void doAgreeApprovalCommon(ApprovalAgreeModel approvalAgreeModel,String url);

    /**
     * The Class<M> argument tells the implementation which BaseApprovalDetailModel subtype to
     * build, because the generic type is erased at run time.
     */
    public <M extends BaseApprovalDetailModel> void getApprovalDetailCommon(long id,String approvalName,String approvalId,Class<M> mClass);

    public void doApprovalDocument(ApprovalDocumentModel approvalDocumentModel);

    /**
     * Saves a downloaded file under savePath; position marks which item of a list is being fetched.
     */
    public void doDownloadFile(String savePath, String fileName, String serverPath, Integer position, int type);
}
