/*
 * Builds one ViewPager page per PasterGroup, each a four-column grid of that group's stickers with
 * spacing taken from dimension resources. A sticker tap in any page's StickerAdapter is mapped
 * back to its Paster and passed to the single OnPasterClickListener. The listener is read at click
 * time, so setting it after pages exist still takes effect.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.album.entities.Paster;
import com.taobao.android.pissarro.album.entities.PasterGroup;
import com.taobao.android.pissarro.album.view.GridItemDecoration;

import java.util.List;

/**
 * 贴纸表情ViewPager适配器
 */
public class PasterPagerAdapter extends PagerAdapter {

    public Context context;
    public List<PasterGroup> groups;

    public OnPasterClickListener listener;

    public PasterPagerAdapter(Context context, List<PasterGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PasterGroup pasterGroup = groups.get(position);

        // Inflated with attachToRoot false, so it gets the container's layout params without being
        // added; it is added explicitly below.
        View view = LayoutInflater.from(context).inflate(PissarroResources.Layout.pissarro_paster_grid, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(PissarroResources.Id.recycler);

        recyclerView.setHasFixedSize(true);
        // Four columns: a group of 10 stickers fills rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        Resources resources = this.context.getResources();
        recyclerView.addItemDecoration(
                new GridItemDecoration(
                        resources.getDimensionPixelSize(PissarroResources.Dimen.pissarro_paster_grid_horizontal_spacing),
                        resources.getDimensionPixelSize(PissarroResources.Dimen.pissarro_paster_grid_vertical_spacing)));

        // A new adapter and grid are created each time a page is instantiated; nothing is kept
        // between visits to a page.
        final StickerAdapter adapter = new StickerAdapter(context, pasterGroup.getList());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position is the holder's adapter position, which StickerAdapter passes in
                    // its click handler.
                    listener.onPasterClick(adapter.getItem(position));
                }
            }
        });

        container.addView(view);

        // Returning the page view lets isViewFromObject match it by identity and lets destroyItem
        // remove it.
        return view;
    }

    /**
     * 设置表情点击监听器
     */
    public void setOnPasterClickListener(OnPasterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 表情选中回调监听器
     */
    public interface OnPasterClickListener {

        void onPasterClick(Paster paster);
    }
}
