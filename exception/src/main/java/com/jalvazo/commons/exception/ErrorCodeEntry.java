/*
 * Holds one immutable error-code entry (a code, an HTTP status hint and a message) and gathers
 * such entries by reflection from the static fields of a class, so that a class of constants can
 * serve as a catalogue of codes. Entries are set once through the constructor and are only read
 * afterwards.
 */
package com.jalvazo.commons.exception;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 错误码条目：错误码、http状态码提示及错误信息
 *
 */
public class ErrorCodeEntry {
    
    private final String code;
    
    /**
     * The field is boxed, but the only constructor takes an int, so entries built here never hold
     * null.
     */
    private final Integer httpStatusHint;
    
    private final String message;
    
    public ErrorCodeEntry(String code, int httpStatusHint, String message) {
        this.code = code;
        this.httpStatusHint = httpStatusHint;
        this.message = message;
    }
    
    /**
     * 查找类中静态的错误码字段，按声明顺序返回其值
     */
    public static List<ErrorCodeEntry> findStaticErrorCodes(Class<?> staticErrorCodeFieldClass) {
        List<ErrorCodeEntry> result = new ArrayList<>();
        for (Field field : staticErrorCodeFieldClass.getDeclaredFields()) {
            // Only static fields whose declared type is exactly ErrorCodeEntry count; a String
            // constant or a field of any other type is skipped.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == ErrorCodeEntry.class) {
                try {
                    // This lets private or package-private constants in the scanned class be read.
                    field.setAccessible(true);
                    result.add((ErrorCodeEntry) field.get(null));
                } catch (IllegalAccessException e) {
                    // An access failure is rethrown unchecked, so callers need no checked
                    // handling.
                    throw new IllegalStateException(e);
                }
            }
        }
        return result;
    }
    
    public String getCode() {
        return code;
    }
    
    public Integer getHttpStatusHint() {
        return httpStatusHint;
    }
    
    public String getMessage() {
        return message;
    }
    
    @Override
    public String toString() {
        return "[" + code + "] " + httpStatusHint + " " + message;
    }
}
