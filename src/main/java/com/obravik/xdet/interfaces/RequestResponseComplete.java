/*
 * Single callback that receives a response status together with an untyped response object.
 */
package com.obravik.xdet.interfaces;

import com.obravik.xdet.entity.Response;

public interface RequestResponseComplete {
    public void response(Response.ResponseStatus responseStatus, Object response);
}
