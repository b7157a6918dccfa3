/*
 * Shows the device's pictures in a four-column grid. onViewCreated builds the grid and its
 * adapter, then starts an ImageCursorHelper with the fragment's arguments; the helper's
 * onLoadFinished callback then replaces the adapter's contents. The helper lives from view
 * creation until onDestroy, which releases it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.PissarroResources;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.loader.ImageCursorHelper;
import com.taobao.android.pissarro.album.view.GridItemDecoration;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;

import java.util.List;

/**
 * The gallery screen's grid of the device's pictures, loaded through {@link ImageCursorHelper} with the
 * fragment's arguments; subclasses decide what a tap and the bottom bar do.
 */
public abstract class BasicGalleryFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {

    private static final int SPAN_COUNT = 4;

    private MediaImageAdapter adapter;
    private ImageCursorHelper cursorHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar becomes the action bar only under an AppCompatActivity; unlike
        // ActionBarFragment, no up button or options menu is set here.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        // The grid's size depends on its parent, not its items, so RecyclerView can skip measuring
        // itself again when the items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        // The spacing comes from a dimension resource, converted to whole pixels for the
        // decoration.
        recyclerView.addItemDecoration(new GridItemDecoration(
                getResources().getDimensionPixelSize(PissarroResources.Dimen.pissarro_grid_spacing)));
        adapter = new MediaImageAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        cursorHelper = new ImageCursorHelper(getActivity(), this);
        // Loading starts only after the adapter exists, because onLoadFinished writes into it.
        cursorHelper.startLoading(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if the fragment is destroyed before its view was ever created.
        if (cursorHelper != null) {
            cursorHelper.destroy();
        }
    }

    public MediaImageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // Each finished load replaces the whole list rather than appending to it.
        adapter.replace(images);
    }

    @Override
    public void onLoaderReset() {
    }

    /** The activity hands its back key here; the gallery then closes. */
    public void onKeyDown(int keyCode) {
        // keyCode is ignored: every call finishes the activity while the fragment is still
        // attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
