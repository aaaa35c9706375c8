// Stand-in for play-services-ads' com.google.android.gms.ads.LoadAdError: the error an ad load fails with.
package com.google.android.gms.ads;

/** Why an ad failed to load: a code (see AdRequest.ERROR_CODE_*), a message and a domain. */
public final class LoadAdError {

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error every stand-in load reports: no ad to show. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        // The SDK's class prints a JSON text that also holds the cause and response info; this
        // prints only the three fields.
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
