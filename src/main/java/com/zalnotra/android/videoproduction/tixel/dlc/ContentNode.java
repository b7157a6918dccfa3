/*
 * Base node of the downloadable content tree, holding a bit-mask load state, selection, progress
 * and a parent link. Loading runs in two stages, loadUrl then loadCache. Each stage starts a
 * subclass job only when its bit is not yet set and no job of that kind is running, and loadCache
 * also needs the URL bit. Subclasses call onUrlLoadResult or onCacheLoadResult when a job ends.
 * These clear the running job, set bits on success and always tell the catalog.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class ContentNode {
    public static final int STATE_INITIAL = 0;

    public static final int STATE_BIT_METADATA = 1;
    public static final int STATE_BIT_URL = 1 << 1;
    public static final int STATE_BIT_CACHE = 1 << 2;
    public static final int STATE_BIT_ERROR = 1 << 16;

    /**
     * Combined states: metadata alone is 1, URL loaded is 3 and ready is 7.
     */
    public static final int STATE_METADATA_LOADED = STATE_BIT_METADATA;
    public static final int STATE_URL_LOADED = STATE_BIT_METADATA | STATE_BIT_URL;
    public static final int STATE_READY = STATE_URL_LOADED | STATE_BIT_CACHE;

    public final DownloadableContentCatalog catalog;
    public ContentNode parentNode;

    private int progress = 0;

    private boolean isSelected = false;

    public PublishSubject<Integer> progressPublisherSubject;

    public long stableId;

    private int state;
    private Disposable loadCacheJob;
    private Disposable loadUrlJob;

    public ContentNode(DownloadableContentCatalog catalog, int state) {
        this.catalog = catalog;
        this.state = state;
    }

    /**
     * The default jobs do nothing and return null, so no job is recorded.
     */
    @Nullable
    public Disposable doLoadCache() {
        return null;
    }

    @Nullable
    public Disposable doLoadUrl() {
        return null;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        catalog.onNodeChanged(this);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Does not notify the catalog; callers such as CatalogNavigation.activate report the change
     * themselves.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void onUrlLoadResult(boolean result, boolean hasCache) {
        this.loadUrlJob = null;
        if (result) {
            state|= STATE_BIT_URL;
            if (hasCache) {
                state |= STATE_BIT_CACHE;
            }
        }

        catalog.onNodeChanged(this);
    }

    /**
     * A failed load leaves the cache bit clear, so a later loadCache can try again.
     */
    public void onCacheLoadResult(boolean result) {
        this.loadCacheJob = null;
        if (result) {
            state |= STATE_BIT_CACHE;
        }

        catalog.onNodeChanged(this);
    }

    public void loadUrl() {
        if ((state & STATE_BIT_URL) != 0)
            return;

        if (loadUrlJob != null)
            return;

        this.loadUrlJob = doLoadUrl();
    }

    /**
     * Example: state 3 (URL loaded, no cache, no job running) starts a job. State 1 returns
     * without loading, and state 7 returns because the cache is already there.
     */
    public void loadCache() {
        if ((state & STATE_BIT_CACHE) != 0)
            return;

        if ((state & STATE_BIT_URL) == 0)
            return;

        if (loadCacheJob != null)
            return;

        this.loadCacheJob = doLoadCache();
    }

    /**
     * True when the cache bit is set, whatever the other bits are.
     */
    public boolean hasCache() {
        return (state & STATE_BIT_CACHE) > 0;
    }

    public ContentNode getParentNode() {
        return parentNode;
    }

    @NonNull
    public String getName() {
        return "";
    }

    public long getStableId() {
        return stableId;
    }
}
