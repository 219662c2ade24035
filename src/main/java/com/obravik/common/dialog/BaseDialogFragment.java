/*
 * Gives every dialog the same frame. onCreateDialog makes a plain Dialog in the app's dialog
 * style, and onCreateView hands a fresh Builder to the subclass's build, then inflates one shared
 * layout and fills it. Builder only records a title, message, custom view and two buttons.
 * create() shows each part that was set and hides the rest, including the whole button row when
 * neither button has text.
 */
package com.obravik.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obravik.xdet.R;

/**
 * 统一样式对话框的基类：子类在build()里给Builder设置标题、内容、按钮和自定义View。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog, not an AlertDialog, so all content comes from onCreateView.
        return new Dialog(getActivity(), R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Builder builder = new Builder(inflater, container);
        // Whatever builder the subclass returns is the one rendered.
        return build(builder).create();
    }

    /**
     * Must return a non-null Builder, because create() is called on the result.
     */
    protected abstract Builder build(Builder initialBuilder);

    /**
     * 组装对话框的View：标题、消息、自定义View，底部为取消/确定按钮。
     */
    protected static class Builder {

        private final LayoutInflater mInflater;
        private final ViewGroup mContainer;

        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveButtonText;
        /**
         * May be null. The button then still shows but does nothing when tapped, and a tap never
         * dismisses the dialog by itself.
         */
        private View.OnClickListener mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        private View.OnClickListener mNegativeButtonListener;

        public Builder(LayoutInflater inflater, ViewGroup container) {
            mInflater = inflater;
            mContainer = container;
        }

        public LayoutInflater getLayoutInflater() {
            return mInflater;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public View create() {
            // Inflated against the container for layout params but not attached; onCreateView
            // returns it and the fragment attaches it.
            View content = mInflater.inflate(R.layout.dialog_base, mContainer, false);
            TextView tvTitle = (TextView) content.findViewById(R.id.tv_dialog_base_title);
            TextView tvMessage = (TextView) content.findViewById(R.id.tv_dialog_base_message);
            FrameLayout flCustom = (FrameLayout) content.findViewById(R.id.fl_dialog_base_custom);
            Button btnPositive = (Button) content.findViewById(R.id.btn_dialog_base_positive);
            Button btnNegative = (Button) content.findViewById(R.id.btn_dialog_base_negative);

            setText(tvTitle, mTitle);
            setText(tvMessage, mMessage);
            if (mView != null) {
                // Added as is, so the custom view must not already have a parent, or addView
                // throws.
                flCustom.addView(mView);
            } else {
                flCustom.setVisibility(View.GONE);
            }
            setButton(btnPositive, mPositiveButtonText, mPositiveButtonListener);
            setButton(btnNegative, mNegativeButtonText, mNegativeButtonListener);
            // A button with null text is hidden. When both are hidden, their row goes too, so no
            // empty bar is left.
            if (mPositiveButtonText == null && mNegativeButtonText == null) {
                content.findViewById(R.id.ll_dialog_base_buttons).setVisibility(View.GONE);
            }
            return content;
        }

        /**
         * Only null hides the view; an empty string still shows it.
         */
        private void setText(TextView textView, CharSequence text) {
            if (text != null) {
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        /**
         * Hidden in the same way when text is null. The listener is set only for a shown button.
         */
        private void setButton(Button button, CharSequence text, View.OnClickListener listener) {
            if (text != null) {
                button.setText(text);
                button.setOnClickListener(listener);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
