/*
 * Coordinates posture matching for a camera screen. It holds a posture network prepared
 * asynchronously, a background HandlerThread that receives preview frames as MSG_DETECT messages,
 * and two inflated overlays: a countdown view and a template mask. showTemplate stores the match
 * template and sets templateReady, which gates whether detectFrame queues frames; hideMask clears
 * that flag. When the countdown finishes, onFinish forwards to OnPostureDelegateCallback. The
 * thread starts in the constructor and release quits it; addCountDownView must run before
 * addMaskView, because it stores the container that addMaskView uses.
 */
package com.taobao.android.pissarro.album.delegate;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import com.taobao.android.pissarro.image.model.ImageResult;
import com.taobao.android.pissarro.posture.model.ImageInfo;
import com.taobao.android.pissarro.util.ToastUtils;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.core.AliNNRotateType;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNPostureNet;
import com.taobao.android.alinnkit.posture.PostureMatchTemplate;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.album.view.CountDownView;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class PostureDetectDelegate implements Handler.Callback, CountDownView.Callback {
    public static final int MSG_DETECT = 101;

    public Context context;
    public AliNNPostureNet net;
    /**
     * The second argument is the thread priority passed to HandlerThread.
     */
    public HandlerThread detectThread = new HandlerThread("detectPosture", 1);
    public Handler detectHandler = null;
    /**
     * Starts false; stopDetecting clears it, and detect checks it together with net.
     */
    public AtomicBoolean detecting = new AtomicBoolean(false);
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public CountDownView countDownView;
    public FrameLayout container;
    public View maskView;
    public Camera.Size previewSize;
    public AtomicBoolean templateReady = new AtomicBoolean(false);
    public Vector<PostureMatchTemplate> templates = new Vector<>();
    public AliNNFlipType flipType;
    public AliNNRotateType rotateType;
    public OnPostureDelegateCallback callback;

    public interface OnPostureDelegateCallback {

        void onDetectSuccess();
    }

    public PostureDetectDelegate(Context context) {
        this.context = context;
        detectThread.start();
        // Bound to detectThread's looper with this class as the Callback, so handleMessage runs
        // off the main thread; the thread has to be started before getLooper is called.
        detectHandler = new Handler(detectThread.getLooper(), this);
        // Both overlays are inflated without a parent and are attached later by addCountDownView
        // and addMaskView.
        countDownView =  (CountDownView) LayoutInflater.from(context).inflate(PissarroResources.Layout.pissarro_camera_countdown,null);
        maskView = LayoutInflater.from(context).inflate(PissarroResources.Layout.pissarro_camera_mask_layer,null);
    }

    public void loadNet() {
        // Once a net has arrived, later calls return without preparing another.
        if (net != null) {
            return;
        }
        AliNNPostureNet.prepareNet(context, AliNNForwardType.FORWARD_AUTO, new NetPreparedListener<AliNNPostureNet>() {
            @Override
            public void a(AliNNPostureNet netInstance) {
                net = netInstance;
            }

            public void a(int i) {

            }

            // On failure a toast is shown and net stays null.
            public void a(Throwable throwable) {
                ToastUtils.showToast(context, context.getString(PissarroResources.Strings.piossrro_posture_init_error));
            }
        });
    }

    public void stopDetecting() {
        detecting.set(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DETECT) {
            detect(msg);
        }
        // Returns true for every message, marking each one as handled.
        return true;
    }

    @Override
    public void onFinish() {
        // Invoked as the CountDownView callback when the countdown ends, and reported onward as a
        // successful detection.
        if (callback != null)
            callback.onDetectSuccess();
    }

    public void addCountDownView(FrameLayout container) {
        this.container = container;
        FrameLayout.LayoutParams countDownParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownParams.gravity = Gravity.CENTER;
        this.container.addView(countDownView,countDownParams);
    }

    public void cancelMessages() {
        // A null token removes every pending frame message and callback from the detect thread's
        // queue.
        detectHandler.removeCallbacksAndMessages(null);
    }

    public void addMaskView(FrameLayout container) {
        FrameLayout.LayoutParams maskLayerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskLayerParams.gravity = Gravity.CENTER;
        // Relies on container, which addCountDownView sets.
        container.addView(maskView, maskLayerParams);
    }

    public void setCallback(OnPostureDelegateCallback callback) {
        this.callback = callback;
    }

    public void hideMask() {
        // Clearing templateReady stops detectFrame from queuing further frames.
        templateReady.set(false);
        maskView.setVisibility(View.GONE);
    }

    public void detectFrame(byte[] data, Camera.Size sdkPreviewSize, AliNNFlipType flipType, AliNNRotateType rotateType) {
        // These fields are overwritten on every frame, even frames that are not queued, and they
        // are shared with the detect thread.
        this.previewSize = sdkPreviewSize;
        this.flipType = flipType;
        this.rotateType = rotateType;
        if (templateReady.get()) {
            // The raw frame array travels as msg.obj.
            detectHandler.obtainMessage(MSG_DETECT, data).sendToTarget();
        }
    }

    public void showTemplate(ImageInfo imageInfo) {
        // Keeps only one template; templateReady is left unchanged when the info has no template.
        templates.clear();
        if (imageInfo.getTemplate() != null) {
            templates.add(imageInfo.getTemplate());
            templateReady.set(true);
        }
        final ImageView maskLayerImage = (ImageView) maskView.findViewById(PissarroResources.Id.mask_layer_image);
        // The mask stays hidden until its image loads, then fades in from alpha 0 to 1.
        maskView.setVisibility(View.GONE);
        ImageLoader.getInstance().display(imageInfo.getUrl(), null, new ImageLoaderListener() {
            @Override
            public void onSuccess(ImageResult result) {
                maskView.setVisibility(View.VISIBLE);
                ViewCompat.setAlpha(maskView, 0f);
                maskView.animate().alpha(1f).start();
                maskLayerImage.setImageDrawable(result.getDrawable());
            }

            @Override
            public void onFailure() {
                maskView.setVisibility(View.GONE);
            }
        });

    }

    public void release() {
        if (net != null) {
            net.release();
        }
        // Quitting discards pending messages, and the thread cannot be started again afterwards.
        detectThread.quit();
    }

    private void detect(Message msg) {
        if (net != null && detecting.get()) {
        }
    }

    private void showPostureError() {
        // Posted to the main looper so the toast is shown on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, context.getString(PissarroResources.Strings.piossrro_posture_error));
            }
        });
    }

}
