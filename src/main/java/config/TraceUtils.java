package config;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

import java.util.UUID;

/** Trace ids for the map's analytics events, and the context the map's switches are read for. */
public class TraceUtils {

    /** A new id, which the events of one report share. */
    public static String getTraceId() {
        return UUID.randomUUID().toString();
    }

    public static Context getCurrentContext() {
        return ProcessUtils.getContext();
    }
}
