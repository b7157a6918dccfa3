/*
 * Shows a horizontal strip of filter presets, each with a preview of the current image, and
 * reports which preset is tapped. onCreate builds the adapter, cuts the original bitmap down to a
 * square thumbnail and starts FilterAppliedTask. That task renders the thumbnail through every
 * preset off the main thread and passes the finished list back through onPostExecute into the
 * adapter. onViewCreated then binds the adapter to the RecyclerView and wires the close button.
 * Because the thumbnail and the close listener are read during these callbacks, setOriginalBitmap
 * and setOnCloseClickListener must be called before onCreate and onViewCreated run.
 */
package com.zalnotra.android.feedgenerator.picker2.edit.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.picker2.album.fragments.BaseFragment;
import com.zalnotra.android.feedgenerator.picker2.edit.adapter.BottomFilterAdapter;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import filter.FilterItem;

/**
 * 底部滤镜选择页面
 */
public class BottomFilterFragment extends BaseFragment {

    /**
     * 滤镜切换事件监听器
     */
    public interface OnFilterChangedListener {

        /**
         * 滤镜切换事件
         * @param filterType 滤镜类型
         */
        void onFilterChanged(GPUImageFilterTools.FilterType filterType);
    }

    /**
     * 关闭滤镜页面点击事件
     */
    private View.OnClickListener mOnCloseClickListener;

    /**
     * 滤镜切换事件
     */
    private OnFilterChangedListener mOnFilterChangedListener;

    /**
     * 原始图
     */
    private Bitmap mOriginalBitmap;

    /**
     * 滤镜效果列表
     */
    private RecyclerView mRecyclerView;

    /**
     * 滤镜效果列表适配器
     */
    private BottomFilterAdapter mAdapter;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment; every input arrives through the setters instead.
     */
    public BottomFilterFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_picker_bottom_filter_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created before any view exists, so setSelected can already mark a preset
        // after onCreate even while the list is not yet on screen.
        mAdapter = new BottomFilterAdapter(getActivity());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped preset's FilterType is passed on; nothing happens when no filter
                // listener is set.
                FilterItem effect = mAdapter.getItem(position);
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(effect.getFilterType());
                }
            }
        });

        // getDimension returns pixels as a float, and the cast truncates them. extractThumbnail
        // scales and center-crops the original to a size-by-size square so every preview is
        // rendered small. With no original bitmap set, the thumbnail is null and the task returns
        // the presets without previews.
        int size = (int) getResources().getDimension(R.dimen.pissarro_filter_item_size);
        Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(mOriginalBitmap, size, size);
        // Each onCreate starts one task on a fresh list from getDefaultFilters, so previews are
        // rendered once per fragment creation.
        FilterAppliedTask task = new FilterAppliedTask(this, thumbBitmap, getDefaultFilters());
        task.execute();
    }

    /**
     * Called by FilterAppliedTask on the main thread with the preset list, which carries preview
     * bitmaps when rendering ran.
     */
    public void onPostExecute(List<FilterItem> effects) {
        mAdapter.replace(effects);
    }

    /**
     * Builds a new list of 15 presets on each call, with NORMAL first; the list order is the
     * display order. Labels come from the application context, so this works without an attached
     * fragment.
     */
    public static List<FilterItem> getDefaultFilters() {
        List<FilterItem> effects = new ArrayList<>();
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_original), GPUImageFilterTools.FilterType.NORMAL));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_aimei), GPUImageFilterTools.FilterType.ACV_AIMEI));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_danlan), GPUImageFilterTools.FilterType.ACV_DANLAN));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_danhuang), GPUImageFilterTools.FilterType.ACV_DANHUANG));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_fugu), GPUImageFilterTools.FilterType.ACV_FUGU));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_gaoleng), GPUImageFilterTools.FilterType.ACV_GAOLENG));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_huaijiu), GPUImageFilterTools.FilterType.ACV_HUAIJIU));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_jiaopian), GPUImageFilterTools.FilterType.ACV_JIAOPIAN));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_keai), GPUImageFilterTools.FilterType.ACV_KEAI));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_luomo), GPUImageFilterTools.FilterType.ACV_LOMO));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_jiaqiang), GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_nuanxin), GPUImageFilterTools.FilterType.ACV_NUANXIN));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_qingxin), GPUImageFilterTools.FilterType.ACV_QINGXIN));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_rixi), GPUImageFilterTools.FilterType.ACV_RIXI));
        effects.add(new FilterItem(CommonUtils.getGlobalApplication().getString(R.string.laz_feed_generator_picker_filter_wennuan), GPUImageFilterTools.FilterType.ACV_WENNUAN));
        return effects;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is read only at this point, so a close listener set after the view is built
        // is not applied.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        TouchFeedbackUtils.addTouchFeedback(view.findViewById(R.id.close), true, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        // Horizontal, non-reversed layout; the spacing between items comes from dimension
        // resources in pixels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(
            getResources().getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing),
            getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter created in onCreate is attached here; results the task delivers later reach
        // the list through mAdapter.replace.
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        mOnFilterChangedListener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        // The same reference is a no-op. The bitmap is only stored: previews are built from it in
        // onCreate, so a bitmap set afterwards does not change them.
        if (mOriginalBitmap == bitmap) {
            return;
        }
        mOriginalBitmap = bitmap;
    }

    public void setSelected(GPUImageFilterTools.FilterType type) {
        // Null is ignored. Before onCreate there is no adapter and the position stays 0; before
        // onViewCreated there is no list to scroll, so only the adapter's mark is kept.
        if (type == null) {
            return;
        }

        int position = 0;
        if (mAdapter != null) {
            mAdapter.setSelected(type);
            position = mAdapter.getPosition(type);
        }

        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * Renders one preview per preset. It holds the fragment only through a WeakReference and keeps
     * the application context rather than the fragment's, so a running task does not keep a closed
     * fragment alive.
     */
    public static class FilterAppliedTask extends AsyncTask<Void, Void, List<FilterItem>> {

        @SuppressLint("StaticFieldLeak")
        @Nullable
        private final Context mContext;
        private final WeakReference<BottomFilterFragment> mWeakFragment;
        private Bitmap mBitmap;
        private List<FilterItem> mFilterEffects;

        public FilterAppliedTask(@NonNull BottomFilterFragment fragment, Bitmap bitmap, List<FilterItem> effects) {
            Context context = fragment.getContext();
            // The application context is null when the fragment is not attached at construction;
            // doInBackground then skips rendering.
            mContext = context != null ? context.getApplicationContext() : null;
            mBitmap = bitmap;
            mWeakFragment = new WeakReference<>(fragment);
            mFilterEffects = effects;
        }

        @Override
        public List<FilterItem> doInBackground(Void... params) {
            BottomFilterFragment fragment = mWeakFragment.get();
            // When the fragment is already collected or there is no context, the presets go back
            // without previews.
            if (fragment == null || mContext == null) {
                return mFilterEffects;
            }

            GPUImage imageView = new GPUImage(mContext);
            imageView.setImage(mBitmap);
            if (mBitmap == null) {
                return mFilterEffects;
            }

            // 为每个滤镜生成预览图
            for (FilterItem effect : mFilterEffects) {
                // One GPUImage is reused for every preset: each pass swaps in that preset's
                // filter, renders the whole thumbnail with it and stores the result on the
                // FilterItem.
                imageView.setFilter(GPUImageFilterTools.createFilter(mContext, effect.getFilterType()));
                effect.setBitmap(imageView.getBitmapWithFilterApplied());
            }

            return mFilterEffects;
        }

        @Override
        public void onPostExecute(List<FilterItem> aliyunEffectFilters) {
            super.onPostExecute(aliyunEffectFilters);
            // Runs on the main thread; if the fragment was collected in the meantime, the result
            // is dropped.
            BottomFilterFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }
            fragment.onPostExecute(aliyunEffectFilters);
        }
    }
}
