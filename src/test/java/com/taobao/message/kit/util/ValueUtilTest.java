/*
 * Covers ValueUtil's lenient readers, which look up a key in a map and parse the value. They
 * return a default instead of failing when the map, the key or the text is missing or does not
 * parse.
 */
package com.taobao.message.kit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ValueUtilTest {

    @Test
    public void missingOrUnreadableValuesGiveTheDefault() {
        Map<String, String> map = new HashMap<>();
        map.put("n", " 42 ");
        map.put("bad", "x1");
        // " 42 " reads as 42, so the surrounding spaces do not stop parsing. "x1" is not a number,
        // so the given default 7 comes back.
        assertEquals(42, ValueUtil.getInteger(map, "n"));
        assertEquals(7, ValueUtil.getInteger(map, "bad", 7));
        // Without an explicit default, a missing long reads as 0 and a null string as integer 0. A
        // null map gives a null string.
        assertEquals(0L, ValueUtil.getLong(map, "missing"));
        assertEquals(0, ValueUtil.getInteger((String) null));
        assertNull(ValueUtil.getString(null, "n"));
        assertEquals("d", ValueUtil.getString(map, "missing", "d"));
    }

    @Test
    public void booleansReadWordsAndDigits() {
        Map<String, Object> map = new HashMap<>();
        map.put("a", "1");
        map.put("b", "FALSE");
        map.put("c", "maybe");
        // "1" reads as true and the upper-case "FALSE" as false. A word that is neither, such as
        // "maybe", yields the default.
        assertTrue(ValueUtil.getBoolean(map, "a", false));
        assertFalse(ValueUtil.getBoolean(map, "b", true));
        assertTrue(ValueUtil.getBoolean(map, "c", true));
    }
}
