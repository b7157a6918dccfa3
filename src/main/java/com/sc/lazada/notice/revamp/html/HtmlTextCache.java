/*
 * Shared single instance that turns HTML strings into styled text and measures that text at a
 * fixed layout width. loadHtml parses each distinct HTML once and counts the ImageSpans still
 * loading. It passes each image arrival to every listener registered while loads are pending. When
 * an image arrives for text that is already cached, the text is queued in pendingTexts, so the
 * next measure call lays it out again instead of returning a stale size.
 */
package com.sc.lazada.notice.revamp.html;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HtmlTextCache {

    public static HtmlTextCache getInstance() {
        return Holder.getSharedInstance();
    }

    /**
     * Keyed by the raw HTML string; the parsed text is returned to every later caller with the
     * same string.
     */
    public final Map<String, CharSequence> htmlCache = new HashMap<>();
    /**
     * One entry per HTML string: how many images are still loading and which listeners are waiting
     * for them.
     */
    public final Map<String, PendingImages> imageHolders = new HashMap<>();
    // Texts whose images finished loading and whose measured size must be recomputed
    public final List<CharSequence> pendingTexts = new LinkedList<>();

    public final Map<CharSequence, TextSize> layoutCache = new HashMap<>();
    /**
     * Shared paint for all measurements; the constructor sets its text size.
     */
    public final TextPaint paint = new TextPaint();

    @Nullable
    public CharSequence loadHtml(@Nullable final String html, @Nullable HtmlHttpImageGetter.OnImageDownloadedCallback listener) {
        // Empty or null HTML returns null and creates no cache entry.
        if (TextUtils.isEmpty(html)) {
            return null;
        }

        // The pending entry is created on first sight, before the cache check, so a parse that
        // starts now finds it.
        PendingImages holders = imageHolders.get(html);
        if (holders == null) {
            holders = new PendingImages();
            holders.callbacks = new ArrayList<>();
            imageHolders.put(html, holders);
        }

        List<HtmlHttpImageGetter.OnImageDownloadedCallback> callbacks = holders.callbacks;
        if (htmlCache.containsKey(html)) {
            // For cached text, a listener is kept only while images are still pending. Otherwise
            // nothing will ever call it.
            if (holders.pendingCount > 0 && listener != null) {
                callbacks.add(listener);
            }
            return htmlCache.get(html);
        }
        if (listener != null) {
            callbacks.add(listener);
        }
        // One callback is shared by every image in this HTML. It scales the image, updates the
        // pending count, notifies listeners and queues a remeasure.
        HtmlHttpImageGetter imageGetter = new HtmlHttpImageGetter(new HtmlHttpImageGetter.OnImageDownloadedCallback() {
            @Override
            public void onImageDownloaded(Drawable drawable) {
                int drawableWidth = drawable.getBounds().width();
                int layoutWidth = getLayoutWidth();

                // Example: layout width 1000 and a 1500x600 image give factor of about 0.667, so
                // the bounds become 1000x400. Narrower images keep their size.
                if (layoutWidth < drawableWidth) {
                    float factor = layoutWidth * 1.0f / drawableWidth;
                    drawable.setBounds(0, 0, (int) (drawable.getBounds().width() * factor),
                            (int) (drawable.getBounds().height() * factor));
                }

                PendingImages holder = imageHolders.get(html);
                if (holder != null) {
                    holder.pendingCount--;
                    List<HtmlHttpImageGetter.OnImageDownloadedCallback> callbacks = holder.callbacks;
                    if (callbacks != null && !callbacks.isEmpty()) {
                        // Each listener is called once per arriving image, not once per text.
                        for (HtmlHttpImageGetter.OnImageDownloadedCallback callback : callbacks) {
                            callback.onImageDownloaded(drawable);
                        }
                        // Listeners are released after the last image, but only once parsing has
                        // stored the text. Arrivals during parsing keep the listeners.
                        if (holder.pendingCount <= 0 && htmlCache.containsKey(html)) {
                            callbacks.clear();
                        }
                    }
                }

                // This is still null while fromHtml is running, so images delivered during parsing
                // do not queue a remeasure.
                CharSequence text = htmlCache.get(html);
                if (text != null) {
                    pendingTexts.add(text);
                }
            }
        });

        CharSequence cached = Html.fromHtml(html, imageGetter, null);
        // Only a SpannableStringBuilder result is scanned for images. Any other result type adds
        // nothing to the pending count.
        if (cached instanceof SpannableStringBuilder) {
            ImageSpan[] spans = ((SpannableStringBuilder) cached).getSpans(0, cached.length(), ImageSpan.class);
            // The number of ImageSpans is added after parsing, so an image that already arrived
            // during parsing counts against it; for example, three img tags, none cached, give 3.
            holders.pendingCount += spans.length;
        }
        // If no images are pending after parsing, the listeners are dropped now because no later
        // arrival will call them.
        if (holders.pendingCount <= 0) {
            callbacks.clear();
        }
        htmlCache.put(html, cached);
        return cached;
    }

    @Nullable
    public TextSize measure(@Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // Returns the cached size unless the text was queued for a new layout after an image
        // arrived.
        if (!pendingTexts.contains(text) && layoutCache.containsKey(text)) {
            return layoutCache.get(text);
        }

        // Removes only the first queued entry. A text queued twice by two images is therefore laid
        // out again on the next two calls.
        pendingTexts.remove(text);

        int width = getLayoutWidth();
        // ImageSpan takes its size from the drawable bounds, so the line count and height change
        // once placeholders receive their images.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // The stored width is the layout width passed in, not the width of the longest line.
        TextSize size = new TextSize(layout.getLineCount(), layout.getWidth(), layout.getHeight());
        layoutCache.put(text, size);
        return size;
    }

    /**
     * Screen width minus two 12dp paddings on each side. Example: 1080 px at density 3 gives 36 px
     * per padding, so 1080 − 72 − 72 = 936.
     */
    public final int getLayoutWidth() {
        DisplayMetrics dm = AppContext2.getContext().getResources().getDisplayMetrics();
        float horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        float horizontalPadding2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        return (int) (dm.widthPixels - horizontalPadding * 2.0f - horizontalPadding2 * 2.0f);
    }

    /**
     * Runs on the first getInstance through Holder. It needs AppContext2's context to be available
     * and sets the paint to 12sp.
     */
    public HtmlTextCache() {
        DisplayMetrics dm = AppContext2.getContext().getResources().getDisplayMetrics();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        paint.setTextSize(textSize);
    }

    /**
     * The instance is created when this class is first loaded, which happens on the first
     * getSharedInstance call.
     */
    public static class Holder {
        public static final HtmlTextCache instance = new HtmlTextCache();

        public static HtmlTextCache getSharedInstance() {
            return instance;
        }
    }

    public static class TextSize {
        public int lineCount;
        public int width;
        public int height;

        public TextSize(int count, int width, int height) {
            lineCount = count;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * pendingCount rises by the image spans found after parsing and falls once per arrival.
     * callbacks holds the listeners to notify.
     */
    public static class PendingImages {
        public int pendingCount;

        public List<HtmlHttpImageGetter.OnImageDownloadedCallback> callbacks;
    }
}
