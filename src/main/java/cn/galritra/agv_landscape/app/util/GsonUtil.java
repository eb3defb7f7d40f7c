package cn.galritra.agv_landscape.app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app. Written in Java so that Kotlin callers get platform types: a null
 * or blank input parses to null, and callers decide whether that is allowed.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGsonInstance() {
        return GSON;
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /** For generic targets, with a TypeToken type. */
    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
