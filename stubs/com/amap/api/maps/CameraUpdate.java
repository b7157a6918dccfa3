// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a change of the camera, applied by AMap.moveCamera or animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Op {
        CameraPosition apply(CameraPosition current, AMap map);
    }

    final Op op;

    CameraUpdate(Op op) {
        this.op = op;
    }
}
