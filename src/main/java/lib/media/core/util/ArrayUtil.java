package lib.media.core.util;

import java.util.Arrays;

public class ArrayUtil {
    /**
     * The index of the first element equal in content to value, or -1.
     */
    public static int indexOf(int[][] array, int[] value) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (Arrays.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }
}
