/*
 * Intercepts any exception thrown from methods of classes annotated with RemoteService, logs it
 * with the target and method signature, converts it to an ErrorResponse through the injected
 * translator, and throws a RemoteCallException in its place. The translator is required at
 * construction.
 */
package com.jalvazo.commons.exception.rpc;

import com.jalvazo.commons.exception.ErrorResponse;
import com.jalvazo.commons.exception.RemoteCallException;
import com.jalvazo.commons.exception.translate.ErrorResponseTranslatable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 标注了RemoteService的类中的方法抛出异常时，打印异常日志，并转换成ErrorResponse后以RemoteCallException抛出
 */
@Aspect
public class RemoteCallExceptionAspect {
    
    private static final Logger log = LoggerFactory.getLogger(RemoteCallExceptionAspect.class);
    
    private final ErrorResponseTranslatable errorResponseTranslator;
    
    public RemoteCallExceptionAspect(ErrorResponseTranslatable errorResponseTranslator) {
        // Fails fast at construction so the advice never hits a null translator at call time.
        if (errorResponseTranslator == null)
            throw new NullPointerException("the 'errorResponseTranslator' argument must not be null");
        this.errorResponseTranslator = errorResponseTranslator;
    }
    
    /**
     * 截取远程异常
     */
    @AfterThrowing(pointcut = "remoteServicePointcut()", throwing = "ex")
    public void methodCallAfterThrowing(JoinPoint jp, Throwable ex) {
        // The two placeholders take the target and signature; SLF4J treats the trailing Throwable
        // as the exception to log with its stack trace.
        log.error("调用对象{}的方法{}异常", jp.getTarget(), jp.getSignature(), ex);
        ErrorResponse errResp = this.errorResponseTranslator.translate(ex);
        // Throwing from after-throwing advice replaces the original exception for the caller; the
        // original is only logged and is not attached as a cause.
        throw new RemoteCallException(errResp);
    }
    
    /**
     * 匹配标注了RemoteService的类
     */
    @SuppressWarnings("unused")
    @Pointcut("within(@com.jalvazo.commons.vo.annotation.RemoteService *)")
    private void remoteServicePointcut() {
    }
}
