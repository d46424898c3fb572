/*
 * Stand-in for Google Mobile Ads, which no registry here serves: an ad service is not rebuilt.
 * Initialization reports no ready adapter and every load fails, so the app shows its house ad.
 */
package com.google.android.gms.ads;

/**
 * Unlike the library's class, this one stands alone rather than extending AdError, so its cause is
 * typed LoadAdError.
 */
public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;
    private final LoadAdError cause;
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, LoadAdError cause, ResponseInfo responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    public LoadAdError getCause() { return cause; }

    public ResponseInfo getResponseInfo() { return responseInfo; }
}
