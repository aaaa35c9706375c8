/*
 * Immutable failure value that carries the HTTP status and the raw message. The message is also
 * passed to Exception, so getMessage returns the same text as getRealMessage.
 */
package com.hougarden.http.exception;

/**
 * A failed request: code is the HTTP status (0 when no answer came), realMessage the answer's
 * body or the failure's message ("Canceled" for a cancelled request).
 */
public class ApiException extends Exception {

    private final int code;
    private final String realMessage;

    public ApiException(int code, String realMessage, Throwable cause) {
        super(realMessage, cause);
        this.code = code;
        this.realMessage = realMessage;
    }

    public int getCode() {
        return code;
    }

    public String getRealMessage() {
        return realMessage;
    }
}
