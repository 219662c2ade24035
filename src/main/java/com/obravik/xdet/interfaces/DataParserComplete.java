/*
 * Two-outcome callback, where success carries the typed result T and failure carries a Response.
 */
package com.obravik.xdet.interfaces;

import com.obravik.xdet.entity.Response;

/**
 * 数据请求的抽象接口,在task完成之后需要拿到的数据接口
 */
public interface DataParserComplete<T> {
    public void parserCompleteSuccess(T t) ;

    public void parserCompleteFail(Response response);
}
