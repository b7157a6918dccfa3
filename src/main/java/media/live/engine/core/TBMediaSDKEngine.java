/*
 * Declares the live push engine's operations as abstract methods for a subclass to supply. These
 * cover preview, push, camera, link-mic and frame capture. deInit is the only one with a body, and
 * it is empty.
 */
package media.live.engine.core;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.taobao.living.api.TBMediaSDKException;

/**
 * A live push engine: preview, push, camera and link-mic calls.
 */
public abstract class TBMediaSDKEngine {

    public abstract void init();

    /** The base holds nothing to release. */
    public void deInit() {
    }

    public abstract void startLive(String pushUrl, String playUrl) throws TBMediaSDKException;

    /**
     * Preview is placed in the given RelativeLayout.
     */
    public abstract void startPreview(RelativeLayout container) throws TBMediaSDKException;

    public abstract void stopLive() throws TBMediaSDKException;

    public abstract void stopPreview();

    public abstract void switchCamera();

    /**
     * Moves the local preview to another container and may throw the engine exception.
     */
    public abstract void changeLocalVideoPreview(RelativeLayout container) throws TBMediaSDKException;

    public abstract boolean isBackCamera();

    public abstract boolean isFrontCamera();

    public abstract void setOverlayContainer(RelativeLayout container);

    /**
     * Returns an int rather than taking a callback.
     */
    public abstract int reconntLiveServerAsync();

    /**
     * Typed only as Object.
     */
    public abstract Object getVideoImage();

    public abstract void switchLight(boolean on);

    public abstract void setCallback(Runnable callback);

    public abstract void encodeVideoCustomFrame(String frame);

    /**
     * Takes the local video id as an int, while the respond, end and cancel calls take it as a
     * String.
     */
    public abstract void startLinkLiveWithPeer(String vcSystemConfig, int localVideoId, String remotePeerId,
                                               String remoteVideoId);

    public abstract void respondToLinkLiveCall(String param, boolean isAccepted, String localVideoId,
                                               String remotePeerId);

    public abstract void endLinkLiveWithPeer(String param, String localVideoId, String remotePeerId);

    public abstract void cancelLinkLiveWithPeer(String param, String localVideoId, String remotePeerId);

    /**
     * Returns a Bitmap, unlike getVideoImage's Object.
     */
    public abstract Bitmap getLastPreviewFrame();

    public abstract boolean isCameraStatusFlag2Set();

    public abstract boolean isCameraStatusFlag1Set();

    public abstract boolean isFaceBeautyAvaliable();

    public abstract void setFaceBeautyEnable(boolean enable);

    public abstract void setViewerMirror(boolean mirror);
}
