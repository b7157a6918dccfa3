/*
 * Logs a throwable and sends one analytics error event classified by its type, and separately sets
 * a static flag on a map library class through reflection. Every event is marked as an error and
 * carries the current trace id. An RVOverseaAuthError is sent with SDK name "mapbox" and code "2"
 * and no message. An UnsatisfiedLinkError is sent with code "404", and anything else with type
 * "sdk" and code "500", both with the throwable's message.
 */
package app.errors;

import com.alibaba.ariver.commonability.map.sdk.utils.RVOverseaAuthError;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;

import config.TraceUtils;
import maptrack.Analytics;
import maptrack.AnalyticsEvent.AnalyticsEventBuilder;

/**
 * 上传异常数据.
 *
 */
public class ErrorReporter {

    public static void reportError(Throwable throwable) {
        // The throwable is logged before any analytics work, so it is recorded even if building or
        // sending the event fails.
        RVLogger.e("RVSDKErrorLogger", throwable);
        try {
            String currentTraceId = TraceUtils.getTraceId();
            if (throwable instanceof RVOverseaAuthError) {

                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(ProcessUtils.getContext());
                builder.markError();
                builder.setTraceId(currentTraceId);
                builder.setSdkName("mapbox");
                builder.setErrorCode("2");
                Analytics.send(builder.build());
            } else if (throwable instanceof UnsatisfiedLinkError) {
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(ProcessUtils.getContext());
                builder.markError();
                builder.setTraceId(currentTraceId);
                builder.setErrorType("UnsatisfiedLinkError");
                builder.setErrorCode("404");
                builder.setErrorMessage(throwable.getMessage());
                Analytics.send(builder.build());
            } else {
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(ProcessUtils.getContext());
                builder.markError();
                builder.setTraceId(currentTraceId);
                builder.setErrorType("sdk");
                builder.setErrorCode("500");
                builder.setErrorMessage(throwable.getMessage());
                Analytics.send(builder.build());
            }

        } catch (Throwable logError) {
            RVLogger.e("RVSDKErrorLogger", logError);
        }
    }

    public static void setErrorLogEnabled(boolean enabled) {
        try {
            // The class is looked up by name at run time; if it or its public field ON is missing,
            // the error is logged and nothing changes.
            Class<?> clazz = Class.forName("com.amap.api.maps.ErrorLogConfig");
            Field field = clazz.getField("ON");
            // The null target works because ON is read here as a static field.
            field.setBoolean(null, enabled);
        } catch (Throwable e) {
            RVLogger.e("RVSDKErrorLogger", e);
        }

    }


}
