package com.beltara.mdp.exception;

/**
 * The error body the server answers a failed request with.
 */
public class ServiceException {

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
