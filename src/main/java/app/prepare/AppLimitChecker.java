/*
 * Checks whether opening an app is rate-limited. checkAppOpenLimit installs a fresh latch and
 * starts the request on the URGENT executor. getResultSync blocks up to the configured wait for
 * that latch and returns the stored JSON. The static helpers read that JSON: errorCode "305" means
 * limited, and buildPrepareException turns the error fields into a PrepareException.
 * checkAppOpenLimit must be called before getResultSync, or the result is null.
 */
package app.prepare;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.request.limit.AppOpenLimitClient;

import remote.AppInfoResult2;
import app.widget.config.ZalvoVexController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 限流判断，先异步请求，再阻塞等待结果
 */
public class AppLimitChecker {

    /**
     * Set by checkAppOpenLimit before its task is submitted. getResultSync treats null
     * as "no request made".
     */
    public volatile CountDownLatch latch = null;

    /**
     * Written on the request thread and read after the latch wait. checkAppOpenLimit does not
     * clear it, so a null response leaves the value from an earlier request.
     */
    public volatile JSONObject result;

    /**
     * Limited only when errorCode is exactly the string "305". A null result or any other code
     * gives false.
     */
    public static boolean isAppOpenLimited(JSONObject result) {
        if (result == null) {
            return false;
        }
        String errorCode = result.getString("errorCode");
        return TextUtils.equals(errorCode, "305");
    }

    /**
     * Returns null for a null result. The code and message come from errorCode and errorMsg, and
     * the six display fields go into the map, with absent keys stored as null values.
     */
    public static PrepareException buildPrepareException(JSONObject result) {
        if (result == null) {
            return null;
        }
        String errorCode = result.getString("errorCode");
        String errorMsg = result.getString("errorMsg");

        String errorInfo = result.getString("errorInfo");
        String errorSubInfo = result.getString("errorSubInfo");
        String errorLogo = result.getString("errorLogo");
        String buttonText = result.getString("buttonText");
        String buttonUrl = result.getString("buttonUrl");
        String downgradeUrl = result.getString("downgradeUrl");

        Map<String, String> param = new HashMap<>();
        param.put("errorInfo", errorInfo);
        param.put("errorSubInfo", errorSubInfo);
        param.put("errorLogo", errorLogo);
        param.put("buttonText", buttonText);
        param.put("buttonUrl", buttonUrl);
        param.put("downgradeUrl", downgradeUrl);
        UpdateAppException updateAppException = new UpdateAppException(errorCode, errorMsg, param);

        return new PrepareException(updateAppException.getCode(), updateAppException.getMessage(), updateAppException);
    }

    @WorkerThread
    public synchronized JSONObject getResultSync() {

        // When the limit switch is closed, this returns null at once without waiting on any
        // request.
        if (ZalvoVexController.isAppLimitClosed()) {
            return null;
        }

        // The latch is created when checkAppOpenLimit is called, so null here means no request
        // was made.
        if (latch == null) {
            // 没有发起预请求
            return null;
        }

        try {
            // Wakes on countDown or on timeout. After a timeout the current result is returned,
            // which may be null. An interrupt is logged and also falls through to the return.
            latch.await(ZalvoVexController.getAppLimitWaitMillis(), TimeUnit.MILLISECONDS );
        } catch (InterruptedException e) {
            RVLogger.e("AppLimitChecker", "getResultSync await error", e);
        }

        return result;
    }

    public void checkAppOpenLimit(final String appId) {
        // Each call makes a new latch. The task counts down its local copy, so a later call that
        // replaces the field cannot leave this request's latch waiting.
        final CountDownLatch requestLatch = new CountDownLatch(1);
        latch = requestLatch;
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppOpenLimitClient limitClient = new AppOpenLimitClient();
                    AppOpenLimitClient.AppOpenLimitParam param = new AppOpenLimitClient.AppOpenLimitParam(appId, null);
                    AppInfoResult2 requestResult = limitClient.d(param);
                    if (requestResult != null) {
                        result = (JSONObject) requestResult.data;
                    }
                } finally {
                    // Counting down in finally releases waiters even when the request throws,
                    // instead of holding them for the full timeout.
                    requestLatch.countDown();
                }
            }
        });
    }


}
