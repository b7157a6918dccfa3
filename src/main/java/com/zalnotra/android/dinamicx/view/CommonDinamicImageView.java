/*
 * An image view that tracks whether its current image has loaded or failed, and forwards results
 * to optional success and failure callbacks. Every URL setter first drops scaling and shape for
 * URLs containing .gif, then hands the URL to the parent and clears both flags. Two static Phenix
 * listeners hold the view only through a weak reference and set the flags when loading ends. A
 * failed image is reloaded each time the view is attached to a window. getStatus reports the flags
 * together with URL, size and top activity as one text line.
 */
package com.zalnotra.android.dinamicx.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zalnotra.android.alarm.LazAppAlarm;
import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommonDinamicImageView extends TUrlImageView {

    /**
     * Optional callbacks set by callers. Both may be null, and the Phenix listeners check for null
     * before calling them.
     */
    private FailListener     failListener;
    private SuccListener     succListener;
    /**
     * Both flags are cleared by every URL setter and set only by the listeners. Both stay false
     * while a load has not yet reported.
     */
    private boolean          isImageLoaded = false, isImageFailed = false;

    public CommonDinamicImageView(Context context) {
        super(context);
        init();
    }

    public CommonDinamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonDinamicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * gif屏蔽掉 gif无法放大缩小
     */
    private void checkGifStatus(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The match is case-insensitive and anywhere in the URL, so a URL such as a.GIF?x=1 also
        // matches. This method never reverses these changes for a later non-gif URL.
        if (imageUrl.toLowerCase().contains(".gif")) {
            LLog.i("CommonDinamicImageView", "ignore scale for '.gif'.");
            setSkipAutoSize(true);
            ImageShapeFeature shapeFeature = findFeature(ImageShapeFeature.class);
            if (null != shapeFeature) {
                removeFeature(ImageShapeFeature.class);
            }
        }
    }

    /**
     * Fade-in is turned off. The static listener classes are registered through the parent's
     * failListener and succListener methods, which are distinct from the fields of the same names.
     * If registration throws, the exception is only printed and the flags are then never set.
     */
    private void init() {
        setFadeIn(false);
        setWhenNullClearImg(false);
        try {
            failListener(new PhenixFailListener(this));
            succListener(new PhenixSuccListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageUrl(String imageUrl) {
        // The gif check runs before the parent receives the URL. The flags are cleared only after
        // that hand-off.
        checkGifStatus(imageUrl);
        super.setImageUrl(imageUrl);
        isImageFailed = false;
        isImageLoaded = false;
    }

    @Override
    public void asyncSetImageUrl(String imageUrl) {
        // Same steps as setImageUrl, but through the parent's async variant.
        checkGifStatus(imageUrl);
        super.asyncSetImageUrl(imageUrl);
        isImageFailed = false;
        isImageLoaded = false;
    }

    @Override
    public void setImageUrl(String imageUrl, String bizLogo) {
        checkGifStatus(imageUrl);
        super.setImageUrl(imageUrl, bizLogo);
        isImageFailed = false;
        isImageLoaded = false;
    }

    @Override
    public void asyncSetImageUrl(String imageUrl, String bizLogo) {
        checkGifStatus(imageUrl);
        super.asyncSetImageUrl(imageUrl, bizLogo);
        isImageFailed = false;
        isImageLoaded = false;
    }

    /**
     * Retries only a failed load that still has a URL. A loaded, pending or URL-less view is left
     * alone.
     */
    public void bindEmptyImage() {
        if (isImageFailed && !TextUtils.isEmpty(getImageUrl())) {
            reload();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindEmptyImage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds a one-line report such as
     * isImageLoaded=true,isImageFailed=false,url=...,width=200,height=100,topActivity=pkg/Cls.
     * topActivity stays empty in several cases: no ActivityManager, a null task list, or any
     * exception, which the empty catch swallows.
     */
    public String getStatus() {
        String topActivityName = "";
        try {
            ActivityManager am = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks((int)1);
                if (runningTaskInfos != null) {
                    ComponentName componentName = runningTaskInfos.get(0).topActivity;
                    topActivityName = componentName.getPackageName() + "/" + componentName.getClassName();
                }
            }
        } catch (Exception e) {
        }
        return "isImageLoaded=" + isImageLoaded + "," + "isImageFailed=" + isImageFailed + "," + "url=" + getImageUrl() + "," + "width=" + getWidth() + "," + "height=" + getHeight() + "," + "topActivity=" + topActivityName;
    }

    /**
     * Holding the view weakly means the registered listener does not keep it reachable. When the
     * view is gone, the listener only raises an alarm. onHappen returns false on every path.
     */
    public static class PhenixFailListener implements IPhenixListener<FailPhenixEvent> {
        public WeakReference<CommonDinamicImageView> imageViewWeakReference;

        public PhenixFailListener(CommonDinamicImageView imageView) {
            imageViewWeakReference = new WeakReference<>(imageView);
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            CommonDinamicImageView view = imageViewWeakReference.get();
            if (null == view) {
                LazAppAlarm.Basic.alarm("common", "1019","dinamic load image failed");
                return false;
            }
            view.isImageFailed = true;
            view.isImageLoaded = false;

            // A 404 result code raises an extra alarm. The failure callback still runs afterwards.
            if (event.getResultCode() == 404) {
                LazAppAlarm.Basic.alarm("common", "1019","core material error");
            }
            if (null != view.failListener) {
                view.failListener.fail();
            }
            return false;
        }
    }

    /**
     * Handles three cases by drawable kind. An animated drawable counts as loaded at once but
     * reports success only after a loop completes. A missing drawable or bitmap counts as a
     * failure. Any other drawable reports success immediately. Every branch returns false.
     */
    public static class PhenixSuccListener implements IPhenixListener<SuccPhenixEvent> {
        public WeakReference<CommonDinamicImageView> imageViewWeakReference;

        public PhenixSuccListener(CommonDinamicImageView imageView) {
            imageViewWeakReference = new WeakReference<>(imageView);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            CommonDinamicImageView imageView = imageViewWeakReference.get();
            if (null == imageView) {
                return false;
            }
            final BitmapDrawable imageDrawable = event.getDrawable();
            // The loop listener is attached only if a success callback is set when the image
            // arrives.
            if (imageDrawable instanceof AnimatedImageDrawable) {
                if (null != imageView.succListener) {
                    // only trigger once when first big loop finished
                    ((AnimatedImageDrawable)imageDrawable).setAnimatedLoopListener(new AnimatedLoopListener() {
                        @Override
                        public boolean onLoopCompleted(int loopNumber, int defLoopNumber) {
                            // The callback is looked up again when the loop ends, since it may
                            // have changed. The listener then detaches itself, so success fires at
                            // most once per drawable.
                            if (loopNumber == 0) {
                                if (null != imageView.succListener) {
                                    imageView.succListener.success();
                                }
                                ((AnimatedImageDrawable)imageDrawable).setAnimatedLoopListener(null);
                            }
                            return true;
                        }
                    });
                }
                imageView.isImageLoaded = true;
                return false;
            } else if (null == event.getDrawable() || null == event.getDrawable().getBitmap()) {
                if (null != imageView.failListener) {
                    imageView.failListener.fail();
                }
                imageView.isImageFailed = true;
                return false;
            } else {
                if (null != imageView.succListener) {
                    imageView.succListener.success();
                }
                imageView.isImageLoaded = true;
                return false;
            }
        }
    }

    public void setFailListener(FailListener failListener) {
        this.failListener = failListener;
    }

    public void setSuccListener(SuccListener succListener) {
        this.succListener = succListener;
    }

    public boolean isImageLoaded() {
        return isImageLoaded;
    }

    public interface SuccListener {
        void success();
    }

    public interface FailListener {
        void fail();
    }
}
