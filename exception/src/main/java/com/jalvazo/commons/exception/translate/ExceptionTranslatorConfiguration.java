/*
 * Registers the mapping as a Spring bean and builds the translator from whichever
 * ExceptionErrorCodeSupplier the context injects; the mapping bean implements that interface and
 * can fill it.
 */
package com.jalvazo.commons.exception.translate;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ExceptionTranslatorConfiguration {

  @Bean
  public DefaultExceptionErrorCodeMapping defaultExceptionErrorCodeMapping() {
    return new DefaultExceptionErrorCodeMapping();
  }

  @Bean
  public ErrorResponseTranslatable defaultErrorResponseTranslator(ExceptionErrorCodeSupplier errorCodeSupplier) {
    return new DefaultErrorResponseTranslator(errorCodeSupplier);
  }
}
