/*
 * Subclasses supply self() for fluent chaining and prepareArguments() for the dialog content.
 * show() instantiates the given BaseDialogFragment subclass by class name with those arguments,
 * applies the cancel flag and shows it under a fixed tag.
 */
package com.obravik.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 对话框Builder基类：子类把内容放进arguments，show()创建对应的BaseDialogFragment并显示。
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    public final static String DEFAULT_TAG = "simple_dialog";

    protected final Context mContext;
    protected final FragmentManager mFragmentManager;
    protected final Class<? extends BaseDialogFragment> mClass;

    private boolean mCancelable = true;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> clazz) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mClass = clazz;
    }

    /**
     * Returns this, typed as the subclass, so setters chain without casts.
     */
    protected abstract T self();

    protected abstract Bundle prepareArguments();

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public DialogFragment show() {
        Bundle args = prepareArguments();
        // Fragment.instantiate needs a public no-argument constructor in the class and attaches
        // the arguments, so the content can be restored when the fragment is recreated.
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(mContext, mClass.getName(), args);
        fragment.setCancelable(mCancelable);
        fragment.show(mFragmentManager, DEFAULT_TAG);
        return fragment;
    }
}
