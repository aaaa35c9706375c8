/*
 * Gson deserializer that reads Integer fields without failing, yielding 0 for null, arrays,
 * objects, strings and booleans.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntConverter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        Integer value = 0;
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonObject())
            return value;
        // Only number primitives reach getAsInt, so a quoted "7" gives 0; any exception from
        // getAsInt is printed and 0 is kept.
        if (json.getAsJsonPrimitive().isNumber()) {
            try {
                value = json.getAsJsonPrimitive().getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return value;
        }
        return value;
    }

}
