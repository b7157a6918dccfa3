/*
 * Parser used when there is no cache result to handle: parse only logs an info line when info
 * logging is on, and never reads the response source or posts to the handler.
 */
package app.cache4;

import android.os.Handler;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.handler.ICacheParser;
import mtopsdk.mtop.domain.ResponseSource;

public class EmptyCacheParser implements ICacheParser {
    private static final String TAG = "mtopsdk.EmptyCacheParser";

    @Override
    public void parse(ResponseSource responseSource, Handler handler) {
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[parse]EmptyCacheParser parse called");
        }
    }
}
