package com.bridetra.platform.single.util;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * @return the JSON text of a map, a collection or a plain value
     */
    public static String toJson(Object object) {
        // Null, or a value wrap cannot convert, gives the text "null"; a string comes back as is,
        // without quotes.
        return String.valueOf(JSONObject.wrap(object));
    }
}
