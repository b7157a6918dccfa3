/*
 * A directory of downloadable items for one category, built from a metadata list fetched from the
 * catalog's service. doLoadCache either replays the stored list or fetches a new one, which is
 * delivered on the main thread. The result handler turns the list into ItemContentNode children
 * and reports through onCacheLoadResult. Each real child is marked as URL-loaded without cache, so
 * its own loadCache is allowed to run.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class ContentDirectory extends DirectoryContentNode {
    public final long categoryId;
    public final int type;
    public final int channelCode;
    public final int version;
    public final long templateId;

    private List<ContentMetadata> cacheList;

    public ItemContentNode[] children;

    public ContentDirectory(DownloadableContentCatalog catalog, int channelCode, long templateId, int type, int version, long categoryId) {
        super(catalog, STATE_URL_LOADED);
        this.type = type;
        this.channelCode = channelCode;
        this.categoryId = categoryId;
        this.version = version;
        this.templateId = templateId;

        // The category id is passed as a string key alongside the channel and type.
        this.stableId = DownloadableContentCatalog.getDirectoryRuntimeId(channelCode, type, "" + categoryId);
    }

    private void onContentMetadataListResult(List<ContentMetadata> contentList, Throwable error) {
        // Any non-null list counts as success, but children are rebuilt only for a non-empty one.
        // An empty list sets the cache bit and keeps any earlier children.
        boolean result = contentList != null;

        if (contentList != null && contentList.size() > 0) {
            this.cacheList = contentList;
            // One extra slot holds the synthetic normal entry at index 0, so 3 metadata entries
            // give 4 children with the real items at 1 to 3. That entry uses blank metadata
            // flagged isNormal and is not marked URL-loaded here.
            ItemContentNode[] children = new ItemContentNode[contentList.size() + 1];
            ContentMetadata metadata = new ContentMetadata();
            metadata.isNormal = true;
            children[0] = new ItemContentNode(catalog, type, metadata);
            children[0].isNormal = true;
            children[0].parentNode = this;
            for (int i=0; i<contentList.size(); i++) {
                children[i+1] = new ItemContentNode(catalog, type, contentList.get(i));
                children[i+1].parentNode = this;
                // Sets the URL bit but not the cache bit, and notifies the catalog once for each
                // child.
                children[i+1].onUrlLoadResult(true, false);
            }

            this.children = children;
        }
        onCacheLoadResult(result);
    }

    @Override
    public Disposable doLoadCache() {
        // A stored list with more than one entry is replayed synchronously. The handler runs
        // inside this call and null is returned, so no job is tracked. A stored list with one
        // entry is fetched again.
        if (cacheList != null && cacheList.size() > 1) {
            onContentMetadataListResult(cacheList, null);
            return null;
        }
        return catalog.getService().getContentMetadataList(templateId, type, categoryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<List<ContentMetadata>, Throwable>() {
                    @Override
                    public void accept(List<ContentMetadata> contentList, Throwable error) throws Exception {
                        onContentMetadataListResult(contentList, error);
                    }
                });
    }

    @Override
    public ContentNode getChild(int index) {
        if (children != null && children.length > index) {
            return children[index];
        }
        return null;
    }

    @Override
    public int getChildCount() {
        return children != null ? children.length : 0;
    }

    @Override
    public String getName() {
        String name_type;
        // Type 1 is Filter, 2 is Sticker, and anything else is TYPE plus its number, so type 7 on
        // channel 4 gives TYPE7[4].
        switch (type) {
            case 1: {
                name_type = "Filter";
                break;
            }
            case 2: {
                name_type = "Sticker";
                break;
            }
            default: {
                name_type = "TYPE" + type;
                break;
            }
        }

        return name_type + "[" + channelCode + "]";
    }
}
