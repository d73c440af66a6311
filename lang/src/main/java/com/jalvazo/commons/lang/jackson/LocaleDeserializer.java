/*
 * Turns a JSON string into a Locale, accepting underscore forms such as "en_US_POSIX" and dash
 * forms such as "en-US", after dropping any "_#" suffix. A null string value gives null, and an
 * empty one gives a Locale with an empty language.
 */
package com.jalvazo.commons.lang.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

import java.io.IOException;
import java.util.Locale;

public class LocaleDeserializer extends StdScalarDeserializer<Locale> {

    private static final long serialVersionUID = 1L;

    public LocaleDeserializer(Class<?> vc) {
        super(vc);
    }

    @Override
    public Locale deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String text = jp.getValueAsString();
        if (text == null) {
            return null;
        }
        if (text.isEmpty()) {
            return new Locale("");
        }
        // Everything from "_#" on is discarded, so "zh_TW_#Hant" parses as language zh, country
        // TW.
        int extStart = text.indexOf("_#");
        if (extStart != -1) {
            text = text.substring(0, extStart);
        }
        String language = text;
        int pos1 = text.indexOf('_');
        if (pos1 == -1) {
            final int dashPos = text.indexOf('-');
            if (dashPos == -1) {
                return new Locale(language, "", "");
            }
            // A trailing dash, as in "en-", keeps the whole text, dash included, as the language.
            if (dashPos == text.length() - 1) {
                return new Locale(language, "", "");
            }
            final String country = text.substring(dashPos + 1);
            // Only an all-uppercase suffix counts as a country: "en-US" splits, while "en-us"
            // stays one language string.
            if (!country.equals(country.toUpperCase())) {
                return new Locale(language, "", "");
            }
            language = text.substring(0, dashPos);
            return new Locale(language, country, "");
        } else {
            String country = "";
            String variant = "";
            // The post-increment leaves pos1 just past the first underscore, so "en_US_POSIX"
            // yields en, US, POSIX and "en__X" yields an empty country with variant X.
            language = text.substring(0, pos1++);
            int pos2 = text.indexOf('_', pos1);
            if (pos2 == -1) {
                country = text.substring(pos1);
            } else {
                country = text.substring(pos1, pos2);
                variant = text.substring(pos2 + 1);
            }
            return new Locale(language, country, variant);
        }
    }
}
