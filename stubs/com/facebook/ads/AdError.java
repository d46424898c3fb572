/*
 * Stand-in for Facebook Audience Network, which no registry here serves: an ad service is not
 * rebuilt. Initialization fails and every load fails, so the app shows its house ad.
 */
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
