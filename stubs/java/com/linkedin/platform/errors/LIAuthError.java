// Stand-in for LinkedIn's com.linkedin.platform.errors.LIAuthError: why sign-in failed.
package com.linkedin.platform.errors;

/** A failed LinkedIn sign-in. */
public final class LIAuthError {

    private final String message;

    public LIAuthError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LIAuthError: " + message;
    }
}
