/*
 * Converts HTML strings into display text with Html.fromHtml and caches the result per source
 * string in a single shared instance, so rebinding the same text reuses one spanned object and one
 * set of image loads. Each string also gets a LoadState holding the count of images still loading
 * and weak references to callbacks waiting on them. Each finished image is scaled to fit the
 * bubble's available width and announced to every live waiting callback; the list is cleared once
 * the count reaches zero. Neither map's entries are removed by this code.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.component.messageflow.message.richtext.HtmlHttpImageGetter.OnImageDownloadedCallback;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextRenderer{
    public static RichTextRenderer getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created on first access to the holder, which reads display metrics, so the application
         * must already be available through Env.
         */
        public static final RichTextRenderer INSTANCE = new RichTextRenderer();

        public static RichTextRenderer getInstance() {
            return INSTANCE;
        }
    }

    public final Map<String, CharSequence> textCache;
    public final Map<String, LoadState> loadStates;

    public RichTextRenderer() {
        this.textCache = new HashMap<>();
        this.loadStates = new HashMap<>();
        this.paint = new TextPaint();
        paint.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,  Env.getApplication().getResources().getDisplayMetrics())
        );
    }

    public static class LoadState{
        public int pendingCount;
        public List<WeakReference<HtmlHttpImageGetter.OnImageDownloadedCallback>> callbacks;
    }

    /**
     * Screen width minus 12dp of padding on each side and four dimension resources: avatar width
     * and three item margins. For example, a 1080 px screen at density 3 first loses 72 px to the
     * padding, then the four resource sizes.
     */
    public static int getAvailableWidth() {
       Context context = Env.getApplication();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float itemPadding12 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        // 减去聊天气泡的padding
        return (int) (displayMetrics.widthPixels
                - 2 * itemPadding12
                - context.getResources().getDimensionPixelSize(
                R.dimen.wx_avart_layout_width)
                - context.getResources().getDimensionPixelSize(
                R.dimen.wx_item_margin_small)
                - context.getResources().getDimensionPixelSize(R.dimen.wx_item_margin_between)
                - context.getResources().getDimensionPixelSize(R.dimen.wx_item_margin_big)
        );
    }

    public final TextPaint paint;

    @Nullable
    public CharSequence loadRichText(@Nullable String text,
        @Nullable OnImageDownloadedCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // A LoadState is created for every distinct non-empty text, before the cache check.
        LoadState state = loadStates.get(text);
        if (state == null) {
            state = new LoadState();
            state.callbacks = new ArrayList<>();
            loadStates.put(text, state);
        }

        List<WeakReference<OnImageDownloadedCallback>> callbacks = state.callbacks;

        final String TAG = text;
        if (textCache.containsKey(TAG)) {
            // For cached text, a callback is kept only while images are pending; once they have
            // all loaded there is nothing left to announce.
            if (state.pendingCount > 0 && callback != null) {
                callbacks.add(new WeakReference<>(callback));
            }
            return textCache.get(TAG);
        }

        // On a cache miss the callback is registered before parsing, so it is already listed when
        // any image finishes.
        if (callback != null) {
            callbacks.add(new WeakReference<>(callback));
        }


        final HtmlHttpImageGetter getter = new HtmlHttpImageGetter(new OnImageDownloadedCallback() {
            @Override
            public void onImageDownloaded(Drawable drawable) {
                // Example: with 900 px available and a 1080x540 image, scale is 900 / 1080 ≈ 0.833
                // and the bounds become 900x450. Images that already fit keep their bounds.
                int imageWidth = drawable.getBounds().width();
                int availableWidth = getAvailableWidth();
                if (availableWidth < imageWidth) {
                    float scale = availableWidth * 1.0f / imageWidth;
                    drawable.setBounds(0, 0, (int) (drawable.getBounds().width() * scale),
                            (int) (drawable.getBounds().height() * scale));
                }
                LoadState state = loadStates.get(TAG);
                if (state != null) {
                    // One decrement for each finished image, counted against the total set below.
                    --state.pendingCount;
                    List<WeakReference<OnImageDownloadedCallback>> callbacks = state.callbacks;
                    if (callbacks != null && !callbacks.isEmpty()) {
                        for (WeakReference<OnImageDownloadedCallback> ref : callbacks) {
                            if (ref.get() != null) {
                                // ref.get() is called again here, so a callback collected between
                                // the check and the call would produce a null dereference.
                                ref.get().onImageDownloaded(drawable);
                            }
                        }
                        // pendingCount<=0 说明所有图片都加载完成了，可以清空监听器列表了
                        if (state.pendingCount <= 0) {
                            callbacks.clear();
                        }
                    }
                }
            }
        });
        CharSequence result = Html.fromHtml(text, getter, null);
        if (result instanceof SpannableStringBuilder) {
            // One ImageSpan per img tag for which the getter handed out a placeholder. If the
            // result is not a SpannableStringBuilder, the count stays 0.
            state.pendingCount = ((SpannableStringBuilder) result).getSpans(0, result.length(), ImageSpan.class).length;
        }

        // The result is cached even when it has no images, so later calls skip parsing entirely.
        textCache.put(TAG, result);

        return result;
    }

}
