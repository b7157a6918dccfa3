// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IExposureZone, one watched area
// of the exposure kit, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureZone<K, V> {
    String key();
}
