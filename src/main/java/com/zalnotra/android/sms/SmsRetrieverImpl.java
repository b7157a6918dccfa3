/*
 * Listens for verification SMS through the Play services SMS Retriever API and reports timing and
 * outcome to two analytics sinks. registerRetriever records the start time, replaces any earlier
 * SmsRetrieverReceiver with a new one on the application context, then starts the retriever
 * client. The client's start result goes to the optional start listener. Each received broadcast
 * passes through mProxyOnRetrieveListener, which forwards it to the caller's listener and then
 * reports it. registerRetriever uses the context, so it has to come before releaseRetriever, which
 * unregisters the receiver and clears the context.
 */
package com.zalnotra.android.sms;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class SmsRetrieverImpl implements ISmsRetriever {

    private static final String TAG = "SmsRetrieverImpl";

    private Context mContext;

    private OnRetrieveListener mRealRetrieveListener;

    private OnStartReceiverListener mOnStartReceiverListener;

    /**
     * The receiver holds its listener only weakly, so this field is the strong reference that
     * keeps the forwarder alive while this object lives. The caller's listener runs before
     * reporting, so a reporting error cannot stop the code from reaching it.
     */
    private OnRetrieveListener mProxyOnRetrieveListener = new OnRetrieveListener() {
        @Override
        public void onGetSmsCode(SmsRetrieverReceiver.SmsInfo smsInfo) {
            if (mRealRetrieveListener != null) {
                mRealRetrieveListener.onGetSmsCode(smsInfo);
            } else {
                LLog.e(TAG, "onGetSmsCode,mRealRetrieveListener is null");
            }

            try {
                // Counts from the latest registerRetriever call; a broadcast 4200 ms after
                // registering reports a cost of 4200.
                long cost = getCost();
                Map<String, String> guideInfoMaps = new HashMap<>();
                // SmsInfo's JSON, with the one-time code and the message text left empty.
                guideInfoMaps.put("smsInfo", "{\"extraStatusCode\":" + smsInfo.extraStatusCode + ",\"extraStatusCodeDesc\":\"" + smsInfo.extraStatusCodeDesc + "\",\"smsCode\":\"\",\"smsMessage\":\"\",\"isSuccess\":\"" + smsInfo.isSuccess + "\"}");
                // Page onGetSmsCode, with the event taken from the broadcast status and the cost
                // as the third argument.
                report("onGetSmsCode", smsInfo.isSuccess ? "success" : "failure", cost, guideInfoMaps);
                LLog.i(TAG, "onGetSmsCode,isSuccess:" + smsInfo.isSuccess + ",cost:" + cost);
            } catch (Exception e) {
                LLog.i(TAG, "onGetSmsCode,e:" + e);
            }
        }
    };

    public SmsRetrieverImpl(@NonNull Context context) {
        this.mContext = context;
    }

    private long mRegisterRetrieverActTimeStamp;

    private long getCost() {
        long now = System.currentTimeMillis();
        return now - mRegisterRetrieverActTimeStamp;
    }

    /**
     * Sends one event to UTAnalytics under category laz_sms, and the same three arguments plus the
     * extra map's entries to LazReportSys keyed by page. Arguments are turned into strings, so a
     * null becomes the text "null". Errors are logged only when LLog allows it.
     */
    private void report(Object page, Object event, Object argXv, Map<String, String> guideInfoMaps) {
        try {
            String catagory = "laz_sms";
            int eventId = 19999;
            String arg1 = "" + page;
            String arg2 = "" + event;
            String arg3 = "" + argXv;

            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(catagory, eventId, arg1, arg2, arg3, guideInfoMaps);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

            ReportParams reportMaps = new ReportParams();
            // Null is allowed; the start-result reports pass null and carry only the three
            // arguments.
            if (guideInfoMaps != null) {
                reportMaps.map.putAll(guideInfoMaps);
            }
            reportMaps.set("arg1", arg1);
            reportMaps.set("arg2", arg2);
            reportMaps.set("arg3", arg3);
            LazReportSys.getDefaultExecutor().report(catagory, "" + page, reportMaps);

        } catch (Exception e) {
            if (LLog.isLoggable()) {
                LLog.e(TAG, "report,e:" + e);
            }
        }
    }

    private void startSmsRetrieverClient() {
        // The task completes when listening has started or failed to start, not when a message
        // arrives; messages come later through the registered receiver.
        Task<Void> task = SmsRetriever.getClient(mContext).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mOnStartReceiverListener != null) {
                    mOnStartReceiverListener.onSuccess();
                }
                long cost = getCost();
                if (Config.DEBUG) {
                    String msg = "addSmsRetriever,Success,cost:" + cost;
                }

                // This runs after the start listener, so an exception thrown from that listener
                // skips the report.
                report("addSmsRetriever", "success", cost, null);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (mOnStartReceiverListener != null) {
                    mOnStartReceiverListener.onFailure(e);
                }

                long cost = getCost();
                if (Config.DEBUG) {
                    String msg = "addSmsRetriever,failed, e:" + e + ",cost:" + cost;
                }

                report("addSmsRetriever", "failure", cost, null);
            }
        });
    }

    @NonNull
    @Override
    public SmsRetrieverProxy.InvokeError registerRetriever(@NonNull OnRetrieveListener onRetrieveListener) {
        return registerRetriever(onRetrieveListener, null);
    }

    @Override
    public void releaseRetriever() {
        // Unregisters from the application context because registerRetriever registered there.
        if (smsReceiver != null && mContext != null) {
            mContext.getApplicationContext().unregisterReceiver(smsReceiver);
        }
        // Clears the receiver, start listener and context; registerRetriever dereferences
        // mContext, so it needs an instance that has not been released.
        smsReceiver = null;
        mOnStartReceiverListener = null;
        mContext = null;
    }


    private SmsRetrieverReceiver smsReceiver;

    @NonNull
    @Override
    public SmsRetrieverProxy.InvokeError registerRetriever(@NonNull OnRetrieveListener onRetrieveListener, @Nullable OnStartReceiverListener onStartReceiverListener) {
        // Taken first so every later cost counts from this call.
        mRegisterRetrieverActTimeStamp = System.currentTimeMillis();
        LLog.i(TAG, "SmsRetrievalResult,register start:" + mRegisterRetrieverActTimeStamp);

        this.mRealRetrieveListener = onRetrieveListener;
        // A second registration removes the earlier receiver first, so one receiver, with the
        // newest listener, is active.
        if (this.smsReceiver != null) {
            mContext.getApplicationContext().unregisterReceiver(this.smsReceiver);
        }
        // The receiver gets the forwarder rather than the caller's listener, so every broadcast is
        // reported and the latest mRealRetrieveListener is used.
        this.smsReceiver = new SmsRetrieverReceiver(mProxyOnRetrieveListener);

        this.mOnStartReceiverListener = onStartReceiverListener;

        IntentFilter intentFilter = new IntentFilter();
        // This string is the value of SmsRetriever.SMS_RETRIEVED_ACTION, the action the receiver
        // checks for.
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // The broadcast comes from Play services, so the receiver is exported; from Android 14 the
        // flag is required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // SEND_PERMISSION means only broadcasts from senders holding that permission are
            // delivered to the receiver.
            mContext.getApplicationContext().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            mContext.getApplicationContext().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }

        startSmsRetrieverClient();
        // Success here only means the receiver was registered and the client start was requested;
        // the start result arrives later through the start listener.
        return new SmsRetrieverProxy.InvokeError(0, "success");
    }

}
