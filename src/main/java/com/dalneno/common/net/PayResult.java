package com.dalneno.common.net;

/**
 * The answer to one request to the billing service: whether it succeeded, the response (JSON text,
 * or the value the request asked for) and the service's message, shown to the user on failure.
 */
public class PayResult {
    private final boolean success;
    private final String response;
    private final String message;

    public PayResult(boolean success, String response, String message) {
        this.success = success;
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
