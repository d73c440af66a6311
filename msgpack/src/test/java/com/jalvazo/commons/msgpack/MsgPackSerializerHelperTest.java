/*
 * Checks that the shared MessagePack ObjectMapper writes a POJO as a map and reads it back. It
 * also checks that reading into a class that lacks some of the written properties ignores them
 * instead of failing.
 */
package com.jalvazo.commons.msgpack;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class MsgPackSerializerHelperTest {

    public static class Order {
        public String id;
        public List<Integer> items;
    }

    public static class OrderId {
        public String id;
    }

    @Test
    void roundTripIgnoresUnknownProperties() throws Exception {
        Order order = new Order();
        order.id = "A1";
        order.items = List.of(3, 4);
        byte[] bytes = MsgPackSerializerHelper.OBJECT_MAPPER.writeValueAsBytes(order);
        assertEquals((byte) 0x82, bytes[0]); // a MessagePack map of two entries
        Order read = MsgPackSerializerHelper.OBJECT_MAPPER.readValue(bytes, Order.class);
        assertEquals("A1", read.id);
        assertEquals(List.of(3, 4), read.items);
        // OrderId has no items field, so this read succeeds only because unknown properties are
        // ignored.
        assertEquals("A1", MsgPackSerializerHelper.OBJECT_MAPPER.readValue(bytes, OrderId.class).id);
    }
}
