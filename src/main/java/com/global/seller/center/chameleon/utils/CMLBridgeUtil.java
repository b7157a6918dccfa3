/*
 * Walks from a template runtime context up to the surrounding ChameleonContainer, and from there
 * to the Activity, the container's view data, the Chameleon instance, its data and its event
 * center. getChameleonContainer is the entry point the other methods build on. Each method returns
 * null as soon as a link in the chain is missing, so callers must null-check every result.
 */
package com.global.seller.center.chameleon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.bridge.CMLLazEventCenter;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;

public class CMLBridgeUtil {

    public static ChameleonContainer getChameleonContainer(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext == null) {
            return null;
        }
        FrameLayout frameLayout = dxRuntimeContext.D();
        if (frameLayout == null) {
            return null;
        }
        // Only the direct parent is checked, so a container further up the view hierarchy is not
        // found.
        ViewParent parent = frameLayout.getParent();
        if (parent == null || !(parent instanceof ChameleonContainer)) {
            return null;
        }
        return (ChameleonContainer) parent;
    }

    /**
     * The container is handled as a FrameLayout here. If its context is not an Activity itself,
     * for example a wrapper around one, null is returned.
     */
    public static Activity getActivity(DXRuntimeContext dxRuntimeContext) {
        FrameLayout frameLayout = getChameleonContainer(dxRuntimeContext);
        if (frameLayout != null) {
            Context context = frameLayout.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * Reads the data held by the container itself, unlike getMutableData, which asks the Chameleon
     * instance.
     */
    public static JSONObject getMutableDataOfView(DXRuntimeContext dxRuntimeContext) {
        ChameleonContainer chameleonContainer = getChameleonContainer(dxRuntimeContext);
        if (chameleonContainer != null) {
            return chameleonContainer.getMutableDataOfView();
        }
        return null;
    }

    public static Chameleon getChameleon(DXRuntimeContext dxRuntimeContext) {
        ChameleonContainer chameleonContainer = getChameleonContainer(dxRuntimeContext);
        if (chameleonContainer != null) {
            return chameleonContainer.getChameleon();
        }
        return null;
    }

    public static JSONObject getMutableData(DXRuntimeContext dxRuntimeContext) {
        Chameleon chameleon = getChameleon(dxRuntimeContext);
        if (chameleon != null) {
            return chameleon.getMutableData();
        }
        return null;
    }

    public static CMLLazEventCenter getLazEventCenter(DXRuntimeContext dxRuntimeContext) {
        Chameleon chameleon = getChameleon(dxRuntimeContext);
        if (chameleon != null) {
            return chameleon.getLazEventCenter();
        }
        return null;
    }
}
