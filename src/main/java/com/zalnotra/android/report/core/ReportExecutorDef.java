/*
 * An empty interface with no members.
 */
package com.zalnotra.android.report.core;

public interface ReportExecutorDef {
}
