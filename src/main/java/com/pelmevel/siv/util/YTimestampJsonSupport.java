/*
 * Lets Gson read a YTimestamp from a JSON string by handing the text to YTimestamp.newTimestamp.
 */
package com.pelmevel.siv.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelmevel.yfc.date.YTimestamp;

import java.lang.reflect.Type;

public class YTimestampJsonSupport implements JsonDeserializer<YTimestamp> {

    @Override
    public YTimestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // An object or array element makes getAsJsonPrimitive throw, so only primitive values can
        // be read.
        return YTimestamp.newTimestamp(json.getAsJsonPrimitive().getAsString());
    }

}
