/*
 * Implements a live-streaming media engine on top of a TaoLive instance. The constructor picks a
 * capture size from the configured definition, runs a blocking remote check to decide whether to
 * create the TaoLive engine at all, and wires three TaoLive callbacks. Calls normally go init
 * (directly, or implicitly from startPreview or startLive), then startPreview to open the camera
 * into a container, then startLive to prepare the push, and finally stopLive, stopPreview and
 * deInit. When taoLive is null most methods do nothing or return fixed defaults, and the TaoLive
 * callbacks reach this object through the instance field that init sets. A main-thread handler
 * records a first-frame failure when the delayed check armed with the preview is not cancelled
 * before it fires.
 */
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.living.api.TBConstants;
import com.taobao.living.api.TBMediaSDKException;
import com.taobao.living.utils.TBLSLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.GLBeautyRender;
import com.taobao.taolive.TaoLive;
import com.taobao.taolive.util;

import media.live.engine.core.TBLSConfig;
import media.live.engine.core.TBMediaSDKEngine;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TBMediaSDKEngineImpl extends TBMediaSDKEngine {
    /**
     * Message code that startBlankCheck posts with a delay and the handler dispatches to
     * onFirstFrameFailed; it is also the key used to cancel a pending check.
     */
    private static final int MSG_CHECK_BLANK = 1;
    private static final String TAG = "TBMediaSDKEngineImpl";
    /**
     * Wall-clock millis recorded when the blank check fires; onFirstFrameException subtracts it to
     * report how long the failure lasted.
     */
    private long firstFrameFailedTime;
    private Handler blankHandler;
    private GLBeautyRender beautyRender;
    private Context context = null;
    private TaoLive taoLive = null;
    private TaoLive.TaoLiveConfig liveConfig = null;
    private Runnable callback = null;
    private String appKey = null;
    private String serviceName = null;
    private String deviceId = null;
    private String localUserId = null;
    private int retryCount = 0;
    private Map extraParams = null;
    /**
     * initialized is set by init and cleared by deInit and stopLive. sendingStarted keeps
     * audio/video sending from being started or stopped twice, whichever of the prepared callback
     * or startLive gets there first.
     */
    private boolean initialized = false;
    private boolean previewStarted = false;
    private boolean liveStarted = false;
    private boolean sendingStarted = false;
    /**
     * Last value passed to setState; listeners are handed this field right after each setState
     * call.
     */
    private TBConstants.TBMediaSDKState state = TBConstants.TBMediaSDKState.TBMediaSDKStateNone;
    /**
     * Starts at Excellent, so a first updateNetworkStatus that also yields Excellent sends no
     * notification.
     */
    private TBConstants.TBMediaSDKNetworkStauts networkStatus
            = TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent;
    private View previewView = null;
    private RelativeLayout previewContainer = null;
    private RelativeLayout overlayContainer = null;
    /**
     * Read by openCameraAndBindPreview, which passes 1 to the engine when true and 0 otherwise.
     */
    private boolean frontCamera = true;
    /**
     * Together with previewView being null, this guards openCameraAndBindPreview against opening
     * the camera twice and closePreview against closing it twice.
     */
    private boolean previewOpened = false;
    private boolean beautyEnabled = false;
    /**
     * Defaults only; the constructor always overwrites width and height from the video definition.
     */
    private int videoWidth = 640;
    private int videoHeight = 480;
    private boolean landscape = false;
    private boolean audioEnabled = true;
    private boolean highDefinition = false;
    private boolean autoFocus = false;
    @SuppressWarnings("unused")
    private int frameRate = 20;
    private TBConstants.Role role = TBConstants.Role.ANCHOR;
    /**
     * Set to this by init; the three TaoLive listeners below read and change engine state through
     * this field.
     */
    private TBMediaSDKEngineImpl instance = null;
    @SuppressWarnings("unused")
    private String pushUrl = null;
    @SuppressWarnings("unused")
    private String playUrl = null;
    @SuppressWarnings("unused")
    private String roomId = null;
    @SuppressWarnings("unused")
    private String userToken = null;
    private int errorCount = 0;
    /**
     * Delay in ms before an unanswered blank check counts as a first-frame failure; the
     * constructor may replace it from remote config.
     */
    private int blankCheckInterval = 1000;
    /**
     * Created with zero permits, so acquire in checkLfrtcAllowed waits until the worker thread
     * releases once.
     */
    private volatile Semaphore checkSemaphore = new Semaphore(0);
    private OnNetworkStatusListener networkListener = null;
    private OnTBMediaSDKStateListener stateListener = null;
    private OnLinkMicEventListener linkMicListener = null;
    /**
     * Runs when the engine's asynchronous prepare, started by startLive, completes.
     */
    private TaoLive.OnPreparedListener preparedListener = new TaoLive.OnPreparedListener() {
        @Override
        public void onPrepared(TaoLive taoLive, boolean success) {
            // A failed prepare is only logged: no sending starts and no state is reported.
            if (!success) {
                TBLSLog.log(TAG, "onPrepared failed!");

                return;
            }
            TBLSLog.log(TAG, "onPrepared finished!");
            // Sending starts here only if startLive has not already started it and the engine is
            // still initialized; after stopLive has deinitialized it, a late callback starts
            // nothing.
            if (!instance.sendingStarted && instance.initialized) {
                TBLSLog.log(TAG, "startSendAudio startSendVideo");
                instance.taoLive.startSendAudio();
                instance.taoLive.startSendVideo();
                instance.sendingStarted = true;
            }
            // Started and Connected are reported back to back, and the network check only runs
            // when a state listener is registered.
            if (instance.stateListener != null) {
                instance.setState(TBConstants.TBMediaSDKState.TBMediaSDKStateStarted);
                instance.stateListener.onTBMediaSDKState(instance.state);
                instance.updateNetworkStatus();
            }
            if (instance.stateListener != null) {
                instance.setState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnected);
                instance.stateListener.onTBMediaSDKState(instance.state);
            }
        }
    };
    /**
     * Error codes are acted on only when a network listener is registered, even for codes that
     * notify the state listener. 18 and 19 both map to ConnectionRetry, 21 lowers the network
     * status to Worse, 22 moves to Error, and any other code is only logged.
     */
    private TaoLive.OnErrorListener errorListener = new TaoLive.OnErrorListener() {
        @Override
        public boolean onError(TaoLive taoLive, int error, int extra) {
            TBLSLog.log(TAG, "onError what = ", error, ", extra = ", extra);
            if (instance.networkListener != null) {
                if (error == 18) {
                    instance.setState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                    if (instance.stateListener != null) {
                        instance.stateListener.onTBMediaSDKState(instance.state);
                    }
                } else if (error == 19) {
                    instance.setState(TBConstants.TBMediaSDKState.TBMediaSDKStateConnectionRetry);
                    if (instance.stateListener != null) {
                        instance.stateListener.onTBMediaSDKState(instance.state);
                    }
                } else if (error == 21) {
                    instance.setNetworkStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
                    instance.networkListener.onNetworkStatus(instance.networkStatus);
                } else if (error == 22) {
                    instance.setState(TBConstants.TBMediaSDKState.TBMediaSDKStateError);
                    if (instance.stateListener != null) {
                        instance.stateListener.onTBMediaSDKState(instance.state);
                    }
                }
            }

            return false;
        }
    };
    /**
     * Info code 58 reports software encoding as true, 59 as false, and 14 reports slow video fps;
     * nothing is reported without a state listener.
     */
    private TaoLive.OnInfoListener infoListener = new TaoLive.OnInfoListener() {
        @Override
        public boolean onInfo(TaoLive taoLive, int info, int extra) {
            TBLSLog.log(TAG, "onInfo what = ", info, ", extra = ", extra);
            if (instance.stateListener != null) {
                if (info == 58) {
                    instance.stateListener.onTBLiveEncoderSoftware(true);
                } else if (info == 59) {
                    instance.stateListener.onTBLiveEncoderSoftware(false);
                } else if (info == 14) {
                    instance.stateListener.onVideoFpsTooSlow();
                }
            }
            return false;
        }
    };
    private boolean firstFrameFailed = false;

    /**
     * Copies the config into fields and creates the engine; it may block on a network request, as
     * described at checkLfrtcAllowed.
     */
    public TBMediaSDKEngineImpl(Context context, TBLSConfig tbLSConfig,
                                OnNetworkStatusListener netListener, OnTBMediaSDKStateListener stateListener, OnLinkMicEventListener linkMicListener) {
        TBLSLog.log(TAG, "Create TBMediaSDKEngineImpl, tbLSConfig.videoDefinition:", tbLSConfig.getVideoDefinition());
        try {
            // Remote config may override the 1000 ms blank-check delay; a failed lookup or a
            // non-numeric value keeps the default.
            blankCheckInterval =
                    Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "checkBlankTime", "1000"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.e("devlog", "test");
        // Low gives 352x288 and High 1280x720. Any other definition gives 640x368, but if the
        // camera reports no 640x480 support it switches to 1280x720 and sets the high-definition
        // flag.
        if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.LowDefinition) {
            videoWidth = 352;
            videoHeight = 288;
        } else if (tbLSConfig.getVideoDefinition() == TBConstants.VideoDefinition.HighDefinition) {
            videoWidth = 1280;
            videoHeight = 720;
            highDefinition = true;
        } else {
            videoWidth = 640;
            videoHeight = 368;
            if (!util.checkIsCameraSupport(640, 480)) {
                videoWidth = 1280;
                videoHeight = 720;
                highDefinition = true;
            }
        }

        landscape = tbLSConfig.isLandscape();
        audioEnabled = tbLSConfig.isAudioEnabled();
        role = tbLSConfig.getRole();
        appKey = tbLSConfig.getAppKey();
        serviceName = tbLSConfig.getServiceName();
        deviceId = tbLSConfig.getDeviceId();
        localUserId = tbLSConfig.getLocalUserId();
        retryCount = tbLSConfig.getRetryCount();
        extraParams = tbLSConfig.getExtraParams();
        autoFocus = tbLSConfig.isAutoFocus();
        frameRate = tbLSConfig.getFrameRate();
        networkListener = netListener;
        this.stateListener = stateListener;
        this.linkMicListener = linkMicListener;
        // The engine is created only for RTMP or default push mode and only when the remote check
        // returns false. Because of short-circuit evaluation, the blocking check runs only for
        // those two modes. In every other case taoLive stays null and the engine methods do
        // nothing.
        if ((taoLive == null) && (
            (tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_RTMP) ||
            (tbLSConfig.getPushStreamMode() == TBConstants.PushStreamMode.MODE_DEFAULT)
        ) && !checkLfrtcAllowed()) {
            taoLive = new TaoLive(context, context.getApplicationContext());
            taoLive.setOnPreparedListener(preparedListener);
            taoLive.setOnErrorListener(errorListener);
            taoLive.setOnInfoListener(infoListener);
        }

        TBMediaSDKEngineImpl.this.context = context;
    }

    /**
     * Initializes on demand. A repeat call while already live only restarts sending if it had
     * stopped, and it skips the metric and the Starting notification.
     */
    @Override
    public void startLive(final String pushUrl, final String playUrl) throws TBMediaSDKException {
        TBLSLog.log(TAG, "startLive");
        if (!initialized) {
            init();
        }
        String pushMode = "unknown";
        if (taoLive != null) {
            pushMode = "livePushModeRTMP";

            if (liveStarted) {
                if (taoLive != null) {
                    if (!sendingStarted) {
                        TBLSLog.log(TAG, "startSendAudio startSendVideo");
                        TBMediaSDKEngineImpl.this.taoLive.startSendAudio();
                        TBMediaSDKEngineImpl.this.taoLive.startSendVideo();
                        sendingStarted = true;
                    }
                }

                return;
            }

            // A non-zero result is only logged; liveStarted is still set and Starting is still
            // reported, and the prepared callback moves the state on later.
            int result = taoLive.prepareAsync(pushUrl, playUrl);
            if (result != 0) {
                TBLSLog.e(TAG, "rtmpEngine.prepare error");
            }
        }

        // Reports the push mode as a metric; without an engine the mode stays unknown.
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("mode", pushMode);
        AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", "livePushMode", DimensionValueSet.fromStringMap(
            dimensions), null);

        if (stateListener != null) {
            setState(TBConstants.TBMediaSDKState.TBMediaSDKStateStarting);
            stateListener.onTBMediaSDKState(state);
        }
        liveStarted = true;
    }

    /**
     * The container is stored on every call, but the camera opens only on the first call. A
     * container passed later takes effect through changeLocalVideoPreview. init runs first so the
     * blank-check handler exists before the check is armed.
     */
    @Override
    public void startPreview(RelativeLayout container) throws TBMediaSDKException {
        TBLSLog.log(TAG, "startPreview");
        previewContainer = container;
        if (!previewStarted) {
            if (!initialized) {
                init();
            }

            if (taoLive != null) {
                openCameraAndBindPreview();
            }
            previewStarted = true;

            startBlankCheck();
        }
    }

    @Override
    public void stopLive() throws TBMediaSDKException {
        TBLSLog.log(TAG, "stopLive");
        // Non-anchor roles run the teardown even when startLive was never called. The teardown
        // also deinitializes the engine and clears initialized, so a later deInit only reaches the
        // superclass, and the next startLive or startPreview runs init again.
        if (liveStarted || role != TBConstants.Role.ANCHOR) {
            liveStarted = false;
            if (taoLive != null) {
                if (sendingStarted) {
                    TBLSLog.log(TAG, "stopSendAudio stopSendVideo");
                    taoLive.stopSendAudio();
                    taoLive.stopSendVideo();
                    sendingStarted = false;
                }
                if (initialized) {
                    taoLive.deInit();
                    initialized = false;
                }
            }

            setState(TBConstants.TBMediaSDKState.TBMediaSDKStateEnded);
            if (stateListener != null) {
                stateListener.onTBMediaSDKState(state);
            }
        }
    }

    /**
     * Resets the camera to front for the next preview. Cancelling the blank check here means a
     * preview stopped before the delay records no failure.
     */
    @Override
    public void stopPreview() {
        TBLSLog.log(TAG, "stopPreview");
        if (previewStarted) {
            previewStarted = false;
            if (taoLive != null) {
                closePreview();
                frontCamera = true;
            }

            stopBlankCheck();
        }
    }

    /**
     * closePreview clears previewView and previewOpened, which openCameraAndBindPreview requires
     * before it opens the camera again with the toggled direction.
     */
    @Override
    public void switchCamera() {
        TBLSLog.log(TAG, "switchCamera");
        if (taoLive != null) {
            closePreview();
            frontCamera = !frontCamera;
            openCameraAndBindPreview();
        }
    }

    /**
     * Rebinds the preview by closing the camera and reopening it into the new container.
     */
    @Override
    public void changeLocalVideoPreview(RelativeLayout container) throws TBMediaSDKException {
        TBLSLog.log(TAG, "changeLocalVideoPreview");
        previewContainer = container;
        if (taoLive != null) {
            closePreview();
            openCameraAndBindPreview();
        }
    }

    @Override
    public boolean isBackCamera() {
        if (taoLive != null) {
            return !isFrontCamera();
        }
        return false;
    }

    /**
     * Without an engine this reports a front camera, and isBackCamera reports false.
     */
    @Override
    public boolean isFrontCamera() {
        if (taoLive != null) {
            return frontCamera;
        }
        return true;
    }

    /**
     * Clears the previous overlay container's views before replacing it; passing the same
     * container again also clears it.
     */
    @Override
    public void setOverlayContainer(RelativeLayout container) {
        if (overlayContainer != null) {
            overlayContainer.removeAllViews();
        }
        overlayContainer = container;
    }

    /**
     * Returns the engine's result, or -1 when there is no engine.
     */
    @Override
    public int reconntLiveServerAsync() {
        TBLSLog.log(TAG, "reconnectServerAsync");
        if (taoLive != null) {
            return taoLive.reconnectServer();
        }
        return -1;
    }

    @Override
    public Object getVideoImage() {
        return null;
    }

    @Override
    public void switchLight(boolean on) {
        if (taoLive != null) {
            if (on) {
                taoLive.turnLightOn();
            } else {
                taoLive.turnLightOff();
            }
        }
    }

    @Override
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void encodeVideoCustomFrame(String frame) {
        TBLSLog.log(TAG, "encodeVideoCustomFrame");
    }

    @Override
    public void startLinkLiveWithPeer(String vcSystemConfig, int localVideoId, String remotePeerId,
                                      String remoteVideoId) {
        TBLSLog.log(TAG, "startLinkLiveWithPeer");
    }

    @Override
    public void respondToLinkLiveCall(String param, boolean isAccepted, String localVideoId, String remotePeerId) {
        TBLSLog.log(TAG, "respondToLinkLiveCall");
    }

    @Override
    public void endLinkLiveWithPeer(String param, String localVideoId, String remotePeerId) {
        TBLSLog.log(TAG, "endLinkLiveWithPeer");
    }

    @Override
    public void cancelLinkLiveWithPeer(String param, String localVideoId, String remotePeerId) {
        TBLSLog.log(TAG, "cancelLinkLiveWithPeer");
    }

    /**
     * A frame is available only while the camera preview is open; otherwise this returns null.
     */
    @Override
    public Bitmap getLastPreviewFrame() {
        if (taoLive != null && previewOpened) {
            return taoLive.getLastPreviewFrame();
        }
        return null;
    }

    // Both checks report true when there is no engine.
    @Override
    public boolean isCameraStatusFlag2Set() {
        // Tests the bit with value 2 of the engine's camera status; for example, status 3 sets
        // both this flag and the bit-1 flag.
        return taoLive == null || (taoLive.getCameraStatus() & 2) == 2;
    }

    @Override
    public boolean isCameraStatusFlag1Set() {
        return taoLive == null || (taoLive.getCameraStatus() & 1) == 1;
    }

    @Override
    public boolean isFaceBeautyAvaliable() {
        TBLSLog.log(TAG, "isFaceBeautyAvaliable");
        return taoLive != null;
    }

    /**
     * The flag is stored even without an engine, but it is forwarded only when one exists.
     */
    @Override
    public void setFaceBeautyEnable(boolean enable) {
        TBLSLog.log(TAG, "setFaceBeautyEnable");
        beautyEnabled = enable;
        if (taoLive != null) {
            taoLive.setBeautyswitch(enable);
        }
    }

    @Override
    public void setViewerMirror(boolean mirror) {
        TBLSLog.log(TAG, "setViewerMirror");
        if (taoLive != null) {
            taoLive.setViewerMirror(mirror);
        }
    }

    public void setLinkMicEventListener(OnLinkMicEventListener listener) {
        linkMicListener = listener;
    }

    public void setNetworkStatusListener(OnNetworkStatusListener listener) {
        networkListener = listener;
    }

    public void setTBMediaSDKStateListener(OnTBMediaSDKStateListener listener) {
        stateListener = listener;
    }

    /**
     * Does nothing while already initialized. Otherwise it resets the preview and live flags,
     * configures the engine, publishes this for the listeners and creates a fresh blank-check
     * handler, replacing the one deInit dropped.
     */
    @Override
    public void init() {
        if (initialized) {
            return;
        }
        TBLSLog.log(TAG, "init", "LiveStream sdk version", "1.0.2");
        previewStarted = false;
        liveStarted = false;
        if (taoLive != null) {
            sendingStarted = false;
            initEngine();
        }
        initialized = true;
        instance = this;

        createBlankHandler();
    }

    /**
     * When not initialized, which includes after stopLive, only the superclass teardown runs.
     * Otherwise sending stops, the engine and its config are released, None is reported and the
     * blank check is cancelled.
     */
    @Override
    public void deInit() {
        TBLSLog.log(TAG, "deInit");
        if (!initialized) {
            super.deInit();

            return;
        }
        initialized = false;
        liveStarted = false;
        if (taoLive != null) {
            if (sendingStarted) {
                TBLSLog.log(TAG, "stopSendAudio stopSendVideo");
                taoLive.stopSendAudio();
                taoLive.stopSendVideo();
                sendingStarted = false;
            }
            taoLive.deInit();
            liveConfig = null;
        }

        if (stateListener != null) {
            setState(TBConstants.TBMediaSDKState.TBMediaSDKStateNone);
            stateListener.onTBMediaSDKState(state);
        }

        stopBlankCheck();
        // Without a handler, startBlankCheck and stopBlankCheck do nothing until the next init
        // creates one.
        blankHandler = null;

        super.deInit();
    }

    /**
     * Bound to the main looper, so onFirstFrameFailed runs on the main thread whichever thread
     * armed the check.
     */
    private void createBlankHandler() {
        blankHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHECK_BLANK) {
                    onFirstFrameFailed();
                }
            }
        };
    }

    /**
     * Clears the failure flag and replaces any pending check, so repeated calls restart the delay
     * instead of queuing several checks.
     */
    private void startBlankCheck() {
        firstFrameFailed = false;
        if (blankHandler != null) {
            blankHandler.removeMessages(MSG_CHECK_BLANK);
            blankHandler.sendEmptyMessageDelayed(MSG_CHECK_BLANK, blankCheckInterval);
        }
    }

    private void stopBlankCheck() {
        if (blankHandler != null) {
            blankHandler.removeMessages(MSG_CHECK_BLANK);
        }
    }

    // Fetches the remote switch lists on a worker thread and blocks until the check has finished.
    private boolean checkLfrtcAllowed() {
        // A one-element array lets the worker thread write a result that the caller reads after
        // acquire. False is the result when the fetch or parse fails or no rule matches.
        final boolean[] lfrtcAllowed = {false};
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL url = new URL("https://live-config.example/livehost/liveprot_21380790.html");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);

                    is = conn.getInputStream();
                    int readLen = 0;
                    StringBuffer sb = new StringBuffer();
                    byte[] buf = new byte[1024 * 4];
                    while ((readLen = is.read(buf)) != -1) {
                        sb.append(new String(buf, 0, readLen));
                    }
                    TBLSLog.log(TAG, sb.toString());
                    // The LFRTC value is itself a string holding a JSON array: element 0 is read
                    // as the LFRTC user list and element 1 as the RTMP user list.
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    JSONArray array = new JSONArray(jsonObject.getString("LFRTC"));
                    String lfrtcUserId = array.getString(0);
                    String rtmpUserId = array.getString(1);

                    // Precedence: an all-RTMP marker wins, then an all-LFRTC marker, then the
                    // local user in the RTMP list, then the local user in the LFRTC list. Matching
                    // uses contains, so ids match as substrings; for example, a localUserId of 12
                    // matches a list containing 123.
                    if (rtmpUserId !=null && rtmpUserId.contains("allrtmp")) {
                        lfrtcAllowed[0] = false;
                    } else if(lfrtcUserId!=null && lfrtcUserId.contains("alllfrtc")) {
                        lfrtcAllowed[0] = true;
                    } else if (rtmpUserId!=null && localUserId != null && rtmpUserId.contains(localUserId)) {
                        lfrtcAllowed[0] = false;
                    } else if (lfrtcUserId != null && localUserId != null && lfrtcUserId.contains(localUserId)) {
                        lfrtcAllowed[0] = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Released only after the stream and connection are closed, which lets the waiting
                // caller continue.
                checkSemaphore.release();
            }
        }).start();

        try {
            // Blocks the calling thread, here the constructor, while the request runs; if
            // interrupted, it returns whatever the flag holds at that moment.
            checkSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return lfrtcAllowed[0];
    }

    /**
     * Builds the engine config from the constructor fields and the remotely configurable bitrates.
     */
    private void initLiveConfig() {
        liveConfig = new TaoLive.TaoLiveConfig();
        liveConfig.appKey = appKey;
        liveConfig.serviveName = serviceName;
        liveConfig.deviceId = deviceId;
        liveConfig.localUserId = localUserId;
        liveConfig.dataDir = 1;
        liveConfig.mediaType = 3;
        liveConfig.isLandscape = landscape ? 1 : 0;
        // The engine's width and height are swapped relative to the camera size.
        liveConfig.videoWidth = videoHeight;
        // The defaults of 700000 and 1500000 apply when remote config is missing or non-numeric.
        // If only the second value fails to parse, the first value already read is kept.
        int videoBitrate = 700000;
        int videoBitrate720 = 1500000;
        try {
            videoBitrate =
                    Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmpVideoBitrate", "700000"));
            videoBitrate720 =
                    Integer.parseInt(OrangeConfig.getInstance().getConfig("taolive", "rtmp720VideoBitrate", "1500000"));
        } catch (Throwable e) {
        }
        liveConfig.videoBitrate = videoBitrate;
        // Only a 720-pixel capture height uses the 720 bitrate, as with High definition or the
        // fallback when 640x480 is unsupported.
        if (videoHeight == 720) {
            liveConfig.videoBitrate = videoBitrate720;
        }
        liveConfig.videoHeight = videoWidth;
    }

    /**
     * The engine is initialized with the audio flag before the config is built and applied; a
     * setConfig failure is only logged.
     */
    private void initEngine() {
        TBLSLog.log(TAG, "initTBMediaSDKEngine enter!");
        if (taoLive != null) {
            taoLive.init(audioEnabled);
            initLiveConfig();

            int result = taoLive.setConfig(liveConfig);
            if (result != 0) {
                TBLSLog.e(TAG, "rtmpEngine.setConfig error");
            }
        }
    }

    /**
     * Does nothing while a preview view exists or the camera is open, so callers must close before
     * reopening. Each successful open reports PreviewStarted and starts a new GLBeautyRender,
     * which closePreview destroys and joins.
     */
    private void openCameraAndBindPreview() {
        TBLSLog.log(TAG, "openCameraAndBindPreview enter!");
        if (previewView == null && !previewOpened) {
            if (taoLive != null) {
                previewView = taoLive.openCamera(frontCamera ? 1 : 0, videoWidth, videoHeight, landscape);
                if (previewContainer != null) {
                    // Existing views are removed so the new preview alone fills the container.
                    previewContainer.removeAllViews();
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    previewContainer.addView(previewView, params);
                }
                previewOpened = true;
                setState(TBConstants.TBMediaSDKState.TBMediaSDKStatePreviewStarted);
                if (stateListener != null) {
                    stateListener.onTBMediaSDKState(state);
                }

                TBLSLog.log(TAG, "openCameraAndBindPreview done!");
                beautyRender = new GLBeautyRender(taoLive);
                beautyRender.start();
            }
        }
    }

    /**
     * The beauty renderer is destroyed and joined before the camera closes, so it has finished
     * before the preview view is detached.
     */
    private void closePreview() {
        if (previewView != null && previewOpened && taoLive != null) {

            if (beautyRender != null) {
                beautyRender.destroyBeauty();
                try {
                    beautyRender.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            taoLive.closeCamera();
            previewOpened = false;
            previewContainer.removeAllViews();
            previewView = null;
        }
    }

    /**
     * Only logs and records the state; callers notify the listener themselves.
     */
    private void setState(TBConstants.TBMediaSDKState sta) {
        TBLSLog.log(TAG, "setCurTBLSState: ", sta.name());
        state = sta;
    }

    private void setNetworkStatus(TBConstants.TBMediaSDKNetworkStauts status) {
        TBLSLog.log(TAG, "setCurNetStatus: ", status.name());
        networkStatus = status;
    }

    /**
     * Expects liveConfig, which initEngine sets. Level 0 maps to Worse and cuts the bitrate by
     * 30%, for example 700000 to 490000; level 1 maps to Normal and anything else to Excellent,
     * both keeping the configured bitrate. The listener is told, and the bitrate applied, only
     * when the status changed and a network listener exists; the bitrate also needs the session to
     * be initialized and live.
     */
    private void updateNetworkStatus() {
        int powerNetLevel = taoLive.getNetworkLevel();
        TBConstants.TBMediaSDKNetworkStauts oldNetworkStatus = networkStatus;

        long videoBitrate = liveConfig.videoBitrate;

        if (0 == powerNetLevel) {
            setNetworkStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkWorse);
            videoBitrate = (long) (videoBitrate * 0.7);
        } else if (1 == powerNetLevel) {
            setNetworkStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkNormal);
        } else {
            setNetworkStatus(TBConstants.TBMediaSDKNetworkStauts.TBMediaSDKNetworkExcellent);
        }

        TBConstants.TBMediaSDKNetworkStauts newNetworkStatus = networkStatus;
        if (oldNetworkStatus != newNetworkStatus) {
            if (networkListener != null) {
                networkListener.onNetworkStatus(newNetworkStatus);

                if (taoLive != null) {
                    if (taoLive != null && initialized && liveStarted) {

                        taoLive.setAdaptiveBitrate(videoBitrate);
                        TBLSLog.log(TAG, "setAdaptiveBitrate: " + videoBitrate);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper when the blank check expires: it marks the failure and records its
     * time for onFirstFrameException.
     */
    private void onFirstFrameFailed() {
        firstFrameFailed = true;
        firstFrameFailedTime = System.currentTimeMillis();
        Log.e("TBMediaSDKEngine", "onFirstFrameFailed");
        AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "onFirstFrame", "", "");
    }

    /**
     * Cancels any pending check, then reports either the failure with elapsed whole seconds (for
     * example, 2500 ms gives "2") or a success. The onFirstFrame success alarm is committed in
     * both cases.
     */
    private void onFirstFrameException() {
        if (blankHandler != null) {
            blankHandler.removeMessages(MSG_CHECK_BLANK);
        }
        if (firstFrameFailed) {
            String failTime = "" + (System.currentTimeMillis() - firstFrameFailedTime) / 1000;
            Log.i("TBMediaSDKEngine", "onFirstFrameException failed");
            AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", "onFirstFrameException", failTime, "",
                failTime);
        } else {
            Log.i("TBMediaSDKEngine", "onFirstFrameException success");
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "onFirstFrameException");
        }
        AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", "onFirstFrame");
    }

    public interface OnLinkMicEventListener {
        void handleLinkLiveEvent(TBConstants.VCLinkLiveEvent event, Map params);
    }

    /**
     * This class calls onTBMediaSDKState for each state it reports, and onTBLiveEncoderSoftware
     * and onVideoFpsTooSlow for engine info codes.
     */
    public interface OnTBMediaSDKStateListener {
        void onBlueToothDeviceConnected();

        void onBlueToothDeviceDisconnected();

        void onTBLiveEncoderSoftware(boolean isSoftware);

        void onTBMediaSDKError(Map error);

        void onTBMediaSDKLiveChannelId(String channelId);

        void onTBMediaSDKState(TBConstants.TBMediaSDKState state);

        void onVideoFpsTooSlow();
    }

    /**
     * Called from the error listener for code 21 and from updateNetworkStatus when the status
     * changes.
     */
    public interface OnNetworkStatusListener {
        void onNetworkStatus(TBConstants.TBMediaSDKNetworkStauts status);
    }
}
