// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): a_2, the exposure kit's base
// engine over a zone runner, and its builder a_3, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.core;

import java.util.Collection;

public class a_2<K, V> implements IExposureEngine<K, V> {
    /** The runner of this engine's zones. */
    public final IExposureZoneRunner<K, V> a;

    public a_2(IExposureZoneRunner<K, V> runner) {
        this.a = runner;
    }

    @Override
    public void start() {
        a.runZone();
    }

    @Override
    public void stop() {
        a.stopZone();
    }

    @Override
    public void start(String key) {
        if (key == null) {
            a.runZone();
        } else {
            a.runZone(key);
        }
    }

    @Override
    public void stop(String key) {
        if (key == null) {
            a.stopZone();
        } else {
            a.stopZone(key);
        }
    }

    /** Builds an engine over one zone and the exposure center given. */
    public abstract static class a_3<K, V, D> {
        public final IExposureZone<K, V> zone;
        public final IExposureCenter<K, V, D> center;

        public a_3(IExposureZone<K, V> zone, IExposureCenter<K, V, D> center) {
            this.zone = zone;
            this.center = center;
        }

        public abstract IExposureEngine<K, V> b(IExposureZoneRunner<K, V> zoneRunner,
                Collection<IExposureZone<K, V>> zones);
    }
}
