/*
 * Checks how error codes are collected from static fields and how exceptions are mapped to them. A
 * code named for an exception resolves only once its entry is known, which happens through
 * registerErrorCode for a class of constants. registerException adds direct mappings, either by
 * class or by class name.
 */
package com.jalvazo.commons.exception.translate;

import static org.junit.jupiter.api.Assertions.*;

import com.jalvazo.commons.exception.BaseErrorCodes;
import com.jalvazo.commons.exception.ErrorCodeEntry;

import java.util.List;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;

class ErrorCodeMappingTest {

  static class OrderCodes {
    public static final ErrorCodeEntry ORDER_MISSING = new ErrorCodeEntry("X01", 404, "订单不存在");
    public static final ErrorCodeEntry ORDER_CLOSED = new ErrorCodeEntry("X02", 409, "订单已关闭");
    /**
     * This String field is skipped, because only static fields typed ErrorCodeEntry count.
     */
    public static final String NOT_A_CODE = "X03";
  }

  static class OrderMissingException extends RuntimeException {
  }

  static class OrderClosedException extends RuntimeException {
  }

  @Test
  void catalogueIsGatheredFromStaticFields() {
    List<ErrorCodeEntry> base = BaseErrorCodes.BASE_ERROR_CODES;
    // The base catalogue holds 23 entries in field order, with UNDEFINED first and
    // ARG_VALID_NOT_PASS last.
    assertEquals(23, base.size());
    assertSame(BaseErrorCodes.UNDEFINED, base.get(0));
    assertSame(BaseErrorCodes.CALL_LIMITED, base.get(1));
    assertSame(BaseErrorCodes.ARG_VALID_NOT_PASS, base.get(22));
    assertEquals(List.of(OrderCodes.ORDER_MISSING, OrderCodes.ORDER_CLOSED),
        ErrorCodeEntry.findStaticErrorCodes(OrderCodes.class));
  }

  @Test
  void exceptionsAreMappedFromPropertiesAndRegistrations() {
    DefaultExceptionErrorCodeMapping mapping = new DefaultExceptionErrorCodeMapping();
    assertSame(BaseErrorCodes.REMOTE_SERVICE_TIMEOUT, mapping.getErrorCode(TimeoutException.class));
    // X01 is mapped in the properties but not yet a known code
    assertSame(BaseErrorCodes.UNDEFINED, mapping.getErrorCode(OrderMissingException.class));
    // After this registration X01 is known, so the same lookup now returns ORDER_MISSING instead
    // of UNDEFINED.
    mapping.registerErrorCode(OrderCodes.class);
    assertSame(OrderCodes.ORDER_MISSING, mapping.getErrorCode(OrderMissingException.class));

    mapping.registerException(OrderClosedException.class, OrderCodes.ORDER_CLOSED);
    assertSame(OrderCodes.ORDER_CLOSED, mapping.getErrorCode(OrderClosedException.class));
    // Registering by fully qualified name resolves the same way as registering by class.
    mapping.registerException("java.lang.IllegalStateException", BaseErrorCodes.SERVICE_UNAVAILABLE);
    assertSame(BaseErrorCodes.SERVICE_UNAVAILABLE, mapping.getErrorCode(IllegalStateException.class));
    // An exception with no mapping falls back to UNDEFINED rather than null.
    assertSame(BaseErrorCodes.UNDEFINED, mapping.getErrorCode(UnsupportedOperationException.class));
  }
}
