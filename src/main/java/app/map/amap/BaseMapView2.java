package app.map.amap;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/** Wraps one object of the 3D AMap SDK (the SDK in use defaults to AMap3D). */
public class BaseMapView2<T> extends MapSDKNodeWrapper<T> {

    public BaseMapView2(T node) {
        super(node);
    }
}
