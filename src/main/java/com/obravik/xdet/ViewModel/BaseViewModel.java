/*
 * Base for view models that turns a Role into request parameters and builds the Retrofit client
 * that subclasses call through. The constructor reads code, uid, key and version from the role's
 * CommonParams. Subclasses pass these values to mAPIHTTPInterface and feed the reply into
 * responseModelSubscriberlist, which turns unsuccessful BaseData replies into errors.
 */
package com.obravik.xdet.ViewModel;

import com.google.gson.Gson;
import com.obravik.common.utils.KeyUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.Service.APIHTTPinterface;
import com.obravik.xdet.entity.BaseData;
import com.obravik.xdet.entity.CommonParams;
import com.obravik.xdet.entity.Role;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;
import rx.Subscriber;

public class BaseViewModel {

    protected String code;
    protected String uid;
    protected String key;
    protected String version;
    protected CommonParams cParams;
    APIHTTPinterface mAPIHTTPInterface;
    public BaseViewModel(Role role) {
        code = role.getCode();
        uid = role.getUserID();
        cParams = role.getcParams();
        // This assignment replaces the uid read from the role just above, so requests send the
        // CommonParams uid.
        uid = cParams.getUid();
        // The key is derived by KeyUtils from that same CommonParams uid.
        key = new KeyUtils().getKey(cParams.getUid());
        version = cParams.getVersion();
        // The RxJava adapter lets interface methods return Observables, and the Gson converter
        // parses response bodies into BaseData.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://school-api.example:88/teachapi/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LogUtils.e("tagds", "base: http://school-api.example:88/teachapi");
        mAPIHTTPInterface = retrofit.create(APIHTTPinterface.class);
    }

    protected Subscriber<BaseData> responseModelSubscriberlist(Observer subscribe) {
        return new Subscriber<BaseData>() {
            @Override
            public void onCompleted() {
                LogUtils.e("tagds", "onCompleted");
                subscribe.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("tagds", e.getMessage());
                subscribe.onError(e);
            }

            @Override
            public void onNext(BaseData responseModel) {
                LogUtils.e("tagds", new Gson().toJson(responseModel));
                // A reply that parses but does not report success goes to onError instead of
                // onNext, with getResponse() as the message.
                if (responseModel.isSuccess()) {
                    subscribe.onNext(responseModel);
                    subscribe.onCompleted();
                } else {
                    subscribe.onError(new Throwable("" + responseModel.getResponse()));
                }
            }
        };
    }


}
