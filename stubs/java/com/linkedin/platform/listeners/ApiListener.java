// Stand-in for LinkedIn's com.linkedin.platform.listeners.ApiListener: API call outcome.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

/** Outcome of an APIHelper request. */
public interface ApiListener {

    void onApiSuccess(ApiResponse response);

    void onApiError(LIApiError error);
}
