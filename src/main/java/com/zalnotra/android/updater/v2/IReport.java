/*
 * Receives the integer action code for each update-dialog event that LazAppUpdater reports.
 */
package com.zalnotra.android.updater.v2;

public interface IReport {
    void report(int action);
}
