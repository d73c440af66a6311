/*
 * Holds one slice of results with its page number and size but no total count, reporting instead
 * whether a further slice exists. Unlike Page, it does not check its arguments, and a shared empty
 * instance is available for any element type.
 */
package com.jalvazo.commons.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 数据分片,没有总页数
 */
@ApiModel("数据分片,无总记录总")
public class Slice<T> extends Chunk<T> {
	private static final long serialVersionUID = 6368839449441169559L;
	
	public static final Slice<?> EMPTY_SLICE = new Slice<>();
	
	@SuppressWarnings("unchecked")
	public static final <T> Slice<T> emptySlice() {
		// Every call returns the same instance, whose number and size are 0 and whose hasNext is
		// false.
		return (Slice<T>) EMPTY_SLICE;
	}
	
	/**
	 * 页号
	 */
	@ApiModelProperty(value = "页号,1开始", required = true)
	private int number;
	
	/**
	 * 页尺寸
	 */
	@ApiModelProperty(value = "页尺寸,大于0", required = true)
	private int size;
	
	/**
	 * 是否有下一片
	 */
	@ApiModelProperty(value = "是否有下页", required = true)
	private boolean hasNext;
	
	public Slice() {
		super();
	}
	
	/**
	 * 创建数据分片
	 * @param number 页号
	 * @param size 页尺寸
	 * @param content 分页数据
	 * @param hasNext 是否有下页
	 */
	public Slice(int number, int size, List<T> content, boolean hasNext) {
		super();
		this.number = number;
		this.size = size;
		this.hasNext = hasNext;
		this.setContent(content);
	}
	
	/**
	 * 创建数据分片
	 * @param number 页号
	 * @param size 页尺寸
	 * @param content 分页数据
	 */
	public Slice(int number, int size, List<T> content) {
		super();
		this.number = number;
		this.size = size;
		this.setContent(content);
		// The slice is treated as having a next one only when it is full: with size 10, 10 items
		// give true and 7 give false. Null or empty content leaves hasNext false.
		if (null != content && content.size() > 0) {
			this.hasNext = size == content.size();
		}
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public int getSize() {
		return size;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public boolean isHasNext() {
		return hasNext;
	}
	
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	
}
