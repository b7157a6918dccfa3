/*
 * Builds analytics events as ordered maps of string fields. A builder starts with the app's
 * package name when it has a context, and each setter puts one key. markStart records a start
 * time, and build then adds the elapsed milliseconds as "duration" unless a duration was set. Each
 * built event gets its own copy of the fields.
 */
package maptrack;

import android.content.Context;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/** One map analytics event: its name and fields. */
public class AnalyticsEvent {
    /**
     * Insertion-ordered, as copied by build; the builder's later calls don't reach it.
     */
    public final Map<String, String> fields;

    AnalyticsEvent(Map<String, String> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        // Prints the map in insertion order, such as {package=..., event=open}.
        return fields.toString();
    }

    /** Collects an event's fields; markStart notes the time that build turns into the event's duration. */
    public static class AnalyticsEventBuilder {
        /**
         * Keeps first-insertion order; putting a key again replaces its value but not its
         * position.
         */
        private final Map<String, String> fields = new LinkedHashMap<>();
        /**
         * -1 means no markStart yet; elapsedRealtime is never negative, so any mark passes the
         * check in build.
         */
        private long startTime = -1;

        public AnalyticsEventBuilder(Context context) {
            // With a null context the event simply has no package field.
            if (context != null) {
                fields.put("package", context.getPackageName());
            }
        }

        /**
         * Shared by every setter; the last value put for a key wins, and returning this allows
         * chaining.
         */
        private AnalyticsEventBuilder put(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public AnalyticsEventBuilder setEventSource() {
            return put("source", "map");
        }

        public AnalyticsEventBuilder setTraceId(String traceId) {
            return put("traceId", traceId);
        }

        public AnalyticsEventBuilder setEventName(String name) {
            return put("event", name);
        }

        public AnalyticsEventBuilder setPageName(String name) {
            return put("page", name);
        }

        public AnalyticsEventBuilder setDuration(String duration) {
            return put("duration", duration);
        }

        public AnalyticsEventBuilder setMapType(String mapType) {
            return put("mapType", mapType);
        }

        public AnalyticsEventBuilder setResult(String result) {
            return put("result", result);
        }

        public AnalyticsEventBuilder setBizType(String bizType) {
            return put("bizType", bizType);
        }

        public AnalyticsEventBuilder setSdkType(String sdkType) {
            return put("sdkType", sdkType);
        }

        public AnalyticsEventBuilder markError() {
            return put("type", "error");
        }

        public AnalyticsEventBuilder setSdkName(String sdkName) {
            return put("sdkName", sdkName);
        }

        public AnalyticsEventBuilder setErrorType(String errorType) {
            return put("errorType", errorType);
        }

        public AnalyticsEventBuilder setErrorCode(String errorCode) {
            return put("errorCode", errorCode);
        }

        public AnalyticsEventBuilder setErrorMessage(String errorMessage) {
            return put("errorMessage", errorMessage);
        }

        public AnalyticsEventBuilder markStart() {
            // Boot-relative time, so changes to the wall clock don't skew the duration; a second
            // call moves the start.
            startTime = SystemClock.elapsedRealtime();
            return this;
        }

        public AnalyticsEvent build() {
            // An explicit duration wins. For example, a mark at 10000 and a build at 10250 give
            // "250". Once put, the duration stays in the builder, so a later build reuses it.
            if (startTime >= 0 && !fields.containsKey("duration")) {
                fields.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
            }
            return new AnalyticsEvent(new LinkedHashMap<>(fields));
        }
    }
}
