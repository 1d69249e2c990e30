package com.mimenix.chargenet.model.response;

/**
 * Common part of every answer. errorCode reads 0 when the server leaves it out; message carries a
 * call-specific value (a new user id, a balance, "true"/"false" and the like).
 */
public class BaseResponse {
    private int errorCode;
    private String errorMessage;
    /**
     * Compare it as text. For example, OngoingChargeResponse uses "false" for none.
     */
    private String message;
    /**
     * Defaults to false when absent, so a missing flag reads as failure.
     */
    private boolean success;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
