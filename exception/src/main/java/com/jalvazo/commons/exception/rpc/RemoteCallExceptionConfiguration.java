/*
 * Spring configuration that registers RemoteCallExceptionAspect as a bean.
 */
package com.jalvazo.commons.exception.rpc;

import com.jalvazo.commons.exception.translate.ErrorResponseTranslatable;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 远程服务异常包装Bean
 */
@Configuration
public class RemoteCallExceptionConfiguration {
    
    /**
     * Spring fills the parameter from the context, so an ErrorResponseTranslatable bean must exist
     * there for this bean to be created.
     */
    @Bean
    public RemoteCallExceptionAspect createRemoteCallExceptionAspect(ErrorResponseTranslatable errorResponseTranslator) {
        return new RemoteCallExceptionAspect(errorResponseTranslator);
    }
}
