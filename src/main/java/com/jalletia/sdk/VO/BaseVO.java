/*
 * Gives subclasses a reflective JSON form. toJson and toString both walk the runtime class's
 * declared fields and put each name and value into a JSONObject. toString returns that object as a
 * string.
 */
package com.jalletia.sdk.VO;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseVO {

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // getDeclaredFields covers only the subclass's own fields, so inherited fields are
            // left out. Their order in the JSON is not guaranteed.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field f : fields) {
                // 使 private 变量可访问
                f.setAccessible(true);
                // 获得变量的值
                Object value = f.get(this);
                // JSONObject.put with a null value removes the key, so null fields are absent from
                // the output.
                jsonObject.put(f.getName(), value);
            }
        } catch (IllegalAccessException | JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field f : fields) {
                // 使 private 变量可访问
                f.setAccessible(true);
                // 获得变量的值
                Object value = f.get(this);
                jsonObject.put(f.getName(), value);
            }
        } catch (IllegalAccessException | JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
