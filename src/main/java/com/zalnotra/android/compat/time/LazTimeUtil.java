/*
 * Estimates server time as the local clock plus a stored offset, timestampDiff. The first call to
 * getServerTimestamp or getTimestampDiff loads the offset cached in SharedPreferences and starts a
 * background server-time request. When that request succeeds, mtopListener recomputes the offset
 * and writes it back to the cache, so later calls and later launches use the newer value. Until
 * the reply arrives, callers get the cached offset, or zero when nothing has been cached yet.
 */
package com.zalnotra.android.compat.time;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazMtop;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.feedgenerator.base.utils.SPUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class LazTimeUtil {
    private static SharedPreferences sharedPref;
    /**
     * Milliseconds to add to the local clock. It is positive when the server is ahead: a server
     * time of 1,000,500 and a local time of 1,000,000 give 500.
     */
    public static long timestampDiff;
    /**
     * Set before loading, so the cache read and the network request happen at most once per
     * process. Nothing in this class resets it, so no second request is made from here.
     */
    private static boolean hasLoaded;

    public static long getLocalTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getServerTimestamp() {
        if (!hasLoaded) {
            hasLoaded = true;
            loadServerTimestamp();
        }

        return getLocalTimestamp() + timestampDiff;
    }

    private static SharedPreferences getSharedPref() {
        if (sharedPref == null) {
            // Opened lazily on first use, which requires LazGlobal.sApplication to be set by then.
            sharedPref = LazGlobal.sApplication.getSharedPreferences("global_time_name_space", Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    /**
     * get diffTime preferentially from sharedPreferences
     * then start an asyn task to reach server timestamp
     */
    public static long getTimestampDiff() {
        getServerTimestamp();
        return timestampDiff;
    }

    private static void loadServerTimestamp() {
        // The cache is read only while the offset is zero, so an offset already computed in this
        // process is not replaced by the stored one.
        if (timestampDiff == 0) {
            timestampDiff = getSharedPref().getLong("cached_diff_time", 0L);
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                requestServerTimestamp();
            }
        });
    }

    private static void persistTimeDiff(long timestampDiff) {
        SharedPreferences.Editor editor = getSharedPref().edit().putLong("cached_diff_time", timestampDiff);
        SPUtils.commit(editor);
    }

    private static IRemoteBaseListener mtopListener = new IRemoteBaseListener() {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            try {
                JSONObject data = mtopResponse.getDataJsonObject();
                // A missing or zero serverTime leaves both the in-memory offset and the cached
                // value unchanged.
                long serverTime = data.optLong("serverTime", 0);
                if (serverTime != 0) {
                    // The local time is read when the reply is handled, so the offset also absorbs
                    // the time the request spent in transit.
                    timestampDiff = serverTime - LazTimeUtil.getLocalTimestamp();
                    persistTimeDiff(timestampDiff);
                }
            } catch (Throwable e) {
                e.getMessage();
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            new StringBuilder().append("onError: code").append(mtopResponse.getRetCode()).append(" msg=").append(mtopResponse.getRetMsg());
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            new StringBuilder().append("onSystemError: code").append(mtopResponse.getRetCode()).append(" msg=").append(mtopResponse.getRetMsg());
        }
    };

    private static void requestServerTimestamp() {
        try {
            MtopRequest serverTimeRequest = new MtopRequest();
            serverTimeRequest.setApiName("mtop.lazada.member.user.biz.getServerTime");
            serverTimeRequest.setVersion("1.0");
            serverTimeRequest.setNeedEcode(false);
            // The request carries an empty JSON object as its data and is sent as GET.
            String data = "{}";
            serverTimeRequest.setData(data);

            MtopBusiness mtopBusiness = MtopBusiness.k0(LazMtop.getMtopInstance(), serverTimeRequest);
            mtopBusiness.reqMethod(MethodEnum.GET);
            mtopBusiness.z(3);
            mtopBusiness.G0(mtopListener);
            mtopBusiness.l1();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
