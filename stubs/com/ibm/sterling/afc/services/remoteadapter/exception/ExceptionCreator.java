// Stand-in for the host adapter framework's exception factory contract.
package com.ibm.sterling.afc.services.remoteadapter.exception;

public interface ExceptionCreator<E extends Exception> {
	E createNew(String message, Exception cause);

	E createNew(Exception cause);

	E createNew(String message);
}
