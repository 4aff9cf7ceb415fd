/*
 * Wraps one response body. It is parsed once, when constructed, and the envelope getters read
 * through SafeJsonUtil: a missing success reads as false, msg as "", data as null and list as an
 * empty array.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.util.SafeJsonUtil;

/**
 * 站点返回的 JSON 信封：success、msg、data、list。
 */
public class Result {

    private final String plain;

    private final JSONObject json;

    /** 解析失败时抛出异常，由 Net 转为 onError。 */
    public Result(String plain) {
        this.plain = plain;
        // parseObject returns null for empty or blank text and throws on text that isn't a JSON
        // object; both cases end in an exception here.
        this.json = JSON.parseObject(plain);
        if (json == null) {
            throw new IllegalArgumentException("empty answer");
        }
    }

    public boolean success() {
        return SafeJsonUtil.getBoolean(json, "success");
    }

    public String msg() {
        return SafeJsonUtil.getString(json, "msg");
    }

    public JSONObject json() {
        return json;
    }

    public JSONObject getData() {
        return SafeJsonUtil.getJSONObject(json, "data");
    }

    public JSONArray getList() {
        return SafeJsonUtil.getJSONArray(json, "list");
    }

    public String plain() {
        return plain;
    }
}
