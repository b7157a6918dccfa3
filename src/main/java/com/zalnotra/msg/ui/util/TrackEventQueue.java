/*
 * Buffers tracking events in a process-wide instance and sends them in bulk on a background serial
 * task. Callers add events and then call flush. Flush hands a copy of the current list to the task
 * and clears the live list at once, so events added afterwards wait for the next flush. The task
 * sends each event through UTUtils according to its type code.
 */
package com.zalnotra.msg.ui.util;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.opensdk.permission.UTUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 缓存埋点事件，调用 flush 方法后在后台统一发送
 */
public class TrackEventQueue {

    public ArrayList<TrackEvent> events;

    public static class InstanceHolder {
        /**
         * Created on first use of the holder class, through Java's lazy class initialisation.
         */
        public static final TrackEventQueue INSTANCE = new TrackEventQueue();

        public static TrackEventQueue getInstance() {
            return INSTANCE;
        }
    }

    public TrackEventQueue() {
        events = new ArrayList<>();
    }

    public static TrackEventQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    public void clearEvents() {
        events.clear();
    }

    public void addEvent(TrackEvent event) {
        // Null events are dropped here so the flush loop never dereferences one.
        if (event != null) {
            events.add(event);
        }
    }

    public void flush() {
        // The copy is needed because clearEvents below may run before the task does; iterating the
        // live list could then send nothing.
        final ArrayList<TrackEvent> snapshot = new ArrayList<>(events);
        Coordinator.doBackGroundSerialTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                for (TrackEvent event : snapshot) {
                    switch (event.eventType) {
                        // custom event
                        case 19999:
                            UTUtils.customEventTrack(event.page, event.eventName, event.properties);
                            break;
                        // expose event
                        case 2201:
                            UTUtils.showEventTrack(event.page, event.eventName, event.properties);
                            break;
                        // click event
                        case 2101:
                            UTUtils.clickEventTrack(event.page, event.eventName, event.properties);
                            break;
                        // Codes other than these three are skipped without sending.
                        default:
                            break;
                    }
                }
            }
        });
        clearEvents();
    }

    public static class TrackEvent {
        public String page;
        public int eventType;
        public String eventName;
        public Map<String, String> properties;

        public TrackEvent(String page, int eventType, String eventName, Map<String, String> properties) {
            this.page = page;
            this.eventType = eventType;
            this.eventName = eventName;
            this.properties = properties;
        }
    }
}
