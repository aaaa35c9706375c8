// Stand-in for LinkedIn's com.linkedin.platform.listeners.ApiResponse: body of a successful API call.
package com.linkedin.platform.listeners;

/** The body of a successful LinkedIn API call. */
public final class ApiResponse {

    private final String responseData;

    public ApiResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseDataAsString() {
        return responseData;
    }
}
