/*
 * Exposes bridge actions that let page code run foreground audio players, each wrapping one
 * MediaPlayer and kept in a map under a caller-chosen id. Each action goes through runTask. When
 * config enables it and onInitialized has built the thread, runTask posts the work to a background
 * HandlerThread; otherwise it runs the work inline. A player is normally configured through
 * setForegroundAudioOption, where setting src resolves, caches and prepares the source, and is
 * then played, paused, stopped or sought. MediaPlayer callbacks update the player's flags and send
 * events through the ApiContext bound by the latest action. Audio from the app package is first
 * written to a cache file on an IO executor, and a play request waits on sourceCached and
 * pendingPlay until that write completes.
 */
package com.alibaba.garbero.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.commonability.file.fs.ConversionPathTool;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.web.DomainWhitelist;
import app.util3.TalrenorAppHelper;
import utils.CommonUtils;
import app.widget.config.ZalvoVexController;

/**
 * 新ForegroundAudio插件, 只管理我方前台音频
 */
public class NewForeGroundAudioBridgeExtension implements BridgeExtension, AppPausePoint {

    /**
     * One foreground player: a MediaPlayer plus flags that track its lifecycle. prepared and
     * preparing follow prepareAsync, paused and stopped follow user actions, cacheRequired and
     * sourceCached hold preparation back until a local file is ready, and pendingPlay records a
     * play request that arrived before the player could start.
     */
    public class PlayerInstance implements MediaPlayer.OnBufferingUpdateListener,
                                 MediaPlayer.OnSeekCompleteListener,
                                 MediaPlayer.OnCompletionListener,
                                 MediaPlayer.OnErrorListener,
                                 MediaPlayer.OnPreparedListener {

        /**
         * Assigned only here in the constructor. releasePlayer releases it but leaves the
         * reference set, so the null checks elsewhere do not tell a released player from a live
         * one.
         */
        public MediaPlayer mediaPlayer;
        /**
         * True after pause(), or after completion when resumeOnEnd is set. playAudio then calls
         * start() directly instead of going through preparation.
         */
        public boolean paused = false;
        /**
         * Set by stopPlayback. While it is set, seekTo is refused, and autoplay and startTime can
         * no longer be changed.
         */
        public boolean stopped = false;
        /**
         * Always within 0..1, because applyVolume rejects anything else. It is kept only so that
         * getOption can report it.
         */
        public float volume = 1.0f;
        /**
         * Holds the last percent from onBufferingUpdate. getOption reports 100 instead whenever
         * cacheRequired is set.
         */
        public int bufferPercent = 0;

        /**
         * Comes from config "play_localAudio_support", default true. When it is false, applySource
         * passes the URL through without calling resolveSourceUrl.
         */
        public boolean localAudioSupported = true;
        public boolean cacheRequired = false;
        /**
         * Volatile because the IO-thread continuation sets it, while the thread used by runTask
         * reads it.
         */
        public volatile boolean sourceCached = false;
        /**
         * Records a play request made before preparation or caching finished. onPrepared consumes
         * it, and so does the cache-written continuation.
         */
        public boolean pendingPlay = false;
        /**
         * Comes from config "audio_ignore_when_play_again", default true. When false, a play
         * request on a playing player pauses it instead, so play behaves as a toggle.
         */
        public boolean ignorePlayAgain = true;
        /**
         * When set, onCompletion marks the player paused, so the next play calls start() on the
         * completed player rather than preparing again.
         */
        public boolean resumeOnEnd = true;

        /**
         * Set only inside the onPrepared task. resetState and stopPlayback clear it, because
         * MediaPlayer must be prepared again after reset() or stop().
         */
        public boolean prepared = false;
        /**
         * Set by prepareAsync and kept until a reset or stop. Together with prepared, it keeps
         * prepareAsync from being called twice.
         */
        public boolean preparing = false;
        /**
         * Set by onError. The next playAudio resets the MediaPlayer and sets its data source again
         * before it tries to play.
         */
        public boolean errored = false;

        /**
         * Stored in milliseconds; applyStartTime multiplies the given seconds by 1000. When
         * non-zero, it is sought to before every fresh start, and stopPlayback sets it back to 0.
         */
        public long startTime;
        /**
         * Holds the resolved path or URL handed to MediaPlayer, such as a cache file path, rather
         * than the caller's original string. Once it is non-empty, applySource refuses any new
         * source.
         */
        public String src;
        /**
         * Volatile because the cache-written continuation reads it, and that continuation may be
         * posted to the main handler.
         */
        public volatile boolean autoPlay;
        public boolean loop;
        /**
         * Only stored and reported back; playback never reads it.
         */
        public boolean recordPlayState;

        /**
         * Replaced by every action that calls bindApiContext. While it is null, events are
         * dropped.
         */
        public ApiContext apiContext;
        /**
         * Runs the cache-written continuation when no background handler exists.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        public String playerId;
        public String bizTag;

        /**
         * Builds the MediaPlayer on the music stream. On API 21+ it also sets game-usage
         * attributes, with the low-latency flag added on API 24+. It then reads the config flags;
         * if the lookup fails, the error is logged and the field defaults stay.
         */
        public PlayerInstance(String playerId, String bizTag) {
            this.playerId = playerId;
            this.bizTag = bizTag;

            mediaPlayer = new MediaPlayer();
            // Covers devices below API 21; on 21+ the attributes built below set the same stream
            // as their legacy type.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes.Builder ab = new AudioAttributes.Builder();
                ab.setUsage(AudioAttributes.USAGE_GAME);
                if (Build.VERSION.SDK_INT >= 24) {
                    ab.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
                }
                ab.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                ab.setLegacyStreamType(AudioManager.STREAM_MUSIC);

                mediaPlayer.setAudioAttributes(ab.build());
            }

            try {
                // If this call throws, the catch below leaves resumeOnEnd and the two config flags
                // at their defaults of true.
                this.resumeOnEnd = ZalvoVexController.isForeGroundAudioOnEndedAutoRefreshPauseEnabled();

                IConfigProxy rvConfigProxy = RVProxy.get(IConfigProxy.class);
                if (rvConfigProxy != null) {

                    String playLocalAudio = rvConfigProxy.getConfigsByGroupAndName("garbero_common_config", "play_localAudio_support", "true");
                    this.localAudioSupported = "true".equalsIgnoreCase(playLocalAudio);

                    String audioIgnoreWhenPlayAgain = rvConfigProxy.getConfigsByGroupAndName("garbero_common_config", "audio_ignore_when_play_again", "true");
                    this.ignorePlayAgain = "true".equalsIgnoreCase(audioIgnoreWhenPlayAgain);
                }

            } catch (Throwable ex) {
                RVLogger.e("PlayerInstance", ex.getMessage());
            }
        }

        /**
         * Registers this instance for every MediaPlayer callback and switches event delivery to
         * the caller's context. Most actions call it each time, so it also re-attaches listeners
         * removed by detachListeners.
         */
        public void bindApiContext(ApiContext context) {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnCompletionListener(this);
            apiContext = context;
        }

        /**
         * Always sends under the event name "onForegroundAudioError", with data {audioPlayerID,
         * error}.
         */
        public final void broadcastError(String error) {
            RVLogger.e("PlayerInstance", "broadcastError id=" + playerId + ",error = " + error);

            JSONObject params = new JSONObject();
            params.put("audioPlayerID", playerId);
            params.put("error", error);
            JSONObject msg = new JSONObject();
            msg.put("data", params);
            if (apiContext != null) {
                apiContext.sendEvent("onForegroundAudioError", msg, null);
            }
        }

        public final void broadcastEventName(String action) {
            broadcastEvent(action, new JSONObject());
        }

        /**
         * Logs the event at error level and then sends it.
         */
        public final void broadcastEvent(String action, JSONObject params) {
            RVLogger.e("PlayerInstance", "broadcastEvent id=" + playerId + ",event = " + action);
            sendEventData(action, params);
        }

        /**
         * Writes audioPlayerID into the given params object and wraps it under "data", so callers
         * must pass a fresh object each time.
         */
        public final void sendEventData(String event, JSONObject params) {
            params.put("audioPlayerID", playerId);
            JSONObject msg = new JSONObject();
            msg.put("data", params);
            if (apiContext != null) {
                apiContext.sendEvent(event, msg, null);
            }
        }

        /**
         * MediaPlayer.isPlaying throws IllegalStateException in some states, for example after
         * release. Any such exception is logged and counted as not playing.
         */
        public boolean isPlaying() {
            boolean isPlaying = false;
            try {
                isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                RVLogger.e("PlayerInstance", e.getMessage());
            }
            return isPlaying;
        }

        /**
         * Builds a success response that carries the id and a single string value under the given
         * key.
         */
        public final void sendStringData(BridgeCallback callback, String key, String data) {
            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put("audioPlayerID", playerId);

            response.put(key, data);

            callback.sendJSONResponse(response);
        }

        /**
         * Base success response that the option getters add their own value to.
         */
        public final JSONObject createResponse() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            jsonObject.put("audioPlayerID", playerId);
            return jsonObject;
        }

        /**
         * Unlike the other responses, this one carries no audioPlayerID, and the callback must not
         * be null.
         */
        public final void sendInvalidParam(BridgeCallback callback) {

            JSONObject response = new JSONObject();
            response.put("success", false);
            response.put("errorCode", "INVALID_PARAM");
            response.put("errorMessage", "INVALID_PARAM");
            callback.sendJSONResponse(response);

        }

        /**
         * Accepts a null callback; onAppPause relies on this when it calls pauseAudio(null).
         */
        public final void sendSuccess(BridgeCallback callback) {

            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put("audioPlayerID", playerId);
            if (callback != null) {
                callback.sendJSONResponse(response);
            }
        }

        /**
         * When playing, pauses, reports success and sends the pause event. Otherwise it cancels
         * any pending play and, before preparation with a src set, also turns autoPlay off, so
         * that neither onPrepared nor the cache continuation starts playback later. It answers
         * success either way.
         */
        public void pauseAudio(BridgeCallback callback) {

            if (isPlaying()) {
                mediaPlayer.pause();
                paused = true;

                sendSuccess(callback);
                broadcastEventName("onForegroundAudioPause");

                // Stops the timer so that no time updates are sent while paused.
                cancelProgressTimer();
            } else {
                pendingPlay = false;
                if (!prepared && !TextUtils.isEmpty(src)) {
                    autoPlay = false;
                }
                sendSuccess(callback);
            }

        }

        /**
         * Starts or resumes playback. Every path except an empty src or a failed start answers the
         * callback with success, even when the start waits for preparation or caching. An empty src only
         * broadcasts an error event.
         */
        public void playAudio(final BridgeCallback callback) {

            if (TextUtils.isEmpty(src)) {
                broadcastError("src is null , can not play");
                return;
            }
            // With ignorePlayAgain at its default of true, this is a success with no effect. When
            // it is false, playing again pauses.
            if (isPlaying()) {
                if (!ignorePlayAgain){
                    mediaPlayer.pause();
                    paused = true;
                }
                sendSuccess(callback);
                return;
            }
            // After onError the MediaPlayer is reset to idle and given its source again before
            // anything else is tried.
            if (errored) {
                // reset() sends the MediaPlayer back to idle and clears errored with the other
                // flags; setDataSource is only accepted in that state. If setting the source
                // fails, the error is only logged and the code below still runs.
                resetPlayer();
                try {
                    mediaPlayer.setDataSource(src);
                } catch (Throwable t) {
                    RVLogger.e("PlayerInstance", t.getMessage());
                }
            }
            if (mediaPlayer != null) {
                // A paused player has already been prepared and started, so start() resumes it
                // without preparing again.
                if (paused) {

                    mediaPlayer.start();
                    paused = false;
                    stopped = false;
                    broadcastEventName("onForegroundAudioPlay");
                    startProgressTimer();
                } else {
                    try {
                        // A source that needs no cache starts at once, or prepares first with
                        // pendingPlay set. A cache-file source that is not yet written only
                        // records pendingPlay, and the cache continuation prepares it once the
                        // bytes are on disk.
                        if (!cacheRequired) {
                            startPlayback();
                        } else if (!localAudioSupported || !sourceCached) {
                            pendingPlay = true;
                        } else {
                            startPlayback();
                        }
                    } catch (Exception ex) {
                        // This is reached when prepareAsync or start throws, for example
                        // IllegalStateException. It answers with errorCode -1 and skips the
                        // success response below.
                        ex.printStackTrace();
                        broadcastError("can not play audio: " + ex.getMessage());
                        JSONObject response = new JSONObject();
                        response.put("success", false);
                        response.put("errorCode", -1);
                        response.put("audioPlayerID", playerId);
                        if (callback != null) {
                            callback.sendJSONResponse(response);
                        }
                        return;
                    }
                }
            }
            sendSuccess(callback);
            lastCallback = callback;
        }

        /**
         * Releases the MediaPlayer, stops the timer and clears the flags. destroyForegroundAudio
         * removes the instance from the map before calling this, so a later call with the same id
         * creates a new player.
         */
        public void releasePlayer() {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                RVLogger.e("PlayerInstance", e.getMessage());
            }
            cancelProgressTimer();
            pendingPlay = false;
            resetState();
        }

        /**
         * Removes every MediaPlayer callback, but playback goes on. While they are removed, a
         * preparation that finishes does not set prepared and completion sends no event, until an
         * action calls bindApiContext again.
         */
        public void detachListeners() {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
        }

        /**
         * Does nothing without a MediaPlayer. A failing reset() is only logged, and the flags are
         * cleared anyway.
         */
        public void resetPlayer() {
            if (mediaPlayer == null) {
                return;
            }
            try {
                mediaPlayer.reset();
            } catch (Throwable ex) {
                RVLogger.e("PlayerInstance", "resetPlayer error : " + ex.getMessage());
            }
            resetState();
        }

        /**
         * Leaves pendingPlay, autoPlay, startTime, src and the cache flags untouched.
         */
        public final void resetState() {
            prepared = false;
            preparing = false;

            stopped = false;
            paused = false;
            errored = false;

        }

        /**
         * The position is in seconds and MediaPlayer takes milliseconds; for example 12 becomes
         * 12000. Seeking is allowed only after onPrepared and not while stopped. The seeking event
         * is sent at once, and the seeked event follows from onSeekComplete.
         */
        public void seekTo(final int seekPosition, final BridgeCallback callback) {
            if (stopped) {
                broadcastError("call seek only support in play or paused status ,not stop");
                sendInvalidParam(callback);
                return;
            }

            if (!prepared) {
                RVLogger.e("call not seek before onCanPlay");
                sendInvalidParam(callback);
                return;
            }

            try {
                if (mediaPlayer != null) {
                    // Any exception here goes to the failure response below, which answers with
                    // errorCode -1.
                    mediaPlayer.seekTo(seekPosition * 1000);
                    sendSuccess(callback);
                    broadcastEventName("onForegroundAudioSeeking");
                }

            } catch (Exception ex) {

                RVLogger.e("PlayerInstance", ex.getMessage());
                JSONObject response = new JSONObject();
                response.put("success", false);
                response.put("errorCode", -1);
                response.put("audioPlayerID", playerId);
                callback.sendJSONResponse(response);
            }
        }

        /**
         * Autoplay can be set only before preparation and not after a stop. If src is already set
         * and any cache file is written, this starts preparing, and onPrepared starts playback
         * when autoPlay is true.
         */
        public final void applyAutoPlay(BridgeCallback callback, boolean data) {
            // The refusal below only broadcasts an error event and sends nothing to the callback.
            RVLogger.d("PlayerInstance", "setAutoPlay: " + data + " id=" + playerId);
            if (!prepared && !stopped) {
                this.autoPlay = data;
                sendSuccess(callback);
                lastCallback = callback;
                if (src != null) {
                    if (prepared) {
                        mediaPlayer.start();
                    } else if (!cacheRequired || sourceCached) {
                        prepareAsync();
                    }
                }
            } else {
                broadcastError("autoPlay can not change after setting");
            }
        }

        /**
         * setOption sends no callback response for this option.
         */
        public final void applyRecordPlayState(boolean data) {
            this.recordPlayState = data;
        }

        /**
         * MediaPlayer loops on its own when looping is set, and on Android it then does not report
         * completion, so onCompletion and the ended event do not fire.
         */
        public final void applyLoop(boolean data, BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "setLoop: " + data + " id=" + playerId);
            this.loop = data;
            mediaPlayer.setLooping(data);
            sendSuccess(callback);
            lastCallback = callback;
        }

        /**
         * Sets the source once per player. It resets the MediaPlayer, resolves the URL (which may
         * start a cache write), maps resource URLs to files, checks the whitelist for third-party
         * pages, sets the data source and sends the waiting event. It then prepares at once unless
         * a cache file is still being written.
         */
        public final void applySource(String url, BridgeCallback callback, boolean isUrlDegradeSwitchOpen, String appxDomain, Page page) {
            RVLogger.d("PlayerInstance", "setSrc: " + url + " id=" + playerId);
            // No shown code clears src, so a player keeps its first source until it is destroyed.
            if (!TextUtils.isEmpty(src)) {
                broadcastError("src can not change after setting");
                sendInvalidParam(callback);
                return;
            }
            // Clears the player state before a new source, since setDataSource needs an idle
            // MediaPlayer.
            resetPlayer();
            cacheRequired = false;
            sourceCached = false;
            String convertedURL = url;
            try {
                if (localAudioSupported) {
                    // Can set cacheRequired and sourceCached as a side effect, which the branches
                    // below read.
                    convertedURL = resolveSourceUrl(url, page);
                } else {
                    convertedURL = url;
                }
            } catch (Throwable e) {
                // If resolution fails, convertedURL keeps the original url.
                RVLogger.e("PlayerInstance", "setSrc Error: " + url + " id=" + playerId, e);
            }
            if (!TextUtils.isEmpty(convertedURL)) {

                if (convertedURL.startsWith("https://resource/")) {
                    convertedURL = FileUtils.apUrlToFilePath(convertedURL);
                } else if (isUrlDegradeSwitchOpen && !cacheRequired) {

                    App app = null;
                    // Without a rendered Page, a null App goes to the whitelist check.
                    if (apiContext != null && apiContext.getRender() != null && apiContext.getRender().getPage() instanceof Page) {
                        Page renderPage = (Page) apiContext.getRender().getPage();
                        app = renderPage.getApp();
                    }
                    boolean isMatch = DomainWhitelist.isInWhitelist(convertedURL, app, appxDomain);
                    if (!isMatch) {
                        broadcastError("please insure your video source is in domain whitelist");
                        sendInvalidParam(callback);
                        return;
                    }
                }
            }

            // src is set even when setDataSource then fails, so the source cannot be set a second
            // time afterwards.
            src = convertedURL;
            try {
                mediaPlayer.setDataSource(convertedURL);
            } catch (Throwable t) {
                RVLogger.e("PlayerInstance", t.getMessage());
                // This sends an error event with no error text, unlike broadcastError.
                broadcastEventName("onForegroundAudioError");
            }
            broadcastEventName("onForegroundAudioWaiting");

            // Remote sources and already-written cache files start preparing here. onPrepared then
            // begins playback only if autoPlay or pendingPlay is set by then.
            if (autoPlay) {
                RVLogger.d("PlayerInstance", "OnAutoPlay true,call play when setSrc = " + convertedURL);
                if (!cacheRequired) {
                    prepareAsync();
                } else if (localAudioSupported && sourceCached) {
                    prepareAsync();
                }
            } else {
                if (cacheRequired) {
                    if (sourceCached) {
                        prepareAsync();
                    }
                } else {
                    prepareAsync();
                }

            }
            sendSuccess(callback);
            lastCallback = callback;
        }

        /**
         * Seconds are stored as milliseconds; for example 3 becomes 3000. This is only allowed
         * before preparation and while not stopped. A refusal sends an error event and no callback
         * response.
         */
        public final void applyStartTime(int data, BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "setStartTime: " + data + " id=" + playerId);
            if (!prepared && !stopped) {
                this.startTime = data * 1000;

                sendSuccess(callback);
                lastCallback = callback;
            } else {
                broadcastError("startTime can not change after setting");
            }

        }

        /**
         * A value outside 0..1 is logged and returns without answering the callback. A valid value
         * such as 0.5 is applied to both channels.
         */
        public final void applyVolume(float data, BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "setVolume: " + data + " id=" + playerId);
            if (data < 0 || data > 1) {
                RVLogger.d("PlayerInstance", "setVolume invalid param.");
                return;
            }
            this.volume = (float)data;
            mediaPlayer.setVolume(data, data);

            sendSuccess(callback);
            lastCallback = callback;
        }

        /**
         * Reports autoPlay as it is stored now, which pauseAudio may have turned off.
         */
        public final void sendAutoPlayState(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getAutoPlay: " + autoPlay + " id=" + playerId);
            JSONObject response = createResponse();
            response.put("autoplay", autoPlay);
            callback.sendJSONResponse(response);

            lastCallback = callback;
        }

        public final void sendLoopState(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getLoop: " + loop + " id=" + playerId);
            JSONObject response = createResponse();
            response.put("loop", loop);
            callback.sendJSONResponse(response);
            lastCallback = callback;
        }

        public final void sendStartTime(BridgeCallback callback) {
            // Converts back to seconds as a float; for example 3000 is reported as 3.0.
            RVLogger.d("PlayerInstance", "getStartTime: " + startTime / 1000.0f + " id=" + playerId);
            JSONObject response = createResponse();
            float duration = startTime / 1000.0f;
            response.put("startTime", duration);
            callback.sendJSONResponse(response);
            lastCallback = callback;
        }

        public final void sendVolume(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getVolume: " + volume + " id=" + playerId);
            JSONObject response = createResponse();

            response.put("volume", (float)volume);

            callback.sendJSONResponse(response);
            lastCallback = callback;
        }

        public final void sendRecordPlayState(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getIsRecordPlayState: " + recordPlayState + " id=" + playerId);
            JSONObject response = createResponse();
            response.put("isRecordAudioPlayState", recordPlayState);
            callback.sendJSONResponse(response);
            lastCallback = callback;
        }

        /**
         * A remote URL that starts with "http" is returned unchanged.
         */
        public final void sendSrc(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getSrc: " + src + " id=" + playerId);
            String path = src;
            // local file paths are reported back as ap urls
            sendStringData(callback, "src", !TextUtils.isEmpty(path) && !path.startsWith("http") ? FileUtils.filePathToApUrl(path, "audio") : path);
            lastCallback = callback;
        }

        /**
         * Set after most successful setter and getter calls.
         */
        public BridgeCallback lastCallback;

        public final String resolveSourceUrl(String urlString, Page page) {
            // This local variable shadows the field; only the return value reaches applySource.
            String src = urlString;
            if (TextUtils.isEmpty(urlString)) {
                return urlString;
            }

            if (urlString.startsWith("https://usr/")) {
                // The user file already exists on disk, so no write is needed and preparation can
                // start straight away.
                cacheRequired = true;
                sourceCached = true;
                return ConversionPathTool.usrPathToLocalPath(urlString, apiContext);
            } else if (urlString.startsWith("https://") || urlString.startsWith("http://")) {
                src = urlString;
            } else {
                // local audio from the app package, cached to a file before playing
                if (page == null || page.getApp() == null || page.getApp().getAppContext() == null || page.getApp().getAppId() == null) {
                    RVLogger.e("PlayerInstance", "page or app is invalid");
                    return urlString;
                }

                App app = page.getApp();
                final Context context = app.getAppContext().getContext();
                if (context == null) {
                    RVLogger.e("PlayerInstance", "app context is invalid");
                    return urlString;
                }
                String appid = app.getAppId();
                ResourceLoadContext loadParams = ResourceLoadContext.newBuilder().originUrl(urlString).build();
                ResourceContext resourceContext = ResourceContextManager.getInstance().get(appid);
                Resource resource = null;
                // The query allows fallback and auto-completes the host, and it is resolved
                // through the app's content provider.
                ResourceQuery queryBuilder = ResourceQuery.asUrl(loadParams.originUrl).setCanUseFallback(loadParams.canUseFallback).setNeedAutoCompleteHost();
                if (resourceContext != null && resourceContext.getContentProvider() != null) {
                    resource = resourceContext.getContentProvider().getRawResource(queryBuilder);
                }
                // When there is no resource or it is empty, the original relative URL is returned
                // and given to MediaPlayer as it is.
                if (resource != null && resource.getBytes() != null && resource.getBytes().length > 0) {
                    final byte[] bytes = resource.getBytes();

                    // Naming the file by the MD5 of its bytes lets identical audio share one cache
                    // file.
                    String fileName = CommonUtils.md5(bytes);
                    if (TextUtils.isEmpty(fileName)) {
                        return urlString;
                    }
                    // Set before the file's state is known, so a cache source never prepares
                    // directly from applySource.
                    cacheRequired = true;
                    // The extension is everything from the last dot of the URL, e.g.
                    // "sound/bgm.wav" gives "<md5>.wav". A URL whose last path part has no dot
                    // gets ".mp3".
                    String ext = ".mp3";
                    int extIdx = urlString.lastIndexOf(".");
                    // The dot must come after the last slash; a dot inside a directory name such
                    // as "a.b/sound" therefore leaves ".mp3".
                    if (extIdx != -1 && extIdx > urlString.lastIndexOf("/")) {
                        ext = urlString.substring(extIdx);
                    }

                    final File cacheFile = new File(context.getCacheDir(), fileName + ext);
                    // An existing file with exactly the expected length is taken as complete and
                    // reused. A file of any other length is written over.
                    if (cacheFile.exists() && cacheFile.length() == bytes.length) {
                        sourceCached = true;
                        return cacheFile.getAbsolutePath();
                    }
                    try {
                        // A failure here is ignored, because FileOutputStream below creates or
                        // truncates the file anyway.
                        cacheFile.createNewFile();
                    } catch (IOException e) {
                    }

                    // Stays false until the IO task has checked the written size.
                    sourceCached = false;
                    final String url = urlString;
                    RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
                    // Without an IO executor, nothing is written and the original URL is returned,
                    // while cacheRequired stays true and sourceCached stays false.
                    if (executorService != null && executorService.getExecutor(ExecutorType.IO) != null) {
                        executorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
                            @Override
                            public void run() {
                                BufferedOutputStream bos = null;
                                try {
                                    // The whole byte array is written in one go. Failures are only
                                    // logged, and the size check below decides what happens next.
                                    bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                                    bos.write(bytes);
                                    bos.flush();
                                } catch (Exception e) {
                                    RVLogger.e("PlayerInstance", "write audio file failed", e);
                                } finally {
                                    if (bos != null) {
                                        try {
                                            bos.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                                if (cacheFile.exists() && cacheFile.length() == bytes.length) {
                                    // Player state is changed on the thread that runs bridge
                                    // tasks. sourceCached is volatile because it is set here and
                                    // read from whichever thread runTask uses.
                                    (enableRunOnAsyncThread && backgroundHandler != null ? backgroundHandler : mainHandler).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sourceCached = true;
                                            try {
                                                // Preparation is deferred to here so that it never
                                                // starts before the cache file holds every byte.
                                                if (autoPlay) {
                                                    prepareAsync();
                                                } else if (pendingPlay) {
                                                    prepareAsync();
                                                    pendingPlay = false;
                                                }
                                            } catch (Throwable t) {
                                                RVLogger.e("PlayerInstance", "can not play audio", t);
                                                broadcastError("can not play audio: " + t.getMessage());
                                            }
                                        }
                                    });
                                } else {
                                    RVLogger.e("PlayerInstance", "cache local audio failed: " + url);
                                    // When the written size does not match, only an error event is
                                    // sent, and sourceCached stays false.
                                    broadcastError("cache local audio failed:" + url);
                                }
                            }
                        });
                        // The cache path is returned straight away, before the write finishes, and
                        // becomes the MediaPlayer's data source.
                        src = cacheFile.getAbsolutePath();
                    }
                }
            }

            return src;
        }

        /**
         * A cancelled Timer cannot be reused, so a new one is made for each start. It fires after
         * 100 ms and then every 500 ms. progressTask itself is never scheduled, since a TimerTask
         * can be scheduled only once; a fresh wrapper calls its run() on each tick.
         */
        public final void startProgressTimer() {
            try {
                cancelProgressTimer();
                this.progressTimer = new Timer();
                progressTask.cancel();
                this.progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        progressTask.run();
                    }
                }, 100, 500);
            } catch (Throwable ex) {
                RVLogger.e("PlayerInstance", "onTimeUpdate failed : " + ex.getMessage());
            }

        }

        /**
         * MediaPlayer throws IllegalStateException when prepareAsync is called while it is
         * preparing or prepared. If the call throws, preparing stays false and the exception
         * reaches the caller.
         */
        public final void prepareAsync() {
            if (prepared || preparing) {
                return;
            }
            if(mediaPlayer==null){
                return;
            }
            mediaPlayer.prepareAsync();
            this.preparing = true;
        }

        /**
         * When prepared, it seeks to startTime if that is set, starts, and sends the play event.
         * Otherwise it sets pendingPlay and prepares, and onPrepared performs the same start
         * sequence.
         */
        public final void startPlayback() {
            if (prepared) {
                if (startTime != 0) {
                    mediaPlayer.seekTo((int) startTime);
                }
                mediaPlayer.start();
                paused = false;
                stopped = false;
                broadcastEventName("onForegroundAudioPlay");
                startProgressTimer();
            } else {
                pendingPlay = true;
                prepareAsync();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            this.bufferPercent = percent;
        }

        /**
         * Runs directly on the MediaPlayer callback thread, not through runTask. The timer is
         * stopped and, when resumeOnEnd is set, paused lets the next play call start() again.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (resumeOnEnd) {
                this.paused = true;
            }
            broadcastEventName("onForegroundAudioEnded");
            cancelProgressTimer();

        }

        /**
         * Maps both codes to names; for example what=1 and extra=-1004 give
         * {"what":"UNKNOWN_ERROR","extra":"IO_ERROR"}. Returning true marks the error as handled,
         * so MediaPlayer does not go on to call onCompletion. errored makes the next play reset
         * the player.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            JSONObject errorJson = new JSONObject();
            String whatInfo = getErrorStr(what);
            String extraInfo = getErrorStr(extra);
            errorJson.put("what", whatInfo);
            errorJson.put("extra", extraInfo);
            broadcastError(errorJson.toJSONString());
            errored = true;
            return true;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Routed through runTask so that the seeked event follows any queued bridge work.
            runTask(new Runnable() {
                @Override
                public void run() {
                    broadcastEventName("onForegroundAudioSeeked");
                }
            });

        }

        @Override
        public void onPrepared(final MediaPlayer mp) {
            // Routed through runTask so that prepared changes on the same thread as the bridge
            // actions.
            runTask(new Runnable() {
                @Override
                public void run() {
                    prepared = true;
                    broadcastEventName("onForegroundAudioCanPlay");
                    if (autoPlay || pendingPlay) {
                        pendingPlay = false;
                        // Skips the start when playback is already running, so start() is not
                        // called twice.
                        if (!mp.isPlaying()) {
                            if (startTime != 0) {
                                mp.seekTo((int) startTime);
                            }

                            mp.start();
                            paused = false;
                            stopped = false;
                            broadcastEventName("onForegroundAudioPlay");
                            startProgressTimer();
                        }
                    }
                }
            });

        }

        /**
         * An already stopped player answers success without another event. After stop(),
         * MediaPlayer must be prepared again, so prepared and paused are cleared and the next play
         * goes through startPlayback and prepareAsync. startTime is also cleared, so later starts
         * begin at 0.
         */
        public void stopPlayback(BridgeCallback callback) {
            if (stopped) {
                sendSuccess(callback);
                return;
            }
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    paused = false;
                    stopped = true;
                    prepared = false;
                    preparing = false;
                    pendingPlay = false;
                    startTime = 0;
                    sendSuccess(callback);
                    lastCallback = callback;
                    broadcastEventName("onForegroundAudioStop");
                }

            } catch (IllegalStateException ex) {
                sendSuccess(callback);
                RVLogger.e("PlayerInstance", ex.getMessage());
            }
            cancelProgressTimer();
        }

        /**
         * Swallows any error, including a timer that was already cancelled.
         */
        public final void cancelProgressTimer() {
            try {
                progressTimer.cancel();
            } catch (Throwable t) {
            }
        }

        /**
         * 进度定时器
         */
        public Timer progressTimer = new Timer();
        /**
         * Runs on the Timer's own thread, not through runTask. Milliseconds become seconds; for
         * example a position of 12345 ms with a duration of 60000 ms is sent as 12.345 and 60.0.
         */
        public TimerTask progressTask = new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer == null) {
                    return;
                }
                try {
                    long position = getCurrentPosition2();
                    long duration = getDuration2();

                    JSONObject params = new JSONObject();
                    params.put("currentTime", position / 1000.00f);
                    params.put("duration", duration / 1000.00f);
                    sendEventData("onForegroundAudioTimeUpdate", params);
                } catch (Exception e) {
                    RVLogger.e("PlayerInstance", e.getMessage());
                }
            }
        };

        /**
         * Returns 0 before preparation, because the MediaPlayer has no valid position before then.
         */
        public long getCurrentPosition2() {
            if (!prepared) {
                return 0;
            }
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        /**
         * Returns 0 before preparation; once prepared, MediaPlayer may report -1 for a stream with
         * no known duration.
         */
        public long getDuration2() {
            if (!prepared) {
                return 0;
            }
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
            return 0;
        }

        /**
         * Maps the MediaPlayer error constants to their names. Any other code is returned as its
         * decimal string; for example 38 gives "38".
         */
        public final String getErrorStr(int errorCase) {
            switch (errorCase) {
                case -1010: {
                    return "ERROR_UNSUPPORTED";
                }
                case -1007: {
                    return "ERROR_MALFORMED";
                }
                case -1004: {
                    return "IO_ERROR";
                }
                case -110: {
                    return "TIMED_OUT_ERROR";
                }
                case 1: {
                    return "UNKNOWN_ERROR";
                }
                case 100: {
                    return "SERVER_DIED";
                }
                case 200: {
                    return "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                }

            }
            return errorCase + "";
        }
    }

    /**
     * Tag used by getOption and setOption; PlayerInstance logs under its own tag.
     */
    private static final String LOG_TAG = "ForeGroundAudioBridge";
    /**
     * Keyed by player id, with "DEFAULT_PLAYER" for an empty id. runTask tasks use it, including
     * the one posted by onAppPause.
     */
    public Map<String, PlayerInstance> players = new HashMap();

    /**
     * Passed to each new PlayerInstance.
     */
    public String bizTag;
    /**
     * handlerThread and backgroundHandler exist only when onInitialized finds the async flag on;
     * onFinalized quits the thread.
     */
    public HandlerThread handlerThread;
    public boolean enableRunOnAsyncThread;
    public Handler backgroundHandler;

    /**
     * Reads config "audio_enable_async_thread_new", default "true". It returns false when there is
     * no config proxy or when the lookup throws.
     */
    public final boolean isAsyncThreadEnabled() {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            if (configProxy != null) {
                String openResult = configProxy.getConfigsByGroupAndName("garbero_common_config", "audio_enable_async_thread_new", "true");
                boolean enable = "true".equalsIgnoreCase(openResult);
                return enable;
            }
        } catch (Throwable e) {
            RVLogger.e("enableRunOnAsyncThread", e);
        }
        return false;
    }

    /**
     * Posts the task to the background handler when async mode is on and the handler exists;
     * otherwise it runs the task inline on the caller's thread. Failures are logged and never
     * reach the bridge. A null task is ignored.
     */
    public final void runTask(final Runnable task) {
        try {
            if (task == null) {
                return;
            }
            if (enableRunOnAsyncThread) {
                if (backgroundHandler != null) {
                    backgroundHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.run();
                            } catch (Throwable e) {
                                RVLogger.e("PlayerInstance", "error : ", e);
                            }
                        }
                    });
                    return;
                }
            }
            task.run();
        } catch (Throwable e) {
            RVLogger.e("PlayerInstance", "runTask error...", e);
        }
    }

    /**
     * 播放
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject playForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingRequest JSONObject param,
                                          @BindingApiContext final ApiContext context,
                                          @BindingCallback final BridgeCallback callback) {
        // Every action returns null and answers later through the callback from inside the task.
        // An empty id becomes "DEFAULT_PLAYER", and an unknown id creates and stores a new player,
        // which happens even for pause, stop and destroy.
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                playerInstance.bindApiContext(context);
                playerInstance.playAudio(callback);
            }
        });
        return null;
    }

    /**
     * 暂停播放
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject pauseForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingRequest JSONObject param,
                                           @BindingApiContext final ApiContext context,
                                           @BindingCallback final BridgeCallback callback) {

        // Pausing a player that was just created only answers success, because it is not playing.
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                playerInstance.bindApiContext(context);
                playerInstance.pauseAudio(callback);
            }
        });

        return null;
    }

    /**
     * 停止播放
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingRequest JSONObject param,
                                          @BindingApiContext final ApiContext context,
                                          @BindingCallback final BridgeCallback callback) {

        // On a new player, stop() is called on an idle MediaPlayer; the IllegalStateException
        // branch in stopPlayback still answers success.
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                playerInstance.bindApiContext(context);
                playerInstance.stopPlayback(callback);
            }
        });

        return null;
    }

    /**
     * 开启事件监听
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject startMonitorForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingRequest JSONObject param,
                                                  @BindingApiContext final ApiContext context,
                                                  @BindingCallback final BridgeCallback callback) {
        // Only binds the caller's context and listeners so that events reach it. No playback state
        // changes.
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                playerInstance.bindApiContext(context);
                playerInstance.sendSuccess(callback);
            }
        });

        return null;
    }

    /**
     * 关闭事件监听
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopMonitorForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingRequest JSONObject param,
                                                 @BindingApiContext ApiContext context,
                                                 @BindingCallback final BridgeCallback callback) {
        // 只是停掉对 Audio 回调的监听, 不是停音频播放
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                // Runs without bindApiContext, so the previously bound context stays in place.
                playerInstance.detachListeners();
                playerInstance.sendSuccess(callback);
            }
        });

        return null;
    }

    /**
     * seek操作
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject seekForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingParam("position") final int position,
                                          @BindingRequest JSONObject param,
                                          @BindingApiContext final ApiContext context,
                                          @BindingCallback final BridgeCallback callback) {

        // The position parameter is in seconds; seekTo converts it to milliseconds.
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                playerInstance.bindApiContext(context);
                playerInstance.seekTo(position, callback);
            }
        });

        return null;
    }

    /**
     * 获取属性
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject getForegroundAudioOption(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingParam("optionName") final String optionName,
                                               @BindingRequest JSONObject param,
                                               @BindingApiContext ApiContext context,
                                               @BindingCallback final BridgeCallback callback) {
        // Runs without binding the context, so a read does not redirect where events go.
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }
                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                getOption(callback, optionName, playerInstance);
            }
        });

        return null;
    }

    /**
     * Option names are matched case-insensitively. Times are reported in seconds as floats. An
     * unprepared player reports 0 for duration and currentTime, and a missing or unknown name gets
     * INVALID_PARAM.
     */
    public final void getOption(BridgeCallback callback, String optionName, PlayerInstance playerInstance) {


        RVLogger.d(LOG_TAG, "onGetOption: " + optionName);

        if (TextUtils.isEmpty(optionName)) {
            RVLogger.d(LOG_TAG, "InvalidParam : " + optionName);
            playerInstance.sendInvalidParam(callback);
            return;
        }

        if ("src".equalsIgnoreCase(optionName)) {

            playerInstance.sendSrc(callback);

        } else if ("autoplay".equalsIgnoreCase(optionName)) {

            playerInstance.sendAutoPlayState(callback);

        } else if ("loop".equalsIgnoreCase(optionName)) {

            playerInstance.sendLoopState(callback);

        } else if ("isRecordAudioPlayState".equalsIgnoreCase(optionName)) {

            playerInstance.sendRecordPlayState(callback);
        } else if ("startTime".equalsIgnoreCase(optionName)) {

            playerInstance.sendStartTime(callback);

        } else if ("volume".equalsIgnoreCase(optionName)) {

            playerInstance.sendVolume(callback);

        } else if ("duration".equalsIgnoreCase(optionName)) {

            JSONObject response = playerInstance.createResponse();
            if (playerInstance.prepared) {
                // MediaPlayer milliseconds become seconds; for example 95000 becomes 95.0.
                float duration = playerInstance.mediaPlayer.getDuration() / 1000.0f;
                response.put("duration", duration);
            } else {
                response.put("duration", 0.0f);
            }
            callback.sendJSONResponse(response);

        } else if ("currentTime".equalsIgnoreCase(optionName)) {

            JSONObject response = playerInstance.createResponse();
            if (playerInstance.prepared) {
                float position = playerInstance.mediaPlayer.getCurrentPosition() / 1000.0f;
                response.put("currentTime", position);
            } else {
                // This branch stores the integer 0, while the duration branch above stores the
                // float 0.0.
                response.put("currentTime", 0);
            }
            callback.sendJSONResponse(response);

        } else if ("buffered".equalsIgnoreCase(optionName)) {

            JSONObject response = playerInstance.createResponse();
            response.put("buffered", playerInstance.bufferPercent);
            // A cached local file counts as fully buffered, since MediaPlayer does not report
            // buffering for it.
            if (playerInstance.cacheRequired) {
                response.put("buffered", 100);
            }
            callback.sendJSONResponse(response);

        } else if ("paused".equalsIgnoreCase(optionName)) {

            // Derived from isPlaying, so a player that is unprepared, stopped or completed also
            // reports paused as true.
            boolean paused = !playerInstance.isPlaying();

            JSONObject response = playerInstance.createResponse();
            response.put("paused", paused);

            callback.sendJSONResponse(response);

        } else if ("obeyMuteSwitch".equalsIgnoreCase(optionName)) {

            JSONObject response = playerInstance.createResponse();
            // Always true; no mute state is read.
            response.put("obeyMuteSwitch", true);
            callback.sendJSONResponse(response);

        } else {
            RVLogger.d(LOG_TAG, "InvalidParam : " + optionName);
            playerInstance.sendInvalidParam(callback);
        }
    }

    /**
     * 前台音频属性设置
     *
     * @param audioPlayerID the mark of audio であればDEFAULT_PLAYER
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject setForegroundAudioOption(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingParam("option") final String optionName,
                                               @BindingRequest final JSONObject param,
                                               @BindingApiContext final ApiContext context,
                                               @BindingCallback final BridgeCallback callback,
                                               @BindingNode(Page.class) final Page page,
                                               @BindingParam("__appxDomain") final String urlDegradeSwitch) {
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }

                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                playerInstance.bindApiContext(context);
                // The __appxDomain value reaches applySource as its appxDomain argument for the
                // whitelist check.
                setOption(callback, param, playerInstance, page, urlDegradeSwitch);
            }
        });

        return null;
    }

    /**
     * Only the first key found is applied, checked in this order: src, autoplay, loop, startTime,
     * volume, isRecordAudioPlayState. For example, {"option":{"src":"a.mp3","loop":true}} sets
     * only src.
     */
    public final void setOption(BridgeCallback callback, JSONObject param, PlayerInstance playerInstance, Page page, String isUrlDegradeSwitchOpen) {

        RVLogger.d(LOG_TAG, "onSetOption: " + param);

        if (param == null) {
            playerInstance.sendInvalidParam(callback);
            RVLogger.d(LOG_TAG, "InvalidParam : " + param);
            return;
        }


        JSONObject option = param.getJSONObject("option");
        if (option == null) {
            playerInstance.sendInvalidParam(callback);
            RVLogger.d(LOG_TAG, "InvalidParam : " + param);
            return;
        }

        if (option.containsKey("src")) {//设置文件路径
            // Whether the whitelist check runs depends on whether the page is third-party.
            playerInstance.applySource(option.getString("src"), callback, TalrenorAppHelper.isThirdPartyPage(page), isUrlDegradeSwitchOpen, page);

        } else if (option.containsKey("autoplay")) { //是否自动播放

            playerInstance.applyAutoPlay(callback, option.getBooleanValue("autoplay"));

        } else if (option.containsKey("loop")) {//是否循环播放
            playerInstance.applyLoop(option.getBooleanValue("loop"), callback);

        } else if (option.containsKey("startTime")) {

            // getIntValue turns a fractional value into an int before it becomes milliseconds.
            playerInstance.applyStartTime(option.getIntValue("startTime"), callback);

        } else if (option.containsKey("volume")) {

            playerInstance.applyVolume(option.getFloatValue("volume"), callback);

        } else if (option.containsKey("isRecordAudioPlayState")) {

            // This path sends no callback response.
            playerInstance.applyRecordPlayState(option.getBoolean("isRecordAudioPlayState"));

        } else {
            playerInstance.sendInvalidParam(callback);
            RVLogger.d(LOG_TAG, "InvalidParam : " + param);
        }
    }


    /**
     * destroyForegroundAudio
     *
     * @param audioPlayerID the mark of audio
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject destroyForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID, @BindingRequest JSONObject param,
                                             @BindingApiContext ApiContext context,
                                             @BindingCallback final BridgeCallback callback) {
        runTask(new Runnable() {
            @Override
            public void run() {
                String id = audioPlayerID;
                if (TextUtils.isEmpty(id)) {
                    id = "DEFAULT_PLAYER";
                }

                PlayerInstance playerInstance = players.get(id);
                if (playerInstance == null) {
                    playerInstance = new PlayerInstance(id, bizTag);
                    players.put(id, playerInstance);
                }
                // The entry is removed before release, so a later action with this id builds a
                // fresh instance instead of using the released MediaPlayer.
                players.remove(id);
                playerInstance.releasePlayer();
                playerInstance.sendSuccess(callback);
            }
        });

        return null;
    }

    /**
     * No permission is required by this extension.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Pauses every playing player without a callback. This runs through runTask.
     */
    @Override
    public void onAppPause(App app) {
        runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<Map.Entry<String, PlayerInstance>> entrySet = players.entrySet();
                    for (Map.Entry<String, PlayerInstance> entry : entrySet) {
                        try {
                            PlayerInstance playerInstance = entry.getValue();
                            if (playerInstance == null) {
                                continue;
                            }
                            // Passes a null callback, which sendSuccess allows. For players that
                            // are not playing, this still cancels pendingPlay and may turn
                            // autoPlay off.
                            playerInstance.pauseAudio(null);
                        } catch (Throwable t) {
                            RVLogger.e(t.getMessage());
                        }
                    }
                } catch (Throwable t) {
                    RVLogger.e(t.getMessage());
                }
            }
        });
    }

    @Override
    public void onFinalized() {
        // Runs through runTask, so in async mode it is queued after any earlier actions on the
        // background thread.
        runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<Map.Entry<String, PlayerInstance>> set = players.entrySet();
                    for (Map.Entry<String, PlayerInstance> entry : set) {
                        if (entry.getValue() != null) {
                            entry.getValue().releasePlayer();
                        }
                    }
                    // Emptied after the loop so that the entry set is not changed while it is
                    // being iterated.
                    players.clear();
                } finally {
                    try {
                        // Drops the tasks queued behind this one, so no later action runs against
                        // released players.
                        backgroundHandler.removeCallbacksAndMessages(null);
                        // quitSafely, on API 18+, lets messages that are already due finish first;
                        // older devices use quit.
                        if (Build.VERSION.SDK_INT >= 18) {
                            handlerThread.quitSafely();
                        } else {
                            handlerThread.quit();
                        }
                    } catch (Throwable e) {
                        RVLogger.e("unexpected error", e);
                    }
                }
            }
        });

    }

    /**
     * Reads the async flag once. Actions that run before this use the inline path in runTask. The
     * same flag decides where the cache continuation is posted.
     */
    @Override
    public void onInitialized() {
        enableRunOnAsyncThread = isAsyncThreadEnabled();
        if (enableRunOnAsyncThread) {
            handlerThread = new HandlerThread("foreGround-Audio");
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
    }
}
