/*
 * Exercises the album grid's adapter, its duration rule and its paging view model under
 * Robolectric. setUp hosts an empty RecyclerView in a fresh FragmentActivity. firstRow binds a
 * one-video list to a new AlbumAdapter, and layOutFirstRow forces a measure and layout pass so the
 * first row's view exists. A pick is observed by registering a Picker on the shared Bus for the
 * length of one click, and a video that is too short must open a DurationAlert instead. The last
 * test runs AlbumViewModel.loadVideos and polls the main looper until loading ends.
 */
package com.zalnotra.android.videoproduction.features.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.VPSectionManager;
import com.zalnotra.android.videoproduction.bus.Bus;
import com.zalnotra.android.videoproduction.ui.DurationAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The video album's grid: rows made through VPSectionManager, a pick posted on the bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumListTest {

    /**
     * Bus subscriber whose onEvent receives each OnAlbumSelectedEvent. The list keeps the events
     * in arrival order, so a test can count the picks and inspect an event's video.
     */
    public static class Picker {
        final List<OnAlbumSelectedEvent> picked = new ArrayList<>();

        public void onEvent(OnAlbumSelectedEvent event) {
            picked.add(event);
        }
    }

    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * The duration is built into the path so that videos of different lengths get distinct paths:
     * 75_000 gives /sdcard/DCIM/v75000.mp4.
     */
    private static VideoInfo video(long durationMs) {
        VideoInfo info = new VideoInfo("/sdcard/DCIM/v" + durationMs + ".mp4");
        info.setDuration(durationMs);
        return info;
    }

    private View firstRow(VideoInfo video) {
        AlbumAdapter adapter = new AlbumAdapter(VPSectionManager.getInstance());
        list.setAdapter(adapter);
        adapter.setVideoInfo(Collections.singletonList(video));
        return layOutFirstRow();
    }

    /**
     * RecyclerView creates no child views until it is measured and laid out, so a fixed pass of
     * 480 by 1600 is forced here. The row at position 0 is then looked up through the layout
     * manager, which gives null if nothing was laid out.
     */
    private View layOutFirstRow() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void aPlayableVideoShowsItsLengthAndIsPicked() {
        VideoInfo video = video(75_000);
        View row = firstRow(video);

        // 75_000 ms is 75 seconds, which is one minute and fifteen seconds, shown as 01:15.
        assertEquals("01:15", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.mask).getVisibility());

        Picker picker = new Picker();
        // Unregistering in finally keeps a failed click from leaving the picker subscribed on the
        // shared bus for later tests.
        Bus.get().register(picker);
        try {
            row.performClick();
        } finally {
            Bus.get().unregister(picker);
        }
        assertEquals(1, picker.picked.size());
        assertSame(video, picker.picked.get(0).videoInfo);
    }

    @Test
    public void aRowReusedForAVideoWithoutThumbnailDropsTheOldCover() {
        VideoInfo first = video(75_000);
        first.setThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        View row = firstRow(first);
        assertNotNull(((ImageView) row.findViewById(R.id.thumb)).getDrawable());

        ((AlbumAdapter) list.getAdapter()).setVideoInfo(Collections.singletonList(video(80_000)));
        View reused = layOutFirstRow();
        // The same view object comes back, so the adapter rebound the recycled row instead of
        // inflating a new one. The null drawable below therefore proves that binding clears the
        // previous cover.
        assertSame(row, reused);
        assertNull(((ImageView) reused.findViewById(R.id.thumb)).getDrawable());
    }

    @Test
    public void aTooShortVideoIsMaskedAndExplainedInsteadOfPicked() {
        // A two-second video is below the length the album accepts, so its row shows the mask.
        View row = firstRow(video(2_000));
        assertEquals(View.VISIBLE, row.findViewById(R.id.mask).getVisibility());

        Picker picker = new Picker();
        Bus.get().register(picker);
        try {
            row.performClick();
        } finally {
            Bus.get().unregister(picker);
        }
        // Showing the dialog commits a fragment transaction that takes effect only when the main
        // looper runs. Idling the looper makes the DurationAlert appear in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.picked.isEmpty());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof DurationAlert);
    }

    @Test
    public void aPageWithoutVideosEndsThePaging() throws InterruptedException {
        AlbumViewModel model = new AlbumViewModel();
        model.init(activity);
        // hasMore is set to true first, so the assertion below proves that loadVideos itself
        // cleared it on an empty page.
        model.hasMore = true;

        model.loadVideos(0);
        // The scan runs on the task's background thread; its page arrives on the main looper.
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to ten seconds and drains the main looper on each round, because
        // isLoadingData drops only after the page is delivered there.
        while (model.isLoadingData && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(model.isLoadingData);
        assertFalse(model.hasMore);
        // No page is published for an empty result, so the LiveData keeps its initial null.
        assertNull(model.getVideos().getValue());
    }
}
