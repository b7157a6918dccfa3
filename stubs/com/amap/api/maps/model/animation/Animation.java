// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a marker animation (this map draws nothing, so none runs).
package com.amap.api.maps.model.animation;

public abstract class Animation {
}
