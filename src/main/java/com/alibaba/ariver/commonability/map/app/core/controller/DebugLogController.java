/*
 * Sends each tagged message to RVLogger and, when the shared debug tools controller reports itself
 * enabled, also to that controller as a "debugLogger" action. The action's bundle carries a
 * numeric level, the tag and the message.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class DebugLogController extends BaseMapController {

    /**
     * Bundle key for the message text; the level and tag use the literal keys LEVEL and TAG.
     */
    public static final String MESSAGE_KEY = "MSG";

    public DebugLogController(H5MapContainer container) {
        super(container);
    }

    public void debug(String tag, String message) {
        RVLogger.d(tag  , message);

        // The enabled check comes before the bundle is built, so with debug tools off only the
        // RVLogger call happens.
        if(mMapContext.debugToolsController.isEnabled()){

            Bundle data = new Bundle();
            // Each method sets its own level: 0 debug, 1 info, 2 warn, 3 error.
            data.putInt("LEVEL", 0);
            data.putString("TAG", tag);
            data.putString(MESSAGE_KEY, message);

            mMapContext.debugToolsController.sendAction("debugLogger", data);
        }
    }

    public void error(String tag, String message) {
        RVLogger.e(tag  , message);

        if(mMapContext.debugToolsController.isEnabled()){

            Bundle data = new Bundle();
            data.putInt("LEVEL", 3);
            data.putString("TAG", tag);
            data.putString(MESSAGE_KEY, message);

            mMapContext.debugToolsController.sendAction("debugLogger", data);
        }
    }

    public void info(String tag, String message) {
        // This writes to RVLogger's debug channel just as debug() does; only the forwarded LEVEL
        // of 1 tells the two apart.
        RVLogger.d(tag  , message);

        if(mMapContext.debugToolsController.isEnabled()){

            Bundle data = new Bundle();
            data.putInt("LEVEL", 1);
            data.putString("TAG", tag);
            data.putString(MESSAGE_KEY, message);

            mMapContext.debugToolsController.sendAction("debugLogger", data);
        }
    }

    public void warn(String tag, String message) {
        RVLogger.w(tag  , message);

        if(mMapContext.debugToolsController.isEnabled()){

            Bundle data = new Bundle();
            data.putInt("LEVEL", 2);
            data.putString("TAG", tag);
            data.putString(MESSAGE_KEY, message);

            mMapContext.debugToolsController.sendAction("debugLogger", data);
        }
    }
}
