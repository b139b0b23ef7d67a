/*
 * Factory that the remote adapter framework uses to build IVAdapterException instances; when the
 * cause is a REST status-code failure, the remote status code and response are copied onto the
 * exception as the IVResponseCode and IVResponseMessage attributes.
 */
package com.ibm.iv.adapter;

import com.ibm.sterling.afc.services.remoteadapter.common.endpoint.impl.rest.postprocess.component.SuccessfulRestStatusValidator;
import com.ibm.sterling.afc.services.remoteadapter.exception.ExceptionCreator;

public class IVExceptionCreator implements ExceptionCreator<IVAdapterException>{

	@Override
    public IVAdapterException createNew(String message, Exception cause){
        IVAdapterException exp = new IVAdapterException(message, cause);
        // Only a REST status failure carries a remote code and response; any other cause yields an
        // exception without these attributes.
        if(cause instanceof SuccessfulRestStatusValidator.InvalidRestStatusCodeException) {
        	SuccessfulRestStatusValidator.InvalidRestStatusCodeException restExp =  (SuccessfulRestStatusValidator.InvalidRestStatusCodeException) cause;
        	exp.setAttribute("IVResponseCode", String.valueOf(restExp.getRemoteStatusCode()) );
        	exp.setAttribute("IVResponseMessage", String.valueOf(restExp.getRemoteResponse()));
        }
        return exp;
    }

	@Override
	public IVAdapterException createNew(Exception cause) {
		// Same attribute copying as the two-argument form; the message is taken from the cause, so
		// a null cause fails inside the constructor.
		IVAdapterException exp = new IVAdapterException(cause);
        if(cause instanceof SuccessfulRestStatusValidator.InvalidRestStatusCodeException) {
        	SuccessfulRestStatusValidator.InvalidRestStatusCodeException restExp =  (SuccessfulRestStatusValidator.InvalidRestStatusCodeException) cause;
        	exp.setAttribute("IVResponseCode", String.valueOf(restExp.getRemoteStatusCode()) );
        	exp.setAttribute("IVResponseMessage", String.valueOf(restExp.getRemoteResponse()));
        }
        return exp;
	}

	@Override
	public IVAdapterException createNew(String message) {
		// Without a cause no response attributes can be set.
		return new IVAdapterException(message);
	}

}
