/*
 * Callback for a click on a section, which receives that section's object untyped.
 */
package com.obravik.xdet.interfaces;

public interface AdatpterSectionOnClickListener {

    public void sectionOnClickListener(Object entity);

}
