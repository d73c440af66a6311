/*
 * Unchecked exception that carries an ErrorResponse so the full error payload can travel with the
 * throw, and whose message is derived from that payload.
 */
package com.jalvazo.commons.exception;

/**
 * 携带ErrorResponse的本地异常
 *
 */
public class ErrorResponsePortableException extends RuntimeException {
    
    private static final long serialVersionUID = 6879795219755217330L;
    
    private final ErrorResponse errorResponse;
    
    public ErrorResponsePortableException(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }
    
    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
    
    @Override
    public String getMessage() {
        // Appends the detail only when one is present; for example, message "Invalid argument"
        // with detail "age < 0" gives "Invalid argument -> age < 0".
        if (errorResponse.getDetail() != null) {
            return errorResponse.getMessage() + " -> " + errorResponse.getDetail();
        } else {
            return errorResponse.getMessage();
        }
    }
}
