// Stand-in for Google Play services' ApiException: a failed call, identified by a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	private final int statusCode;

	public ApiException(int statusCode) {
		super("API call failed with status code " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
