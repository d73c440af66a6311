package com.jalvazo.commons.exception.translate;

import com.jalvazo.commons.exception.ErrorCodeEntry;

import java.util.Collection;

/**
 * 异常注册接口, 能够注册异常与错误码的对应关系
 *
 */
public interface ExceptionErrorCodeRegistar {

  /**
   * 注册异常类
   */
  void registerException(Class<? extends Throwable> exceptionClass, ErrorCodeEntry errorCode);

  /**
   * 注册异常类
   */
  void registerException(String exceptionClassName, ErrorCodeEntry errorCode);

  /**
   * 注册错误码
   */
  void registerErrorCode(Class<?> staticErrorCodeFieldClass);

  /**
   * 注册错误码
   */
  void registerErrorCode(ErrorCodeEntry errorCode);

  /**
   * 注册错误码
   */
  void registerErrorCode(Collection<ErrorCodeEntry> errorCodes);
}
