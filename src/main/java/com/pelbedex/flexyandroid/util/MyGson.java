package com.pelbedex.flexyandroid.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson of the model classes (Base.toString) and of the server calls. Fields whose name starts
 * with "gsonRemoved" are local state and are left out, both ways.
 */
public class MyGson {

    private static final String REMOVED_FIELD_PREFIX = "gsonRemoved";

    private static final Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().startsWith(REMOVED_FIELD_PREFIX);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static Gson getGson() {
        return gson;
    }
}
