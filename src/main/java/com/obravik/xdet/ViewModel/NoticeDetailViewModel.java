/*
 * Loads the comment list for one notice. getDataGetMgUser wraps the base class's API call in an
 * Observable, and its map step parses the reply's result into NoticeCommentModel objects kept in
 * mNoticeCommentModels.
 */
package com.obravik.xdet.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.entity.BaseData;
import com.obravik.xdet.entity.NoticeCommentModel;
import com.obravik.xdet.entity.Role;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NoticeDetailViewModel extends BaseViewModel {

    private List<NoticeCommentModel> mNoticeCommentModels;

    public NoticeDetailViewModel(Role role) {
        super(role);
        mNoticeCommentModels = new ArrayList<>();
    }

    /**
     * Returns whatever the last map step stored, or the empty list set in the constructor.
     */
    public List<NoticeCommentModel> getNoticeCommentModels() {
        return mNoticeCommentModels;
    }

    public Observable getDataGetMgUser(String msgid) {

        // The request is only sent when the returned Observable is subscribed.
        return Observable.create(object -> {
            LogUtils.e("tagds", "code: " +code  + " msgid: " + msgid + " uid:" + uid + "  version: " + version);
            mAPIHTTPInterface.getDataGetMgUser(Integer.parseInt(code),key, msgid, uid, version).subscribe(responseModelSubscriberlist(object));
        }).map(object -> {
            BaseData response = (BaseData) object;
            LogUtils.e("tagds", new Gson().toJson(response));
            try {
                // If parsing throws, the exception is swallowed and the list held before,
                // initially empty, is emitted instead.
                mNoticeCommentModels = new Gson().fromJson(response.getResult(), new TypeToken<List<NoticeCommentModel>>(){}.getType());
            }catch (Exception e){

            }
            return mNoticeCommentModels;
        }).doOnNext(userModel -> {

        });
    }
}
