/*
 * Shows the selected images as a horizontal strip and reports which one the user tapped. The list
 * and highlighted position can be set before the view exists: they are kept in fields and applied
 * to the adapter in onViewCreated, and applied at once after that. The adapter is created in
 * onAttach, so addImage, removeImage and notifyDataSetChanged do nothing before attach. Taps are
 * answered through the listener with the image from checkedList.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.adapter.BottomPreviewAdapter;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;

import java.util.List;

/**
 * 已选图片底部预览的 {@link Fragment}
 */
public class CheckedBottomFragment extends BaseFragment {

    /**
     * Receives the image at the tapped position of checkedList, not an index.
     */
    public interface OnCheckedChangeListener {

        void onCheckedChange(MediaImage image);

    }

    public RecyclerView recyclerView;
    public List<MediaImage> checkedList;
    public BottomPreviewAdapter adapter;
    /**
     * Starts at -1 before any position is chosen, and is passed to the adapter unchanged in
     * onViewCreated.
     */
    public int checkedPosition = -1;
    public OnCheckedChangeListener listener;

    public void addImage(MediaImage image) {
        if (adapter != null) {
            adapter.addImage(image);
        }
    }

    public void removeImage(MediaImage image) {
        if (adapter != null) {
            adapter.removeImage(image);
        }
    }

    public static CheckedBottomFragment newInstance() {
        return new CheckedBottomFragment();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_preview_bottom;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Made here rather than in onViewCreated, so setCheckedList and the add and remove calls
        // made between attach and view creation already reach an adapter.
        adapter = new BottomPreviewAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.pissarro_horizontal_spacing);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(horizontalSpace, verticalSpace);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Replays the list and position stored by the setters before the view existed.
        adapter.replace(checkedList);
        adapter.setChecked(checkedPosition);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listener != null) {
                    // Indexes this fragment's checkedList, so it must be set and hold the same
                    // items, in the same order, as the adapter for the tapped position to match.
                    listener.onCheckedChange( checkedList.get(position));
                }
            }
        });
    }

    /**
     * Stored so onViewCreated can replay it. If the adapter already exists, its contents are
     * replaced now.
     */
    public void setCheckedList(List<MediaImage> checkedList) {
        this.checkedList = checkedList;
        if(adapter != null){
            adapter.replace(checkedList);
        }

    }

    /**
     * Before the view exists only the field changes. Afterwards the adapter highlight moves and
     * the strip scrolls so the item is on screen.
     */
    public void setCheckedPosition(int position){
        this.checkedPosition = position;
        if(adapter != null){
            adapter.setChecked(checkedPosition);
        }
        if(recyclerView != null){
            recyclerView.scrollToPosition(checkedPosition);
        }
    }

}
