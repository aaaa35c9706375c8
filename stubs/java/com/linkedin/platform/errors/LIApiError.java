// Stand-in for LinkedIn's com.linkedin.platform.errors.LIApiError: a failed API call.
package com.linkedin.platform.errors;

/** A failed LinkedIn API call; the message says why. */
public final class LIApiError extends Exception {

    public LIApiError(String message) {
        super(message);
    }
}
