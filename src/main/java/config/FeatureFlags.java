/*
 * Holds one compile-time constant switch, enabled, fixed to true.
 */
package config;

public final class FeatureFlags {
  public static final boolean enabled = true;
}
