/*
 * Jackson serializer that never writes a MultipartFile's content, emitting null only where the
 * file is an object field value.
 */
package com.jalvazo.commons.lang.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

public class MultipartFileJsonSerializer extends JsonSerializer<MultipartFile> {

    // Writes nothing for multipart files; a field already named gets null.
    @Override
    public void serialize(final MultipartFile value, final JsonGenerator gen,
            final SerializerProvider serializers) throws IOException, JsonProcessingException {
        // Inside an array or at the root, nothing at all is written for the file.
        if (gen.getOutputContext().inObject()) {
            gen.writeNull();
        }
    }
}
