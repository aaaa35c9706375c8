/*
 * Gson adapter for Double that turns missing or malformed values into 0.0 on read, and writes
 * whole numbers without a fractional part.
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

public class DoubleConverter implements JsonSerializer<Double>,
        JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        Double value = 0.0;
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject())
            return value;
        // Only number primitives are parsed, so a quoted "5" or a boolean yields 0.0; a parse
        // failure is printed and also leaves 0.0.
        if (json.getAsJsonPrimitive().isNumber()) {
            try {
                value = json.getAsJsonPrimitive().getAsDouble();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return value;
        }
        return value;
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        if (src == null) {
            // Null writes the JSON string "0.0", not a number.
            return new JsonPrimitive("0.0");
        }
        // Whole values are written as longs, so 3.0 writes 3 while 2.5 stays 2.5.
        if (src == src.longValue()) {
            return new JsonPrimitive(src.longValue());
        }
        return new JsonPrimitive(src);
    }
}
