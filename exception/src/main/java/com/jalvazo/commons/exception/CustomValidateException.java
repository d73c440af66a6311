/*
 * Unchecked validation exception holding a short message and an optional detail message;
 * getMessage returns the short message, so the detail can only be read through getValidDetailMsg.
 */
package com.jalvazo.commons.exception;

/**
 * 参数、业务验证异常
 *
 */
public class CustomValidateException extends RuntimeException {
    
    private static final long serialVersionUID = -8194570751531462995L;
    
    /**
     * 验证信息
     */
    private final String validMsg;
    
    /**
     * 详细的验证信息
     */
    private final String validDetailMsg;
    
    public CustomValidateException(String validMsg, String validDetailMsg) {
        this.validDetailMsg = validDetailMsg;
        this.validMsg = validMsg;
    }
    
    /**
     * super() gets no message here, so Throwable's own message stays null, but the getMessage
     * override hides this.
     */
    public CustomValidateException(String validMsg) {
        this.validDetailMsg = null;
        this.validMsg = validMsg;
    }
    
    /**
     * The message is stored both as Throwable's message and as validMsg, and the detail stays
     * null.
     */
    public CustomValidateException(String message, Throwable cause) {
        super(message, cause);
        this.validMsg = message;
        this.validDetailMsg = null;
    }
    
    public String getValidMsg() {
        return validMsg;
    }
    
    public String getValidDetailMsg() {
        return validDetailMsg;
    }
    
    @Override
    public String getMessage() {
        return validMsg;
    }
}
