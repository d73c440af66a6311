/*
 * Extends Spring's batch setter with a callback that receives the key holder holding the generated
 * keys after the batch runs.
 */
package com.jalvazo.commons.lang.model;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.support.KeyHolder;

/**
 * 批量更新参数设置，批量执行后回填生成的主键
 */
public interface BatchPreparedStatementSetterWithKeyHolder<T> extends BatchPreparedStatementSetter {

	void setPrimaryKey(KeyHolder keyHolder);
}
