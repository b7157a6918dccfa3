/*
 * Builds ratios only through of, which divides both terms by their greatest common divisor and
 * returns the one instance kept under the "x:y" key. For example, 1920x1080 and 16x9 give the same
 * object. Sorting goes by the float quotient, while equality and hashing use the reduced terms.
 */
package com.alibaba.triver.embed.camera.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A width-to-height ratio such as 4:3, kept in lowest terms; equal ratios share one instance until the cache is
 * cleared.
 */
public class AspectRatio implements Comparable<AspectRatio> {
    private static final Map<String, AspectRatio> CACHE = new HashMap<>();

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static synchronized AspectRatio of(int x, int y) {
        // Euclid's loop for 1920 and 1080 runs 840, 240, 120, then 0 and yields 120, which gives
        // 16:9. With both terms zero, gcd is 0, so nothing is divided and the key stays "0:0".
        int gcd = gcd(x, y);
        if (gcd != 0) {
            x /= gcd;
            y /= gcd;
        }
        String key = x + ":" + y;
        AspectRatio ratio = CACHE.get(key);
        if (ratio == null) {
            ratio = new AspectRatio(x, y);
            CACHE.put(key, ratio);
        }
        return ratio;
    }

    /**
     * After clearing, of builds fresh instances, so earlier ones are still equal to them but no
     * longer the same object.
     */
    public static synchronized void clearCache() {
        CACHE.clear();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        // 4:3 (about 1.33) sorts before 16:9 (about 1.78).
        return Float.compare(toFloat(), another.toFloat());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        // Swaps x's two 16-bit halves before xoring with y. For 16:9 that is 16<<16 = 1048576, and
        // 1048576 ^ 9 = 1048585.
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
