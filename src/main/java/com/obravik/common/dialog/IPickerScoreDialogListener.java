/*
 * Callback interface that hands a picked integer score to its listener.
 */
package com.obravik.common.dialog;

public interface IPickerScoreDialogListener{
	
	  public void onPickerScoreListener(int score);
	
}
