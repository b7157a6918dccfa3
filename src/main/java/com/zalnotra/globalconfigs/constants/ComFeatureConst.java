/*
 * Placeholder interface for common feature constants; it declares no members.
 */
package com.zalnotra.globalconfigs.constants;

public interface ComFeatureConst {
  }
