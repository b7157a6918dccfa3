// Stand-in for the Kotlin standard library's unsigned int (kotlin.UInt) under the shrunk name the code calls: h makes
// a UInt of the given bits, which as a plain int are the same bits.
package kotlin;

public final class r0_2 {
    private r0_2() {
    }

    public static int h(int data) {
        return data;
    }
}
