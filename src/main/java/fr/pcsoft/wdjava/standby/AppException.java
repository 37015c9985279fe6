/*
 * Exception for the standby package that passes its type and optional ident to BaseException.
 */
package fr.pcsoft.wdjava.standby;

import fr.pcsoft.wdjava.core.exception.BaseException;

public class AppException extends BaseException {
	public AppException(String type) {
		super(type);
	}

	public AppException(String type, String ident) {
		super(type, ident);
	}
}
