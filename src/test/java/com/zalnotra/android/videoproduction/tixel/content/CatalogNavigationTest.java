/*
 * Builds a DownloadableContentCatalog over a service that answers only the paged sticker-list
 * query and over a disk cache in a temporary folder. It then drives CatalogNavigation the way the
 * sticker panel does. After load(2) and idling the main looper, the navigation sits in the
 * catalog's sticker directory with three children: a leading none item that is normal and already
 * cached, then the two stickers in service order, not cached. A list-change callback records
 * whole-list and single-row changes, so the test can see that loading replaces the list and that
 * activating another item clears the earlier selection with a row change.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.databinding.ObservableList;

import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultCacheStorage;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultDownloadableContentCache;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentService;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.CoverContentMetadata;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

/** The sticker panel's catalog: opening the sticker directory loads its items after a "none" entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogNavigationTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so cached files
     * never carry over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Answers the sticker list; the panel asks for nothing else here. */
    private static class StickerService implements DownloadableContentService {
        /**
         * The whole list is returned for every page request, whatever category, limit or offset is
         * asked for.
         */
        final List<ContentMetadata> stickers;

        StickerService(List<ContentMetadata> stickers) {
            this.stickers = stickers;
        }

        /**
         * Single.just emits the list immediately, so loading needs no network.
         */
        @Override public Single<List<ContentMetadata>> getContentMetadataList(long categoryId, int limit, long offset) {
            return Single.just(stickers);
        }

        /**
         * Every other service call throws, so the test fails loudly if loading the sticker
         * directory reaches for bitmaps, categories, details or music.
         */
        @Override public Single<SoftReference<Bitmap>> getBitmapRef(String url, int limit) { throw new UnsupportedOperationException(); }
        @Override public Single<ContentCategory[]> getCategoryList(int channel, int contentType, int version) { throw new UnsupportedOperationException(); }
        @Override public Single<ContentDetail> getContentDetail(String tid) { throw new UnsupportedOperationException(); }
        @Override public Single<ContentMetadata[]> getContentMetadataList(int channel, int contentType, int categoryId, String keyword) { throw new UnsupportedOperationException(); }
        @Override public Single<CoverContentMetadata[]> getCoverContentList(String category, long version) { throw new UnsupportedOperationException(); }
        @Override public Single<MusicCategory[]> getMusicCategoryList(int channel) { throw new UnsupportedOperationException(); }
        @Override public Single<MusicDetail> getMusicDetail(String name, int channel) { throw new UnsupportedOperationException(); }
        @Override public Single<MusicMetadata[]> getMusicMetadataList(int channel, int listId) { throw new UnsupportedOperationException(); }
    }

    /**
     * Builds one sticker entry whose tid also forms its resource URL, so t1 gets an address ending
     * in t1.zip.
     */
    private static ContentMetadata sticker(String tid, String name) {
        ContentMetadata metadata = new ContentMetadata();
        metadata.tid = tid;
        metadata.name = name;
        metadata.resourceUrl = "https://cdn.example.com/" + tid + ".zip";
        return metadata;
    }

    @Test
    public void theStickerDirectoryListsANoneEntryThenItsStickers() throws Exception {
        File dir = folder.newFolder("dlc");
        // The cache lives in the new, empty temporary folder, so nothing has been downloaded and
        // both stickers report no cache.
        DownloadableContentCatalog catalog = new DownloadableContentCatalog(
                new StickerService(Arrays.asList(sticker("t1", "Hearts"), sticker("t2", "Stars"))),
                new DefaultDownloadableContentCache(new DefaultCacheStorage(new File[] {dir}, 1)));
        CatalogNavigation navigation = new CatalogNavigation(catalog);
        final List<String> changes = new ArrayList<>();
        // Whole-list changes are recorded as all and single-row changes as row plus the start
        // index. Inserts, moves and removals are ignored.
        navigation.getChildListObservable().addOnListChangedCallback(
                new ObservableList.OnListChangedCallback<ObservableList<ContentNode>>() {
                    @Override public void onChanged(ObservableList<ContentNode> sender) { changes.add("all"); }
                    @Override public void onItemRangeChanged(ObservableList<ContentNode> sender, int start, int count) { changes.add("row " + start); }
                    @Override public void onItemRangeInserted(ObservableList<ContentNode> sender, int start, int count) { }
                    @Override public void onItemRangeMoved(ObservableList<ContentNode> sender, int from, int to, int count) { }
                    @Override public void onItemRangeRemoved(ObservableList<ContentNode> sender, int start, int count) { }
                });

        navigation.load(2);
        // The loaded children reach the list through the main looper, so it must be idled before
        // any child is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(catalog.getStickerDir(), navigation.getCurrentDirectory());
        // Two stickers plus the leading none entry make three children.
        assertEquals(3, navigation.getChildCount());
        ItemContentNode none = (ItemContentNode) navigation.getChild(0);
        assertTrue(none.isNormal);
        // The none entry reports a cache hit even though nothing was downloaded, while the real
        // stickers start uncached.
        assertTrue(none.hasCache());
        ItemContentNode hearts = (ItemContentNode) navigation.getChild(1);
        assertEquals("Hearts", hearts.getName());
        assertFalse(hearts.hasCache());
        // Loading is reported as one whole-list change, not as row inserts.
        assertTrue(changes.contains("all"));

        // Activating an uncached sticker still marks it as selected straight away.
        navigation.activate(hearts);
        assertTrue(hearts.isSelected());
        // Activating another child deselects Hearts and reports this as a change to row 1, the row
        // Hearts sits in.
        navigation.activate(navigation.getChild(2));
        assertFalse(hearts.isSelected());
        assertTrue(changes.contains("row 1"));
    }
}
