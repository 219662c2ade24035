/*
 * Callback told that a dialog was cancelled, identified by its request code.
 */
package com.obravik.common.dialog;

public interface ISimpleDialogCancelListener {
	void onCancelled(int requestCode);
}
