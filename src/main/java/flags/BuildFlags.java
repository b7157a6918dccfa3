/*
 * Compile-time boolean constant, fixed to true.
 */
package flags;

public final class BuildFlags {
    public static final boolean ENABLED = true;
}
