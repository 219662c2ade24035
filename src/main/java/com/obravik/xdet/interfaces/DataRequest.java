/*
 * Empty marker interface that has no methods to implement.
 */
package com.obravik.xdet.interfaces;

public interface DataRequest {

}
