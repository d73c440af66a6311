/*
 * Holds one page of a result list with its 1-based page number, page size and total record count,
 * and derives the page count from these on demand. The constructors and setters check that number
 * and size are positive, and setters that change size or total clear the cached page count so the
 * next getTotalPage call recomputes it.
 */
package com.jalvazo.commons.vo;

import com.google.common.base.Preconditions;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 分页数据
 */
@ApiModel("数据分页")
public class Page<T> extends Chunk<T> {
	private static final long serialVersionUID = -6054398270610480521L;
	
	@ApiModelProperty(value = "页号,1开始", required = true)
	private int number;
	
	@ApiModelProperty(value = "页尺寸,大于0", required = true)
	private int size;
	
	@ApiModelProperty(value = "总记录数", required = true)
	private int total;
	
	@ApiModelProperty(value = "总页数", required = true)
	private int totalPage;
	
	public Page() {
		super();
	}
	
	/**
	 * 创建一个空分页数据
	 * @param number 页号
	 * @param size 页尺寸
	 */
	public Page(int number, int size) {
		// Starts with total 0, so getTotalPage returns 0 until setTotal or setContent(List, int)
		// supplies a count.
		this(number, size, 0);
	}
	
	/**
	 * 创建一个分页数据
	 * @param number 页号
	 * @param size 页尺寸
	 * @param total 总记录
	 */
	public Page(int number, int size, int total) {
		super();
		Preconditions.checkArgument(number > 0, "页号最小必须是1");
		Preconditions.checkArgument(size > 0, "每页尺寸必须大于0");
		this.number = number;
		this.size = size;
		this.total = total;
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		Preconditions.checkArgument(number > 0, "页号最小必须是1");
		this.number = number;
	}
	
	public int getSize() {
		return size;
	}
	
	public void setSize(int size) {
		Preconditions.checkArgument(size > 0, "每页尺寸必须大于0");
		this.size = size;
		// Clearing the cached count makes getTotalPage recompute it with the new size.
		this.totalPage = 0;
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setTotal(int total) {
		this.total = total;
		this.totalPage = 0;
	}
	
	public int getTotalPage() {
		// A cached value of 0 means not yet computed; a total of 0, or a size of 0 left by the
		// no-arg constructor, skips the calculation and returns 0.
		if (totalPage == 0 && total != 0 && size != 0) {
			this.totalPage = calcPageLength(total, size);
		}
		return totalPage;
	}
	
	protected void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
	/**
	 * 计算分页总页数
	 * @param total 总记录
	 * @param size 页尺寸
	 * @return 返回分页总页数
	 */
	static int calcPageLength(int total, int size) {
		int pageLen = 0;
		if (total == 0 || size == 0) {
			return pageLen;
		}
		// Rounds up so a partial last page counts: total 25 and size 10 give 2.5, which becomes 3.
		pageLen = (int) Math.ceil(total * 1.0 / size);
		return pageLen;
	}
	
	/**
	 * 设置分页结果
	 * @param content 分页结果
	 * @param total 总记录数
	 */
	public void setContent(List<T> content, int total) {
		// Setting the total here also clears the cached page count before the new content is
		// stored.
		setTotal(total);
		setContent(content);
	}
}
