/*
 * Exposes a single compile-time constant flag, enabled, fixed at true.
 */
package app.brinenix;

public final class BrineNix {

    public static final boolean enabled = true;
}
