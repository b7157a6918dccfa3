/*
 * Holds a single compile-time constant flag, fixed at true.
 */
package app.render3;

public final class GarberoConfig {
    public static final boolean ENABLED = true;
}
