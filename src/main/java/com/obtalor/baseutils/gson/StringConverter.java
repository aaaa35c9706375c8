/*
 * Gson adapter for String that never yields null on read and never writes JSON null or the text
 * "null".
 */
package com.obtalor.baseutils.gson;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringConverter implements JsonSerializer<String>,
        JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) throws JsonParseException {
        // Null and arrays read as an empty string.
        if (json.isJsonNull() || json.isJsonArray()) {
            return "";
        }
        if (json.isJsonObject()) {
            // Objects are kept as their JSON text, e.g. {"a":1} becomes that same text as a
            // string.
            return json.getAsJsonObject().toString();
        } else {
            // Numbers and booleans become their text, so 5 reads as "5".
            return json.getAsJsonPrimitive().getAsString();
        }
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // The literal text "null" is treated like a real null and written as "".
        if (src == null || TextUtils.equals(src, "null")) {
            return new JsonPrimitive("");
        }
        return new JsonPrimitive(src);
    }
}
