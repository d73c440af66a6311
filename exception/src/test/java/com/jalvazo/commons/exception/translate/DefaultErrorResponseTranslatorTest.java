/*
 * Runs the default translator against each kind of exception it handles and checks the JSON shape
 * of ErrorResponse. The translator is built over the default exception-to-code mapping. A mapped
 * exception such as TimeoutException resolves through that mapping, and an unmapped one falls back
 * to the UNDEFINED code with a 500 hint.
 */
package com.jalvazo.commons.exception.translate;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvazo.commons.exception.BaseErrorCodes;
import com.jalvazo.commons.exception.CustomValidateException;
import com.jalvazo.commons.exception.ErrorResponse;
import com.jalvazo.commons.exception.ErrorResponsePortableException;
import com.jalvazo.commons.exception.RawErrorCodeException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;

class DefaultErrorResponseTranslatorTest {

  private final DefaultErrorResponseTranslator translator =
      new DefaultErrorResponseTranslator(new DefaultExceptionErrorCodeMapping());

  @Test
  void everyKindOfExceptionBecomesAnErrorResponse() {
    ErrorResponse own = new ErrorResponse("X09", "自带");
    // An exception that already carries a response gives back that very instance, not a new one.
    assertSame(own, translator.translate(new ErrorResponsePortableException(own)));

    BeanPropertyBindingResult binding = new BeanPropertyBindingResult(new Object(), "order");
    binding.addError(new FieldError("order", "name", "不能为空"));
    binding.addError(new FieldError("order", "price", "必须大于0"));
    // Field errors are joined as the field name followed by its message, each ending in a newline,
    // in the order they were added, under code B22.
    ErrorResponse invalid = translator.translate(new MethodArgumentNotValidException(null, binding));
    assertEquals("B22", invalid.getCode());
    assertEquals("name不能为空\nprice必须大于0\n", invalid.getDetail());

    // The first argument becomes the message and the second becomes the detail.
    ErrorResponse custom = translator.translate(new CustomValidateException("数量不足", "库存0"));
    assertEquals("B31", custom.getCode());
    assertEquals("数量不足", custom.getMessage());
    assertEquals("库存0", custom.getDetail());

    ErrorResponse raw = translator.translate(new RawErrorCodeException(BaseErrorCodes.CALL_LIMITED));
    assertEquals("B10", raw.getCode());
    assertEquals(403, raw.getHttpStatusHint());

    ErrorResponse mapped = translator.translate(new TimeoutException("5s"));
    assertEquals("B24", mapped.getCode());
    assertEquals(504, mapped.getHttpStatusHint());
    // For a mapped exception, the detail is the exception's toString: the class name, then the
    // message.
    assertEquals("java.util.concurrent.TimeoutException: 5s", mapped.getDetail());

    ErrorResponse unmapped = translator.translate(new ArithmeticException("/ by zero"));
    // ArithmeticException has no mapping, so it gets the fallback code and hint.
    assertEquals("UNDEFINED", unmapped.getCode());
    assertEquals(500, unmapped.getHttpStatusHint());
  }

  @Test
  void jsonLeavesTheHttpStatusHintOut() throws Exception {
    ErrorResponse resp = new ErrorResponse(BaseErrorCodes.SERVICE_UNAVAILABLE);
    String json = new ObjectMapper().writeValueAsString(resp);
    // The hint is left out of the JSON, yet code and message survive a write and read round trip.
    assertFalse(json.contains("httpStatusHint"));
    ErrorResponse read = new ObjectMapper().readValue(json, ErrorResponse.class);
    assertEquals("B25", read.getCode());
    assertEquals("服务不可用", read.getMessage());
  }
}
