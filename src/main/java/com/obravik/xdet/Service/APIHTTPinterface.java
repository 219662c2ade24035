/*
 * Declares the Retrofit GET call that sends code, key, msgid, uid and version as query parameters
 * and emits a parsed BaseData response.
 */
package com.obravik.xdet.Service;

import com.obravik.xdet.entity.BaseData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface APIHTTPinterface {
    @GET("Other/Message/DataGetMgUser?")
    Observable<BaseData> getDataGetMgUser(@Query("code") int code, @Query("key")String key, @Query("msgid") String msgid, @Query("uid")String uid, @Query("version")String version);
}
