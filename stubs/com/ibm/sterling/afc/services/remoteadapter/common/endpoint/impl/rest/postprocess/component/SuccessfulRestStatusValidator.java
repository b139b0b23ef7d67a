// Stand-in for the host adapter framework's REST status check; only its exception is used.
package com.ibm.sterling.afc.services.remoteadapter.common.endpoint.impl.rest.postprocess.component;

public class SuccessfulRestStatusValidator {

	public static class InvalidRestStatusCodeException extends Exception {
		private static final long serialVersionUID = 1L;
		private final int remoteStatusCode;
		private final String remoteResponse;

		public InvalidRestStatusCodeException(int remoteStatusCode, String remoteResponse) {
			super("Remote call answered status " + remoteStatusCode);
			this.remoteStatusCode = remoteStatusCode;
			this.remoteResponse = remoteResponse;
		}

		public int getRemoteStatusCode() {
			return remoteStatusCode;
		}

		public String getRemoteResponse() {
			return remoteResponse;
		}
	}
}
