/*
 * Lazily created singleton wrapping one Gson instance, so JSON parsing and serialization across
 * the app share one default configuration.
 */
package com.talrevel.stock.live.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {
    private static GsonUtil sigleInstance;
    private final Gson mGson;

    private GsonUtil() {
        mGson = new Gson();
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized GsonUtil getInstance() {
        if (sigleInstance == null) {
            sigleInstance = new GsonUtil();
        }
        return sigleInstance;
    }

    public <T> T fromJson(String json, Class<T> object) throws JsonSyntaxException {
        return mGson.fromJson(json, object);
    }

    /**
     * Use this overload for generic targets, such as a TypeToken's type, which a Class cannot
     * express.
     */
    public <T> T fromJson(String json, Type type) throws JsonSyntaxException {
        return mGson.fromJson(json, type);
    }

    public String toJson(Object data) {
        return mGson.toJson(data);
    }

    public String toJson(Object data, Type type) {
        return mGson.toJson(data, type);
    }

    public String toJson(JsonElement jsonElement) {
        return mGson.toJson(jsonElement);
    }
}
