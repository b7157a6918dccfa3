package com.taobao.message.sync.util;

/**
 * Storage keys built from an account's parts, joined with "_".
 */
public class KeyGenerator {
    public static String generate(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('_');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
