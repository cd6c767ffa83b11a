/*
 * Stand-in for Play services' ApiException, which cannot run here: a failed call with its status
 * code (e.g. 12501, sign-in cancelled).
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    /**
     * Takes a bare code, where Play services' constructor takes a Status.
     */
    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
