/*
 * Holds a single compile-time constant switch that is fixed to true.
 */
package app.config3;

public final class BuildFlags {
    public static final boolean ENABLED = true;
}
