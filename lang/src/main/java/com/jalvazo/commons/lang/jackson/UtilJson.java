/*
 * Builds shared Jackson mappers once, in a static block, each from an ObjectMapper set up by init:
 * unquoted field names and single quotes are accepted, unknown properties are ignored, and the
 * Locale deserializer is registered. mapper, and webMapper as the same instance, also use a
 * UTCSimpleDateFormat; mapper0 does not; mapperFieldNoQuote writes field names without quotes.
 */
package com.jalvazo.commons.lang.jackson;

import com.jalvazo.commons.lang.UTCSimpleDateFormat;
import com.jalvazo.commons.lang.UtilEnv;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UtilJson {

    protected static final Logger logger = LoggerFactory.getLogger(UtilJson.class);

    public static final JsonMapper mapper;
    public static final JsonMapper webMapper;
    public static final JsonMapper mapper0;
    public static final JsonMapper mapperFieldNoQuote;

    /**
     * One module shared by every mapper that init configures; it must hold the Locale deserializer
     * before init registers it, which the static block ensures.
     */
    public static final SimpleModule module = new SimpleModule();

    static {
        UtilEnv.setSysPropIfNotExist("jackson.std.locale.de.java", "1");
        module.addDeserializer(Locale.class, new LocaleDeserializer(Locale.class));
        mapper = new JsonMapper(newObjectMapper());
        webMapper = mapper;

        mapper0 = new JsonMapper(init(new ObjectMapper()));
        final ObjectMapper noQuote = init(new ObjectMapper());
        noQuote.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, false);
        mapperFieldNoQuote = new JsonMapper(noQuote);
    }

    public static ObjectMapper init(final ObjectMapper mapper) {
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.registerModule(module);
        return mapper;
    }

    /**
     * Each call returns a new, separate ObjectMapper configured like the one inside mapper.
     */
    public static ObjectMapper newObjectMapper() {
        final ObjectMapper result = init(new ObjectMapper());
        result.setDateFormat(new UTCSimpleDateFormat());
        return result;
    }
}
