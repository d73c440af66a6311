/*
 * Provides one shared Jackson ObjectMapper that reads and writes MessagePack bytes, plus a shared
 * zero-length byte array.
 */
package com.jalvazo.commons.msgpack;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.msgpack.jackson.dataformat.MessagePackFactory;

public class MsgPackSerializerHelper {
    private MsgPackSerializerHelper() {
    }

    public final static byte[] EMPTY_ARRAY = new byte[0];

    public final static ObjectMapper OBJECT_MAPPER = new ObjectMapper(new MessagePackFactory());

    static {
        // Runs once at class load, so incoming data with fields the target type lacks is read
        // without failing.
        OBJECT_MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
}
