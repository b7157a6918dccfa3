/*
 * Holds a compile-time constant switch, ENABLED, set to true.
 */
package com.alibaba.triver;

public final class PreloadFeatureFlags {

  public static final boolean ENABLED = true;
}
