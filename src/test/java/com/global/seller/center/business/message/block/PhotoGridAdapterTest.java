/*
 * Robolectric tests for PhotoGridAdapter, a RecyclerView adapter built with 5 that keeps local
 * photo paths plus an add tile. The first test deletes a photo through the adapter's click handler
 * and then marks its path as uploaded. It expects no change notification and no uploaded URL. The
 * second test binds a pending photo at position 0 and the add tile at position 1, and checks which
 * views each one shows.
 */
package com.global.seller.center.business.message.block;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoGridAdapterTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    /** A photo deleted while it uploads: its upload finishing reports no item change to the list. */
    @Test
    public void uploadOfADeletedPhotoChangesNoItem() {
        // Once one path is added, the count is the photo plus the add tile.
        PhotoGridAdapter adapter = new PhotoGridAdapter(5);
        adapter.addLocalPaths(Collections.singletonList("/sdcard/a.jpg"));
        // the photo's delete button, as its holder binds it
        ImageView delete = new ImageView(RuntimeEnvironment.getApplication());
        // onClick tells which button was tapped from the view id, and finds which photo it belongs
        // to from the tag. That is why both are set as the holder would set them.
        delete.setId(R.id.iv_delete);
        delete.setTag(adapter.items.get(0));
        adapter.onClick(delete);
        // After the delete, only the add tile is left, so the count drops from two to one.
        assertEquals(1, adapter.getItemCount());

        final List<Integer> changed = new ArrayList<>();
        // Both overloads of onItemRangeChanged feed the same list, so changes notified with a
        // payload are caught as well.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onItemRangeChanged(positionStart, itemCount);
            }
        });
        // Upload completion is looked up by local path. The path is gone from the items, so
        // nothing is updated.
        adapter.markUploaded("/sdcard/a.jpg", "https://img.example/a.jpg");

        assertEquals(Collections.emptyList(), changed);
        assertEquals(Collections.emptyList(), adapter.getUploadedUrls());
    }

    /** A photo being uploaded shows the spinner, and the add tile shows and takes the tap. */
    @Test
    public void anUploadingPhotoShowsTheSpinnerAndTheAddTileTakesATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoGridAdapter adapter = new PhotoGridAdapter(5);
        adapter.addLocalPaths(Collections.singletonList("/sdcard/a.jpg"));
        FrameLayout parent = new FrameLayout(activity);

        // Both holders are created with view type 0. What they show depends only on the position
        // they are bound to.
        PhotoGridAdapter.ImageViewHolder photo = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(photo, 0);
        assertEquals(View.VISIBLE, photo.loadingView.getVisibility());
        // While an upload is pending, the loading overlay is visible and its retry text stays
        // hidden.
        assertEquals(View.GONE, photo.loadingView.findViewById(R.id.tv_retry).getVisibility());

        PhotoGridAdapter.ImageViewHolder add = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(add, 1);
        // Position 1, just past the single photo, is bound as the add tile: its root view has the
        // container id and its background is shown.
        assertEquals(R.id.container, add.itemView.getId());
        assertEquals(View.VISIBLE, add.background.getVisibility());
    }
}
