/*
 * Callback that receives the zero-based list position of the item chosen in a dialog built by
 * DialogManager.
 */
package com.obravik.chat.ui.utils;

public interface DialogItemOnClicked {

	public void itemOnClicked(int position);

}
