// Stand-in for the remote log SDK (no registry serves it): trace events, written to android.util.Log.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTraceLog {

    public static void event(String pid, String pageId, String module, long time, String log, String errorCode,
            String errorMessage, String data) {
        Log.i("TraceLog", pid + " " + pageId + " " + module + " " + time + " " + log + " " + errorCode + " "
                + errorMessage + " " + data);
    }
}
