// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IExposureEngine, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

public interface IExposureEngine<K, V> {
    void start();

    void stop();

    void start(String key);

    void stop(String key);
}
