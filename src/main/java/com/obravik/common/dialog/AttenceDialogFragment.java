/*
 * Shows a list of attendance options in a dialog and broadcasts the chosen option's ID when the
 * user picks a different row than the preselected one. createBuilder stores the option list and a
 * shifted starting index in static fields. build later reads them to prepend or drop the "0"
 * option, configure the adapter and wire the tap handler. Because these fields are static, every
 * instance shares them, so createBuilder must run before each dialog is built, and the last call
 * wins. Title, message and button texts travel separately in the builder's arguments Bundle and
 * are read back by the getters.
 */
package com.obravik.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.AttenceDialogListAdatper;
import com.obravik.xdet.entity.AttenceOption;

import java.util.ArrayList;

public class AttenceDialogFragment extends BaseDialogFragment {

	/**
	 * Shared by all instances. It is the caller's list object itself, so the "0" option that build
	 * adds or removes changes the caller's list too.
	 */
	private static ArrayList<AttenceOption> options;
	/**
	 * Index of the preselected row in options after build's adjustment, or -1 for none. The tap
	 * handler compares against it to detect a change.
	 */
	private static int selectOption;
	private ViewFlipper viewFlipper = null;
	protected static final String ARG_MESSAGE = "message";
	protected static final String ARG_TITLE = "title";
	protected static final String ARG_POSITIVE_BUTTON = "positive_button";
	protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
	private ListView optListView;
	private AttenceDialogListAdatper adatper;

	public static AttenceDailogBuiler createBuilder(Context context,
			FragmentManager fragmentManager,
			ArrayList<AttenceOption> opt,int select) {
		// Pass -1 for no current selection; any other value is an index into opt before the "0"
		// option is prepended, so it is shifted by one here, once, and not again when the dialog is
		// rebuilt.
		selectOption = select == -1 ? -1 : select + 1;
		options = opt;
		return new AttenceDailogBuiler(context, fragmentManager);
	}



	@Override
	protected Builder build(Builder builder) {
		LayoutInflater inflater = builder.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_fragment_attence, null,
				false);

		optListView = (ListView) view.findViewById(R.id.optListview);
		// With a selection, option "0" is put at the head of the list, where createBuilder's shifted
		// index counts it, e.g. select 2 becomes 3. Without one, a leading "0" option is removed.
		if(selectOption!=-1){
			if(!options.get(0).getOptionID().equals("0")){
				AttenceOption nOption = new AttenceOption("0","正常",0);
				options.add(0,nOption);
			}
		}else{
			// The isEmpty check lets an empty list pass through unchanged in the no-selection
			// case.
			if(!options.isEmpty() && options.get(0).getOptionID().equals("0")){
				options.remove(0);
			}
		}
		// The adapter gets the same list object, so its row positions match the indices that the
		// tap handler looks up in options.
		adatper = new AttenceDialogListAdatper(getActivity(), options);
		adatper.setSelectOption(selectOption);
		optListView.setAdapter(adatper);

		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.out));

		optListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The adapter's selection is moved to the tapped row before it is compared with
				// the initial selection.
				adatper.setSelectOption(position);
				if(position!=-1){
					AttenceOption newOption = options.get(position);
					String optionId = newOption.getOptionID();
					// A broadcast goes out only when the tapped row differs from the preselected
					// one. For example, with selectOption 3, tapping row 3 just dismisses, while
					// tapping row 0 sends the "0" option's ID under the "oid" extra.
					if(adatper.getSelectOption()!=selectOption){//发送广播
						Intent intent = new Intent("com.douwong.common.post.atten");
						intent.putExtra("oid", optionId);
						getActivity().sendBroadcast(intent);
					}
				
				}
				// The dialog closes after every tap, whether or not a broadcast was sent.
				dismiss();
				
			}
		});

		// Title, message and each button are added only when their text is non-empty, so null and
		// empty values are skipped alike.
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
			// This handler has an empty body, so in this method only the negative button dismisses
			// the dialog.
			builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
	 * These getters read back what prepareArguments stored, under the same keys.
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
	 * Collects the title, message and button texts. The option list and selection are not held
	 * here; they live in the fragment's static fields set by createBuilder.
	 */
	public static class AttenceDailogBuiler extends
			BaseDialogBuilder<AttenceDailogBuiler> {

		private String mTitle;
		private CharSequence mMessage;
		private String mPositiveButtonText;
		private String mNegativeButtonText;

		protected AttenceDailogBuiler(Context context,
				FragmentManager fragmentManager) {
			super(context, fragmentManager, AttenceDialogFragment.class);
		}

		@Override
		protected AttenceDailogBuiler self() {
			return this;
		}

		/**
		 * Resource overloads resolve the text through the builder's context at call time and store
		 * the resulting string.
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
		 * Packs the four texts into a new Bundle under the keys the fragment's getters read. Any
		 * text never set is stored as null.
		 */
		@Override
		protected Bundle prepareArguments() {
			Bundle args = new Bundle();
			args.putCharSequence(ARG_MESSAGE, mMessage);
			args.putString(ARG_TITLE, mTitle);
			args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
			args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
			return args;
		}
	}

}
