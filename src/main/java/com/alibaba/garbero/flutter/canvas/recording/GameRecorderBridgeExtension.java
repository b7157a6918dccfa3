/*
 * Exposes start, pause, resume, stop and abort of a game recording to scripts, and ties the
 * recording to the app and page lifecycle. One recorder and one pending callback per operation are
 * kept as fields. Each bridge call stores its callback and calls the recorder, and the answer
 * arrives later through onRecordStateChanged, which picks the callback by state code, replies and
 * clears it. createGameRecorder builds a ThreadedGameRecorder around a SystemGameRecorder that
 * writes an mp4 under the app's external Pictures directory. Activity results are forwarded to
 * that recorder, and app or matching page destruction tears everything down.
 */
package com.alibaba.garbero.flutter.canvas.recording;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.page.PageDestroyPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class GameRecorderBridgeExtension implements BridgeExtension, AppPausePoint, AppResumePoint, AppDestroyPoint,
        ActivityResultPoint, PageDestroyPoint, IGameRecorder.OnRecordStateChangedListener {

    /**
     * Set by each start; null until then and again after onAppDestroy.
     */
    public IGameRecorder recorder;
    /**
     * Each pending callback is set by its bridge call and cleared once onRecordStateChanged has
     * answered it. A second call of the same kind before that answer replaces the first callback,
     * which then gets no reply.
     */
    public BridgeCallback startCallback;
    public BridgeCallback stopCallback;
    public BridgeCallback abortCallback;
    public BridgeCallback pauseCallback;
    public BridgeCallback resumeCallback;
    /**
     * Holds the canvasId of the last start. While it is set, pause, resume, stop and abort ignore
     * calls that name another canvas.
     */
    public String canvasId;
    /**
     * Holds the page of the last start, which onPageDestroy uses to decide whether to tear down.
     */
    public int pageId;

    /**
     * Kept weak so the extension does not keep the app context alive; used only for the media scan
     * after a successful stop.
     */
    public WeakReference<Context> contextRef;

    /**
     * 失败是这种格式
     * <pre>{
     *  "errorCode" : "GameRecorder_InternalFailed",
     *  "errMessage" : "xxxxxxxxxx"
     * }</pre>
     */
    public static void sendErrorResponse(BridgeCallback callback, @NonNull String errorCode, String errMessage) {
        // A null callback makes this a no-op. errMessage is omitted when null or empty, which
        // leaves just the errorCode key.
        if (callback == null) {
            return;
        }
        JSONObject responseData = new JSONObject();
        responseData.put("errorCode", errorCode);
        if (!TextUtils.isEmpty(errMessage)) {
            responseData.put("errMessage", errMessage);
        }
        callback.sendJSONResponse(responseData);
    }

    /**
     * 成功是这种格式
     * <pre>
     * {
     *      "success" : true,
     *      // else infos
     * }
     * </pre>
     */
    public static void sendSuccessResponse(BridgeCallback callback, Map<String, Object> data) {
        if (callback == null) {
            return;
        }
        JSONObject responseData = new JSONObject();
        responseData.put("success", true);
        if (data != null) {
            responseData.putAll(data);
        }
        callback.sendJSONResponse(responseData);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @ThreadType(value = ExecutorType.SYNC)
    @ActionFilter
    public void startGameRecorder(@BindingApiContext ApiContext apiContext, @BindingParam(name = "canvasId") String canvasId, @BindingRequest JSONObject params, @BindingCallback BridgeCallback callback) {
        RVLogger.d("GameFrameRecorder", "start game recorder");
        // Stored before validation so that the errors below answer through the same field the
        // recorder's start event uses later.
        startCallback = callback;
        if (!isSdkSupported()) {
            sendErrorResponse(startCallback, "GameRecorder_NotSupported", "frame not supported");
            return;
        }
        if (apiContext == null || apiContext.getAppContext() == null) {
            sendErrorResponse(startCallback, "GameRecorder_InternalFailed", "apiContext is null");
            startCallback = null;
            return;
        }

        // pageId is saved so onPageDestroy can recognise the page that owns this recording.
        pageId = apiContext.getPageId();
        Context context = apiContext.getAppContext();
        if (context == null) {
            sendErrorResponse(startCallback, "GameRecorder_InternalFailed", "context is null");
            startCallback = null;
            return;
        }
        contextRef = new WeakReference<>(context);
        this.canvasId = canvasId;
        final File outputFile;
        try {
            // Missing parent directories are created. A mkdirs failure or any exception here is
            // reported as GameRecorder_GenerateFileFailed.
            outputFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), generateFileName());
            if (null != outputFile.getParentFile() && !outputFile.getParentFile().exists()) {
                if (!outputFile.getParentFile().mkdirs()) {
                    sendErrorResponse(startCallback, "GameRecorder_GenerateFileFailed", "create gameRecorder failed: mkdirs failed");
                    startCallback = null;
                    return;
                }
            }
        } catch (Throwable th) {
            RVLogger.e("GameFrameRecorder", "create game recorder failed:" + th.getMessage());
            sendErrorResponse(startCallback, "GameRecorder_GenerateFileFailed", "create gameRecorder failed:" + th.getMessage());
            startCallback = null;
            return;
        }

        // A recorder that is still recording blocks a new start. An idle leftover from an earlier
        // session is destroyed before it is replaced.
        if (recorder != null) {
            if (recorder.isRecording()) {
                sendErrorResponse(callback, "GameRecorder_StartWhileAlreadyStartRecording", "already start recording");
                return;
            }
            recorder.destroy();
        }

        try {
            // Success is not sent here: start only begins recording, and the reply comes through
            // onRecordStateChanged with state 0.
            recorder = createGameRecorder(apiContext, canvasId, params, outputFile);

            if (recorder != null) {
                recorder.start();
            } else {
                sendErrorResponse(startCallback, "GameRecorder_InternalFailed", "create gameRecorder failed");
                startCallback = null;
            }
        } catch (Throwable th) {
            RVLogger.e("GameFrameRecorder", "create game recorder failed:" + th.getMessage());
            sendErrorResponse(startCallback, "GameRecorder_InternalFailed", "create gameRecorder failed:" + th.getMessage());
            startCallback = null;
        }
    }

    @ThreadType(value = ExecutorType.SYNC)
    @ActionFilter
    public void pauseGameRecorder(@BindingNode(Page.class) Page page, @BindingParam(name = "canvasId") String canvasId, @BindingCallback BridgeCallback callback) {
        RVLogger.d("GameFrameRecorder", "pause game recorder");
        // While a canvasId is stored, a call naming a different canvas is logged and dropped
        // without any reply; with none stored, any canvasId passes.
        if (!TextUtils.isEmpty(this.canvasId) && !this.canvasId.equals(canvasId)) {
            RVLogger.e("GameFrameRecorder", "unexpected error. canvasId is not matched. [expected: " + this.canvasId + ", actual: " + canvasId + "]");
            return;
        }

        pauseCallback = callback;
        // With a recorder, the reply comes back through state 1. Without one, the error is sent
        // right away.
        if (recorder != null) {
            recorder.pause();
        } else {
            sendErrorResponse(pauseCallback, "GameRecorder_PauseWhileNotStartRecording", "gameRecorder is null");
        }
    }

    @ThreadType(value = ExecutorType.SYNC)
    @ActionFilter
    public void resumeGameRecorder(@BindingNode(Page.class) Page page, @BindingParam(name = "canvasId") String canvasId, @BindingCallback BridgeCallback callback) {
        RVLogger.d("GameFrameRecorder", "resume game recorder");
        if (!TextUtils.isEmpty(this.canvasId) && !this.canvasId.equals(canvasId)) {
            RVLogger.e("GameFrameRecorder", "unexpected error. canvasId is not matched. [expected: " + this.canvasId + ", actual: " + canvasId + "]");
            return;
        }

        // The reply arrives through state 2, or at once as an error if nothing was started.
        resumeCallback = callback;
        if (recorder != null) {
            recorder.resume();
        } else {
            sendErrorResponse(resumeCallback, "GameRecorder_ResumeWhileNotStartRecording", "gameRecorder is null");
        }
    }

    @ThreadType(value = ExecutorType.SYNC)
    @ActionFilter
    public void stopGameRecorder(@BindingNode(Page.class) Page page, @BindingParam(name = "canvasId") String canvasId, @BindingCallback BridgeCallback callback) {
        RVLogger.d("GameFrameRecorder", "stop game recorder");
        if (!TextUtils.isEmpty(this.canvasId) && !this.canvasId.equals(canvasId)) {
            RVLogger.e("GameFrameRecorder", "unexpected error. canvasId is not matched. [expected: " + this.canvasId + ", actual: " + canvasId + "]");
            return;
        }

        // A successful stop replies through state 3 with the output file path as data.
        stopCallback = callback;
        if (recorder != null) {
            recorder.stop();
        } else {
            sendErrorResponse(stopCallback, "GameRecorder_StopWhileNotStartRecording", "gameRecorder is null");
        }
    }

    @ThreadType(value = ExecutorType.SYNC)
    @ActionFilter
    public void abortGameRecorder(@BindingNode(Page.class) Page page, @BindingParam(name = "canvasId") String canvasId, @BindingCallback BridgeCallback callback) {
        RVLogger.d("GameFrameRecorder", "abort called");
        if (!TextUtils.isEmpty(this.canvasId) && !this.canvasId.equals(canvasId)) {
            RVLogger.e("GameFrameRecorder", "unexpected error. canvasId is not matched. [expected: " + this.canvasId + ", actual: " + canvasId + "]");
            return;
        }

        // The abort reply arrives through state 4, or at once as an error when there is no
        // recorder.
        abortCallback = callback;
        if (recorder != null) {
            recorder.abort();
        } else {
            sendErrorResponse(abortCallback, "GameRecorder_AbortWhileNotStartRecording", "gameRecorder is null");
        }
    }

    @ThreadType(value = ExecutorType.SYNC)
    @ActionFilter
    @AutoCallback
    public BridgeResponse isGameFrameRecordSupported(@BindingNode(Page.class) Page page, @BindingParam(name = "canvasId") String canvasId) {
        // Support depends only on the API level check; the page and canvasId arguments play no
        // part.
        final boolean supported = isSdkSupported();
        RVLogger.d("GameFrameRecorder", "GameRecorder supported: " + supported);
        return BridgeResponse.newValue("supported", supported);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    public final IGameRecorder createGameRecorder(@NonNull ApiContext apiContext, @NonNull String canvasId,
                                                  @NonNull JSONObject params, @NonNull File outputFile) throws IOException {
        // fastjson returns 0 or false for missing keys, so an absent duration or size arrives as 0
        // and an absent mode flag as false.
        long duration = params.getLongValue("duration");
        int videoWidth = params.getIntValue("videoWidth");
        int videoHeight = params.getIntValue("videoHeight");
        boolean useSystemRecorder = params.getBooleanValue("useSystemRecorder");
        boolean isCanvas2DMode = params.getBooleanValue("isCanvas2DMode");
        RVLogger.d("GameFrameRecorder", "createGameRecorder [duration:" + duration + ",videoWidth:" + videoWidth + ",videoHeight:" + videoHeight + "]");

        // The system recorder is the only path. With neither flag set, this returns null and
        // startGameRecorder reports GameRecorder_InternalFailed.
        if (useSystemRecorder || isCanvas2DMode) {
            SystemGameRecorder systemRecorder = new SystemGameRecorder(apiContext, videoWidth, videoHeight, duration, outputFile);
            // The wrapper gets this extension as its listener, so its state events reach
            // onRecordStateChanged.
            ThreadedGameRecorder threadedGameRecorder = new ThreadedGameRecorder(systemRecorder);
            threadedGameRecorder.setOnRecordStateChangedListener(this);
            return threadedGameRecorder;
        }

        RVLogger.e("GameFrameRecorder", "createGameRecorder failed!");
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (recorder != null) {
            // recorder是一个ThreadedGameRecorder
            if (recorder instanceof ThreadedGameRecorder) {
                // The result is passed on with its request code unfiltered. A thrown error is only
                // logged here, without answering startCallback.
                try {
                    ((ThreadedGameRecorder) recorder).postCaptureResult(requestCode, resultCode, data);
                } catch (Throwable t) {
                    RVLogger.e("GameFrameRecorder", "start SystemGameRecorder failed: " + t.getMessage());
                }
            }
        }
    }

    /**
     * App pause and resume call the recorder directly with no bridge callback of their own. The
     * event they cause answers whatever pauseCallback or resumeCallback is pending, or nobody.
     */
    @Override
    public void onAppPause(App app) {
        RVLogger.d("GameFrameRecorder", "app paused.");
        if (recorder != null) {
            recorder.pause();
        }
    }

    @Override
    public void onAppResume(App app) {
        RVLogger.d("GameFrameRecorder", "app resumed.");
        if (recorder != null) {
            recorder.resume();
        }
    }

    /**
     * Clears all five pending callbacks and the stored canvasId and pageId. The listener is
     * removed before destroy, so the dying recorder has no listener to report to.
     */
    @Override
    public void onAppDestroy(App app) {
        RVLogger.d("GameFrameRecorder", "destroy gameRecorder if exists");
        startCallback = null;
        stopCallback = null;
        abortCallback = null;
        pauseCallback = null;
        resumeCallback = null;
        canvasId = null;
        pageId = 0;
        if (recorder != null) {
            recorder.setOnRecordStateChangedListener(null);
            recorder.destroy();
            recorder = null;
        }
    }

    @Override
    public void onPageDestroy(Page page) {
        RVLogger.d("GameFrameRecorder", "page destroyed.");
        // Only the page that started the recording triggers the full teardown. onAppDestroy does
        // not use its App argument, so passing null is fine.
        if (page != null && pageId == page.getPageId()) {
            onAppDestroy(null);
        }
    }

    @Override
    public void onFinalized() {
        RVLogger.d("GameFrameRecorder", "onFinalized");
    }

    @Override
    public void onInitialized() {
        RVLogger.d("GameFrameRecorder", "onInitialized");
    }

    @Override
    public Permission permit() {
        return null;
    }

    public final String generateFileName() {
        // A millisecond timestamp keeps names of successive recordings distinct, for example
        // recording-dat-<millis>.mp4.
        return "recording-dat-" + System.currentTimeMillis() + ".mp4";
    }

    public final boolean isSdkSupported() {
        // Lollipop (API 21) is the minimum; below it, start answers GameRecorder_NotSupported.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Each known state code answers the one pending callback of its operation with the recorder's
     * result and then clears it, so a repeated event finds null and sends nothing. Unknown codes
     * are ignored.
     */
    @Override
    public void onRecordStateChanged(int state, @NonNull IGameRecorder.RecordResult result) {
        switch (state) {
            case 0: { // start
                if (result.success) {
                    sendSuccessResponse(startCallback, null);
                } else {
                    sendErrorResponse(startCallback, result.errorCode, result.message);
                }
                startCallback = null;
            }
            break;
            case 3: { // stop, message holds the output file path
                if (result.success) {
                    sendSuccessResponse(stopCallback, Collections.singletonMap("data", result.message));
                } else {
                    sendErrorResponse(stopCallback, result.errorCode, result.message);
                }
                stopCallback = null;
                // After a successful stop, when the context is still alive, the file is handed to
                // the media scanner as video/mp4 so media queries can find it. Scan errors are
                // only logged.
                if (result.success && null != contextRef && contextRef.get() != null) {
                    try {
                        MediaScannerConnection.scanFile(contextRef.get(), new String[]{result.message}, new String[]{"video/mp4"}, null);
                    } catch (Throwable throwable) {
                        RVLogger.e("GameFrameRecorder", "scan file failed", throwable);
                    }
                }
            }
            break;
            case 4: { // abort
                if (result.success) {
                    sendSuccessResponse(abortCallback, null);
                } else {
                    sendErrorResponse(abortCallback, result.errorCode, result.message);
                }
                abortCallback = null;
            }
            break;
            case 1: { // pause
                if (result.success) {
                    sendSuccessResponse(pauseCallback, null);
                } else {
                    sendErrorResponse(pauseCallback, result.errorCode, result.message);
                }
                pauseCallback = null;
            }
            break;
            case 2: { // resume
                if (result.success) {
                    sendSuccessResponse(resumeCallback, null);
                } else {
                    sendErrorResponse(resumeCallback, result.errorCode, result.message);
                }
                resumeCallback = null;
            }
            break;
            default: {
            }
            break;
        }
    }
}
