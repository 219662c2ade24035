/*
 * Callback for a dialog's positive and negative button taps, each identified by request code.
 */
package com.obravik.common.dialog;

public interface ISimpleDialogListener {
	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);
}
