/*
 * Compares dot-separated numeric version strings segment by segment and reports LESS, EQUAL or
 * GREATER, with boolean wrappers. compareVersions walks the prefix both versions share. If that
 * prefix ties, any non-zero extra segment makes the longer version greater, so trailing zeros are
 * ignored. isGreaterThan and isLessThan turn parse errors into false. compareVersions, the
 * isStrictly methods and isVersionEqual let NumberFormatException or NullPointerException reach
 * the caller.
 */
package app.util3;

import android.text.TextUtils;

public class VersionUtils {
    public static int LESS = -1;
    public static int GREATER = 1;
    public static int EQUAL = 0;

    /**
     * Check whether the version left is greater than right.
     */
    public static boolean isGreaterThan(String left, String right) {
        boolean isGreaterThan = false;
        try {
            // Unparsable input such as "1.a" against "1.0" yields false here, because the
            // exception is caught and printed.
            isGreaterThan = isStrictlyGreater(left, right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGreaterThan;
    }

    public static boolean isStrictlyGreater(String left, String right) {
        return compareVersions(left, right) == GREATER;
    }

    public static boolean isLessThan(String left, String right) {
        boolean isLessThan = false;
        try {
            isLessThan = isStrictlyLess(left, right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLessThan;
    }
    public static boolean isStrictlyLess(String left, String right) {
        // Swaps the arguments: isStrictlyLess("1.2", "1.3") is isStrictlyGreater("1.3", "1.2"),
        // which is true.
        return isStrictlyGreater(right, left);
    }

    /**
     * Segments are parsed with Integer.parseInt, so "1.10" is greater than "1.9", and an empty or
     * non-numeric segment such as in "1..2" throws. Trailing empty parts are dropped by split, so
     * "1.2." compares like "1.2".
     */
    public static int compareVersions(String ver1, String ver2) {
        //第一个版本号
        String[] currVersionSplit = ver1.split("\\.");
        //第二个版本号
        String[] targetVersionSplit = ver2.split("\\.");

        //先比较两个版本号的段数是否一致
        boolean lengthEqual = currVersionSplit.length == targetVersionSplit.length;
        // Equal-length versions are compared pairwise: "2.10.1" against "2.9.9" returns GREATER at
        // the second segment.
        if (lengthEqual) {
            //依次比较版本段的数字大小，如果相等，则比较下一段版本
            for (int i = 0; i < currVersionSplit.length; i++) {
                String currVerSpl = currVersionSplit[i];
                String tgetVerSpl = targetVersionSplit[i];
                int currVerNum = Integer.parseInt(currVerSpl);
                int targetVerNum = Integer.parseInt(tgetVerSpl);
                if (currVerNum == targetVerNum) {
                    //当前的版本号和目标版本号一致，接着比较
                    continue;
                } else if (currVerNum > targetVerNum) {
                    //比目标版本号高
                    return GREATER;
                } else {
                    //比目标版本号低
                    return LESS;
                }
            }

            //所有的版本号都一致
            return EQUAL;
        } else {
            //两个版本号的长度不一致
            if (currVersionSplit.length < targetVersionSplit.length) {
                //lengthEqual为false，则targetVersion较长
                //依次比较版本段的数字大小，如果相等，则比较下一段版本
                for (int i = 0; i < currVersionSplit.length; i++) {
                    String currVerSpl = currVersionSplit[i];
                    String tgetVerSpl = targetVersionSplit[i];
                    int currVerNum = Integer.parseInt(currVerSpl);
                    int targetVerNum = Integer.parseInt(tgetVerSpl);
                    if (currVerNum == targetVerNum) {
                        //当前版本号和targetVersion的版本号一致，接着比较后面的
                        continue;
                    } else if (currVerNum > targetVerNum) {
                        //比目标版本号高
                        return GREATER;
                    } else {
                        //比目标版本号低
                        return LESS;
                    }
                }

                //走到这里，表示较短的版本号的所有位数都相同，这个时候，我们比较targetVersion多出的各位是否都为0，如果都为0，则认为版本号相同，否则认为targetVersion的版本较高
                int targetLastVer = 0;
                // The OR of the extra segments is zero only when every one of them is zero. They
                // are still parsed, so "1.2" against "1.2.x" throws.
                for (int i = currVersionSplit.length; i < targetVersionSplit.length; i++) {
                    targetLastVer |= Integer.parseInt(targetVersionSplit[i]);
                }
                // With a matching shared prefix, only the longer version's extra segments decide.
                // "1.2" vs "1.2.0" is EQUAL, and "1.2" vs "1.2.5" is LESS.
                if (targetLastVer == 0) {
                    return EQUAL;
                } else {
                    return LESS;
                }
            } else {
                //较短的是targetVersion
                //依次比较版本段的数字大小，如果相等，则比较下一段版本
                for (int i = 0; i < targetVersionSplit.length; i++) {
                    String currVerSpl = currVersionSplit[i];
                    String tgetVerSpl = targetVersionSplit[i];
                    int currVerNum = Integer.parseInt(currVerSpl);
                    int targetVerNum = Integer.parseInt(tgetVerSpl);
                    if (currVerNum == targetVerNum) {
                        //当前版本号和targetVersion的版本号一致，接着比较后面的
                        continue;
                    } else if (currVerNum > targetVerNum) {
                        //比目标版本号高
                        return GREATER;
                    } else {
                        //比目标版本号低
                        return LESS;
                    }
                }
                //走到这里，表示较短的版本号的所有位数都相同，这个时候，我们比较currVersion多出的各位是否都为0，如果都为0，则认为版本号相同，否则认为currVersion的版本较高
                int currLastVer = 0;
                for (int i = targetVersionSplit.length; i < currVersionSplit.length; i++) {
                    currLastVer |= Integer.parseInt(currVersionSplit[i]);
                }
                if (currLastVer == 0) {
                    return EQUAL;
                } else {
                    return GREATER;
                }
            }
        }
    }

    /**
     * Whether the two input versions are equal.
     */
    public static boolean isVersionEqual(String left, String right) {
        // Identical strings, including two nulls or two identical unparsable strings, return true
        // without parsing; "1.0" against "1" reaches compareVersions and is EQUAL.
        if (TextUtils.equals(left, right)) {
            return true;
        }
        return compareVersions(left, right) == EQUAL;
    }

}
