/*
 * Checks UtilJson's shared mappers and the MultipartFile serializer. The mappers accept unquoted
 * and single-quoted names and strings, ignore unknown properties, read locales in several
 * spellings and write dates as UTC text with milliseconds. One mapper also writes field names
 * without quotes.
 */
package com.jalvazo.commons.lang.jackson;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.web.multipart.MultipartFile;

class UtilJsonTest {

    public static class Item {
        public String name;
        public Locale locale;
    }

    @Test
    void mapperReadsLenientJsonAndWritesUtcDates() throws Exception {
        // extra has no matching field in Item, so it is ignored rather than causing a failure.
        Item item = UtilJson.mapper.readValue("{name:'x', 'locale':'zh_CN', extra:1}", Item.class);
        assertEquals("x", item.name);
        assertEquals(Locale.SIMPLIFIED_CHINESE, item.locale);
        // mapper0 reads the hyphenated tag form en-US, and mapper reads underscore forms,
        // including the variant in de_DE_x.
        assertEquals(Locale.US, UtilJson.mapper0.readValue("{locale:'en-US'}", Item.class).locale);
        assertEquals(new Locale("de", "DE", "x"), UtilJson.mapper.readValue("{locale:'de_DE_x'}", Item.class).locale);
        assertEquals("\"1970-01-01T00:00:01.500Z\"", UtilJson.webMapper.writeValueAsString(new Date(1500)));
        assertEquals("{name:\"x\",locale:\"zh_CN\"}", UtilJson.mapperFieldNoQuote.writeValueAsString(item));
    }

    @Test
    void multipartFileIsWrittenAsNothing() throws Exception {
        // The file is a dynamic proxy implementing MultipartFile, and every one of its methods
        // returns null.
        MultipartFile file = (MultipartFile) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { MultipartFile.class }, (proxy, method, args) -> null);
        ObjectMapper mapper = new ObjectMapper()
                .registerModule(new SimpleModule().addSerializer(MultipartFile.class, new MultipartFileJsonSerializer()));
        // Inside a list the file is dropped entirely, while as a map value it is written as null.
        assertEquals("[\"a\",\"b\"]", mapper.writeValueAsString(Arrays.asList("a", file, "b")));
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("file", file);
        form.put("name", "x");
        assertEquals("{\"file\":null,\"name\":\"x\"}", mapper.writeValueAsString(form));
    }
}
