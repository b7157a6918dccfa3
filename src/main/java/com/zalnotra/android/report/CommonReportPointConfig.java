/*
 * An empty class with no fields or methods.
 */
package com.zalnotra.android.report;

public class CommonReportPointConfig {
}
