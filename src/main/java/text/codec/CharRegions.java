/*
 * Compares length chars of cs, starting at thisStart, with substring, starting at start,
 * optionally ignoring case; two Strings go straight to String.regionMatches, and any other pair is
 * walked char by char.
 */
package text.codec;

/**
 * Region comparison of two char sequences, as String.regionMatches does for strings.
 */
final class CharRegions {

    private CharRegions() {
    }

    static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring,
                                 int start, int length) {
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        // Bounds are checked in long arithmetic; e.g. a 3-char cs with thisStart 2 and length 2
        // fails, since 2 > 1.
        if (thisStart < 0 || start < 0 || thisStart > (long) cs.length() - length
                || start > (long) substring.length() - length) {
            return false;
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;
        // A negative length runs no loop and counts as a match.
        while (tmpLen-- > 0) {
            char c1 = cs.charAt(index1++);
            char c2 = substring.charAt(index2++);
            if (c1 == c2) {
                continue;
            }
            if (!ignoreCase) {
                return false;
            }
            // A pair is equal when either its upper-case or its lower-case forms agree.
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                    && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }
        return true;
    }
}
