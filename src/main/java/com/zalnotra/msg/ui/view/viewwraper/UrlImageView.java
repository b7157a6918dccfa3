/*
 * An image view built on a base image view class that adds the IUrlImageView entry points; the
 * feature methods only pass through to that base class, with getFeature calling findFeature. Both
 * key-based loaders build a bind request with AusManager, sized to the parent view's current width
 * and height, and bind it to this view.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.opensdk.aus.AusManager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

public class UrlImageView extends TUrlImageView implements IUrlImageView {

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean addFeature(AbsFeature<? super ImageView> paramAbsFeature) {
        return super.addFeature(paramAbsFeature);
    }

    @Override
    public void clearFeatures() {
        super.clearFeatures();
    }

    public Object getFeature(Class paramClass){
        return super.findFeature(paramClass);
    }

    @Override
    public boolean removeFeature(Class ClassType) {
        return super.removeFeature(ClassType);
    }

    @Override
    public void setImageUrl(String ossKey, String url, Drawable placeholder, Drawable error, GetResultListener listener) {
        // Must be called while attached under a View parent; before that parent is laid out its
        // width and height are 0, and that size goes into the request. The listener is passed as
        // the remote-URL listener.
        AusManager.createImageBindBuilder()
                .ossKey(ossKey)
                .url(url)
                .width(((View)this.getParent()).getWidth())
                .height(((View)this.getParent()).getHeight())
                .placeholder(placeholder)
                .error(error)
                .remoteUrlListener(listener)
                .bind(this);
    }

    @Override
    public void setLocalImageUrl(String ossKey, String localPath, Drawable placeholder, Drawable error) {
        // Same request as setImageUrl but loads from a local path and takes no result listener.
        AusManager.createImageBindBuilder()
                .ossKey(ossKey)
                .local(localPath)
                .width(((View)this.getParent()).getWidth())
                .height(((View)this.getParent()).getHeight())
                .placeholder(placeholder)
                .error(error)
                .bind(this);
    }
}
