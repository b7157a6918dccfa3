/*
 * Integer combinatorics for width patterns: binomial gives n choose k, and countPatterns ranks an
 * element-width sequence among patterns with the same length and total width, calling binomial for
 * each count.
 */
package barcode.rss;

public final class RssMath {

    public static int binomial(int n, int k) {
        // fk ends as the smaller of k and n-k, so only fk factors are multiplied; for (5,2) that
        // is 5·4, divided by 1 and then by 2, giving 10.
        int fk = n - k;
        int ck = k;
        if (fk > ck) {
            int toSwap = fk;
            fk = ck;
            ck = toSwap;
        }
        int val = 1;
        int mul = 1;

        while (n > ck) {
            val *= n;
            if (mul <= fk) {
                val /= mul;
                mul++;
            }

            n--;
        }

        while (mul <= fk) {
            val /= mul;
            mul++;
        }

        return val;
    }

    public static int countPatterns(int[] elts, int maxWidth, boolean noNarrow) {
        int numElts = 0;

        for (int i = 0, pLen = elts.length; i < pLen; i++) {
            int elt = elts[i];
            numElts += elt;
        }

        int max = elts.length;
        int val = 0;
        int parity = 0;

        for (int i = 0; i < max - 1; ++i) {
            int bit = 1 << i;
            // parity keeps a bit for each earlier element whose width is 1, plus the current bit
            // while j is 1; zero means no narrow element so far.
            parity |= bit;

            int j;
            for (j = 1; j < elts[i]; j++, parity &= ~bit) {
                int available = numElts - j;
                int vals = max - i;
                int group = binomial(available - 1, vals - 2);
                if (noNarrow && parity == 0 && available - (vals - 1) >= vals - 1) {
                    group -= binomial(available - vals, vals - 2);
                }

                if (vals - 1 > 1) {
                    int mods = 0;
                    int maxVal = available - (vals - 2);

                    for (int k = maxVal; k > maxWidth; --k) {
                        mods += binomial(available - k - 1, vals - 3);
                    }

                    group -= mods * (max - 1 - i);
                } else if (available > maxWidth) {
                    --group;
                }

                // For {2,1}, the single step adds binomial(1,0) = 1, so {2,1} ranks 1, after
                // {1,2}.
                val += group;
            }

            numElts -= j;
        }

        return val;
    }
}
