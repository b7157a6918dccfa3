package com.taobao.taolive;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the live push engine, whose core is a native library that is not in the build. It keeps
 * the config and listeners it is given and shows an empty preview view; it opens no camera and pushes
 * no stream, so preparing and reconnecting fail.
 */
public class TaoLive {

    private static Context sGlobalContext;

    private final Context context;
    private TaoLiveConfig config;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public TaoLive(Context context, Context appContext) {
        this.context = context;
        sGlobalContext = appContext;
    }

    /** The application context of the last engine made, or null before any. */
    public static Context getGlobalContext() {
        return sGlobalContext;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void init(boolean audioEnabled) {
    }

    public int setConfig(TaoLiveConfig config) {
        this.config = config;
        return 0;
    }

    public View openCamera(int cameraId, int width, int height, boolean landscape) {
        return new View(context);
    }

    public void closeCamera() {
    }

    /** No stream can be pushed here: always -1. */
    public int prepareAsync(String pushUrl, String playUrl) {
        return -1;
    }

    public int reconnectServer() {
        return -1;
    }

    public void startSendAudio() {
    }

    public void startSendVideo() {
    }

    public void stopSendAudio() {
    }

    public void stopSendVideo() {
    }

    public void deInit() {
        config = null;
    }

    public void turnLightOn() {
    }

    public void turnLightOff() {
    }

    public Bitmap getLastPreviewFrame() {
        return null;
    }

    /** Bit 1 and bit 2 stand for camera states; none is set without a camera. */
    public int getCameraStatus() {
        return 0;
    }

    public void setBeautyswitch(boolean enable) {
    }

    public void setViewerMirror(boolean mirror) {
    }

    public int getNetworkLevel() {
        return 0;
    }

    public void setAdaptiveBitrate(long bitrate) {
    }

    public void enableFacebeauty(String param) {
    }

    public void doFacebeauty() {
    }

    public void disableFacebeauty() {
    }

    public interface OnPreparedListener {
        void onPrepared(TaoLive taoLive, boolean success);
    }

    public interface OnErrorListener {
        boolean onError(TaoLive taoLive, int error, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(TaoLive taoLive, int info, int extra);
    }

    public static class TaoLiveConfig {
        public String appKey;
        public String serviveName;
        public String deviceId;
        public String localUserId;
        public int dataDir;
        public int mediaType;
        public int isLandscape;
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
    }
}
