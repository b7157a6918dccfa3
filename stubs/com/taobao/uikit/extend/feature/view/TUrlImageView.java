// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): an image view that shows the
// image at an address, through the Phenix image loader stand-in.
package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.view.TImageView;

public class TUrlImageView extends TImageView {
    private String imageUrl;
    private PhenixTicket ticket;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private boolean autoRelease = true;
    private boolean skipAutoSize;
    private int placeHoldResId;
    private int errorResId;
    private final ImageLoadFeature loadFeature = new ImageLoadFeature();

    public TUrlImageView(Context context) {
        super(context);
        addFeature(loadFeature);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFeature(loadFeature);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addFeature(loadFeature);
    }

    /** Nothing to register: requests don't follow the activities' lives here. */
    public static void registerActivityCallback(Application application) {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, phenixOptions);
    }

    private PhenixOptions phenixOptions;

    /** The options later loads of this view use when they are given none. */
    public void setPhenixOptions(PhenixOptions options) {
        this.phenixOptions = options;
    }

    public void setImageUrl(String url, PhenixOptions options) {
        this.imageUrl = url;
        if (ticket != null) {
            ticket.cancel();
            ticket = null;
        }
        if (url == null || url.isEmpty()) {
            if (!whenNullClearImg) {
                return;
            }
            if (placeHoldResId != 0) {
                setImageResource(placeHoldResId);
            } else {
                setImageDrawable(null);
            }
            return;
        }
        if (loadFeature.isPaused()) {
            return;
        }
        PhenixCreator creator = Phenix.instance().load(url).succListener(succListener).failListener(failListener);
        if (placeHoldResId != 0) {
            creator.placeholder(placeHoldResId);
        }
        if (errorResId != 0) {
            creator.error(errorResId);
        }
        if (options != null) {
            creator.memoryCachePriority(options.memoryCachePriority).diskCachePriority(options.diskCachePriority);
            if (options.bitmapProcessors != null) {
                creator.bitmapProcessors(options.bitmapProcessors);
            }
        }
        ticket = creator.into(this);
    }

    public void setImageUrl(String url, String bizName) {
        setImageUrl(url);
    }

    public void asyncSetImageUrl(String url) {
        setImageUrl(url);
    }

    public void asyncSetImageUrl(String url, String bizName) {
        setImageUrl(url);
    }

    public void succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
    }

    public void failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
    }

    public void setPlaceHoldImageResId(int resId) {
        this.placeHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        this.errorResId = resId;
    }

    /** Whether the request's size follows the view's; this loader decodes at full size unless limited. */
    public void setSkipAutoSize(boolean skip) {
        this.skipAutoSize = skip;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    /** Drawn over the view until the image has loaded. */
    public void setPlaceHoldForeground(Drawable drawable) {
        this.placeHoldForeground = drawable;
    }

    /** Whether the image is kept when the view scrolls off the last screen. */
    public void keepImageIfShownInLastScreen(boolean keep) {
        this.keepImageInLastScreen = keep;
    }

    private Drawable placeHoldForeground;
    private boolean keepImageInLastScreen;
    public void setSkipAutoSize(java.lang.Object p0) { }

    private boolean fadeIn = true;
    private boolean whenNullClearImg = true;

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /** Whether an empty URL clears the shown image (true) or keeps it. */
    public void setWhenNullClearImg(boolean clear) {
        this.whenNullClearImg = clear;
    }

    /** Loads the current URL again. */
    public void reload() {
        setImageUrl(imageUrl);
    }
}
