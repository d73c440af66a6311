/*
 * Unchecked exception for business-rule failures that carries only a message.
 */
package com.jalvazo.commons.exception;

/**
 * 业务异常
 *
 */
public class BusinessException extends RuntimeException {
    
    private static final long serialVersionUID = 1664752353578117592L;
    
    public BusinessException(String msg) {
        super(msg);
    }
}
