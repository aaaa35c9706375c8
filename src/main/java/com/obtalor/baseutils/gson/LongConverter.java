/*
 * Gson adapter for Long that reads null, containers, strings and booleans as 0, and writes a null
 * Long as the number 0.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LongConverter implements JsonSerializer<Long>,
        JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        Long value = 0L;
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject())
            return value;
        // Only number primitives are parsed, so a quoted "12" gives 0; any getAsLong exception is
        // printed and leaves 0.
        if (json.getAsJsonPrimitive().isNumber()) {
            try {
                value = json.getAsJsonPrimitive().getAsLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return value;
        }
        return value;
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc,
                                 JsonSerializationContext context) {

        if (src == null) {
            // Null becomes the numeric 0 here, whereas DoubleConverter writes a string for null.
            return new JsonPrimitive(0L);
        }
        return new JsonPrimitive(src);
    }
}
