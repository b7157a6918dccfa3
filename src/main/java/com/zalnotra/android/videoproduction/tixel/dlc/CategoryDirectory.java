/*
 * A directory whose children are the category directories for one channel, content type and
 * version, fetched from the catalog's service. It starts with the URL bit set, so
 * ContentNode.loadCache may run doLoadCache right away. The result handler stores the array and
 * reports success or failure through onCacheLoadResult, which sets the cache bit and notifies the
 * catalog.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import android.util.Log;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class CategoryDirectory extends DirectoryContentNode {
    private final static String TAG = "CategoryDirectory";

    private final int channelCode;
    private final int contentType;
    private final int contentVersion;

    private ContentDirectory[] categoryDirectories;

    public CategoryDirectory(DownloadableContentCatalog catalog, int channelCode, int contentType, int contentVersion) {
        super(catalog, ContentNode.STATE_URL_LOADED);
        this.channelCode = channelCode;
        this.contentType = contentType;
        this.contentVersion = contentVersion;

        // The catalog derives the stable id from the same three values that select the fetch.
        this.stableId = DownloadableContentCatalog.getCategoryDirectoryRuntimeId(channelCode, contentType, contentVersion);
    }

    /**
     * A null array means failure: the error is logged and the cache bit stays clear, so a later
     * loadCache can try again. An empty array still counts as success, with zero children.
     */
    private void onCategoryListResult(ContentCategory[] categories, Throwable error) {
        boolean result = false;

        if (categories != null) {
            ContentDirectory[] directories = new ContentDirectory[categories.length];

            for (int i=0; i<categories.length; i++) {
                directories[i].parentNode = this;
            }

            this.categoryDirectories = directories;

            result = true;
        }
        else {
            Log.d(TAG, "", error);
        }

        onCacheLoadResult(result);
    }

    @Override
    public Disposable doLoadCache() {
        return catalog.getService().getCategoryList(channelCode, contentType, contentVersion)
                .subscribe(new BiConsumer<ContentCategory[], Throwable>() {
                    @Override
                    public void accept(ContentCategory[] categories, Throwable error) throws Exception {
                        onCategoryListResult(categories, error);
                    }
                });
    }

    @Override
    public int getChildCount() {
        return categoryDirectories != null ? categoryDirectories.length : 0;
    }

    @Override
    public String getName() {
        // Type 2 is named Sticker and any other type shows its number, so type 5 on channel 3
        // gives 5[3].
        String type = contentType != 2 ? "" + contentType : "Sticker";
        return type + "[" + channelCode + "]";
    }

    @Override
    public ContentDirectory getChild(int index) {
        // Returns null before loading and for an index past the end.
        if (categoryDirectories != null && index < categoryDirectories.length) {
            return categoryDirectories[index];
        }
        return null;
    }
}
