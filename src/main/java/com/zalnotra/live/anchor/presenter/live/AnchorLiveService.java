/*
 * Wraps one TBMediaSDKEngine for anchor push streaming. The constructor registers the ACCS appkey.
 * startEngine builds the engine from buildEngineConfig and wires its callbacks to both
 * StatsReporter and the OnLiveStateChangedListener. startLive, stopLive, restartLive and the
 * preview methods then drive the engine using the shared mediaEngine and started fields. The
 * expected order is constructor, startEngine, then the live and preview calls, and release last.
 * Until startEngine assigns mediaEngine, every public method except release does nothing.
 */
package com.zalnotra.live.anchor.presenter.live;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import anet.channel.strategy.HttpDnsAdapter;

import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.runtime.LazLivePushSDKRuntime;
import com.taobao.accs.ACCSManager;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.internal.TBMediaSDKEngineImpl;
import com.taobao.living.utils.TBLSLog;

import lib.lazlive.anchor.support.utils.AnchorUtils;
import lib.lazlive.anchor.support.track.StatsReporter;
import lib.media.push.engine.EngineConfig;
import lib.media.push.engine.TBMediaSDKEngine;

import java.lang.reflect.Field;
import java.util.Map;

public class AnchorLiveService {
    private static final String LOG_TAG = "AnchorLiveService";
    private StatsReporter statsReporter;
    private LiveItem liveItem;

    private OnLiveStateChangedListener stateListener;

    private TBMediaSDKEngine mediaEngine;
    /**
     * Set to true by startLive and to false by stopLive. resumePreview, pausePreview and
     * restartLive only touch the stream while it is true.
     */
    private boolean started = false;
    /**
     * When true, the delayed state check re-enables streaming after reapplying engine state.
     * setAutoRestart changes it only if the engine exists.
     */
    private boolean autoRestart = true;

    /**
     * Message code for the delayed state check. scheduleStateCheck removes pending messages with
     * this code, so at most one check is queued.
     */
    private static final int STATE_CHECK_MESSAGE = 1233;
    private RelativeLayout previewContainer;
    private boolean isPortraitMode = false;

    /**
     * Runs on the main looper. Only STATE_CHECK_MESSAGE is handled here; any other message goes to
     * the default dispatch. State is reapplied in two cases: when started is true and the engine
     * is ready and living, or when started is false and the engine is started but not living.
     * Exceptions are caught and logged, so a failing engine call cannot crash the main thread.
     */
    private Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            final int what = msg.what;
            if (what != AnchorLiveService.STATE_CHECK_MESSAGE) {
                super.dispatchMessage(msg);
            } else {
                // The Boolean that scheduleStateCheck boxed into obj, unboxed here. The local
                // shadows the started field.
                final boolean started = (boolean) msg.obj;
                try {
                    if (started && mediaEngine.isEngineReady() && mediaEngine.isLiving()) {
                        mediaEngine.applyState();

                        if (autoRestart) {
                            mediaEngine.setStreamEnabled(true);
                        }
                        notifyState();
                    } else if (!started &&
                            mediaEngine.isEngineStarted() &&
                            !mediaEngine.isLiving()) {

                        mediaEngine.applyState();
                        if (autoRestart) {
                            mediaEngine.setStreamEnabled(true);
                        }

                        notifyState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TBLSLog.d(LOG_TAG, "error", e);
                }
            }
        }
    };

    /**
     * The context comes from previewContainer, so the container must be non-null before any engine
     * exists. The StatsReporter is keyed by the live item's uuid.
     */
    public AnchorLiveService(
            LiveItem liveItem,
            RelativeLayout previewContainer,
            OnLiveStateChangedListener changedListener,
            boolean isPortraitMode
    ) {
        int envCode = LazLivePushSDKRuntime.getInstance().getLivePushProvider().getEnvCode();
        String appkey = LazLivePushSDKRuntime.getInstance().getLivePushProvider().getAppkey();
        ACCSManager.setAppkey(previewContainer.getContext(), appkey, envCode);
        this.liveItem = liveItem;
        this.statsReporter = new StatsReporter(liveItem.uuid, liveItem);
        this.previewContainer = previewContainer;
        this.stateListener = changedListener;
        this.isPortraitMode = isPortraitMode;
    }

    /**
     * Builds an RTMP anchor configuration from the runtime provider's appkey and environment.
     * streamInfo.inputCodeLevel 3 selects HighDefinition; any other value, for example 2, gives
     * StandardDefinition.
     */
    private EngineConfig buildEngineConfig() {
        int envCode = LazLivePushSDKRuntime.getInstance().getLivePushProvider().getEnvCode();
        String appkey = LazLivePushSDKRuntime.getInstance().getLivePushProvider().getAppkey();

        TBConstants.VideoDefinition definition = liveItem.streamInfo.inputCodeLevel == 3 ? TBConstants.VideoDefinition.HighDefinition : TBConstants.VideoDefinition.StandardDefinition;

        EngineConfig config = new EngineConfig.EngineConfigBuilder()
                .appKey(appkey)
                .serviceName("lazada_live")
                .setAutoFocus(true)
                .role(TBConstants.Role.ANCHOR)
                .userId(String.valueOf(liveItem.userId))
                .environment(envCode)
                .streamMode(TBConstants.PushStreamMode.MODE_RTMP)
                .setPortrait(isPortraitMode)
                .definition(definition)
                .deviceId(AnchorUtils.getDeviceId())
                .build();
        return config;
    }

    /**
     * If create throws, mediaEngine keeps its prior value, which is null on the first call. If
     * initialize throws, the engine is kept but left uninitialized. Both exceptions are only
     * logged.
     */
    public void startEngine(Context context) {
        try {
            mediaEngine = TBMediaSDKEngine.create(context, buildEngineConfig(), new TBMediaSDKEngineImpl.OnNetworkStatusListener() {
                @Override
                public void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts statusCode) {
                    // Network status, errors and slow-FPS events are reported to StatsReporter
                    // first and then forwarded to the listener, if one is set.
                    statsReporter.reportNetworkStatus(statusCode);
                    if (stateListener != null) {
                        stateListener.onNetworkStatus(statusCode);
                    }
                }
            }, new TBMediaSDKEngineImpl.OnTBMediaSDKStateListener() {
                @Override
                public void onTBMediaSDKError(Map statusCode) {
                    statsReporter.reportError(statusCode);
                    if (stateListener != null) {
                        stateListener.onTBMediaSDKError(statusCode);
                    }
                }

                @Override
                public void onTBLiveEncoderSoftware(boolean bool) {

                }

                @Override
                public void onTBMediaSDKState(TBConstants.TBMediaSDKState sdkState) {
                    // SDK state goes the other way: it is forwarded to the listener before it is
                    // reported.
                    if (stateListener != null) {
                        stateListener.onTBMediaSDKState(sdkState);
                    }
                    statsReporter.reportState(sdkState);
                }

                @Override
                public void onVideoFpsTooSlow() {
                    statsReporter.reportFpsTooSlow();
                    if (stateListener != null) {
                        stateListener.onVideoFpsTooSlow();
                    }

                }

                @Override
                public void onBlueToothDeviceConnected() {

                }

                @Override
                public void onBlueToothDeviceDisconnected() {

                }

                @Override
                public void onTBMediaSDKLiveChannelId(String channelId) {

                }
            }, null);
            mediaEngine.initialize();
        } catch (TBMediaSDKException e) {
            TBLSLog.d(LOG_TAG, "error", e);
        }
    }

    /**
     * Writes the private hasInited field on the engine's concrete class by reflection.
     * getDeclaredField does not search superclasses, so if the field is missing the exception is
     * printed and nothing changes. pausePreview calls this before stopStreaming.
     */
    private void setEngineInited(boolean state) {
        if (mediaEngine == null) {
            return;
        }

        try {
            Field f = mediaEngine.getClass().getDeclaredField("hasInited");
            // 取消java反射的访问检查
            if (f != null) {
                f.setAccessible(true);
                f.setBoolean(mediaEngine, state);
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Debounces checks: any pending check is dropped and a new one is posted 500 ms later. For
     * example, calling with true and then with false 100 ms later runs only the false check, at
     * about 600 ms.
     */
    public void scheduleStateCheck(boolean started) {
        if (mediaEngine == null) {
            return;
        }
        stateHandler.removeMessages(STATE_CHECK_MESSAGE);
        Message message = stateHandler.obtainMessage(STATE_CHECK_MESSAGE, started);
        stateHandler.sendMessageDelayed(message, 500);
    }

    public void release() {
        // Pending state checks are cleared first, so a queued check cannot reach the engine during
        // or after release. mediaEngine and started are left as they are.
        stateHandler.removeCallbacksAndMessages(null);
        if (mediaEngine != null) {
            try {
                mediaEngine.release();
            } catch (Exception e) {
                e.printStackTrace();
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    /**
     * Reattaches the preview. If the live was started, it resends the input URL, because
     * pausePreview stopped streaming.
     */
    public void resumePreview() {
        if (mediaEngine != null) {
            try {
                mediaEngine.attachPreview(previewContainer);
                if (started) {
                    updateInputUrl();
                    notifyState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    /**
     * Throwable is caught here, not just Exception, and is only printed, never logged through
     * TBLSLog.
     */
    public void pausePreview() {
        if (mediaEngine != null) {
            try {
                mediaEngine.detachPreview();
                if (started) {
                    setEngineInited(false);
                    mediaEngine.stopStreaming();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The field and the engine's stream flag are set together. notifyState is called only when
     * enabling.
     */
    public void setAutoRestart(boolean autoRestart) {
        if (mediaEngine != null) {
            try {
                this.autoRestart = autoRestart;
                mediaEngine.setStreamEnabled(autoRestart);
                if (autoRestart) {
                    notifyState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    /**
     * Only runs while started. It stops the stream, detaches and reattaches the preview, then
     * resets the input URL in that order, and records the restart in StatsReporter before trying.
     */
    public void restartLive() {
        if (mediaEngine != null && started) {
            statsReporter.reportRestart();
            try {
                mediaEngine.stopStreaming();
                mediaEngine.detachPreview();
                mediaEngine.attachPreview(previewContainer);
                updateInputUrl();
                notifyState();
            } catch (Exception e) {
                e.printStackTrace();
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    public void setCameraFront(boolean isFront) {
        if (mediaEngine != null) {
            try {
                mediaEngine.setCameraFront(isFront);
                notifyState();
            } catch (Exception e) {
                e.printStackTrace();
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    private void updateInputUrl() {
        if (AnchorUtils.isHttpDnsEnabled()) {
            // 用 HttpDns 解析出的 IP 替换推流地址中的域名
            Uri uri = Uri.parse(liveItem.streamInfo.inputStreamUrl);
            String ip = HttpDnsAdapter.getIpByHttpDns(uri.getHost());
            String url = liveItem.streamInfo.inputStreamUrl;
            if (!TextUtils.isEmpty(ip)) {
                url = liveItem.streamInfo.inputStreamUrl.replace(uri.getHost(), ip + ":1935/" + uri.getHost());
            }
            mediaEngine.setInputStream(liveItem.uuid, url);
        } else {
            mediaEngine.setInputStream(liveItem.uuid, liveItem.streamInfo.inputStreamUrl);
        }
    }

    public void startLive() {
        if (mediaEngine != null) {
            // Set before the engine calls, so it stays true even if attachPreview or
            // updateInputUrl throws.
            started = true;
            try {
                mediaEngine.attachPreview(previewContainer);
                updateInputUrl();
                notifyState();
            } catch (TBMediaSDKException e) {
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    private void notifyState() {
    }

    /**
     * Clears started and stops streaming, but leaves the preview attached and the engine alive for
     * a later startLive.
     */
    public void stopLive() {
        if (mediaEngine != null) {
            started = false;
            try {
                mediaEngine.stopStreaming();
            } catch (Exception e) {
                e.printStackTrace();
                TBLSLog.d(LOG_TAG, "error", e);
            }
        }
    }

    /**
     * Receives the engine events that startEngine forwards, alongside StatsReporter.
     */
    public interface OnLiveStateChangedListener {

        void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts statusCode);

        void onTBMediaSDKError(Map statusCode);

        void onVideoFpsTooSlow();

        void onTBMediaSDKState(TBConstants.TBMediaSDKState sdkState);
    }
}
