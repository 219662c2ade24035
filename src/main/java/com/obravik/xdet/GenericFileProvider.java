/*
 * Subclasses the support FileProvider, adding nothing and inheriting all of its behavior.
 */
package com.obravik.xdet;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
