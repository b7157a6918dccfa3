/*
 * Pairs a keyed trace start with a matching stop call.
 */
package com.zalnotra.android.monitor;

public interface ITrace {

    void startTracing(String key);


    void stopTracing();
}
