/*
 * Checks that an exception thrown by a bean annotated @RemoteService reaches the caller as a
 * RemoteCallException carrying the translated error response. It also checks that a bean without
 * the annotation passes its exception through unchanged. A small Spring context with AspectJ
 * auto-proxying and the two imported configurations provides the wrapping.
 */
package com.jalvazo.commons.exception.rpc;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvazo.commons.exception.BaseErrorCodes;
import com.jalvazo.commons.exception.RawErrorCodeException;
import com.jalvazo.commons.exception.RemoteCallException;
import com.jalvazo.commons.exception.translate.ExceptionTranslatorConfiguration;
import com.jalvazo.commons.vo.annotation.RemoteService;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;

class RemoteCallExceptionAspectTest {

  /**
   * Auto-proxying lets the configured aspect intercept calls made on the service beans.
   */
  @Configuration
  @EnableAspectJAutoProxy
  @Import({ ExceptionTranslatorConfiguration.class, RemoteCallExceptionConfiguration.class })
  static class Host {
  }

  @RemoteService
  static class StockService {
    public int reserve(String sku) {
      throw new RawErrorCodeException(BaseErrorCodes.SERVICE_UNAVAILABLE);
    }
  }

  static class LocalService {
    public int reserve(String sku) {
      throw new IllegalStateException(sku);
    }
  }

  @Test
  void remoteServiceExceptionsBecomeRemoteCallExceptions() {
    // The services are registered in the same context so that they are proxied, and getBean
    // returns the proxy.
    try (AnnotationConfigApplicationContext ctx =
        new AnnotationConfigApplicationContext(Host.class, StockService.class, LocalService.class)) {
      RemoteCallException ex = assertThrows(RemoteCallException.class,
          () -> ctx.getBean(StockService.class).reserve("A1"));
      // Expects the code and the 503 hint of SERVICE_UNAVAILABLE, the entry the raw exception was
      // built with.
      assertEquals("B25", ex.getErrorResponse().getCode());
      assertEquals(503, ex.getErrorResponse().getHttpStatusHint());
      // The unannotated bean's exception keeps its own type.
      assertThrows(IllegalStateException.class, () -> ctx.getBean(LocalService.class).reserve("A1"));
    }
  }
}
