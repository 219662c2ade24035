/*
 * Implements CommonRequest as a thin pass-through: the constructor builds one CommonManager from
 * the context, a path and shared params, and each method forwards its arguments to the manager
 * method of the same or a similar name. Calls that take a DataParserComplete pass it on, so their
 * results come back through that listener. Calls without one return void here, so this class hands
 * nothing back to the caller for them.
 */
package com.obravik.xdet.datamanageImpl;

import android.content.Context;

import com.obravik.xdet.datamanager.CommonManager;
import com.obravik.xdet.entity.ApprovalAgreeModel;
import com.obravik.xdet.entity.ApprovalCallOffModel;
import com.obravik.xdet.entity.ApprovalCarModel;
import com.obravik.xdet.entity.ApprovalClassModel;
import com.obravik.xdet.entity.ApprovalDocumentModel;
import com.obravik.xdet.entity.ApprovalMaintainModel;
import com.obravik.xdet.entity.ApprovalPurchaseModel;
import com.obravik.xdet.entity.BaseApprovalDetailModel;
import com.obravik.xdet.entity.BaseModel;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.DataMsgModel;
import com.obravik.xdet.entity.FileDocumentModel;
import com.obravik.xdet.entity.FileUploadModel;
import com.obravik.xdet.interfaces.CommonRequest;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class CommonRequestImpl implements CommonRequest {

    /**
     * Assigned once in the only constructor and never reassigned, so all request methods share
     * this one manager.
     */
    private CommonManager cManager;

    /**
     * Declared above the constructor, but like the other methods it relies on cManager having been
     * set there.
     */
    @Override
    public void getDataGetMgUser(String type, DataParserComplete listener) {
        cManager.getDataGetMgUser(type, listener);
    }

    @Override
    public void getNoticeFile(String dataid, DataParserComplete listener) {
        cManager.getNoticeFile(dataid, listener);
    }

    /**
     * classteacherPath and cParams go straight to CommonManager; this class keeps only the
     * manager, not the values themselves.
     */
    public CommonRequestImpl(Context cxt, String classteacherPath, CommonParams cParams) {
        cManager = new CommonManager(cxt, classteacherPath, cParams);
    }

    @Override
    public void mynoticeList(int page, int ntid, String uid, DataParserComplete listener) {
        // page and ntid are turned into decimal strings by concatenation before forwarding: page 2
        // and ntid 5 become "2" and "5". uid passes through unchanged.
        cManager.mynoticesList(page + "", ntid + "", uid, listener);
    }

    @Override
    public void noticeList(int page, int ntid, String uid, DataParserComplete listener) {
        // Uses the same int-to-string conversion as mynoticeList, but forwards to noticesList
        // instead of mynoticesList.
        cManager.noticesList(page + "", ntid + "", uid, listener);
    }

    @Override
    public void termYearList(DataParserComplete listener) {
        cManager.termYear(listener);
    }

    @Override
    public void weekAndPeriodList(DataParserComplete listener) {
        cManager.weekAndPeriod(listener);
    }

    @Override
    public void postFeekback(String sid, String name, String utype, String content, String contact, String screen, DataParserComplete listener) {
        // All six strings are forwarded in the order they arrive, so callers must keep the order
        // sid, name, utype, content, contact, screen.
        cManager.postFeekback(sid, name, utype, content, contact, screen, listener);
    }

    @Override
    public void artcleColumn(DataParserComplete listener) {
        cManager.artcleColumn(listener);
    }

    @Override
    public void artcleList(String cid, String page, DataParserComplete listener) {
        cManager.artcleList(cid, page, listener);
    }

    @Override
    public void apkUpdate(String userId, DataParserComplete listener) {
        cManager.apkUpdate(userId, listener);
    }

    @Override
    public void getApprovalDetail(long bId, String taskId, boolean isTaskIdNeeded) {
        // Takes no callback, unlike the listener-based calls; bId, taskId and the isTaskIdNeeded
        // flag go to the manager as given.
        cManager.getApprovalDetail(bId, taskId, isTaskIdNeeded);
    }
    @Override
    public <M extends BaseApprovalDetailModel> void getApprovalDetailCommon(long bId, String taskId, String businessCode, Class<M> clazz) {
        // The Class token is passed on along with bId, taskId and businessCode. The bound on M
        // limits it to BaseApprovalDetailModel subclasses, so this one generic method can serve
        // any detail type that shares that base.
        cManager.getApprovalDetailCommon(bId, taskId, businessCode, clazz);
    }

    @Override
    public void senddocumentreply(long bId, String comment, String uid) {
        cManager.senddocumentreply(bId, comment, uid);
    }

    @Override
    public void sendreply(String noticeId, String comments, String uid, FileDocumentModel[] fileDocumentModels) {
        // The attachment array is forwarded as the same reference and is not copied here.
        cManager.sendreply(noticeId, comments, uid, fileDocumentModels);
    }

    @Override
    public void getApprovalList(int offset) {
        cManager.getApprovalList(offset);
    }

    @Override
    public void myPublishdata(int id) {
        cManager.myPublishdata(id);
    }

    @Override
    public void queryAlldata(int id) {
        cManager.queryAlldata(id);
    }

    @Override
    public void getApprovalListDone(int offset, String status) {
        cManager.getApprovalListDone(offset, status);
    }


    @Override
    public void getApprovalMyread(int offset, String status) {
        cManager.getApprovalMyread(offset, status);
    }

    @Override
    public void getgrade(DataParserComplete dataParserComplete) {
        cManager.getgrade(dataParserComplete);
    }

    @Override
    public void getclass(String grade, DataParserComplete dataParserComplete) {
        cManager.getclass(grade, dataParserComplete);
    }

    @Override
    public void getApprovalListMy(int id) {
        cManager.getApprovalListMy(id);
    }

    @Override
    public void getApprovalPerson(String id) {
        cManager.getApprovalPerson(id);
    }

    @Override
    public void getApprovalPersonGroup(String id) {
        cManager.getApprovalPersonGroup(id);
    }

    @Override
    public void dataMessagelook(String dataId) {
        cManager.dataMessagelook(dataId);
    }

    @Override
    public void getdocumentreplydetail(long id, String uid) {
        cManager.getdocumentreplydetail(id, uid);
    }

    @Override
    public void doAgreeApproval(ApprovalAgreeModel m) {
        cManager.doAgreeApproval(m);
    }

    @Override
    public void doAgreeApprovalCommon(ApprovalAgreeModel m,String businessCode){
    	 // Works like doAgreeApproval with the same agree model, but adds a businessCode that the
    	 // manager receives with it.
    	 cManager.doAgreeApprovalCommon(m,businessCode);
    }

    @Override
    public void doApprovalCallOff(ApprovalCallOffModel m) {
        cManager.doApprovalCallOff(m);
    }

    @Override
    public void getApprovalCallOffType() {
        cManager.getApprovalCallOffType();
    }

    @Override
    public void doApprovalMaintain(ApprovalMaintainModel m) {
        cManager.doApprovalMaintain(m);
    }

    @Override
    public void getApprovalMaintainDetail(String id) {
        cManager.getApprovalMaintainDetail(id);
    }

    @Override
    public void doApprovalClass(ApprovalClassModel m) {
        cManager.doApprovalClass(m);
    }

    @Override
    public void doApprovalCar(ApprovalCarModel m) {
        cManager.doApprovalCar(m);
    }

    @Override
    public <M extends BaseModel> void doApprovalAddCommon(M m, String businessCode,String success, String fail) {
        // success and fail are forwarded untouched together with the model and businessCode; M
        // only has to extend BaseModel.
        cManager.doApprovalAddCommon(m, businessCode,success, fail);
    }

    @Override
    public void doApprovalPurchase(ApprovalPurchaseModel m) {
        cManager.doApprovalPurchase(m);
    }

    @Override
    public void postJPushKey(String name) {
        cManager.postJPushKey(name);
    }

    @Override
    public void getOAMessageNum() {
        cManager.getOAMessageNum();
    }

    @Override
    public void getNoticeMessageNum(String id) {
        cManager.getNoticeMessageNum(id);
    }

    @Override
    public void getApprovalStatus(String id) {
        cManager.getApprovalStatus(id);
    }
    @Override
    public void getDocumentPermission() {
        cManager.getDocumentPermission();
    }

    @Override
    public void iReadit(String dataId, String uid) {
        cManager.iReadit(dataId, uid);
    }

    @Override
    public void doUploadFiles(ArrayList<FileUploadModel> m) {
        // The list is forwarded as the same ArrayList reference and is not copied here.
        cManager.doUploadFiles(m);
    }

    @Override
    public void doApprovalDocument(ApprovalDocumentModel m) {
        cManager.doApprovalDocument(m);
    }

    @Override
    public void doDataUpload(DataMsgModel m) {
        cManager.doDataUpload(m);
    }

    @Override
    public void doDownloadFile(String filePath, String filename, String serverPath, Integer position, int type) {
        // position is a boxed Integer forwarded as it is, so a null position reaches the manager
        // unchanged; type stays a primitive int.
        cManager.doDownloadFile(filePath, filename, serverPath, position, type);
    }

    @Override
    public void getFlowShowPic(int  id) {
        // This is the only method here that checks cManager for null; when it is null, the request
        // is skipped silently instead of throwing.
        if (cManager != null) {
            cManager.getFlowShowPic(id);
        }

    }
}
