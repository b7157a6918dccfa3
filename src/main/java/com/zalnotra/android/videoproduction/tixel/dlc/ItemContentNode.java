/*
 * Leaf node for one downloadable item. doLoadUrl fetches the item detail and reports whether it
 * loaded and whether the item is already cached. doLoadCache downloads and unpacks the item
 * archive through the catalog, sends analytics clicks for type 2 items, and stores the resulting
 * local path. Progress flows from the download through a per-node subject to setProgress on the
 * main thread via a subscription created in the constructor.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.utils.SpmUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.HashMap;

public class ItemContentNode extends ContentNode {
    public final int type;
    public boolean isNormal;

    private File localPath;
    private ContentDetail detail;
    public final ContentMetadata metadata;

    public ItemContentNode(
            DownloadableContentCatalog catalog,
            int type,
            ContentMetadata metadata
    ) {
        super(catalog, 1);
        this.metadata = metadata;
        this.type = type;
        // Item ids ignore channel, so the same type and tid give one id wherever the item appears.
        this.stableId = DownloadableContentCatalog.getItemRuntimeId(type, metadata.tid);
        progressPublisherSubject = PublishSubject.create();
        // Progress updates are applied on the main thread; this subscription is made only here.
        disposable = progressPublisherSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                setProgress(integer);
            }
        });
    }

    /**
     * On failure archive is null, so localPath is cleared and the cache load reports failure.
     */
    private void onAddToCacheResult(File archive, Throwable errorException) {
        localPath = archive;
        onCacheLoadResult(null != archive);
    }

    private void onContentDetailResult(ContentDetail detail, Throwable e) {
        this.detail = detail;
        // The cached flag is false whenever the detail is null, without touching storage.
        onUrlLoadResult(detail != null, detail != null ? catalog.isCached(type, metadata.tid, detail.downloadUrl) : false);
    }

    @Override
    public Disposable doLoadCache() {
        // Metadata is round-tripped through fastjson into a map to serve as analytics parameters.
        final HashMap map = JSON.parseObject(JSON.toJSONString(this.metadata), HashMap.class);
        if (type == 2) {
            SpmUtils.sendClick("sv_video_sticker_page", "sticker_download", map);
        }
        return catalog.addArchiveToCache(type, metadata.tid, metadata.resourceUrl, progressPublisherSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BiConsumer<File, Throwable>() {
                    @Override
                    public void accept(File archive, Throwable errorException) throws Exception {
                        if (errorException != null) {
                            if (type == 2) {
                                HashMap map = JSON.parseObject(JSON.toJSONString(metadata), HashMap.class);
                                if (type == 2) {
                                    map.put("error", errorException.getMessage());
                                    SpmUtils.sendClick("sv_video_sticker_page", "download_error", map);
                                }
                            }
                        }

                        // Progress stops once the result arrives. Since the subscription is made
                        // only in the constructor, a later load on this node does not update
                        // progress.
                        if (disposable != null && !disposable.isDisposed())
                            disposable.dispose();
                        onAddToCacheResult(
                                archive,
                                errorException
                        );
                    }
                });
    }

    @Override
    public Disposable doLoadUrl() {
        return catalog.getService().getContentDetail(metadata.tid)
                .subscribe(new BiConsumer<ContentDetail, Throwable>() {
                    @Override
                    public void accept(ContentDetail contentDetail, Throwable throwable) throws Exception {
                        onContentDetailResult(contentDetail, throwable);
                    }
                });
    }

    public File getLocalPath() {
        return localPath;
    }

    public ContentMetadata getMetadata() {
        return metadata;
    }

    @Override
    public String getName() {
        return metadata.name;
    }

    public String getPosterUrl() {
        return metadata.logoUrl;
    }

    public String getTid() {
        return metadata.tid;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean hasCache() {
        // Items flagged normal count as cached with no disk check. Otherwise the lookup also
        // refreshes localPath, setting it to null when the target is missing.
        if (metadata.isNormal) {
            return true;
        }
        return null != (localPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.resourceUrl));
    }

    /**
     * Progress subscription created in the constructor and disposed in doLoadCache's result
     * handler.
     */
    public Disposable disposable;
}
