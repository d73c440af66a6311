/*
 * Wraps a business payload of any type in a Response, with factory methods for a response carrying
 * given data and for one carrying none.
 */
package com.jalvazo.commons.vo;

import io.swagger.annotations.ApiModelProperty;

/**
 * 应答,包含返回的业务数据
 */
public class ResultResponse<T> extends Response {
	private static final long serialVersionUID = -6394556731977143569L;
	private static final ResultResponse<Object> EMPTY_OK_RESULT = new ResultResponse<>(null);
	
	public static final <T> ResultResponse<T> ok(T data) {
		return new ResultResponse<T>(data);
	}
	
	@SuppressWarnings("unchecked")
	public static final <T> ResultResponse<T> ok() {
		// Returns one shared instance with null data rather than a new object per call; the
		// unchecked cast is valid for any T because the data is null.
		return (ResultResponse<T>) EMPTY_OK_RESULT;
	}
	
	/**
	 * 业务数据
	 */
	@ApiModelProperty("业务数据")
	private T data;
	
	/**
	 * 构造器
	 */
	public ResultResponse(T data) {
		super();
		this.data = data;
	}
	
	/**
	 * 返回业务数据
	 */
	public T getData() {
		return data;
	}
	
	/**
	 * 设置业务数据
	 */
	public void setData(T data) {
		this.data = data;
	}
}
