/*
 * A FrameLayout that hosts an image view made by the registered ICommonUICustomer and forwards the
 * IUrlImageView calls, tags, and click, long-click and touch listeners to it. The inner object
 * must be both an IUrlImageView and an ImageView, since the constructor and several methods cast
 * it. Because tags and listeners go to the inner view, code holding this wrapper reads and writes
 * the same tag the inner view carries, and clicks are received on the inner view.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.chat.service.CustomerRegistry;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;
import com.taobao.message.common.inter.service.listener.GetResultListener;

public class MessageUrlImageView extends FrameLayout implements IUrlImageView {

    /**
     * Set once in the constructor and never replaced; every forwarding method depends on it.
     */
    private IUrlImageView iUrlImageView;

    public MessageUrlImageView(Context context) {
        this(context,null);
    }

    public MessageUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes this frame's own attrs and defStyleAttr so the inner view is built from the same
        // XML attributes.
        iUrlImageView = CustomerRegistry.getInstance().getCustomer(ICommonUICustomer.class).createImageView(context,attrs,defStyleAttr);
        // Sizes the inner view to fill this frame; an exception here is printed and construction
        // goes on with the view's existing layout params.
        try {
            ((ImageView)iUrlImageView).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ImageView)iUrlImageView).setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With MATCH_PARENT params and FIT_CENTER, the image scales to fit inside the frame while
        // keeping its aspect ratio.
        this.addView((ImageView)iUrlImageView);
    }

    @Override
    public void setImageUrl(String url) {
        iUrlImageView.setImageUrl(url);
    }

    @Override
    public void setImageUrl(String ossKey, String localPath, Drawable placeholder, Drawable error, GetResultListener listener) {
        iUrlImageView.setImageUrl(ossKey, localPath, placeholder, error, listener);
    }

    @Override
    public void setLocalImageUrl(String ossKey, String localPath, Drawable placeholder, Drawable error) {
        iUrlImageView.setLocalImageUrl(ossKey, localPath, placeholder, error);
    }

    @Override
    public void asyncSetImageUrl(String url) {
        iUrlImageView.asyncSetImageUrl(url);
    }

    @Override
    public void setErrorImageResId(int errorImageResId) {
        iUrlImageView.setErrorImageResId(errorImageResId);
    }

    @Override
    public void setPlaceHoldImageResId(int placeHoldImageResId) {
        iUrlImageView.setPlaceHoldImageResId(placeHoldImageResId);
    }

    @Override
    public void setPlaceHoldForeground(Drawable placeHoldForeground) {
        iUrlImageView.setPlaceHoldForeground(placeHoldForeground);
    }

    @Override
    public void setImageResource(int resId) {
        iUrlImageView.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        iUrlImageView.setImageDrawable(drawable);
    }

    @Override
    public void keepImageIfShownInLastScreen(boolean keep) {
        iUrlImageView.keepImageIfShownInLastScreen(keep);
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        iUrlImageView.setAutoRelease(autoRelease);
    }

    @Override
    public void setSkipAutoSize(boolean skipAutoSize) {
        iUrlImageView.setSkipAutoSize(skipAutoSize);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        ((ImageView)iUrlImageView).setOnTouchListener(onTouchListener);
    }

    @Override
    public void setTag(Object tag) {
        // Stored on the inner view, not on this frame, so getTag here and getImageView().getTag()
        // return the same object.
        getImageView().setTag(tag);
    }

    @Override
    public void setTag(int key, Object tag) {
        getImageView().setTag(key, tag);
    }

    @Override
    public Object getTag(int key) {
        return getImageView().getTag(key);
    }

    @Override
    public Object getTag() {
        return getImageView().getTag();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        ((ImageView)iUrlImageView).setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        ((ImageView)iUrlImageView).setOnLongClickListener(l);
    }

    /**
     * Exposes the hosted view for callers that need ImageView methods not forwarded here.
     */
    public ImageView getImageView(){
        return (ImageView)iUrlImageView;
    }
}
