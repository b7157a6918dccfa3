/*
 * Serves at most one page: getCount is zero until an icon adapter is set, then one. The tools list
 * lives here and bind hands it to the icon adapter, so both read the same list object. The click
 * handler therefore indexes into the same data the grid draws.
 */
package com.taobao.message.opensdk.component.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.message.opensdk.component.panel.model.ExtendVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools panel's page: the extend tools in a grid of four columns, each drawn by the icon
 * adapter set through setAdapter. A tapped tool goes to the listener with its position.
 */
public class ExtendPageAdapter extends PagerAdapter {

    public static final int COLUMNS = 4;

    /** Draws one tool; it is handed the context and the tools. */
    public abstract static class ExtendIconAdapter extends BaseAdapter {
        protected Context mContext;
        protected List<ExtendVO> mIconInfoList = new ArrayList<>();
    }

    public interface OnExtendToolselectedListener {
        void onExtendToolsSelected(int pos, ExtendVO extend);
    }

    private final Context context;
    private final OnExtendToolselectedListener listener;
    private List<ExtendVO> tools;
    private ExtendIconAdapter iconAdapter;

    public ExtendPageAdapter(Context context, List<ExtendVO> tools, OnExtendToolselectedListener listener) {
        this.context = context;
        // A null list becomes an empty one, so tools is never null.
        this.tools = tools == null ? new ArrayList<ExtendVO>() : tools;
        this.listener = listener;
    }

    public void setAdapter(ExtendIconAdapter adapter) {
        this.iconAdapter = adapter;
        // Binding on set means an adapter given after the tools still receives them.
        bind();
    }

    public void setData(List<ExtendVO> tools) {
        this.tools = tools == null ? new ArrayList<ExtendVO>() : tools;
        bind();
        // bind redraws existing grids through the icon adapter; notifyDataSetChanged then tells
        // the pager itself.
        notifyDataSetChanged();
    }

    private void bind() {
        if (iconAdapter != null) {
            iconAdapter.mContext = context;
            // Assigns the list by reference, so later changes to the same list show in the grid
            // after the next notify.
            iconAdapter.mIconInfoList = tools;
            iconAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return iconAdapter == null ? 0 : 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Builds a new grid each time. The grid is also the key object, which isViewFromObject
        // compares by identity and destroyItem removes.
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(iconAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Taps at a position not below tools.size() are ignored, as are all taps when no
                // listener was given.
                if (listener != null && pos < tools.size()) {
                    listener.onExtendToolsSelected(pos, tools.get(pos));
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
