/*
 * Shows a list of strings on a number picker and reports the index of the chosen entry to a
 * listener. The builder copies the title, button labels and items into the fragment's argument
 * Bundle in prepareArguments, and build reads them back through the getters to set up the view and
 * buttons. The listener does not go through the Bundle. It sits in a static field, so it is shared
 * by every instance and the last setListener call wins. The confirm button reports once and then
 * clears it, and the cancel button clears it without reporting.
 */
package com.obravik.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.obravik.xdet.R;
import com.obravik.xdet.customui.NumberPicker;

/**
 * 数字选择器
 */
public class PickScoreDialogFragment extends BaseDialogFragment{
    
    /*
     * Keys to bundle arguments
     */
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_ITEMS = "items";
    
    /**
     * Set by the builder and read only by the confirm handler in build. Both buttons reset it to
     * null, so a dialog built later without setListener starts with no listener.
     */
    private static IPickerScoreDialogListener pickerScoreDialogListener;
    
    public static PickScoreDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new PickScoreDialogBuilder(context, fragmentManager);
    }
    
    public static class PickScoreDialogBuilder extends BaseDialogBuilder<PickScoreDialogBuilder> {

        private String mMessage;
        private String mTitle;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        /**
         * Display strings for the picker; the value reported to the listener is an index into this
         * array.
         */
        private String[] items;

        protected PickScoreDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, PickScoreDialogFragment.class);
        }

        @Override
        protected PickScoreDialogBuilder self() {
            return this;
        }

        /**
         * Set dialog title
         * 
         * @param titleResourceId
         *            string resource id of title
         * @return {@link PickScoreDialogBuilder} instance
         */
        public PickScoreDialogBuilder setTitle(int titleResourceId) {
            mTitle = mContext.getString(titleResourceId);
            return this;
        }

        /**
         * Set dialog title
         * 
         * @param title
         *            dialog title
         * @return {@link PickScoreDialogBuilder} instance
         */
        public PickScoreDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }


        /**
         * Set positive button label
         * 
         * @param textResourceId
         *            string resource id of positive button label
         * @return {@link PickScoreDialogBuilder} instance
         */
        public PickScoreDialogBuilder setPositiveButtonText(int textResourceId) {
            mPositiveButtonText = mContext.getString(textResourceId);
            return this;
        }

        /**
         * Set positive button label
         * 
         * @param text
         *            positive button label
         * @return {@link PickScoreDialogBuilder} instance
         */
        public PickScoreDialogBuilder setPositiveButtonText(String text) {
            mPositiveButtonText = text;
            return this;
        }

        /**
         * Set negative button label
         * 
         * @param textResourceId
         *            string resource id of negative button label
         * @return {@link PickScoreDialogBuilder} instance
         */
        public PickScoreDialogBuilder setNegativeButtonText(int textResourceId) {
            mNegativeButtonText = mContext.getString(textResourceId);
            return this;
        }

        /**
         * Set negative button label
         * 
         * @param text
         *            negative button label
         * @return {@link PickScoreDialogBuilder} instance
         */
        public PickScoreDialogBuilder setNegativeButtonText(String text) {
            mNegativeButtonText = text;
            return this;
        }
        
        /**
         * Writes the static field at once, not when the dialog is shown, so it also replaces the
         * listener of a dialog that is already open.
         */
        public PickScoreDialogBuilder setListener(IPickerScoreDialogListener listener){
        	
        	pickerScoreDialogListener = listener;
        	return this;
        }

        /**
         * Each builder field is stored under its key as it stands; a label left unset is stored as
         * null and later read back as null.
         */
        @Override
        protected Bundle prepareArguments() {

            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, mMessage);
            args.putString(ARG_TITLE, mTitle);
            args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            args.putStringArray(ARG_ITEMS, items);
            
            return args;
        }
        
        public PickScoreDialogBuilder setShowItems(String[] items){
        	
        	this.items = items;
        	return this;
        }
    }

    
    /**
     * 描述：获取ARG_MESSAGE键值
     * @return CharSequence
     */
    protected CharSequence getMessage() {
    	
        // The builder stores this with putString, and a String is a CharSequence, so this getter
        // returns it unchanged.
        return getArguments().getCharSequence(ARG_MESSAGE);
    }
    
    /**
     * 描述：获取ARG_TITLE键值
     * @return String
     */
    protected  String getTitle(){
    	
    	return getArguments().getString(ARG_TITLE);
    }
    
    /**
     * 描述：获得ARG_POSITIVE_BUTTON
     * @return String
     */
    protected String getPositiveButtonText() {
    	
        return getArguments().getString(ARG_POSITIVE_BUTTON);
    }

    /**
     * 描述：获得ARG_NEGATIVE_BUTTON
     * @return String
     */
    protected String getNegativeButtonText() {
    	
        return getArguments().getString(ARG_NEGATIVE_BUTTON);
    }
    
    /**
     * 描述：获得ARG_ITEMS
     * @return String[]
     */
    protected String[] getShowItems(){
    	
    	// Called twice in build, once for the range and once for the labels, so both use the same
    	// array from the arguments.
    	return getArguments().getStringArray(ARG_ITEMS);
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected Builder build(Builder builder) {
        View view = builder.getLayoutInflater().inflate(R.layout.dialog_picker_score, null, false);

        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.scoreNumberPicker);
        // The range 0..length-1 makes the picker value an index into the items. For example,
        // {"60","70","80"} gives a range of 0..2, and picking "80" reports 2.
        numberPicker.setMaxValue(getShowItems().length -1);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        // There is one label for each value in the 0..length-1 range, so entry i is shown for
        // value i.
        numberPicker.setDisplayedValues(getShowItems());
        
        String title = getTitle();
        // A null or empty title leaves the builder's title untouched.
        if (!TextUtils.isEmpty(title)) {
        	
            builder.setTitle(title);
        }
        
        String positiveButtonText = getPositiveButtonText();
        // With no confirm label no confirm button is added, and the listener can never be called.
        if (!TextUtils.isEmpty(positiveButtonText)) {
        	
            builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				// The listener may never have been set, or may already have been cleared by
    				// another click or dialog.
    				if(pickerScoreDialogListener!=null){
    					
    					pickerScoreDialogListener.onPickerScoreListener(numberPicker.getValue());
    					// Cleared after the first report so that a repeated tap before dismissal
    					// cannot report twice.
    					pickerScoreDialogListener = null;
    				}
    				// The dialog closes whether or not a listener was present.
    				dismiss();
    			}
    		});
        }

        String negativeButtonText = getNegativeButtonText();
        if (!TextUtils.isEmpty(negativeButtonText)) {
        	
            builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				// Cancelling drops the listener without reporting any value.
    				pickerScoreDialogListener = null;
    				dismiss();
    			}
    		});
        }
        
        builder.setView(view);
        
        return builder;
    }
}
