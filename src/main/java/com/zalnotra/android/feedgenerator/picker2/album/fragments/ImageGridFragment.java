/*
 * Shows the device's pictures in a grid. On view creation it sets up a three-column RecyclerView
 * with a MediaImageAdapter and starts an ImageCursorHelper with the fragment's arguments. The
 * helper reports each finished load to onLoadFinished, which swaps the list into the adapter.
 * loadImages restarts the helper for another album. The selection accessors and replaceWithDiff
 * hand straight through to the adapter, so they work only after the view has been created.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.picker2.album.adapter.MediaImageAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.album.loader.ImageCursorHelper;

import java.util.List;

/**
 * The picker's three-column grid of the device's pictures, from the album its arguments name (all
 * pictures when none). Listeners set before the grid exists are handed to it when it is made.
 */
public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {

    /**
     * The number of columns given to the GridLayoutManager.
     */
    public static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;
    private MediaImageAdapter adapter;
    private ImageCursorHelper cursorHelper;
    /**
     * Kept in fields so that a listener set before onViewCreated is still passed to the adapter
     * once it exists.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private MediaImageAdapter.OnCheckedChangeListener checkedChangeListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_image_grid_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.grid);
        // Tells the RecyclerView that its own size does not change when the items change, so a new
        // list does not force a layout of the whole grid.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter = new MediaImageAdapter(getActivity(), recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnCheckedChangeListener(checkedChangeListener);
        recyclerView.setAdapter(adapter);
        cursorHelper = new ImageCursorHelper(getActivity(), this);
        // The helper starts loading at once; results arrive later through onLoadFinished.
        cursorHelper.start(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursorHelper != null) {
            // Checked for null because the fragment can be destroyed without its view ever being
            // created, in which case no helper exists.
            cursorHelper.destory();
        }
    }

    @Override
    public void onLoadFinished(List<MediaImage> mediaImages) {
        // Each finished load replaces the adapter's whole list with the new pictures.
        adapter.replaceWithDiff(mediaImages, true);
    }

    @Override
    public void onLoaderReset() {
    }

    /** Shows the pictures of another album (the "ALBUM" argument). */
    public void loadImages(Bundle args) {
        // Needs onViewCreated to have run first; before that cursorHelper is null and this call
        // throws a NullPointerException.
        cursorHelper.restart(args);
    }

    /**
     * Stores the listener for an adapter created later and also hands it at once to the adapter if
     * one already exists.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        if (adapter != null) {
            adapter.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * This and the accessors below use the adapter directly, so they too need the view to have
     * been created.
     */
    public MediaImage getItem(int position) {
        return adapter.getItem(position);
    }

    public List<MediaImage> getChecked() {
        return adapter.getChecked();
    }

    public List<MediaImage> getAll() {
        return adapter.getAll();
    }

    public void setChecked(List<MediaImage> checked) {
        adapter.setChecked(checked);
    }

    public void replaceWithDiff(List<MediaImage> images) {
        adapter.replaceWithDiff(images);
    }
}
