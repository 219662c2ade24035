/*
 * Shows a dialog whose custom view displays one block of text, with an optional title, message and
 * buttons. createBuilder puts the text into the builder, and prepareArguments copies it and the
 * other texts into a Bundle. build reads them back through getArguments() to fill the view and the
 * dialog builder. No state is kept in static fields, so each instance works only from its own
 * arguments.
 */
package com.obravik.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obravik.xdet.R;

public class MemoDialogFragment extends BaseDialogFragment {
	protected static final String ARG_MESSAGE = "message";
	protected static final String ARG_TITLE = "title";
	protected static final String ARG_POSITIVE_BUTTON = "positive_button";
	protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
	protected static final String ARG_CONTENT = "content";

	/**
	 * The content text is kept in the arguments Bundle of each instance.
	 */
	public static AttenceDailogBuiler createBuilder(Context context,
			FragmentManager fragmentManager, String content) {
		AttenceDailogBuiler builder = new AttenceDailogBuiler(context, fragmentManager);
		// Set directly on the private field, because the builder has no public setter for the
		// content.
		builder.mContent = content;
		return builder;
	}

	/**
	 * Shows the content from the arguments in the custom view. Both buttons, when their text is set, only
	 * dismiss the dialog.
	 */
	@Override
	protected Builder build(Builder builder) {
		LayoutInflater inflater = builder.getLayoutInflater();
		View view = inflater.inflate(R.layout.memo_dialog, null, false);
		TextView contentText = (TextView) view.findViewById(R.id.memo_content);
		// The content comes from the arguments, so it survives when the fragment is restored.
		contentText.setText(getArguments().getString(ARG_CONTENT));
		// Each optional text is applied only when non-empty; null and empty strings are skipped
		// alike.
		String title = getTitle();
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		CharSequence message = getMessage();
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		String positiveButtonText = getPositiveButtonText();
		if (!TextUtils.isEmpty(positiveButtonText)) {
			builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		String negativeButtonText = getNegativeButtonText();
		if (!TextUtils.isEmpty(negativeButtonText)) {
			builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		builder.setView(view);

		return builder;
	}

	/**
	 * The getters read the same keys that prepareArguments writes.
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Gathers the texts for this memo dialog. It is a separate nested class from the attendance
	 * dialog's builder of the same name and is tied to MemoDialogFragment.
	 */
	public static class AttenceDailogBuiler extends
			BaseDialogBuilder<AttenceDailogBuiler> {

		private String mTitle;
		private CharSequence mMessage;
		private String mPositiveButtonText;
		private String mNegativeButtonText;
		private String mContent;

		protected AttenceDailogBuiler(Context context,
				FragmentManager fragmentManager) {
			super(context, fragmentManager, MemoDialogFragment.class);
		}

		@Override
		protected AttenceDailogBuiler self() {
			return this;
		}

		/**
		 * Resource overloads resolve the text with the builder's context immediately and store a
		 * plain string.
		 */
		public AttenceDailogBuiler setTitle(int titleResourceId) {
			mTitle = mContext.getString(titleResourceId);
			return this;
		}

		public AttenceDailogBuiler setTitle(String title) {
			mTitle = title;
			return this;
		}

		public AttenceDailogBuiler setMessage(int messageResourceId) {
			mMessage = mContext.getText(messageResourceId);
			return this;
		}

		public AttenceDailogBuiler setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public AttenceDailogBuiler setPositiveButtonText(int textResourceId) {
			mPositiveButtonText = mContext.getString(textResourceId);
			return this;
		}

		public AttenceDailogBuiler setPositiveButtonText(String text) {
			mPositiveButtonText = text;
			return this;
		}

		public AttenceDailogBuiler setNegativeButtonText(int textResourceId) {
			mNegativeButtonText = mContext.getString(textResourceId);
			return this;
		}

		public AttenceDailogBuiler setNegativeButtonText(String text) {
			mNegativeButtonText = text;
			return this;
		}

		/**
		 * Writes all five texts, content included, into a new Bundle. Unset title, message and
		 * button texts are stored as null and then skipped by build's emptiness checks.
		 */
		@Override
		protected Bundle prepareArguments() {
			Bundle args = new Bundle();
			args.putCharSequence(ARG_MESSAGE, mMessage);
			args.putString(ARG_TITLE, mTitle);
			args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
			args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
			args.putString(ARG_CONTENT, mContent);
			return args;
		}
	}

}
