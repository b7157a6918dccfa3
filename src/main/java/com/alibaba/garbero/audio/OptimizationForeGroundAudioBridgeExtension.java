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

import app.widget.config.ZalvoVexController;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.web.DomainWhitelist;

/**
 * As a BridgeExtension the engine calls onInitialized before routing actions here and onFinalized
 * at teardown; as an AppPausePoint it is told when the app goes to the background.
 */
public class OptimizationForeGroundAudioBridgeExtension implements BridgeExtension, AppPausePoint {
    /**
     * Plain HashMap with no locking; every read and write in this class happens inside a runTask
     * task. Entries are added lazily by any action, removed only by destroyForegroundAudio and
     * cleared by onFinalized.
     */
    public Map<String, AudioPlayer> audioPlayers = new HashMap<>();

    /**
     * Handed to each new AudioPlayer as its cacheDirectory.
     */
    public String baseDirectory;

    /**
     * Non-null only when asyncEnabled was true in onInitialized; runTask checks it before posting.
     */
    public Handler workHandler;

    public HandlerThread workThread;

    /**
     * Read once in onInitialized; decides whether runTask queues work or runs it on the caller's
     * thread.
     */
    public boolean asyncEnabled;

    /**
     * Always created in onInitialized, independent of asyncEnabled, because time updates are
     * posted here by every player.
     */
    public Handler timerHandler;

    public HandlerThread timerThread;

    /**
     * Returns true only when the config proxy exists and the value (default "true") equals "true"
     * ignoring case: "TRUE" gives true, "1" gives false. A missing proxy or any exception from the
     * lookup yields false, so work then runs inline.
     */
    public final boolean isAsyncThreadEnabled() {
        boolean enabled = false;
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            if (null != configProxy) {
                enabled = "true".equalsIgnoreCase(configProxy.getConfigsByGroupAndName("garbero_common_config", "audio_enable_async_thread_new", "true"));
            }
        } catch (Throwable t) {
            RVLogger.e("enableRunOnAsyncThread", t);
        }
        return enabled;
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onAppPause(App app) {
        try {
            runTask(new Runnable() {
                @Override
                public void run() {
                    for(Map.Entry<String, AudioPlayer> item: audioPlayers.entrySet()) {
                        // Each player has its own try so one failing pause does not stop the loop
                        // from pausing the rest.
                        try {
                            AudioPlayer player = item.getValue();
                            if (player != null) {
                                player.pause(null);
                            }
                        } catch ( Throwable e) {
                            RVLogger.e(e.getMessage());
                        }
                    }
                }
            });
        } catch (Throwable e) {
            RVLogger.e(e.getMessage());
        }
    }

    @Override
    public void onFinalized() {
        // Release and clear run as a task so they follow any actions already queued; the work
        // thread is quit from inside that same task, after the players are gone.
        runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    for(Map.Entry<String, AudioPlayer> item: audioPlayers.entrySet()) {
                        AudioPlayer player = item.getValue();
                        if (player != null) {
                            player.release();
                        }
                    }
                    audioPlayers.clear();
                }finally {
                    try {
                        // Drops anything queued behind this task, so no action can run against the
                        // cleared map.
                        workHandler.removeCallbacksAndMessages(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // quitSafely (API 18 and later) lets messages already due finish
                            // before the looper stops; older devices only have quit, which
                            // discards pending messages.
                            workThread.quitSafely();
                        } else {
                            workThread.quit();
                        }
                    } catch (Throwable e) {
                        RVLogger.e("unexpected error", e);
                    }
                }
            }
        });

        // The timer thread is stopped directly on the calling thread; removing callbacks first
        // cancels every pending timeUpdateTask before the looper quits.
        try {
            timerHandler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                timerThread.quitSafely();
            } else {
                timerThread.quit();
            }
        } catch (Throwable e) {
            RVLogger.e("unexpected error", e);
        }
    }

    @Override
    public void onInitialized() {
        // asyncEnabled must be decided before the work thread is created; the timer thread is
        // needed in both modes because postTimeUpdate uses timerHandler unconditionally.
        asyncEnabled = isAsyncThreadEnabled();
        if (asyncEnabled) {
            workThread = new HandlerThread("foreGround-Audio");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        timerThread = new HandlerThread("foreGround-Audio-timer");
        timerThread.start();
        timerHandler = new Handler(timerThread.getLooper());
    }


    /**
     * Like the other actions, returns null at once; the real reply arrives later through callback
     * from the task run by runTask.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject pauseForegroundAudio(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {
        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                // A null or empty audioPlayerID maps to "DEFAULT_PLAYER", so every call without an
                // id shares one player instance.
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    // Creating the player also creates its MediaPlayer and reads the config flags
                    // in the AudioPlayer constructor.
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                // Re-registers the MediaPlayer listeners and points events at this caller's
                // context; this also undoes a previous stopMonitorForegroundAudio.
                player.attachApiContext(apiContext);
                player.pause(callback);
            }
        });
        return null;
    }

    /**
     * Starts or resumes playback of the player's src; the decision between resume, immediate start
     * and deferred start is made in AudioPlayer.play.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject playForegroundAudio(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {

        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                player.attachApiContext(apiContext);
                player.play(callback);
            }
        });
        return null;
    }

    /**
     * position is in seconds and is converted to milliseconds inside AudioPlayer.seek.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject seekForegroundAudio(@BindingParam("audioPlayerID") final String audioPlayerID,
                                          @BindingParam("position") final int position,
                                          @BindingRequest JSONObject request,
                                          @BindingApiContext ApiContext apiContext,
                                          @BindingCallback final BridgeCallback callback) {

        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                player.attachApiContext(apiContext);
                player.seek(position, callback);
            }
        });
        return null;
    }

    /**
     * page and appxDomain are forwarded so setSrc can resolve package resources and check
     * third-party sources against the domain whitelist.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject setForegroundAudioOption(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingParam("option") final String option,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback,
            @BindingNode(Page.class) Page page,
            @BindingParam("__appxDomain") String appxDomain) {
        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                player.attachApiContext(apiContext);
                setOption(callback, request, player, page, appxDomain);
            }
        });
        return null;
    }

    /**
     * Only attaches the context and listeners and acknowledges; events then flow to this caller's
     * ApiContext.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject startMonitorForegroundAudio(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {

        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                player.attachApiContext(apiContext);
                player.sendSuccessResponse(callback);
            }
        });
        return null;
    }

    /**
     * Removes every MediaPlayer listener, so onPrepared, onCompletion, onError, onSeekComplete and
     * buffering updates stop firing until a later action calls attachApiContext; in particular a
     * pending or automatic start after preparation does not happen meanwhile. Events sent from
     * other paths through apiContext, such as time updates, are unaffected.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopMonitorForegroundAudio(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {

        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                player.detachListeners();
                player.sendSuccessResponse(callback);
            }
        });
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject stopForegroundAudio(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {
        // Stops playback; the player stays in the map and can be prepared and played again.
        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                player.attachApiContext(apiContext);
                player.stop(callback);
            }
        });
        return null;
    }

    /**
     * Reads one option by name; no context is attached here, so a player first created by this
     * call has no ApiContext for events.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject getForegroundAudioOption(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingParam("optionName") final String optionName,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {
        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                getOption(callback, optionName, player);
            }
        });
        return null;
    }

    /**
     * Option names are matched ignoring case, so "Volume" and "volume" are the same. Time values
     * are converted from milliseconds to seconds before sending.
     */
    public final void getOption(BridgeCallback callback, String optionName, AudioPlayer player) {
        RVLogger.d("ForeGroundAudioBridge", "onGetOption: " + optionName);
        if (TextUtils.isEmpty(optionName)) {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + optionName);
            player.sendInvalidParamResponse(callback);
            return;
        }
        if ("src".equalsIgnoreCase(optionName)) {
            player.getSrc(callback);
        } else if ("autoplay".equalsIgnoreCase(optionName)) {
            player.getAutoPlay(callback);
        } else if ("loop".equalsIgnoreCase(optionName)) {
            player.getLoop(callback);
        } else if ("isRecordAudioPlayState".equalsIgnoreCase(optionName)) {
            player.getRecordPlayState(callback);
        } else if ("startTime".equalsIgnoreCase(optionName)) {
            player.getStartTime(callback);
        } else if ("volume".equalsIgnoreCase(optionName)) {
            player.getVolume(callback);
        } else if ("duration".equalsIgnoreCase(optionName)) {
            // Before onPrepared the MediaPlayer has no valid duration, so 0 is reported; a 125000
            // ms track reports 125.0.
            JSONObject ret = player.createSuccessResponse();
            if (player.prepared) {
                ret.put("duration", player.mediaPlayer.getDuration() / 1000f);
            } else {
                ret.put("duration", 0f);
            }
            callback.sendJSONResponse(ret);
        } else if ("currentTime".equalsIgnoreCase(optionName)) {
            JSONObject ret = player.createSuccessResponse();
            if (player.prepared) {
                // For example, a position of 1500 ms is returned as 1.5.
                ret.put("currentTime", player.mediaPlayer.getCurrentPosition() / 1000f);
            } else {
                ret.put("currentTime", 0);
            }
            callback.sendJSONResponse(ret);
        } else if ("buffered".equalsIgnoreCase(optionName)) {
            JSONObject ret = player.createSuccessResponse();
            // bufferedPercent comes from onBufferingUpdate; a local file is fully available, so
            // 100 replaces whatever was stored.
            ret.put("buffered", player.bufferedPercent);
            if (player.localSource) {
                ret.put("buffered", 100);
            }
            callback.sendJSONResponse(ret);
        } else if ("paused".equalsIgnoreCase(optionName)) {
            // Derived from the MediaPlayer rather than the paused flag, so a stopped, completed or
            // never-started player reports true.
            boolean paused = !player.isPlaying();
            JSONObject ret = player.createSuccessResponse();
            ret.put("paused", paused);
            callback.sendJSONResponse(ret);
        } else if ("obeyMuteSwitch".equalsIgnoreCase(optionName)) {
            JSONObject ret = player.createSuccessResponse();
            ret.put("obeyMuteSwitch", true);
            callback.sendJSONResponse(ret);
        } else {
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + optionName);
            player.sendInvalidParamResponse(callback);
        }
    }

    /**
     * Only the first key found, in the order src, autoplay, loop, startTime, volume,
     * isRecordAudioPlayState, is applied: an option of {"src": "...", "loop": true} sets only src.
     * A null request or missing "option" object yields an INVALID_PARAM reply.
     */
    public final void setOption(BridgeCallback callback, JSONObject request, AudioPlayer player, Page page, String appxDomain) {
        RVLogger.d("ForeGroundAudioBridge", "onSetOption: " + request);
        if (null == request) {
            player.sendInvalidParamResponse(callback);
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + request);
            return;
        }

        JSONObject optionObj = request.getJSONObject("option");
        if (null == optionObj) {
            player.sendInvalidParamResponse(callback);
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + request);
            return;
        }

        if (optionObj.containsKey("src")) {
            // The third-party flag decides whether a remote source has to pass the domain
            // whitelist inside setSrc.
            player.setSrc(optionObj.getString("src"), callback, TalrenorAppHelper.isThirdPartyPage(page), appxDomain, page);
        } else if (optionObj.containsKey("autoplay")) {
            // getBooleanValue reads an absent or null value as false.
            player.setAutoPlay(callback, optionObj.getBooleanValue("autoplay"));
        } else if (optionObj.containsKey("loop")) {
            player.setLoop(optionObj.getBooleanValue("loop"), callback);
        } else if (optionObj.containsKey("startTime")) {
            // startTime arrives in seconds; setStartTime stores it in milliseconds.
            player.setStartTime(optionObj.getIntValue("startTime"), callback);
        } else if (optionObj.containsKey("volume")) {
            player.setVolume(optionObj.getFloatValue("volume"), callback);
        } else if (optionObj.containsKey("isRecordAudioPlayState")) {
            player.setRecordPlayState(optionObj.getBoolean("isRecordAudioPlayState"));
        } else {
            player.sendInvalidParamResponse(callback);
            RVLogger.d("ForeGroundAudioBridge", "InvalidParam : " + request);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public JSONObject destroyForegroundAudio(
            @BindingParam("audioPlayerID") final String audioPlayerID,
            @BindingRequest JSONObject request,
            @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {

        // Removes the player from the map before releasing it, so a later call with the same id
        // builds a fresh player and MediaPlayer.
        runTask(new Runnable() {
            @Override
            public void run() {
                String playerID = audioPlayerID;
                if (TextUtils.isEmpty(playerID)) {
                    playerID = "DEFAULT_PLAYER";
                }
                AudioPlayer player = audioPlayers.get(playerID);
                if (null == player) {
                    player = new AudioPlayer(playerID, baseDirectory);
                    audioPlayers.put(playerID, player);
                }
                audioPlayers.remove(playerID);
                player.release();
                player.sendSuccessResponse(callback);
            }
        });
        return null;
    }

    /**
     * A null task is ignored. In async mode the task is wrapped so an exception is logged instead
     * of escaping into the work thread's looper; inline, the outer catch logs it. Either way no
     * exception reaches the bridge caller.
     */
    public final void runTask(final Runnable task) {
        try {
            if (task == null) {
                return;
            }
            // Tasks posted to the single work looper run in posting order, so calls for one player
            // are applied in the order they arrived.
            if (asyncEnabled && workHandler != null) {
                workHandler.post(new Runnable() {
                    public void run() {
                        try {
                            task.run();
                        } catch (Throwable e) {
                            RVLogger.e("PlayerInstance", "error : ", e);
                        }
                    }});
            } else {
                task.run();
            }
        } catch (Throwable e) {
            RVLogger.e("PlayerInstance", "runTask error...", e);
        }
    }

    /**
     * Inner class: it uses the enclosing runTask and timerHandler, so it must only be built after
     * onInitialized. It registers itself as listener for its MediaPlayer's buffering, seek,
     * completion, error and prepared callbacks.
     */
    public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnPreparedListener {
        /**
         * Copied into every success reply and every event payload so scripts can tell players
         * apart.
         */
        public String playerId;
        /**
         * Written from bridge tasks and read in the cache-write completion.
         */
        public volatile boolean autoPlay;
        /**
         * Milliseconds; setStartTime multiplies seconds by 1000, and playback seeks here before
         * starting when it is non-zero.
         */
        public long startTime;
        public boolean recordPlayState;
        /**
         * Holds the resolved path or URL, not the value the script sent; once non-empty, setSrc
         * refuses further changes.
         */
        public String src;
        /**
         * True after a pause or, with pauseOnEnded, after completion; play then calls start
         * directly instead of preparing again.
         */
        public boolean paused = false;
        public boolean loop;
        public float volume = 1.0f;
        /**
         * Set by stop; it blocks seek, setStartTime and setAutoPlay until a later start clears it.
         */
        public boolean stopped = false;
        public int bufferedPercent = 0;
        public BridgeCallback lastCallback;
        public String cacheDirectory;
        /**
         * From config, default true; when false setSrc skips resolveSource and passes the script's
         * value straight to the MediaPlayer.
         */
        public boolean localAudioSupported = true;
        /**
         * For local sources, preparation waits until this is true, meaning the cache file exists
         * with the expected byte length.
         */
        public volatile boolean cacheReady = false;
        /**
         * True when resolveSource mapped the src to a file on the device; such sources skip the
         * whitelist and report 100 for buffered.
         */
        public boolean localSource = false;
        public MediaPlayer mediaPlayer;
        /**
         * Records a play request that could not start yet; onPrepared and the cache-write
         * completion act on it.
         */
        public boolean pendingPlay = false;
        /**
         * From config, default true. When false, play on an already playing player pauses it
         * instead.
         */
        public boolean ignoreWhenPlayAgain = true;
        public boolean pauseOnEnded = true;
        /**
         * prepared is set by onPrepared; prepared and preparing together keep prepareAsync from
         * being called twice, which MediaPlayer rejects with an IllegalStateException.
         */
        public boolean prepared = false;
        public boolean preparing = false;
        /**
         * Set by onError; the next play resets the MediaPlayer and sets the stored src again
         * before trying to start.
         */
        public boolean errorOccurred = false;
        public ApiContext apiContext;

        /**
         * Listeners are set again on every call because detachListeners clears them; the context
         * is replaced so events go to the latest caller.
         */
        public void attachApiContext(ApiContext apiContext) {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnCompletionListener(this);
            this.apiContext = apiContext;
        }

        /**
         * Uses STREAM_MUSIC, plus on API 21 and later audio attributes with game usage and music
         * content type. Config values are read after the MediaPlayer exists; if a lookup throws,
         * the remaining flags keep their field defaults of true.
         */
        public AudioPlayer(String playerId, String cacheDirectory) {
            this.playerId = playerId;
            this.cacheDirectory = cacheDirectory;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setUsage(AudioAttributes.USAGE_GAME);
                if (Build.VERSION.SDK_INT >= 24) {
                    builder.setFlags(256);
                }
                builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                AudioAttributes attributes = builder.build();
                mediaPlayer.setAudioAttributes(attributes);
            }
            try {
                pauseOnEnded = ZalvoVexController.isForeGroundAudioOnEndedAutoRefreshPauseEnabled();
                IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                if (null != configProxy) {
                    localAudioSupported = "true".equalsIgnoreCase(configProxy.getConfigsByGroupAndName("garbero_common_config", "play_localAudio_support", "true"));
                    ignoreWhenPlayAgain = "true".equalsIgnoreCase(configProxy.getConfigsByGroupAndName("garbero_common_config", "audio_ignore_when_play_again", "true"));
                }
            } catch (Throwable t) {
                RVLogger.e("PlayerInstance", t.getMessage());
            }
        }

        /**
         * Turns a MediaPlayer error code into a readable name; any code outside the listed
         * constants becomes its decimal text, so 42 becomes "42". onError applies it to both what
         * and extra.
         */
        public final String errorName(int error) {
            String errorName;
            switch (error) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    errorName = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    errorName = "SERVER_DIED";
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    errorName = "IO_ERROR";
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    errorName = "TIMED_OUT_ERROR";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    errorName = "ERROR_MALFORMED";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    errorName = "UNKNOWN_ERROR";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    errorName = "ERROR_UNSUPPORTED";
                    break;
                default:
                    errorName = "" + error;
                    break;

            }
            return errorName;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferedPercent = percent;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Marking paused lets the next play call start directly, which restarts a completed
            // MediaPlayer from the beginning without preparing again.
            if (pauseOnEnded) {
                paused = true;
            }
            broadcastSimpleEventName("onForegroundAudioEnded");
            // No more time updates are needed once playback has ended.
            stopTimeUpdates();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The what and extra names are serialized into one JSON string that broadcastError
            // places under "error".
            String whatName = errorName(what);
            String extraName = errorName(extra);
            JSONObject errorPayload = new JSONObject();
            errorPayload.put("what", whatName);
            errorPayload.put("extra", extraName);
            broadcastError(errorPayload.toJSONString());
            errorOccurred = true;
            // Returning true tells MediaPlayer the error was handled, so it does not also call
            // onCompletion.
            return true;
        }

        @Override
        public void onPrepared(final MediaPlayer mp) {
            // Hopped through runTask so the state change is ordered with the bridge calls on the
            // same thread.
            runTask(new Runnable() {
                @Override
                public void run() {
                    prepared = true;
                    broadcastSimpleEventName("onForegroundAudioCanPlay");
                    // Playback starts only if autoplay was set or a play request was waiting;
                    // pendingPlay is cleared so it triggers once.
                    if (autoPlay || pendingPlay) {
                        pendingPlay = false;
                        if (!mp.isPlaying()) {
                            // Example: startTime 3000 means seekTo(3000) and playback from 3
                            // seconds; 0 starts at the beginning.
                            if (startTime != 0) {
                                mp.seekTo((int) startTime);
                            }
                            mp.start();
                            paused = false;
                            stopped = false;
                            broadcastSimpleEventName("onForegroundAudioPlay");
                            resumeTimeUpdatesTask();
                        }
                    }
                }
            });
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            runTask(new Runnable() {
                @Override
                public void run() {
                    // Pairs with the "onForegroundAudioSeeking" event that seek sends right after
                    // calling seekTo.
                    broadcastSimpleEventName("onForegroundAudioSeeked");
                }
            });
        }

        /**
         * Bound to the main looper; created when the player is constructed.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        /**
         * Runs task on the main looper and from there through runTask, so in async mode it ends up
         * on the work thread with the bridge calls, and inline otherwise it runs on the main
         * thread.
         */
        private void postToPlayerThread(final Runnable task) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            });
        }

        /**
         * preparing is set only after prepareAsync returns, so if the call throws the flag stays
         * false and a later call can try again. The MediaPlayer must already have a data source.
         */
        public final void prepareIfNeeded() {
            if (prepared || preparing || this.mediaPlayer == null) {
                return;
            }
            this.mediaPlayer.prepareAsync();
            preparing = true;
        }

        // Package resources are copied into the cache directory so that MediaPlayer can read them as files.
        public final String resolveSource(String originSrc, Page page) {
            if (TextUtils.isEmpty(originSrc)) {
                return originSrc;
            }
            if (originSrc.startsWith("https://usr/")) {
                localSource = true;
                cacheReady = true;
                String fullPath = ConversionPathTool.usrPathToLocalPath(originSrc, apiContext);
                return fullPath;
            }
            if (originSrc.startsWith("https://") || originSrc.startsWith("http://")) {
                return originSrc;
            }
            // Without a page, app, app context and app id the resource lookup cannot run, so the
            // source is returned unchanged and treated as non-local.
            if (null == page || null == page.getApp() || null == page.getApp().getAppContext() || null == page.getApp().getAppId()) {
                RVLogger.e("PlayerInstance", "page or app is invalid");
                return originSrc;
            }
            App app = page.getApp();
            Context context = app.getAppContext().getContext();
            if (context == null) {
                RVLogger.e("PlayerInstance", "app context is invalid");
                return originSrc;
            }
            String appId = app.getAppId();
            final byte[] bytes;
            ResourceLoadContext resourceLoadContext = ResourceLoadContext.newBuilder().originUrl(originSrc).build();
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(appId);
            ResourceQuery query = ResourceQuery.asUrl(resourceLoadContext.originUrl).setCanUseFallback(resourceLoadContext.canUseFallback).setNeedAutoCompleteHost();
            Resource resource = null;
            if (resourceContext != null && resourceContext.getContentProvider() != null) {
                resource = resourceContext.getContentProvider().getRawResource(query);
            }
            if (resource != null && resource.getBytes() != null && resource.getBytes().length > 0) {
                bytes = resource.getBytes();
                // The string CommonUtils2.md5 returns for the bytes names the cache file, so the
                // same content maps to the same file; an empty result falls back to the original
                // source.
                String md5 = CommonUtils2.md5(bytes);
                if (TextUtils.isEmpty(md5)) {
                    return originSrc;
                }
                localSource = true;
                String suffix = ".mp3";
                int index = originSrc.lastIndexOf(".");
                // Keeps the source's extension when the last dot has no slash after it:
                // "sounds/bg.wav" gives ".wav", while "dir.v2/track" falls back to ".mp3".
                if (index != -1 && originSrc.indexOf('/', index) == -1 && originSrc.indexOf('\\', index) == -1) {
                    suffix = originSrc.substring(index);
                }
                // Placed in the app context's cache directory.
                final File cacheFile = new File(context.getCacheDir(), md5 + suffix);
                // An existing file of the same length is taken as a complete copy and reused
                // without writing.
                if (cacheFile.exists() && cacheFile.length() == bytes.length) {
                    cacheReady = true;
                    return cacheFile.getAbsolutePath();
                } else {
                    try {
                        // Any failure here is ignored; the FileOutputStream below creates the file
                        // anyway.
                        cacheFile.createNewFile();
                    } catch (IOException e) {
                    }
                    // Marks the copy as not ready so setSrc and play hold back preparation until
                    // the write completes.
                    cacheReady = false;
                    RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
                    if (executorService != null && executorService.getExecutor(ExecutorType.IO) != null) {
                        final String finalSrc = originSrc;
                        // The write runs on the IO executor so the calling thread is not blocked
                        // by file output.
                        executorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
                            @Override
                            public void run() {
                                BufferedOutputStream bos = null;
                                try {
                                    bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                                    bos.write(bytes);
                                    bos.flush();
                                } catch (Exception e) {
                                    RVLogger.e("PlayerInstance", "write audio file failed", e);
                                } finally {
                                    if (null != bos) {
                                        try {
                                            bos.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                                // The length check after closing confirms the whole payload
                                // reached disk; otherwise an error event names the source.
                                if (cacheFile.exists() && cacheFile.length() == bytes.length) {
                                    // The flag and the follow-up preparation are posted to the
                                    // main looper and then run through runTask, on the same
                                    // thread as the bridge calls.
                                    postToPlayerThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cacheReady = true;
                                            try {
                                                // Prepares only when autoplay or a waiting play
                                                // request asks for it; otherwise the file stays
                                                // ready for a later play.
                                                if (autoPlay) {
                                                    prepareIfNeeded();
                                                } else {
                                                    if (pendingPlay) {
                                                        prepareIfNeeded();
                                                        pendingPlay = false;
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                RVLogger.e("PlayerInstance", "can not play audio", e);
                                                broadcastError("can not play audio: " + e.getMessage());
                                            }
                                        }
                                    });
                                } else {
                                    RVLogger.e("PlayerInstance", "cache local audio failed: " + finalSrc);
                                    broadcastError("cache local audio failed:" + finalSrc);
                                }
                            }
                        });
                        // The returned path names the cache file, which may still be empty;
                        // cacheReady being false keeps preparation from starting on it.
                        originSrc = cacheFile.getAbsolutePath();
                    }
                }
            }
            return originSrc;
        }

        /**
         * The MediaPlayer is released but the reference kept, so the player must not be used
         * afterwards; destroyForegroundAudio and onFinalized remove it from the map.
         */
        public void release() {
            try {
                if (null != mediaPlayer) {
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                RVLogger.e("PlayerInstance", e.getMessage());
            }
            stopTimeUpdates();
            pendingPlay = false;
            resetState();
        }

        /**
         * Does not touch apiContext, so events sent outside these listeners still reach the
         * script.
         */
        public void detachListeners() {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnCompletionListener(null);
        }

        /**
         * Accepts a source only once. The MediaPlayer is reset to its idle state first so
         * setDataSource is allowed, then the source is resolved, checked and prepared according to
         * autoplay and cache readiness.
         */
        public final void setSrc(final String s, BridgeCallback callback, final boolean isThirdParty, String fromDomain, final Page page) {
            RVLogger.d("PlayerInstance", "setSrc: " + s + " id=" + playerId);
            if (!TextUtils.isEmpty(src)) {
                broadcastError("src can not change after setting");
                sendInvalidParamResponse(callback);
                return;
            }
            reset();
            localSource = false;
            cacheReady = false;
            String fullPath = s;
            try {
                if (localAudioSupported) {
                    fullPath = resolveSource(s, page);
                }
            } catch (Throwable e) {
                RVLogger.e("PlayerInstance", "setSrc Error: " + s + " id=" + playerId, e);
            }
            if (!TextUtils.isEmpty(fullPath) && fullPath.startsWith("https://resource/")) {
                fullPath = FileUtils.apUrlToFilePath(fullPath);
            } else if (!TextUtils.isEmpty(fullPath) && isThirdParty && !localSource) {
                // The app is taken from the attached context's render page, or null when any link
                // in that chain is missing.
                App app = this.apiContext == null || this.apiContext.getRender() == null || !(this.apiContext.getRender().getPage() instanceof Page) ? null : ((Page) this.apiContext.getRender().getPage()).getApp();
                boolean verified = DomainWhitelist.isInWhitelist(fullPath, app, fromDomain);
                if (!verified) {
                    broadcastError("please insure your video source is in domain whitelist");
                    sendInvalidParamResponse(callback);
                    return;
                }
            }
            // src is stored before setDataSource, so even when that throws the source counts as
            // set, an error event is sent, and the call still returns success.
            src = fullPath;
            try {
                mediaPlayer.setDataSource(fullPath);
            } catch (Throwable throwable) {
                RVLogger.e("PlayerInstance", throwable.getMessage());
                broadcastSimpleEventName("onForegroundAudioError");
            }
            broadcastSimpleEventName("onForegroundAudioWaiting");
            // Remote sources are prepared right away in both branches; a local source is prepared
            // only when its cache file is ready, otherwise the cache-write completion or a later
            // play handles it.
            if (autoPlay) {
                RVLogger.d("PlayerInstance", "OnAutoPlay true,call play when setSrc = " + (fullPath));
                if (!localSource) {
                    prepareIfNeeded();
                } else {
                    if (localAudioSupported && cacheReady) {
                        prepareIfNeeded();
                    }
                }
            } else if (localSource) {
                if (cacheReady) {
                    prepareIfNeeded();
                }
            } else {
                prepareIfNeeded();
            }
            sendSuccessResponse(callback);
            lastCallback = callback;
        }

        public final void setLoop(boolean l, BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "setLoop: " + l + " id=" + playerId);
            this.loop = l;
            // MediaPlayer keeps looping itself when this is true.
            this.mediaPlayer.setLooping(l);
            sendSuccessResponse(callback);
            lastCallback = callback;
        }

        public final void setVolume(float v, BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "setVolume: " + v + " id=" + playerId);
            // Only values from 0 to 1 inclusive are applied; 0.5 sets both left and right channels
            // to 0.5.
            if (v < 0 || v > 1) {
                RVLogger.d("PlayerInstance", "setVolume invalid param.");
                return;
            }
            this.volume = v;
            this.mediaPlayer.setVolume(v, v);
            sendSuccessResponse(callback);
            lastCallback = callback;
        }

        public final void setStartTime(int s, BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "setStartTime: " + s + " id=" + playerId);
            // After preparation or a stop the start offset can no longer change, and only an error
            // event is sent.
            if (prepared || stopped) {
                broadcastError("startTime can not change after setting");
            } else {
                // Seconds to milliseconds: 5 is stored as 5000.
                this.startTime = s * 1000;
                sendSuccessResponse(callback);
                lastCallback = callback;
            }
        }

        public final void setAutoPlay(BridgeCallback callback, boolean a) {
            RVLogger.d("PlayerInstance", "setAutoPlay: " + a + " id=" + playerId);
            // Once preparation is done, autoplay is fixed. When src is already set and any local
            // cache file is ready, preparation starts, and onPrepared then begins playback
            // because autoPlay is true.
            if (prepared || stopped) {
                broadcastError("autoPlay can not change after setting");
                return;
            }
            autoPlay = a;
            sendSuccessResponse(callback);
            lastCallback = callback;
            // Preparation only starts when a source exists; a local source that is not yet cached
            // waits for the cache-write completion.
            if (src != null) {
                if (prepared) {
                    mediaPlayer.start();
                } else if (!localSource || cacheReady) {
                    prepareIfNeeded();
                }
            }
        }

        public final void setRecordPlayState(boolean isRecordPlayState) {
            // Only stored here and returned by getRecordPlayState.
            recordPlayState = isRecordPlayState;
        }

        public final void getVolume(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getVolume: " + this.volume + " id=" + playerId);
            // Reports the stored volume, which is 1.0 until setVolume succeeds.
            JSONObject ret = createSuccessResponse();
            ret.put("volume", this.volume);
            callback.sendJSONResponse(ret);
            lastCallback = callback;
        }

        public final void getAutoPlay(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getAutoPlay: " + this.autoPlay + " id=" + playerId);
            JSONObject ret = createSuccessResponse();
            ret.put("autoplay", this.autoPlay);
            callback.sendJSONResponse(ret);
            lastCallback = callback;
        }

        public final void getSrc(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getSrc: " + this.src + " id=" + playerId);
            String fullSrc = this.src;
            String srcUrl = fullSrc;
            // File paths are turned back into a resource URL of type "audio"; values starting with
            // "http", which includes "https", are returned as stored.
            if (!TextUtils.isEmpty(fullSrc) && !fullSrc.startsWith("http")) {
                srcUrl = FileUtils.filePathToApUrl(fullSrc, "audio");
            }
            sendKeyValueResponse(callback, "src", srcUrl);
            lastCallback = callback;
        }

        public final void getLoop(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getLoop: " + this.loop + " id=" + playerId);
            JSONObject ret = createSuccessResponse();
            ret.put("loop", this.loop);
            callback.sendJSONResponse(ret);
            lastCallback = callback;
        }

        public final void getStartTime(BridgeCallback callback) {
            // Stored milliseconds are sent as seconds: 5000 is reported as 5.0.
            RVLogger.d("PlayerInstance", "getStartTime: " + this.startTime / 1000f + " id=" + playerId);
            JSONObject ret = createSuccessResponse();
            ret.put("startTime", (float) this.startTime / 1000f);
            callback.sendJSONResponse(ret);
            lastCallback = callback;
        }

        public final void getRecordPlayState(BridgeCallback callback) {
            RVLogger.d("PlayerInstance", "getIsRecordPlayState: " + this.startTime + " id=" + playerId);
            JSONObject ret = createSuccessResponse();
            ret.put("isRecordAudioPlayState", recordPlayState);
            callback.sendJSONResponse(ret);
            lastCallback = callback;
        }

        /**
         * Milliseconds; stays 0 until onPrepared because the MediaPlayer has no valid duration
         * earlier.
         */
        public long getDuration() {
            long duration = 0;
            if (prepared) {
                if (null != mediaPlayer) {
                    duration = mediaPlayer.getDuration();
                }
            }
            return duration;
        }

        /**
         * Any exception from the MediaPlayer, such as one after release, is caught and reported as
         * not playing.
         */
        public boolean isPlaying() {
            boolean playing = false;
            try {
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    playing = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                RVLogger.e("PlayerInstance", e.getMessage());
            }
            return playing;
        }

        public long getCurrentTime() {
            long position = 0;
            if (prepared) {
                if (null != mediaPlayer) {
                    position = mediaPlayer.getCurrentPosition();
                }
            }
            return position;
        }

        /**
         * Base reply that option getters extend with their own key.
         */
        public final JSONObject createSuccessResponse() {
            JSONObject ret = new JSONObject();
            ret.put("success", true);
            ret.put("audioPlayerID", playerId);
            return ret;
        }

        public void pause(BridgeCallback callback) {
            // A real pause also sends the pause event and stops time updates.
            if (isPlaying()) {
                mediaPlayer.pause();
                paused = true;
                sendSuccessResponse(callback);
                broadcastSimpleEventName("onForegroundAudioPause");
                stopTimeUpdates();
            } else {
                // When nothing is playing, this cancels a waiting play; if the source is set but
                // not yet prepared it also clears autoPlay so onPrepared will not start playback.
                pendingPlay = false;
                if (!prepared && !TextUtils.isEmpty(src)) {
                    autoPlay = false;
                }
                sendSuccessResponse(callback);
            }
        }

        public void stop(BridgeCallback callback) {
            // A second stop only acknowledges; no event is sent again.
            if (stopped) {
                sendSuccessResponse(callback);
                return;
            }
            try {
                if (null != mediaPlayer) {
                    // A stopped MediaPlayer needs a new prepare before it can play, hence prepared
                    // and preparing are cleared; startTime is reset so the next start plays from
                    // the beginning.
                    mediaPlayer.stop();
                    paused = false;
                    stopped = true;
                    prepared = false;
                    preparing = false;
                    pendingPlay = false;
                    this.startTime = 0;
                    sendSuccessResponse(callback);
                    lastCallback = callback;
                    broadcastSimpleEventName("onForegroundAudioStop");
                }
            } catch (IllegalStateException e) {
                sendSuccessResponse(callback);
                RVLogger.e("PlayerInstance", e.getMessage());
            }
            stopTimeUpdates();
        }

        /**
         * Brings the MediaPlayer back to idle and clears the playback flags, but keeps src,
         * autoPlay, loop, volume and startTime in this object.
         */
        public void reset() {
            if (null == mediaPlayer) {
                return;
            }
            try {
                mediaPlayer.reset();
            } catch (Throwable t) {
                RVLogger.e("PlayerInstance", "resetPlayer error : " + t.getMessage());
            }
            resetState();
        }

        public final void resetState() {
            prepared = false;
            preparing = false;
            stopped = false;
            paused = false;
            errorOccurred = false;
        }

        /**
         * When prepared, seeks to startTime and starts now; otherwise records the request and
         * begins preparing so onPrepared starts it.
         */
        public final void startPlayback() {
            if (prepared) {
                if (this.startTime != 0) {
                    mediaPlayer.seekTo((int) this.startTime);
                }
                mediaPlayer.start();
                paused = false;
                stopped = false;
                broadcastSimpleEventName("onForegroundAudioPlay");
                resumeTimeUpdatesTask();
            } else {
                pendingPlay = true;
                prepareIfNeeded();
            }
        }

        /**
         * Requires a source; without one only an error event is broadcast.
         */
        public void play(BridgeCallback callback) {
            if (TextUtils.isEmpty(src)) {
                broadcastError("src is null , can not play");
                return;
            }

            if (isPlaying()) {
                // With the default config a repeated play is only acknowledged; when the flag is
                // off, play toggles the player into a pause without a pause event.
                if (!ignoreWhenPlayAgain) {
                    mediaPlayer.pause();
                    paused = true;
                }
                sendSuccessResponse(callback);
                return;
            }
            // After a MediaPlayer error the player is reset and given the stored source again,
            // then continues as a fresh start below.
            if (errorOccurred) {
                reset();
                try {
                    mediaPlayer.setDataSource(src);
                } catch (Throwable throwable) {
                    RVLogger.e("PlayerInstance", throwable.getMessage());
                }
            }

            if (null != mediaPlayer) {
                // A paused player resumes from its current position without seeking to startTime.
                if (paused) {
                    mediaPlayer.start();
                    paused = false;
                    stopped = false;
                    broadcastSimpleEventName("onForegroundAudioPlay");
                    resumeTimeUpdatesTask();
                } else {
                    try {
                        // Remote sources start or prepare now; a local source whose cache file is
                        // not ready only records pendingPlay and is acknowledged with success.
                        if (!localSource) {
                            startPlayback();
                        } else {
                            if (localAudioSupported && cacheReady) {
                                startPlayback();
                            } else {
                                pendingPlay = true;
                            }
                        }
                    } catch (Exception e) {
                        // On failure the script gets both an error event and a reply with success
                        // false and errorCode -1.
                        e.printStackTrace();
                        broadcastError("can not play audio: " + e.getMessage());
                        JSONObject error = new JSONObject();
                        error.put("success", false);
                        error.put("errorCode", -1);
                        error.put("audioPlayerID", playerId);
                        if (null != callback) {
                            callback.sendJSONResponse(error);
                        }
                        return;
                    }
                }
            }
            sendSuccessResponse(callback);
            lastCallback = callback;
        }

        public void seek(final int position, BridgeCallback callback) {
            // Seeking is refused after stop and before onPrepared, with INVALID_PARAM replies.
            if (stopped) {
                broadcastError("call seek only support in play or paused status ,not stop");
                sendInvalidParamResponse(callback);
                return;
            }
            if (!prepared) {
                RVLogger.e("call not seek before onCanPlay");
                sendInvalidParamResponse(callback);
                return;
            }
            try {
                if (null != mediaPlayer) {
                    // Seconds to milliseconds: 12 becomes 12000. Success is replied before the
                    // seek completes; onSeekComplete sends the seeked event.
                    mediaPlayer.seekTo(position * 1000);
                    sendSuccessResponse(callback);
                    broadcastSimpleEventName("onForegroundAudioSeeking");
                }
            } catch (Exception e) {
                RVLogger.e("PlayerInstance", e.getMessage());
                JSONObject error = new JSONObject();
                error.put("success", false);
                error.put("errorCode", -1);
                error.put("audioPlayerID", playerId);
                callback.sendJSONResponse(error);
            }
        }

        /**
         * Tolerates a null callback, which onAppPause relies on.
         */
        public final void sendSuccessResponse(BridgeCallback callback) {
            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put("audioPlayerID", playerId);
            if (null != callback) {
                callback.sendJSONResponse(response);
            }
        }

        /**
         * Unlike sendSuccessResponse, the callback is called without a null check, so callers must
         * pass a real one.
         */
        public final void sendKeyValueResponse(BridgeCallback callback, String key, String value) {
            JSONObject response = new JSONObject();
            response.put("success", true);
            response.put("audioPlayerID", playerId);
            response.put(key, value);
            callback.sendJSONResponse(response);
        }

        /**
         * The callback must be non-null here too; this reply carries no audioPlayerID.
         */
        public final void sendInvalidParamResponse(BridgeCallback callback) {
            JSONObject errorMessage = new JSONObject();
            errorMessage.put("success", false);
            errorMessage.put("errorCode", "INVALID_PARAM");
            errorMessage.put("errorMessage", "INVALID_PARAM");
            callback.sendJSONResponse(errorMessage);
        }

        /**
         * Sent with an empty payload that sendEvent fills with the player id.
         */
        public final void broadcastSimpleEventName(String eventName) {
            broadcastEvent(eventName, new JSONObject());
        }

        public final void broadcastEvent(String eventName, JSONObject errorPayload) {
            RVLogger.e("PlayerInstance", "broadcastEvent id=" + playerId + ",event = " + eventName);
            sendEvent(eventName, errorPayload);
        }

        /**
         * Adds audioPlayerID to the payload object passed in and wraps it as {"data": payload};
         * nothing is sent while no ApiContext has been attached.
         */
        public final void sendEvent(String eventName, JSONObject payload) {
            JSONObject data = payload;
            data.put("audioPlayerID", playerId);
            JSONObject resp = new JSONObject();
            resp.put("data", data);
            if (null != apiContext) {
                apiContext.sendEvent(eventName, resp, null);
            }
        }


        /**
         * Every error goes out as the "onForegroundAudioError" event with the message under
         * "error".
         */
        public final void broadcastError(String errorMessage) {
            RVLogger.e("PlayerInstance", "broadcastError id=" + playerId + ",error = " + errorMessage);
            JSONObject errorPayload = new JSONObject();
            errorPayload.put("audioPlayerID", playerId);
            errorPayload.put("error", errorMessage);
            JSONObject resp = new JSONObject();
            resp.put("data", errorPayload);
            if (null != this.apiContext) {
                this.apiContext.sendEvent("onForegroundAudioError", resp, null);
            }
        }

        /**
         * Runs on the timer thread, sending current time and duration in seconds (1500 ms becomes
         * 1.5), then reposts itself every 500 ms until stopTimeUpdates removes it. It reposts even
         * after an exception, so only removal ends the chain.
         */
        public Runnable timeUpdateTask = new Runnable() {
            @Override
            public void run() {
                if (null == mediaPlayer) {
                    return;
                }
                try {
                    long currentTime = getCurrentTime();
                    long duration = getDuration();
                    JSONObject errorPayload = new JSONObject();
                    errorPayload.put("currentTime", (float) currentTime / 1000f);
                    errorPayload.put("duration", (float) duration / 1000f);
                    sendEvent("onForegroundAudioTimeUpdate", errorPayload);
                } catch (Exception e) {
                    RVLogger.e("PlayerInstance", e.getMessage());
                }
                postTimeUpdate();
            }
        };

        /**
         * Uses the enclosing timerHandler, so onInitialized must have run first.
         */
        public final void postTimeUpdate() {
            timerHandler.postDelayed(timeUpdateTask, 500);
        }

        public final void resumeTimeUpdatesTask() {
            try {
                // Removing any queued run first keeps repeated play calls from starting several
                // parallel update chains.
                stopTimeUpdates();
                postTimeUpdate();
            } catch (Throwable t) {
                RVLogger.e("PlayerInstance", "onTimeUpdate failed : " + t.getMessage());
            }
        }

        /**
         * Any exception, including one from a timerHandler that was never created, is ignored so
         * stopping updates never interrupts pause, stop, completion or release.
         */
        public final void stopTimeUpdates() {
            try {
                timerHandler.removeCallbacks(timeUpdateTask);
            } catch (Throwable e) {
            }
        }
    }

}
