/*
 * Directory node for one music category within a channel. doLoadCache fetches the category's music
 * list by tag, builds one ItemMusicNode per entry with this node as parent, and starts each
 * child's URL load at once. Success replaces the child array, while a failed fetch keeps the old
 * one and drops the error. Until a load succeeds it reports no children.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public class MusicDirectory extends DirectoryContentNode {
    public final MusicCategory category;
    private ItemMusicNode[] children;
    public final int channelCode;

    public MusicDirectory(DownloadableContentCatalog catalog, int channelCode, MusicCategory category) {
        super(catalog, 0);
        this.channelCode = channelCode;
        this.category = category;

        // The id comes from the category tag as a string, so two categories with the same tag in
        // one channel share an id.
        this.stableId = DownloadableContentCatalog.getDirectoryRuntimeId(channelCode, 7, "" + category.tag);
    }

    private void onMusicMetadataListResult(MusicMetadata[] musicMetaList, Throwable errorException) {
        if (null != musicMetaList) {
            final ItemMusicNode[] children = new ItemMusicNode[musicMetaList.length];
            for (int i = 0; i < musicMetaList.length; ++i) {
                children[i] = new ItemMusicNode(catalog, musicMetaList[i]);
                children[i].parentNode = this;
                // Each child starts resolving its URL as soon as it is built, one request per
                // entry.
                children[i].loadUrl();
            }
            this.children = children;
        }
        // Success depends only on a non-null list; the error object is not inspected.
        onCacheLoadResult(null != musicMetaList);
    }

    @Override
    public Disposable doLoadCache() {
        return catalog.getService().getMusicMetadataList(channelCode, category.tag)
                .subscribe(new BiConsumer<MusicMetadata[], Throwable>() {
                    @Override
                    public void accept(MusicMetadata[] musicMetadata, Throwable throwable) throws Exception {
                        onMusicMetadataListResult(musicMetadata, throwable);
                    }
                });
    }

    @Override
    public ContentNode getChild(int index) {
        // A high index gives null; negative indexes are not checked.
        if (null != this.children && this.children.length > index) {
            return this.children[index];
        }
        return null;
    }

    @Override
    public int getChildCount() {
        if (null != this.children) {
            return this.children.length;
        }
        return 0;
    }

    @Override
    public String getName() {
        return category.name;
    }


}
