/*
 * A serializable response carrying a string code and a message. The no-argument constructor yields
 * the success values, code 0 with message OK.
 */
package com.jalvazo.commons.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 应答,包含应答码及应答信息
 */
public class Response implements Serializable {
	private static final long serialVersionUID = 3046432466915315046L;
	
	/**
	 * 应答码,成功为0
	 */
	@ApiModelProperty(value = "应答码,成功为0", required = true)
	private String code;
	
	/**
	 * 应答信息
	 */
	@ApiModelProperty(value = "应答信息", required = true)
	private String message;
	
	/**
	 * 成功应答
	 */
	public Response() {
		// Delegating here means an instance built without arguments reads as a success until code
		// or message is changed.
		this("0", "OK");
	}
	
	public Response(String code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
}
