/*
 * Holds what a notice detail screen shows: recipient read records, kept sorted by read flag, and
 * attached files. Both lists belong to this object and are refilled by copying.
 */
package com.obravik.xdet.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoticeDetailViewModel {

    private List<NoticeCommentModel> mNoticeCommentModels = new ArrayList<>();
    private ArrayList<ApprovalDocumentFileModel> mFileLists = new ArrayList<>();
    public ArrayList<ApprovalDocumentFileModel> getFileLists() {
        return mFileLists;
    }

    /**
     * Clears the list, then copies the input and sorts it ascending by isread, so flags 1,0,1
     * become 0,1,1. The sort is stable, so ties keep their input order, and a null argument throws
     * after the list has been cleared.
     */
    public  void setData(List<NoticeCommentModel> model){
        mNoticeCommentModels.clear();
        mNoticeCommentModels.addAll(model);
        Collections.sort(mNoticeCommentModels, new Comparator<NoticeCommentModel>() {
            @Override
            public int compare(NoticeCommentModel lhs, NoticeCommentModel rhs) {
                return lhs.getIsread() - rhs.getIsread();
            }
        });
    }

    public List<NoticeCommentModel> getNoticeCommentModels() {
        return mNoticeCommentModels;
    }


    public NoticeDetailViewModel setFileLists(List<ApprovalDocumentFileModel> mFileLists) {
        this.mFileLists.clear();
        this.mFileLists.addAll(mFileLists);
        return this;
    }
}
