/*
 * Holds one compile-time boolean constant, enabled, set to true.
 */
package app.buildflags;

public final class BuildFlags {

    public static final boolean enabled = true;
}
