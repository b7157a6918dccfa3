/*
 * Turns a native POI tap into a page event and a debug log line. When a map view exists, it builds
 * a payload with the POI's coordinates, name and id where available, plus the element id. It sends
 * the payload under the short or long event name, as the container chooses, then logs a readable
 * summary. Failures while building or sending are logged and reported, not thrown, and the
 * user-action notice still follows.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class MapPoiClickHandler extends BaseMapController implements RVAMap.OnPOIClickListener {
    public MapPoiClickHandler(H5MapContainer container) {
        super(container);
    }

    @Override
    public void onPOIClick(RVPoi poi) {
        if (container.getMapView() == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "onPoiClick");
        try {
            JSONObject event = new JSONObject();
            JSONObject params = new JSONObject();
            // A null POI still sends the event, carrying only the element id.
            if (poi != null) {
                RVLatLng latlng = poi.getCoordinate();
                if (latlng != null) {
                    params.put("latitude", latlng.getLatitude());
                    params.put("longitude", latlng.getLongitude());
                }
                params.put("name", poi.getName());
                params.put("id", poi.getPoiId());
            }
            params.put("element", container.getElementId());
            event.put("data", params);
            // The payload is wrapped under a "data" key.
            container.sendEvent(container.useShortEventNames() ? "poiTap" : "nbcomponent.map.bindpoitap", event);

            StringBuilder reason = new StringBuilder();
            reason.append("onPoiTap");
            if (poi != null) {
                reason.append(" ");
                RVLatLng latLng = poi.getCoordinate();
                if (latLng != null) {
                    reason.append("at ");
                    // Longitude comes before latitude here, the reverse of the payload order; a
                    // tap might log "onPoiTap at 120.1,30.2 Cafe".
                    reason.append(latLng.getLongitude()).append(",").append(latLng.getLatitude()).append(" ");
                }
                String name = poi.getName();
                if (!TextUtils.isEmpty(name)) {
                    reason.append(name);
                }
            }
            container.debugLogger.log("MapContext", reason.toString());
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
            container.errorReporter.reportError("PoiClickListener#onPOIClick", t.getMessage());
        }
        // This call sits outside the try, so it runs even when building or sending the event
        // failed.
        container.interactionController.notifyUserAction();
    }
}
