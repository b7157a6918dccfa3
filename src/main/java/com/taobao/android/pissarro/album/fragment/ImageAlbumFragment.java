/*
 * Lists the device's albums in a ListView from a cursor loaded by AlbumLoaderHelper. A finished
 * load swaps the cursor into the adapter, and a loader reset swaps in null. Item clicks go to a
 * listener that must be set before the view is created, because onViewCreated reads it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;

public class ImageAlbumFragment extends BaseFragment implements AlbumLoaderHelper.LoaderCallback {

    public ListView     listView;
    public AlbumAdapter adapter;
    public AlbumLoaderHelper loaderHelper;

    public AdapterView.OnItemClickListener itemClickListener;

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_album_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on loaderHelper having been created in onViewCreated.
        loaderHelper.destroy();
    }

    @Override
    public void onLoadFinished(Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset() {
        adapter.swapCursor(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(PissarroResources.Id.list);

        // Starts with no cursor, so the list stays empty until onLoadFinished delivers rows.
        adapter = new AlbumAdapter(getContext(), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        loaderHelper = new AlbumLoaderHelper(getActivity());
        loaderHelper.startLoading(this);
    }

    public AlbumAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only takes effect if called before onViewCreated, which passes the listener to the ListView.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }
}
