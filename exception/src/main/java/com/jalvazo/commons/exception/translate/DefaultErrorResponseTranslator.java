/*
 * Turns any Throwable into an ErrorResponse by checking, in order, for exceptions that carry their
 * own response, Spring bean-validation failures, custom validation failures, and finally
 * exceptions that carry or map to an error code. Only that last path uses the injected
 * ExceptionErrorCodeSupplier, which looks up the exception's exact runtime class name.
 */
package com.jalvazo.commons.exception.translate;

import com.jalvazo.commons.exception.BaseErrorCodes;
import com.jalvazo.commons.exception.CustomValidateException;
import com.jalvazo.commons.exception.ErrorCodeEntry;
import com.jalvazo.commons.exception.ErrorResponse;
import com.jalvazo.commons.exception.ErrorResponsePortableException;
import com.jalvazo.commons.exception.RawErrorCodeException;

import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;

/**
 * 默认异常Error转换为错误码
 *
 */
public class DefaultErrorResponseTranslator implements ErrorResponseTranslatable {

  private final ExceptionErrorCodeSupplier errorCodeSupplier;

  public DefaultErrorResponseTranslator(ExceptionErrorCodeSupplier errorCodeSupplier) {
    this.errorCodeSupplier = errorCodeSupplier;
  }

  /**
   * 将异常转换为错误对象
   */
  @Override
  public ErrorResponse translate(Throwable exception) {
    // Checked first, so an exception that carries a ready-made response keeps it even if it also
    // matches a later branch.
    if (exception instanceof ErrorResponsePortableException) {
      return ((ErrorResponsePortableException) exception).getErrorResponse();

    } else if (exception instanceof MethodArgumentNotValidException) {
      MethodArgumentNotValidException notValidException = (MethodArgumentNotValidException) exception;
      BindingResult bindingResult = notValidException.getBindingResult();
      List<FieldError> fieldErrors = bindingResult.getFieldErrors();
      String errorMessage = "";
      for (FieldError fieldError : fieldErrors) {
        // Field name and message are joined with no separator, so a field "name" with message
        // "must not be null" gives "namemust not be null" followed by a newline.
        errorMessage += fieldError.getField() + fieldError.getDefaultMessage() + "\n";
      }
      ErrorResponse errorResp = new ErrorResponse(BaseErrorCodes.INVALID_ARGS.getCode(),
          BaseErrorCodes.INVALID_ARGS.getMessage());
      errorResp.setDetail(errorMessage);

      return errorResp;
    } else if (exception instanceof CustomValidateException) {
      CustomValidateException custException = (CustomValidateException) exception;
      ErrorResponse errorResp = new ErrorResponse(BaseErrorCodes.ARG_VALID_NOT_PASS.getCode(),
          custException.getValidMsg());
      errorResp.setDetail(custException.getValidDetailMsg());
      return errorResp;
    }

    // Both branches below overwrite this initial value.
    ErrorCodeEntry errorMappingEntry = BaseErrorCodes.UNDEFINED;
    if (exception instanceof RawErrorCodeException) {
      errorMappingEntry = ((RawErrorCodeException) exception).getErrorCode();
    } else {
      // Lookup uses the runtime class name, so a mapping registered for a superclass does not
      // cover its subclasses.
      errorMappingEntry = errorCodeSupplier.getErrorCode(exception.getClass());
    }
    ErrorResponse errResp = new ErrorResponse(errorMappingEntry);
    // Detail is added only when the exception message differs from the entry message; an exception
    // with message "x" mapped to an entry with message "x" gets no detail.
    if (!errResp.getMessage().equals(exception.getMessage())) {
      errResp.setDetail(exception.getClass().getName() + ": " + exception.getMessage());
    }

    return errResp;
  }
}
