/*
 * Shows stickers as pages of a ViewPager next to a horizontal strip of group tabs, and keeps the
 * two in step. Choosing a group moves the pager, and swiping the pager highlights the group. The
 * groups come from PasterGroupLoader using the paster params in the Config. Only on success are
 * the pager adapter and group adapter filled, and the sticker click listener is attached to the
 * new pager adapter at that point.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.album.PasterGroupLoader;
import com.taobao.android.pissarro.album.adapter.PasterPagerAdapter;
import com.taobao.android.pissarro.album.adapter.StickerGroupAdapter;
import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.List;

public class BottomPasterFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        StickerGroupAdapter.OnGroupSelectedListener {

    public View.OnClickListener closeClickListener;

    public ViewPager viewPager;

    public RecyclerView groupRecycler;

    public StickerGroupAdapter groupAdapter;

    public PasterPagerAdapter pasterAdapter;

    public PasterPagerAdapter.OnPasterClickListener pasterClickListener;

    /**
     * This setter and setPasterClickListener store into the same field; whichever is called last
     * before loading succeeds is the listener passed to the pager adapter.
     */
    public void setOnPasterClickListener(PasterPagerAdapter.OnPasterClickListener listener) {
        this.pasterClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_bottom_paster_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close listener is read here, so it must be set before the view is created.
        view.findViewById(PissarroResources.Id.close).setOnClickListener(closeClickListener);
        viewPager = (ViewPager) view.findViewById(PissarroResources.Id.paster_viewpager);
        viewPager.addOnPageChangeListener(this);
        groupRecycler = (RecyclerView) view.findViewById(PissarroResources.Id.sticker_group);
        groupRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        groupRecycler.setLayoutManager(layoutManager);
        groupAdapter = new StickerGroupAdapter(getContext());
        groupAdapter.setOnGroupSelectedListener(this);
        groupRecycler.setAdapter(groupAdapter);
        PasterGroupLoader.getInstance(getContext()).loadPasters(ImageLoader.getInstance().getConfig().getPasterParams(),new PasterGroupLoader.OnPasterLoaderListener() {
            @Override
            public void onLoaderSuccess(List<PasterGroup> pasterGroups) {
                pasterAdapter = new PasterPagerAdapter(getContext(),pasterGroups);
                viewPager.setAdapter(pasterAdapter);
                // The listener is copied now, so setting it after this callback does not reach the
                // existing adapter.
                pasterAdapter.setOnPasterClickListener(pasterClickListener);
                groupAdapter.setGroups(pasterGroups);
            }

            // On failure the pager keeps no adapter and the group adapter never receives groups.
            @Override
            public void onLoaderFail(String reason) {
            }
        });
    }

    @Override
    public void onGroupSelected(int position) {
        // Uses the group position directly as the page index; both adapters were given the same
        // pasterGroups list.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Completes the two-way link: swiping to page 2 marks group 2 as selected.
        groupAdapter.setSelectedPosition(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    public void setPasterClickListener(PasterPagerAdapter.OnPasterClickListener listener) {
        this.pasterClickListener = listener;
    }

}
