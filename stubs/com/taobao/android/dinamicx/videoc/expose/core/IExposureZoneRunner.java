// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IExposureZoneRunner, which runs
// and stops the exposure kit's zones, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

import java.util.Collection;

public interface IExposureZoneRunner<K, V> {
    Collection<IExposureZone<K, V>> zones();

    void runZone();

    void runZone(String key);

    void stopZone();

    void stopZone(String key);
}
