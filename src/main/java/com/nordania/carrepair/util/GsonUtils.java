/*
 * Converts between JSON and Java objects with Gson. Each call builds a fresh Gson with
 * StringAdapterFactory registered, so reading and writing use the same adapter setup.
 */
package com.nordania.carrepair.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;
import com.nordania.carrepair.util.adapter.StringAdapterFactory;

import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * json --> class
     */
    public static <T> T fromJsonClass(String json, Class<T> classType) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory<T>())
                .create();

        T rtn = gson.fromJson(json, (Type) classType);

        // Primitives.wrap lets primitive targets work: for int.class the boxed Integer result is
        // cast with Integer.class, which int.class.cast would reject.
        return Primitives.wrap(classType).cast(rtn);
    }

    /**
     * json -->  相应的类型
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        // Use this for generic targets, such as a TypeToken's type for List<Item>, which a Class
        // cannot express; the result is not cast.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory<T>())
                .create();

        return gson.fromJson(json, typeOfT);
    }

    /**
     * 转换为json
     */
    public static String toJson(Object src) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory<Object>())
                .create();
        return gson.toJson(src);
    }


}
