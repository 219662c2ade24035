/*
 * Callback for a click on a child item, which receives that item as an untyped Object.
 */
package com.obravik.xdet.interfaces;

public interface AdapterChildOnClickListener {

    public void childOnClickListener(Object entity);

}
