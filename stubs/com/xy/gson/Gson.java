// Stand-in for the SDK's repackaged Gson (see README): hands on to com.google.code.gson.
package com.xy.gson;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.xy.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class Gson {
    private final com.google.gson.Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            return name != null ? name.value() : field.getName();
        }
    }).create();

    /**
     * Only this one overload is offered, while Gson also has toJson and other fromJson forms.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
