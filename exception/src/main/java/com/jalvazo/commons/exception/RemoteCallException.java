/*
 * Subtype of ErrorResponsePortableException that RemoteCallExceptionAspect throws after
 * translating a remote service failure.
 */
package com.jalvazo.commons.exception;

/**
 * 远程调用异常
 *
 */
public class RemoteCallException extends ErrorResponsePortableException {
    
    private static final long serialVersionUID = 949779699954749289L;
    
    public RemoteCallException(ErrorResponse errorResponse) {
        super(errorResponse);
    }
}
