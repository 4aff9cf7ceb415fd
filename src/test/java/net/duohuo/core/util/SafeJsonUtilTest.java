/*
 * Pins down the lenient getters of SafeJsonUtil: a missing key, a null object or a wrong type
 * yields "", 0, false, null or an empty array. Numeric and boolean strings are converted.
 */
package net.duohuo.core.util;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class SafeJsonUtilTest {

    @Test
    public void missingAndMistypedKeysGiveEmptyValues() {
        JSONObject o = JSONObject.parseObject("{\"n\":\"abc\",\"s\":[1],\"o\":\"x\",\"a\":{\"k\":1},\"i\":\"7\",\"b\":\"true\"}");
        assertEquals("", SafeJsonUtil.getString(o, "none"));
        assertEquals("", SafeJsonUtil.getString(null, "s"));
        // A value that is not a string comes back as its JSON text.
        assertEquals("[1]", SafeJsonUtil.getString(o, "s"));
        assertEquals(0, SafeJsonUtil.getInteger(o, "n"));
        assertEquals(7, SafeJsonUtil.getInteger(o, "i"));
        assertEquals(0L, SafeJsonUtil.getLong(o, "a"));
        assertFalse(SafeJsonUtil.getBoolean(o, "n"));
        assertTrue(SafeJsonUtil.getBoolean(o, "b"));
        // getJSONObject gives null for a non-object, while getJSONArray gives an empty array for a
        // non-array or a missing key.
        assertNull(SafeJsonUtil.getJSONObject(o, "o"));
        assertEquals(0, SafeJsonUtil.getJSONArray(o, "a").size());
        assertEquals(0, SafeJsonUtil.getJSONArray(o, "none").size());
        assertNull(SafeJsonUtil.getJSONObjectFromArray(SafeJsonUtil.getJSONArray(o, "s"), 0));
        assertNull(SafeJsonUtil.getJSONObjectFromArray(null, 0));
        // Text that cannot be parsed yields an empty result rather than an exception.
        assertEquals(0, SafeJsonUtil.parseJSONArray("{oops").size());
        assertEquals(0, SafeJsonUtil.parseJSONObject(null).size());
    }
}
