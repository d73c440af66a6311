package com.jalvazo.commons.exception.translate;

import com.jalvazo.commons.exception.ErrorResponse;

/**
 * 将异常转换为错误对象
 *
 */
public interface ErrorResponseTranslatable {

  /**
   * 异常转为错误对象
   */
  ErrorResponse translate(Throwable exception);
}
