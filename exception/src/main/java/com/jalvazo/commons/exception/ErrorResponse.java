/*
 * Error payload that extends Response with an optional detail string and an HTTP status hint; it
 * can be built empty, from a code and message, or from an ErrorCodeEntry that also supplies the
 * status hint.
 */
package com.jalvazo.commons.exception;

import com.jalvazo.commons.vo.Response;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 错误响应
 *
 */
public class ErrorResponse extends Response {
    
    private static final long serialVersionUID = 2242805856371693328L;
    
    private String detail;
    
    /**
     * Stays null when the no-argument or the (code, message) constructor is used, unless it is set
     * later.
     */
    private Integer httpStatusHint;
    
    public ErrorResponse() {
        super();
    }
    
    public ErrorResponse(String code, String message) {
        super(code, message);
    }
    
    /**
     * Copies code, message and status hint from the entry, while detail stays null until setDetail
     * is called.
     */
    public ErrorResponse(ErrorCodeEntry errorMapping) {
        super(errorMapping.getCode(), errorMapping.getMessage());
        this.httpStatusHint = errorMapping.getHttpStatusHint();
    }
    
    public String getDetail() {
        return detail;
    }
    
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    /**
     * 获取http状态码提示，不参与JSON序列化
     */
    @JsonIgnore
    public Integer getHttpStatusHint() {
        return httpStatusHint;
    }
    
    /**
     * 设置http状态码提示
     */
    public void setHttpStatusHint(Integer httpStatusHint) {
        this.httpStatusHint = httpStatusHint;
    }
}
