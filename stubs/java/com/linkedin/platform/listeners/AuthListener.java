// Stand-in for LinkedIn's com.linkedin.platform.listeners.AuthListener: sign-in outcome.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/** Outcome of LISessionManager.init. */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
