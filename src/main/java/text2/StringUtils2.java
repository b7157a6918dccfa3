package text2;

public final class StringUtils2 {
    /**
     * 判断CharSequence类型字符串是否为空。
     *
     * @param s CharSequence类型的字符串
     * @return 如果字符串为null或者长度为0返回true，否则返回false。
     */
    public static boolean isEmpty(CharSequence s) {
        // Whitespace counts as content: " " has length 1, so this returns false.
        return s == null || s.length() == 0;
    }
}
