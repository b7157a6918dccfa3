/*
 * Adapts a Phenix image request builder to AliImageCreatorInterface, so callers can set up a load
 * without using Phenix types. Each setter passes its argument to the wrapped PhenixCreator and
 * returns this same wrapper, so calls chain and all options build up on one creator. The chain
 * ends with fetch or one of the into overloads, which return a PhenixTicketAdapter around the
 * Phenix ticket instead of this wrapper. Success and failure listeners are wrapped before they
 * reach Phenix.
 */
package com.taobao.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;

public class ImageCreatorWrapper implements AliImageCreatorInterface {

    /**
     * Public, so callers can also call Phenix-only options on it directly; those calls and this
     * wrapper's calls act on the same creator object.
     */
    public final PhenixCreator creator;

    public ImageCreatorWrapper(PhenixCreator creator) {
        this.creator = creator;
    }

    @Override
    public AliImageCreatorInterface placeholder(Drawable drawable) {
        this.creator.placeholder(drawable);
        return this;
    }

    @Override
    public AliImageCreatorInterface error(Drawable drawable) {
        this.creator.error(drawable);
        return this;
    }

    @Override
    public AliImageCreatorInterface placeholder(int resId) {
        this.creator.placeholder(resId);
        return this;
    }

    @Override
    public AliImageCreatorInterface error(int resId) {
        this.creator.error(resId);
        return this;
    }

    @Override
    public AliImageCreatorInterface succListener(AliImageListener<AliImageSuccEvent> listener) {
        // The success listener is wrapped in a new FileUploadInfo on each call before it reaches
        // the creator.
        this.creator.succListener(new FileUploadInfo(listener));
        return this;
    }

    @Override
    public AliImageCreatorInterface failListener(AliImageListener<AliImageFailEvent> listener) {
        // The failure listener is wrapped the same way, in a new AppInfoHelper.
        this.creator.failListener(new AppInfoHelper(listener));
        return this;
    }

    public AliImageCreatorInterface memoryCachePriority(int priority) {
        this.creator.memoryCachePriority(priority);
        return this;
    }

    public AliImageCreatorInterface diskCachePriority(int priority) {
        this.creator.diskCachePriority(priority);
        return this;
    }

    public AliImageCreatorInterface memOnly(boolean yes) {
        this.creator.memOnly(yes);
        return this;
    }

    @Deprecated
    public AliImageCreatorInterface notSharedDrawable(boolean notShared) {
        this.creator.notSharedDrawable(notShared);
        return this;
    }

    public AliImageCreatorInterface secondary(String url) {
        this.creator.secondary(url);
        return this;
    }

    @Deprecated
    public AliImageCreatorInterface setPlaceholderCacheKey(String key) {
        this.creator.setCacheKey4PlaceHolder(key);
        return this;
    }

    @Deprecated
    public AliImageCreatorInterface setImageStrategyInfo(Object object) {
        this.creator.setImageStrategyInfo(object);
        return this;
    }

    public AliImageCreatorInterface skipCache() {
        this.creator.skipCache();
        return this;
    }

    public AliImageCreatorInterface limitSize(View anchor) {
        this.creator.limitSize(anchor);
        return this;
    }

    /**
     * Both size limits forward to Phenix's overloaded limitSize; this variant adds an explicit
     * width and height alongside the anchor view.
     */
    public AliImageCreatorInterface limitSizeTo(View anchor, int width, int height) {
        this.creator.limitSize(anchor, width, height);
        return this;
    }

    public AliImageCreatorInterface addLoaderExtra(String key, String value) {
        this.creator.addLoaderExtra(key, value);
        return this;
    }

    public AliImageCreatorInterface forceAnimationToBeStatic(boolean yes) {
        this.creator.forceAnimationToBeStatic(yes);
        return this;
    }

    public AliImageCreatorInterface scaleFromLarge(boolean yes) {
        this.creator.scaleFromLarge(yes);
        return this;
    }

    public AliImageCreatorInterface releasableDrawable(boolean yes) {
        this.creator.releasableDrawable(yes);
        return this;
    }

    public AliImageCreatorInterface preloadWithSmall(boolean yes) {
        this.creator.preloadWithSmall(yes);
        return this;
    }

    public AliImageCreatorInterface retryHandler(IRetryHandlerOnFailure handler) {
        this.creator.retryHandler(handler);
        return this;
    }

    /**
     * Unlike the setters, this returns the creator's current retry handler rather than this, so it
     * cannot continue a chain.
     */
    public IRetryHandlerOnFailure getRetryHandlerOnFailure() {
        return this.creator.getRetryHandlerOnFailure();
    }

    public AliImageCreatorInterface onlyCache() {
        this.creator.onlyCache();
        return this;
    }

    public AliImageCreatorInterface schedulePriority(int priority) {
        this.creator.schedulePriority(priority);
        return this;
    }

    public AliImageCreatorInterface bitmapProcessors(BitmapProcessor... processors) {
        this.creator.bitmapProcessors(processors);
        return this;
    }

    /**
     * Static and independent of any creator; the whole result comes from
     * PhenixCreator.getScreenSize for the given context.
     */
    public static int[] getScreenSize(Context context) {
        return PhenixCreator.getScreenSize(context);
    }

    public AliImageCreatorInterface asThumbnail(int targetSize, boolean keepInside) {
        this.creator.asThumbnail(targetSize, keepInside);
        return this;
    }

    /**
     * The wrapper stores no URL of its own; this is whatever the creator's url() returns.
     */
    public String getUrl() {
        return this.creator.url();
    }

    @Override
    public AliImageTicketInterface fetch() {
        // Each fetch or into call makes one Phenix call and one new PhenixTicketAdapter, so
        // calling twice yields two separate tickets.
        return new PhenixTicketAdapter(creator.fetch());
    }

    @Override
    public AliImageTicketInterface into(ImageView view) {
        return new PhenixTicketAdapter(creator.into(view));
    }

    @Override
    public AliImageTicketInterface into(ImageView view, float dumpRatio) {
        // dumpRatio and the target width and height in the next overload are passed through
        // unchecked.
        return new PhenixTicketAdapter(creator.into(view, dumpRatio));
    }

    @Override
    public AliImageTicketInterface into(ImageView view, int targetWidth, int targetHeight) {
        return new PhenixTicketAdapter(creator.into(view, targetWidth, targetHeight));
    }
}
