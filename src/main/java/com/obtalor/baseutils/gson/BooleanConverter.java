/*
 * Gson adapter that reads loosely typed JSON into Boolean without throwing, and writes Boolean
 * back without ever emitting JSON null.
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

public class BooleanConverter implements JsonSerializer<Boolean>,
        JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        // Null, arrays and objects read as false instead of failing.
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject())
            return false;
        if (json.getAsJsonPrimitive().isNumber()) {
            // A number is true only when its int value is 1, so 1 gives true while 0 and 2 give
            // false.
            return json.getAsJsonPrimitive().getAsNumber().intValue() == 1;
        } else {
            // Strings and booleans go through getAsBoolean, so a string gives true only for "true"
            // in any case.
            return json.getAsJsonPrimitive().getAsBoolean();
        }
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Null and false both write false.
        if (src != null && src) {
            return new JsonPrimitive(true);
        }
        return new JsonPrimitive(false);
    }
}
