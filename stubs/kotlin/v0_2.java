// Stand-in for the Kotlin standard library's unsigned long (kotlin.ULong) under the shrunk name the code calls: h
// makes a ULong of the given bits, which as a plain long are the same bits.
package kotlin;

public final class v0_2 {
    private v0_2() {
    }

    public static long h(long data) {
        return data;
    }
}
