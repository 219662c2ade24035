/*
 * Checked exception that carries only a caller-supplied detail message.
 */
package com.obravik.xdet.error;

public class NotPermissionException extends Exception {

	private static final long serialVersionUID = 1L;

	public NotPermissionException(String detailMessage) {
		super(detailMessage);
	}
}
