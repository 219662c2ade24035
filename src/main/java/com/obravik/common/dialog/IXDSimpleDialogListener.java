/*
 * Callback reporting a simple dialog's outcome as one boolean flag.
 */
package com.obravik.common.dialog;

public interface IXDSimpleDialogListener {

	public void onSimpleDialogListener(boolean isOK);

}
