/*
 * Every getter here gives null or false, and WidgetViewConfig ignores the start params it is
 * given.
 */
package com.alibaba.garbero.cannal_engine;

import com.alibaba.triver.cannal_engine.scene.WidgetStartParams;

/** Stand-in for the mini-app container kit (garbero) SDK: TRWidgetInstance, with what the app calls. */
public class TRWidgetInstance {
    public String getInstanceId() {
        return null;
    }
    public boolean hasAttached() {
        return false;
    }

    public interface RenderListener {
    }

    public static class ViewConfig {
    }

    public interface WidgetExceptionListener {
    }

    public interface WidgetInitListener {
    }

    public interface WidgetJSLogListener {
    }

    public interface WidgetMonitorListener {
    }

    public interface WidgetRenderListener {
    }

    public static class WidgetViewConfig {
        public WidgetViewConfig() {
        }
        public WidgetViewConfig(WidgetStartParams widgetStartParams) {
        }
    }
}
