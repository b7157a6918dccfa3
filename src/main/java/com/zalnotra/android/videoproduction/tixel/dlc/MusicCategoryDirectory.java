/*
 * Directory node for one music channel. doLoadCache asks the service for the channel's music
 * categories, wraps each in a MusicDirectory whose parent is this node, and reports whether the
 * list arrived. Until a load succeeds it reports no children.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import android.util.Log;

import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class MusicCategoryDirectory extends DirectoryContentNode {
    private static final String TAG = "CategoryDirectory";

    private final int channelCode;
    private MusicDirectory[] categoryDirectories;

    public MusicCategoryDirectory(DownloadableContentCatalog catalog, int channelCode) {
        super(catalog, 0);
        this.channelCode = channelCode;

        // Uses the category-directory id with type 7 and category 0, so each channel gets one
        // fixed id.
        this.stableId = DownloadableContentCatalog.getCategoryDirectoryRuntimeId(channelCode, 7, 0);
    }

    /**
     * A successful list replaces the whole child array. A failure is logged and leaves any earlier
     * children in place.
     */
    private void onMusicCategoryListResult(MusicCategory[] categoryList, Throwable errorException) {
        if (null != categoryList) {
            final MusicDirectory[] categoryDirectories = new MusicDirectory[categoryList.length];
            for (int i = 0; i < categoryList.length; ++i) {
                final MusicCategory category = categoryList[i];
                categoryDirectories[i] = new MusicDirectory(this.catalog, this.channelCode, category);
                categoryDirectories[i].parentNode = this;
            }
            this.categoryDirectories = categoryDirectories;
        } else {
            Log.e(TAG, "", errorException);
        }

        onCacheLoadResult(null != categoryList);
    }

    @Override
    public Disposable doLoadCache() {
        return catalog.getService().getMusicCategoryList(channelCode)
                .subscribe(new BiConsumer<MusicCategory[], Throwable>() {
                    @Override
                    public void accept(MusicCategory[] categories, Throwable throwable) throws Exception {
                        onMusicCategoryListResult(categories, throwable);
                    }
                });
    }

    @Override
    public MusicDirectory getChild(int index) {
        // Only the upper bound is checked: a high index gives null, but a negative index is not
        // guarded.
        if (null != categoryDirectories && index < categoryDirectories.length) {
            return categoryDirectories[index];
        }
        return null;
    }

    @Override
    public int getChildCount() {
        if (null != categoryDirectories) {
            return categoryDirectories.length;
        }
        return 0;
    }

    @Override
    public String getName() {
        return "Music[" + this.channelCode + "]";
    }
}
