/*
 * Shows the currently checked images as a horizontal strip of thumbnails and highlights one of
 * them. The owner pushes in the list and highlighted position through setCheckedList and
 * setCheckedPosition and adds or removes single items; values set before the view exists are kept
 * in fields and applied to the adapter in onViewCreated. A tap on a thumbnail is reported to the
 * listener as the MediaImage at that position.
 */
package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.picker2.album.adapter.ImagePreviewBottomPreviewAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;

import java.util.List;

public class ImagePreviewCheckedBottomFragment extends BaseFragment {

    /**
     * Receives the image from the checked list at the tapped position.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChange(MediaImage mediaImage);
    }

    private RecyclerView mRecyclerView;

    private ImagePreviewBottomPreviewAdapter mAdapter;

    /**
     * Stays -1 until setCheckedPosition is called; kept so onViewCreated can pass it to the
     * adapter once the view exists.
     */
    private int mCheckedPos = -1;
    /**
     * Stored exactly as given by setCheckedList; the click handler indexes into it, so adapter
     * positions must line up with this list.
     */
    private List<MediaImage> mCheckedImages;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public ImagePreviewCheckedBottomFragment() {
    }

    public static ImagePreviewCheckedBottomFragment newInstance() {
        return new ImagePreviewCheckedBottomFragment();
    }

    /**
     * Does nothing before onAttach has created the adapter.
     */
    public void addItem(MediaImage item) {
        if (mAdapter != null) {
            mAdapter.add(item);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created on attach, before the view exists, so setters called between attach and view
        // creation already reach the adapter.
        mAdapter = new ImagePreviewBottomPreviewAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration decoration = new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.pissarro_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing)
        );
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Applies a list and position that may have been set before the view existed; if
        // setCheckedList was never called, mCheckedImages is still null here.
        mAdapter.replace(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnCheckedChangeListener != null) {
                    // Looks the image up in the stored list by adapter position, so the listener
                    // gets the same object the owner passed in.
                    mOnCheckedChangeListener.onCheckedChange(mCheckedImages.get(position));
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_album_preview_bottom;
    }

    /**
     * Like addItem, a no-op until the adapter exists after onAttach.
     */
    public void removeItem(MediaImage item) {
        if (mAdapter != null) {
            mAdapter.remove(item);
        }
    }

    public void setCheckedList(List<MediaImage> checkedMediaList) {
        mCheckedImages = checkedMediaList;
        if (mAdapter != null) {
            mAdapter.replace(checkedMediaList);
        }
    }

    /**
     * Stores the position, updates the highlight and scrolls the strip to it; the adapter and
     * scroll steps are each skipped while their object is not yet created, and onViewCreated later
     * applies the stored highlight.
     */
    public void setCheckedPosition(int position) {
        mCheckedPos = position;
        if (mAdapter != null) {
            mAdapter.setChecked(mCheckedPos);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(mCheckedPos);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

}
