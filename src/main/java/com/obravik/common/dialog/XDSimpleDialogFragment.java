/*
 * Shows a simple dialog whose title, message and up to two button labels travel in the fragment's
 * argument bundle. The nested builder collects the texts and packs them with prepareArguments.
 * build later reads them back through the getters and adds each part only when its text is
 * non-empty. The click listener lives in one static field shared by every instance: setListener
 * writes it, and a button click calls it once, clears it and dismisses the dialog.
 */
package com.obravik.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

public class XDSimpleDialogFragment extends BaseDialogFragment {

    protected static final String ARG_TITLE = "title";
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    /**
     * Static, so setting a listener for one dialog replaces any listener still pending for
     * another.
     */
    private static IXDSimpleDialogListener xdSimpleDialogListener;

    public static XDSimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new XDSimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        String title = getTitle();
        // TextUtils.isEmpty covers both null and "", so an unset title leaves the base builder's
        // title untouched.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        CharSequence message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        String positiveButtonText = getPositiveButtonText();
        if (!TextUtils.isEmpty(positiveButtonText)) {
            // The positive button reports false to the listener, and the negative button reports
            // true.
            builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(xdSimpleDialogListener!=null){
                        xdSimpleDialogListener.onSimpleDialogListener(false);
                        // Clearing after the call makes the listener fire at most once, so a later
                        // click on either button only dismisses.
                        xdSimpleDialogListener=null;
                    }
                    XDSimpleDialogFragment.this.dismiss();
                }
            });
        }

        String negativeButtonText = getNegativeButtonText();
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(xdSimpleDialogListener!=null){
                        xdSimpleDialogListener.onSimpleDialogListener(true);
                        xdSimpleDialogListener=null;
                    }
                    XDSimpleDialogFragment.this.dismiss();
                }
            });
        }

        return builder;
    }

    /**
     * These read the keys written by prepareArguments, so the builder and the getters must use the
     * same ARG_ constants.
     */
    protected CharSequence getMessage() {
        return getArguments().getCharSequence(ARG_MESSAGE);
    }

    protected String getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    protected String getPositiveButtonText() {
        return getArguments().getString(ARG_POSITIVE_BUTTON);
    }

    protected String getNegativeButtonText() {
        return getArguments().getString(ARG_NEGATIVE_BUTTON);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    /**
     * Each setter returns this for chaining, and self lets the generic base return this concrete
     * type.
     */
    public static class XDSimpleDialogBuilder extends BaseDialogBuilder<XDSimpleDialogBuilder> {

        private String mTitle;
        private CharSequence mMessage;

        private String mPositiveButtonText;
        private String mNegativeButtonText;

        protected XDSimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, XDSimpleDialogFragment.class);
        }

        @Override
        protected XDSimpleDialogBuilder self() {
            return this;
        }

        public XDSimpleDialogBuilder setTitle(int titleResourceId) {
            mTitle = mContext.getString(titleResourceId);
            return this;
        }

        public XDSimpleDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public XDSimpleDialogBuilder setMessage(int messageResourceId) {
            // getText keeps any styling in the resource, while the title and button setters use
            // getString and drop it.
            mMessage = mContext.getText(messageResourceId);
            return this;
        }

        public XDSimpleDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * Writes the outer class's static field directly rather than a builder field, so it takes
         * effect at once, even if the dialog is never shown.
         */
        public XDSimpleDialogBuilder setListener(IXDSimpleDialogListener listener) {
            xdSimpleDialogListener = listener;
            return this;
        }

        public XDSimpleDialogBuilder setPositiveButtonText(int textResourceId) {
            mPositiveButtonText = mContext.getString(textResourceId);
            return this;
        }

        public XDSimpleDialogBuilder setPositiveButtonText(String text) {
            mPositiveButtonText = text;
            return this;
        }

        public XDSimpleDialogBuilder setNegativeButtonText(int textResourceId) {
            mNegativeButtonText = mContext.getString(textResourceId);
            return this;
        }

        public XDSimpleDialogBuilder setNegativeButtonText(String text) {
            mNegativeButtonText = text;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            // Unset fields are stored as null, which the fragment's isEmpty checks then treat as
            // absent.
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            return args;
        }

    }


}
