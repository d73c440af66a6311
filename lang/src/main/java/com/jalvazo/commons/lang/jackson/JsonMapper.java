/*
 * An ObjectMapper subclass whose only constructor starts from an existing mapper through Jackson's
 * copy constructor.
 */
package com.jalvazo.commons.lang.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 复制已配置ObjectMapper的JSON映射器
 */
public class JsonMapper extends ObjectMapper {

    private static final long serialVersionUID = 1L;

    public JsonMapper(ObjectMapper src) {
        super(src);
    }
}
