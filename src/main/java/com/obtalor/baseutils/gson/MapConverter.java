/*
 * Gson deserializer for JsonObject fields that passes objects through and returns null for every
 * other element kind.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MapConverter implements JsonDeserializer<JsonObject> {
    @Override
    public JsonObject deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        JsonObject map = null;
        // Null, arrays and primitives map to null.
        if (json.isJsonNull() || json.isJsonArray() || json.isJsonPrimitive()) {
            return map;
        }
        // Returns the parsed object itself rather than a copy, so later edits touch that tree.
        map = json.getAsJsonObject();
        return map;
    }
}
