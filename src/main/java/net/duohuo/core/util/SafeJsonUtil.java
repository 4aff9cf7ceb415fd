/*
 * Each getter copes with a null container and turns fastjson conversion errors into a default, so
 * reads can be chained on parsed responses with no null checks. The parse helpers do the same for
 * whole strings. The defaults differ by method: getJSONObject and parseBean give null, while
 * getJSONArray gives an empty array.
 */
package net.duohuo.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 容错读取 JSON：对象为 null、键缺失或类型不符时返回 ""、0、false、null（对象）或空数组。
 */
public class SafeJsonUtil {

    public static String getString(JSONObject obj, String key) {
        // A key mapped to JSON null counts as missing. Other values are converted to text, so 12
        // becomes "12".
        if (obj == null || obj.get(key) == null) {
            return "";
        }
        return obj.getString(key);
    }

    public static int getInteger(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }
        try {
            // A missing key already gives 0 from getIntValue; the catch covers values that can't
            // be converted, such as "abc".
            return obj.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(JSONObject obj, String key) {
        if (obj == null) {
            return 0;
        }
        try {
            // A numeric string such as "12" converts to 12, while "x" falls back to 0.
            return obj.getLongValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        if (obj == null) {
            return false;
        }
        try {
            // A missing key gives false, and so does any value fastjson can't cast to a boolean.
            return obj.getBooleanValue(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        if (obj == null) {
            return null;
        }
        try {
            // A missing key gives null, and a value fastjson can't turn into an object also gives
            // null through the catch.
            return obj.getJSONObject(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        if (obj == null) {
            return new JSONArray();
        }
        try {
            JSONArray array = obj.getJSONArray(key);
            // Never null, so callers can iterate at once; a missing key becomes a new empty array.
            return array == null ? new JSONArray() : array;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        // Bounds are checked first, so index 3 on a 3-element array returns null instead of
        // throwing.
        if (array == null || index < 0 || index >= array.size()) {
            return null;
        }
        try {
            return array.getJSONObject(index);
        } catch (Exception e) {
            return null;
        }
    }

    /** 解析失败或为空时返回空对象。 */
    public static JSONObject parseJSONObject(String text) {
        try {
            JSONObject obj = JSON.parseObject(text);
            // Empty text parses to null and is replaced by a fresh empty object.
            return obj == null ? new JSONObject() : obj;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** 解析失败或为空时返回空数组。 */
    public static JSONArray parseJSONArray(String text) {
        try {
            JSONArray array = JSON.parseArray(text);
            return array == null ? new JSONArray() : array;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static <T> T parseBean(JSONObject obj, Class<T> type) {
        if (obj == null) {
            return null;
        }
        try {
            // toJavaObject maps fields by name onto a new instance of type; a mapping error gives
            // null, as a null input does.
            return obj.toJavaObject(type);
        } catch (Exception e) {
            return null;
        }
    }
}
