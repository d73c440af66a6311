/*
 * Unchecked exception bound to one non-null ErrorCodeEntry, optionally wrapping a cause; its
 * message is the entry's string form.
 */
package com.jalvazo.commons.exception;

import com.google.common.base.Preconditions;

/**
 * 携带错误码的异常
 * 
 *         <dl>
 *         <dt>异常转换</dt>
 *         <dd>
 *         try{...}catch(XXXException ex) { throw new RawErrorCodeException(...., ex); }
 *         </dd>
 *         </dl>
 */
public class RawErrorCodeException extends RuntimeException {
    
    private static final long serialVersionUID = -3532874199443623175L;
    
    private final ErrorCodeEntry errorCode;
    
    public RawErrorCodeException(ErrorCodeEntry errorCode) {
        // checkNotNull throws a NullPointerException with this text on null, so getMessage can
        // rely on errorCode.
        this.errorCode = Preconditions.checkNotNull(errorCode, "the 'errorCode' argument must not be null");
    }
    
    public RawErrorCodeException(ErrorCodeEntry errorCode, Throwable cause) {
        // Throwable would normally take cause.toString() as the message here, but getMessage is
        // overridden to return the error code instead.
        super(cause);
        this.errorCode = Preconditions.checkNotNull(errorCode, "the 'errorCode' argument must not be null");
    }
    
    public ErrorCodeEntry getErrorCode() {
        return errorCode;
    }
    
    @Override
    public String getMessage() {
        return errorCode.toString();
    }
}
