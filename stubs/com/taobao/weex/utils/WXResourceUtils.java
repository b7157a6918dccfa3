// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): reads colours a page passes.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    /** The colour in text as #rgb, #rrggbb, #aarrggbb or a colour name; transparent if it can't be read. */
    public static int getColor(String text) {
        if (text == null) {
            return Color.TRANSPARENT;
        }
        String s = text.trim();
        if (s.matches("#[0-9a-fA-F]{3}")) {
            s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        }
        try {
            return Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
