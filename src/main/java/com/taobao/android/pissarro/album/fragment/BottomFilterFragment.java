/*
 * Lists the filters in a horizontal bar, each with its name and a thumbnail of the picture being
 * edited, and reports the filter type of a tapped entry to a listener. FILTERS and NAMES are
 * parallel arrays: entry i pairs a filter with its label. The picture and the selected filter may
 * be set before or after the view exists. Until the adapter exists they wait in fields and are
 * applied in onViewCreated; after that they go to the adapter at once.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.adapter.BottomFilterAdapter;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

import filter.FilterItem;

/**
 * The editor's filter bar: one entry per filter, previewed on a thumbnail of the picture being edited.
 */
public class BottomFilterFragment extends BaseFragment {

    public interface OnFilterChangedListener {
        void onFilterChanged(GPUImageFilterTools.FilterType filterType);
    }

    /**
     * Must keep the same length and order as NAMES, because buildItems indexes both arrays with
     * the same i.
     */
    private static final GPUImageFilterTools.FilterType[] FILTERS = {
            GPUImageFilterTools.FilterType.NORMAL, GPUImageFilterTools.FilterType.ACV_AIMEI,
            GPUImageFilterTools.FilterType.ACV_DANLAN, GPUImageFilterTools.FilterType.ACV_DANHUANG,
            GPUImageFilterTools.FilterType.ACV_FUGU, GPUImageFilterTools.FilterType.ACV_GAOLENG,
            GPUImageFilterTools.FilterType.ACV_HUAIJIU, GPUImageFilterTools.FilterType.ACV_JIAOPIAN,
            GPUImageFilterTools.FilterType.ACV_KEAI, GPUImageFilterTools.FilterType.ACV_LOMO,
            GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG, GPUImageFilterTools.FilterType.ACV_NUANXIN,
            GPUImageFilterTools.FilterType.ACV_QINGXIN, GPUImageFilterTools.FilterType.ACV_RIXI,
            GPUImageFilterTools.FilterType.ACV_WENNUAN};

    /**
     * Label resource for each filter, matched to FILTERS by index.
     */
    private static final int[] NAMES = {
            R.string.laz_feed_generator_picker_filter_original, R.string.laz_feed_generator_picker_filter_aimei,
            R.string.laz_feed_generator_picker_filter_danlan, R.string.laz_feed_generator_picker_filter_danhuang,
            R.string.laz_feed_generator_picker_filter_fugu, R.string.laz_feed_generator_picker_filter_gaoleng,
            R.string.laz_feed_generator_picker_filter_huaijiu, R.string.laz_feed_generator_picker_filter_jiaopian,
            R.string.laz_feed_generator_picker_filter_keai, R.string.laz_feed_generator_picker_filter_luomo,
            R.string.laz_feed_generator_picker_filter_jiaqiang, R.string.laz_feed_generator_picker_filter_nuanxin,
            R.string.laz_feed_generator_picker_filter_qingxin, R.string.laz_feed_generator_picker_filter_rixi,
            R.string.laz_feed_generator_picker_filter_wennuan};

    private OnFilterChangedListener onFilterChangedListener;
    /**
     * Read only in onViewCreated, so setClickListener must be called before the view is created to
     * reach the close button.
     */
    private View.OnClickListener clickListener;
    private BottomFilterAdapter adapter;
    private Bitmap originalBitmap;
    private GPUImageFilterTools.FilterType selected;

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_bottom_filter_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(clickListener);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing),
                getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing)));
        adapter = new BottomFilterAdapter(getActivity());
        // The listener is read at tap time, and position indexes the adapter's current items.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onFilterChangedListener != null) {
                    onFilterChangedListener.onFilterChanged(adapter.getItem(position).getFilterType());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The stored selection is applied after the items are in place, so a filter chosen before
        // the view existed still shows as selected.
        adapter.replace(buildItems());
        if (selected != null) {
            adapter.setSelected(selected);
        }
    }

    /**
     * Makes one square thumbnail, centre-cropped and scaled to the item size, and shares that
     * single bitmap among all items. Example: a 1080x1920 picture with an item size of 150 px
     * gives one 150x150 crop. With no picture set, every item's bitmap is null.
     */
    private List<FilterItem> buildItems() {
        int size = getResources().getDimensionPixelSize(R.dimen.pissarro_filter_item_size);
        Bitmap thumbnail = originalBitmap == null ? null : ThumbnailUtils.extractThumbnail(originalBitmap, size, size);
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < FILTERS.length; i++) {
            FilterItem item = new FilterItem(getString(NAMES[i]), FILTERS[i]);
            item.setBitmap(thumbnail);
            items.add(item);
        }
        return items;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.onFilterChangedListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Once the adapter exists, the whole list is rebuilt so every thumbnail shows the new picture;
     * before that, onViewCreated builds the list from the stored picture.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        if (adapter != null) {
            adapter.replace(buildItems());
        }
    }

    /**
     * Same as setOriginalBitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        setOriginalBitmap(bitmap);
    }

    /**
     * A null type is stored, but it is never passed to the adapter, either here or in
     * onViewCreated.
     */
    public void setSelected(GPUImageFilterTools.FilterType filterType) {
        this.selected = filterType;
        if (adapter != null && filterType != null) {
            adapter.setSelected(filterType);
        }
    }

    /**
     * Same as setSelected.
     */
    public void setFilterType(GPUImageFilterTools.FilterType filterType) {
        setSelected(filterType);
    }
}
