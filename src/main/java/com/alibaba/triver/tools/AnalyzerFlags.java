/*
 * Holds one public compile-time boolean constant, set to true.
 */
package com.alibaba.triver.tools;

public final class AnalyzerFlags {
    public static final boolean ENABLED = true;
}
