/*
 * Gson deserializer for JsonArray fields that passes arrays through and returns null for every
 * other element kind.
 */
package com.obtalor.baseutils.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ListConverter implements JsonDeserializer<JsonArray> {
    @Override
    public JsonArray deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context) throws JsonParseException {
        JsonArray list = null;
        if (json.isJsonNull()
                || !json.isJsonArray()) {
            return list;
        }
        // The parsed element itself is returned, not a copy, so edits to it touch that tree.
        list = json.getAsJsonArray();
        return list;
    }
}
