/*
 * A fluent builder that loads an image into an ImageView, either from a url or by first resolving
 * a remote url from an oss key through a download token. The chained setters only store options,
 * which bind reads when it runs. Three view tags record what the view is waiting for: the current
 * Phenix ticket, the current url and the current key. Late callbacks from an older request see a
 * mismatch and leave the view alone. A failed url load falls back once to the key path, and a
 * failed key path shows the error drawable.
 */
package com.taobao.message.opensdk.aus;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.message.opensdk.aus.downloadtoken.GetDownloadToken;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class AusBindImageViewBuilder {
    private Drawable error;

    private Integer height;

    private String ossKey;

    private Drawable placeholder;

    private Integer rotation;

    private String url;

    private Integer width;

    /**
     * Set as soon as the oss-key path is entered, so a failed url load cannot fall back to it a
     * second time and the two paths cannot loop. It is never reset, so a builder reused for
     * another bind will not fall back.
     */
    private boolean tryLoadedByOssKey;

    /**
     * Optional listener that is told the outcome of resolving the oss key; it hears nothing about
     * url loads.
     */
    private GetResultListener<String, Object> listener;

    public void bind(@NonNull final ImageView imageView) {
        // An empty url leaves only the oss key to supply the image. If the key is empty too, the
        // error drawable is shown.
        if (TextUtils.isEmpty(url)) {
            loadUrlByOsskey(imageView);
        } else {
            loadForImageView(imageView);
        }
    }

    public AusBindImageViewBuilder error(Drawable error) {
        this.error = error;
        return this;
    }

    /**
     * The resource is resolved immediately against the application theme; a resource that cannot
     * be loaded leaves the error drawable null.
     */
    public AusBindImageViewBuilder errorRes(Integer errorRes) {
        this.error = getDrawableByRes(errorRes);
        return this;
    }

    public AusBindImageViewBuilder height(Integer height) {
        this.height = height;
        return this;
    }

    public AusBindImageViewBuilder local(String local) {
        // Stores the path wrapped by Phenix's file scheme helper, replacing any earlier url, so a
        // local file goes through the same url loading path.
        this.url = SchemeInfo.wrapFile(local);
        return this;
    }

    public AusBindImageViewBuilder ossKey(String ossKey) {
        this.ossKey = ossKey;
        return this;
    }

    public AusBindImageViewBuilder placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public AusBindImageViewBuilder placeholderRes(Integer placeholderRes) {
        this.placeholder = getDrawableByRes(placeholderRes);
        return this;
    }

    public AusBindImageViewBuilder remoteUrlListener(GetResultListener<String, Object> listener) {
        this.listener = listener;
        return this;
    }

    public AusBindImageViewBuilder rotation(Integer rotation) {
        this.rotation = rotation;
        return this;
    }

    public AusBindImageViewBuilder url(String url) {
        this.url = url;
        return this;
    }

    public AusBindImageViewBuilder width(Integer width) {
        this.width = width;
        return this;
    }

    private void cancelLastTask(ImageView imageView) {
        // Cancels the ticket stored by an earlier load on this same view, so its result cannot
        // overwrite the new image.
        Object ticket = imageView.getTag(R.id.phenix_ticket);
        if (ticket instanceof PhenixTicket) {
            ((PhenixTicket) ticket).cancel();
        }
    }

    @Nullable
    private Drawable getDrawableByRes(int res) {
        try {
            // Any failure, such as an unknown resource id, is swallowed and gives null.
            return ResourcesCompat.getDrawable(Env.getApplication().getResources(), res, Env.getApplication().getTheme());
        } catch (Exception e) {
            return null;
        }
    }

    private void getRemoteUrlByOssKey(@NonNull String ossKey, @Nullable Integer width, @Nullable Integer height, @Nullable Integer rotation, @NonNull GetResultListener<String, Object> listener) {
        // Each call creates its own GetDownloadToken and passes the key, size, rotation and
        // listener to it.
        GetDownloadToken token = new GetDownloadToken();
        token.getDownloadToken(ossKey, width, height, rotation, listener);
    }

    private boolean isImageUrlValid(ImageView imageView) {
        Object url = imageView.getTag(R.id.image_url);
        // A missing or non-String tag counts as stale, as does a tag that differs from this
        // builder's url.
        return url instanceof String && TextUtils.equals((String) url, this.url);
    }

    private boolean isOssKeyValid(ImageView imageView) {
        Object cachedOssKey = imageView.getTag(R.id.oss_key);
        return cachedOssKey instanceof String && TextUtils.equals((String) cachedOssKey, ossKey);
    }

    private void loadForImageView(@NonNull final ImageView imageView) {
        // Cancel first, then show the placeholder, tag the url and clear the key tag. Callbacks
        // from an earlier oss-key request then see a mismatch and leave the view alone.
        cancelLastTask(imageView);

        imageView.setImageDrawable(placeholder);
        imageView.setTag(R.id.image_url, url);
        imageView.setTag(R.id.oss_key, null);
        // The url is also passed as the cache inspector's key, so cache entries are named from the
        // url plus size and rotation.
        PhenixTicket ticket = Phenix.instance()
                .load(url, new DefaultCacheKeyInspector(url, width, height, rotation))
                .limitSize(imageView)
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        // With no network, or when the key path was already tried, the error
                        // drawable is shown instead of retrying.
                        if (NetworkUtil.isNetworkAvailable(imageView.getContext()) && !tryLoadedByOssKey) {
                            // fall back once to resolving a remote url by the oss key
                            loadUrlByOsskey(imageView);
                        } else {
                            switchImage2Error(imageView);
                        }
                        return true;
                    }
                })
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        BitmapDrawable drawable = event.getDrawable();
                        if (drawable != null) {
                            // Intermediate results are skipped. A final image is applied only
                            // while the view is still tagged with this url, because the view may
                            // have been rebound in the meantime.
                            if (!event.isIntermediate() && isImageUrlValid(imageView)) {
                                imageView.setImageDrawable(drawable);
                            }
                        }
                        return true;
                    }
                })
                .fetch();

        // Storing the ticket lets the next load on this view cancel this one.
        imageView.setTag(R.id.phenix_ticket, ticket);
    }

    private void loadUrlByOsskey(@NonNull final ImageView imageView) {
        // Set before the key is checked, so even an empty key marks the fallback as used.
        tryLoadedByOssKey = true;
        if (TextUtils.isEmpty(ossKey)) {
            switchImage2Error(imageView);
        } else {
            cancelLastTask(imageView);
            imageView.setImageDrawable(placeholder);
            imageView.setTag(R.id.oss_key, ossKey);
            // Clearing the url tag makes any url load still running ignore its image when it
            // succeeds.
            imageView.setTag(R.id.image_url, null);
            getRemoteUrlByOssKey(ossKey, width, height, rotation, new GetResultListener<String, Object>() {
                @Override
                public void onError(String errorCode, String errorMsg, Object context) {
                    // The view is changed only if it still waits for this key, but the outer
                    // listener is told in every case.
                    if (isOssKeyValid(imageView)) {
                        switchImage2Error(imageView);
                    }
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg, context);
                    }
                }

                @Override
                public void onSuccess(String remoteUrl, Object context) {
                    // An empty resolved url is reported through onError with code -1, so the view
                    // and the outer listener are handled as on any error.
                    if (TextUtils.isEmpty(remoteUrl)) {
                        // remote url should not be empty either
                        onError("-1", "invalid url", null);
                    } else {
                        if (isOssKeyValid(imageView)) {
                            // Stores the resolved url in the builder and loads it. Because
                            // tryLoadedByOssKey is already set, a failure of this load goes
                            // straight to the error drawable.
                            url(remoteUrl);
                            loadForImageView(imageView);
                        }
                        if (listener != null) {
                            listener.onSuccess(remoteUrl, context);
                        }
                    }
                }
            });
        }
    }

    private void switchImage2Error(@NonNull ImageView imageView) {
        // Clears all three tags so no pending callback treats the view as still its own. The
        // ticket itself is not cancelled here.
        imageView.setImageDrawable(error);
        imageView.setTag(R.id.phenix_ticket, null);
        imageView.setTag(R.id.oss_key, null);
        imageView.setTag(R.id.image_url, null);
    }

    /**
     * Builds Phenix cache keys from a key plus optional width, height and rotation, and ignores
     * the url and extra info Phenix passes in.
     */
    public static class DefaultCacheKeyInspector extends CacheKeyInspector {
        private Integer heigth;
        private String ossKey;
        private Integer rotation;
        private Integer width;

        public DefaultCacheKeyInspector(@Nullable String ossKey, @Nullable Integer width, @Nullable Integer heigth, @Nullable Integer rotation) {
            // A null or empty key is replaced by the current time in milliseconds, so such keys
            // differ between instances created at different moments.
            this.ossKey = TextUtils.isEmpty(ossKey) ? String.valueOf(System.currentTimeMillis()) : ossKey;
            this.width = width;
            this.heigth = heigth;
            this.rotation = rotation;
        }

        private String getCacheKey(@NonNull String prefix) {
            StringBuilder sb = new StringBuilder(prefix);
            // For key abc, width 100, no height and rotation 90, the disk key is disk_abc_100_90.
            // Skipped parts leave no gap, so a width-only option and a height-only option with the
            // same number give the same key.
            sb.append("_").append(ossKey);
            if (width != null) {
                sb.append("_").append(width);
            }
            if (heigth != null) {
                sb.append("_").append(heigth);
            }
            if (rotation != null) {
                sb.append("_").append(rotation);
            }
            return sb.toString();
        }

        /**
         * The disk and memory keys differ only by their prefix.
         */
        @Override
        public String inspectDiskCacheKey(String url, String extraInfo) {
            return getCacheKey("disk");
        }

        @Override
        public String inspectMemoryCacheKey(String url, String extraInfo) {
            return getCacheKey("memory");
        }
    }
}
