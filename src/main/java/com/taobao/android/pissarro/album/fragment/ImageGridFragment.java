/*
 * Shows images in a three-column grid, fed by an ImageCursorHelper that first loads with the
 * fragment's arguments and reloads when loadImages changes the album. Each finished load replaces
 * the adapter contents and scrolls back to the top. The item-click and checked-change listeners
 * are copied into the adapter in onViewCreated, so they must be set before then. The remaining
 * public methods read or change the adapter's images and selection.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.loader.ImageCursorHelper;
import com.taobao.android.pissarro.album.view.GridItemDecoration;

import java.util.List;

public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {
    /**
     * Number of columns passed to the GridLayoutManager.
     */
    public static final int SPAN_COUNT = 3;

    public RecyclerView        recyclerView;
    public ImageCursorHelper cursorHelper;

    public MediaImageAdapter               adapter;
    public AdapterView.OnItemClickListener itemClickListener;
    public MediaImageAdapter.OnCheckedChangeListener checkedChangeListener;

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_image_grid_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on cursorHelper having been created in onViewCreated.
        cursorHelper.destroy();
    }

    @Override
    public void onLoaderReset() {
    }

    @Override
    public void onLoadFinished(List<MediaImage> list) {
        adapter.replace(list);
        // Moves back to the first item, so a newly chosen album does not open at the old scroll
        // offset.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(PissarroResources.Id.grid);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        int spacing = getResources().getDimensionPixelSize(PissarroResources.Dimen.pissarro_grid_spacing);
        recyclerView.addItemDecoration(new GridItemDecoration(spacing));
        adapter = new MediaImageAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnCheckedChangeListener(checkedChangeListener);

        cursorHelper = new ImageCursorHelper(getActivity(), this);
        // The arguments are passed on as they are, including when the fragment was added without
        // any.
        cursorHelper.startLoading(getArguments());
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Adds to the current items, unlike setImages and onLoadFinished, which replace them.
     */
    public void appendImages(List<MediaImage> images) {
        adapter.appendImages(images);
    }

    /**
     * Returns the items the adapter tracks as checked.
     */
    public List<MediaImage> getSelectedImages() {
        return adapter.getChecked();
    }

    public List<MediaImage> getImages() {
        return adapter.getAll();
    }
    public void setImages(List<MediaImage> list) {
        adapter.replace(list);
    }

    public void setCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public MediaImage getImage(int position) {
        return adapter.getItem(position);
    }
    /**
     * Needs cursorHelper from onViewCreated. The Bundle carries the chosen album, as built by
     * ImageAtlasFragment.
     */
    public void loadImages(Bundle args) {
        cursorHelper.changeAlbum(args);
    }
}
