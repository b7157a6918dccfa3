/*
 * Remote data source for the catalog: category lists, content metadata, content details, music
 * categories, music lists and details, cover lists and bitmaps, each returned as an RxJava Single.
 * The catalog nodes call it during their loads and turn the results into child nodes. getBitmapRef
 * wraps the bitmap in a SoftReference, so the garbage collector may clear it under memory pressure
 * and callers must handle an empty reference.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import android.graphics.Bitmap;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CoverContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

import io.reactivex.Single;

import java.lang.ref.SoftReference;
import java.util.List;

public interface DownloadableContentService {
    /**
     * Sticker format versions kept as named constants on the interface.
     */
    int STICKER_VERSION_1 = 1;
    int STICKER_VERSION_2 = 2;
    int STICKER_VERSION_3 = 3;

    /**
     * 下载图片的接口
     *
     * @param url 地址
     */
    Single<SoftReference<Bitmap>> getBitmapRef(String url, int limit);

    /**
     * 获得指定类型下的分类列表。
     *
     * @param contentType 内容的类型。
     * @param version     内容的版本。
     * @return 指定类型下的分类列表。
     */
    Single<ContentCategory[]> getCategoryList(
            int channel,
            int contentType,
            int version
    );

    /**
     * 获得指定内容的详细信息。
     *
     * @param tid 内容的名字。
     * @return 指定内容的详细信息。
     */
    Single<ContentDetail> getContentDetail(String tid);

    /**
     * 获得指定类型的指定分类的内容列表。
     *
     * @param contentType 内容的类型。
     * @param categoryId  内容所属分类的ID。
     * @param keyword     搜索关键字
     * @return 指定分类的内容列表。
     */
    Single<ContentMetadata[]> getContentMetadataList(
            int channel,
            int contentType,
            int categoryId,
            String keyword
    );

    /**
     * Paged variant: fetches up to limit entries of one category starting at offset, returned as a
     * List instead of an array.
     */
    Single<List<ContentMetadata>>getContentMetadataList(long categoryId, int limit, long offset);

    /**
     * Cover content keyed by a category string and a long version.
     */
    Single<CoverContentMetadata[]> getCoverContentList(
            String category,
            long version
    );

    Single<MusicCategory[]> getMusicCategoryList(
            int channel
    );

    /**
     * Music detail is looked up by name within a channel rather than by tid.
     */
    Single<MusicDetail> getMusicDetail(String name, int channel);

    Single<MusicMetadata[]> getMusicMetadataList(
            int channel,
            int listId
    );
}
