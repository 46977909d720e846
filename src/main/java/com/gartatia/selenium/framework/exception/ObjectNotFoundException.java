/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.gartatia.selenium.framework.exception;

public class ObjectNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
	      super(message);
	   }

}
