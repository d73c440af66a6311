/*
 * A serializable holder for one chunk of data, such as a page or a slice, kept as a list that
 * stays null until set.
 */
package com.jalvazo.commons.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 数据块,分页及分片的数据
 */
public class Chunk<T> implements Serializable {
	private static final long serialVersionUID = -2405172041950251807L;
	
	@ApiModelProperty("数据")
	private List<T> content;
	
	public List<T> getContent() {
		return content;
	}
	
	public void setContent(List<T> content) {
		this.content = content;
	}
}
