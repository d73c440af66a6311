package com.jalvazo.commons.exception.translate;

import com.jalvazo.commons.exception.ErrorCodeEntry;

/**
 * 异常给错误码提供器
 *
 */
public interface ExceptionErrorCodeSupplier {

  /**
   * 通过异常类获取错误码
   */
  ErrorCodeEntry getErrorCode(Class<? extends Throwable> exceptionClass);

  /**
   * 通过异常类名获取错误码
   */
  ErrorCodeEntry getErrorCode(String exceptionClassName);
}
