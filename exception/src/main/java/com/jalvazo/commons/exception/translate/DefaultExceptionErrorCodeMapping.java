/*
 * Turns an exception class name into an ErrorCodeEntry using three maps: entries by code string,
 * seeded with BaseErrorCodes and extended by registerErrorCode; class name to code string, loaded
 * at construction from every exception-error-mapping.properties on the classpath; and a
 * synchronized cache of resolved or directly registered entries. Lookup checks the cache first,
 * then resolves through the other two maps and caches each hit. A code named in a properties file
 * resolves only once that code is in the code map; until then lookup returns UNDEFINED.
 */
package com.jalvazo.commons.exception.translate;

import com.jalvazo.commons.exception.BaseErrorCodes;
import com.jalvazo.commons.exception.ErrorCodeEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 默认异常类错误码映射
 *
 */
public class DefaultExceptionErrorCodeMapping implements ExceptionErrorCodeRegistar, ExceptionErrorCodeSupplier {

  private static final Logger log = LoggerFactory.getLogger(DefaultExceptionErrorCodeMapping.class);

  // 默认的异常映射文件名
  private static final String EXCEPTION_ERROR_CODE_MAPPING_FILENAME = "exception-error-mapping.properties";

  private final Map<String, ErrorCodeEntry> errorCodeMap = new LinkedHashMap<>();

  private final Map<String, String> exceptionErrorCodeMap = new LinkedHashMap<>();

  /**
   * Holds both entries registered directly by class name and entries resolved from the properties
   * mapping; an entry here wins over the properties file.
   */
  private final Map<String, ErrorCodeEntry> exceptionErrorCodeCache = Collections.synchronizedMap(new LinkedHashMap<>());

  public DefaultExceptionErrorCodeMapping() {
    for (ErrorCodeEntry entry : BaseErrorCodes.BASE_ERROR_CODES) {
      errorCodeMap.put(entry.getCode(), entry);
    }

    if (log.isDebugEnabled()) {
      StringBuilder sb = new StringBuilder("---- 基本错误码 ----\n");
      for (ErrorCodeEntry entry : BaseErrorCodes.BASE_ERROR_CODES) {
        sb.append(entry).append("\n");
      }
      log.debug("\n{}", sb.toString());
    }

    // Runs in the constructor, so the file mappings are loaded before any lookup.
    this.tryLoadExceptionErrorCodeMappingFromConventionProperties();
  }

  void tryLoadExceptionErrorCodeMappingFromConventionProperties() {
    try {
      // The classpath*: prefix gathers the file from every classpath root, so mappings from
      // several jars are merged into one map.
      exceptionErrorCodeMap.putAll(loadExceptionErrorCodeMapping("classpath*:" + EXCEPTION_ERROR_CODE_MAPPING_FILENAME));
    } catch (IOException e) {
      // ignore
      log.error(e.getMessage());
    }
  }

  public Map<String, String> loadExceptionErrorCodeMapping(String locationPattern) throws IOException {
    Map<String, String> map = new HashMap<>();
    ResourcePatternResolver patternResolver = new PathMatchingResourcePatternResolver();
    Resource[] resources = patternResolver.getResources(locationPattern);
    // One Properties object is shared by all resources, so a key in a later resource replaces the
    // same key from an earlier one.
    Properties props = new Properties();
    for (Resource resource : resources) {
      try (InputStream isStream = resource.getInputStream()) {
        try {
          log.debug("loading exception error code mapping: {}", resource);
          props.load(isStream);
        } catch (Exception e) {
          log.error("load resource: {} error: {}, ignored", resource, e.getMessage());
        }
      }
    }

    Enumeration<Object> e = props.keys();
    while (e.hasMoreElements()) {
      String key = e.nextElement().toString();
      map.put(key, props.getProperty(key));
    }

    return map;
  }

  @Override
  public void registerException(Class<? extends Throwable> exceptionClass, ErrorCodeEntry errorCode) {
    exceptionErrorCodeCache.put(exceptionClass.getName(), errorCode);
  }

  @Override
  public void registerException(String exceptionClassName, ErrorCodeEntry errorCode) {
    exceptionErrorCodeCache.put(exceptionClassName, errorCode);
  }

  @Override
  public void registerErrorCode(Class<?> staticErrorCodeFieldClass) {
    this.registerErrorCode(ErrorCodeEntry.findStaticErrorCodes(staticErrorCodeFieldClass));
  }


  @Override
  public void registerErrorCode(ErrorCodeEntry errorCode) {
    // A duplicate code is only logged; the new entry still replaces the old one.
    if (errorCodeMap.containsKey(errorCode.getCode())) {
      log.warn("{}的错误码已存在，尝试注册的参数: {}", errorCode.getCode(), errorCode);
    }

    errorCodeMap.put(errorCode.getCode(), errorCode);
  }

  @Override
  public void registerErrorCode(Collection<ErrorCodeEntry> errorCodes) {
    // A null or empty collection registers nothing.
    if (errorCodes == null || errorCodes.isEmpty()) {
      return;
    }

    for (ErrorCodeEntry entry : errorCodes) {
      this.registerErrorCode(entry);
    }
  }

  @Override
  public ErrorCodeEntry getErrorCode(Class<? extends Throwable> exceptionClass) {
    return getErrorCode(exceptionClass.getName());
  }

  /**
   * 通过异常类名获取异常映射错误码，存在映射则将映射信息缓存供下次使用，
   * 否则返回未定义
   */
  @Override
  public ErrorCodeEntry getErrorCode(String exceptionClassName) {
    ErrorCodeEntry entry = exceptionErrorCodeCache.get(exceptionClassName);
    if (entry == null) {
      String errorCode = exceptionErrorCodeMap.get(exceptionClassName);
      // A class mapped to a code that is not yet registered returns UNDEFINED and is not cached,
      // so registering that code later makes the same lookup succeed.
      if (errorCode != null) {
        entry = errorCodeMap.get(errorCode);

        if (entry != null) {
          exceptionErrorCodeCache.put(exceptionClassName, entry);
        }
      }
    }

    return entry != null ? entry : BaseErrorCodes.UNDEFINED;
  }

  /**
   * Counts only mappings from the properties files, not those added through registerException.
   */
  int getRegisterExceptionClassCount() {
    return exceptionErrorCodeMap.size();
  }

  int getRegisterErrorCodeCount() {
    return errorCodeMap.size();
  }
}
