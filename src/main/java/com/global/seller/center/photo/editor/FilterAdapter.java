/*
 * Lists each given filter type as a row with a GPU-filtered thumbnail, its name and a selection
 * overlay, keeping one selected index. All rows share one preview bitmap: a bind either takes the
 * bitmap already decoded by its GPUImage or loads the thumbnail URL and caches the decoded bitmap
 * through a load listener, and later binds reuse it. Thumbnails are set in onBindViewHolder and
 * again shortly after each row is attached. A tap moves the selection and reports the new filter
 * to the registered listener, while selectFilter moves it from outside without calling the
 * listener.
 */
package com.global.seller.center.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seu.magicfilter.filter.helper.MagicFilterType;

import lib.seller.app.base.photo.edit.AppResources;
import photo.editor.base.common.ui.util.FilterConfig;
import magic.filter.support.gpu.helper.FilterMapper;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterThumbHolder> {
    /**
     * Shared by all rows. It stays null until some row's GPUImage has decoded the thumbnail; after
     * that, rows set it directly instead of loading thumbnailUrl again.
     */
    private Bitmap   previewBitmap;
    private String                 thumbnailUrl;
    /**
     * Index into filterTypes of the highlighted row. Row 0 is highlighted until a tap or
     * selectFilter changes it.
     */
    private int                    selectedPosition = 0;
    private onFilterChangeListener filterChangeListener;

    public interface onFilterChangeListener {
        public void onFilterChanged(MagicFilterType filterType);
    }

    private Context             context;
    private MagicFilterType[]   filterTypes;

    public FilterAdapter(Context context, MagicFilterType[] types, String thumbnailImage) {
        filterTypes = types;
        this.context = context;
        this.thumbnailUrl = thumbnailImage;
    }

    //在位置position处绑定ViewHolder
    @Override
    public void onBindViewHolder(FilterThumbHolder holder, final int position) {

        //获取当前真实的bitmap
        if (previewBitmap == null) {
            previewBitmap = holder.thumbImage.getGPUImage().getBitmap();
        }
        holder.thumbImage.reInit();

        // Still null means nothing has been decoded yet, so this row's load fills the shared cache
        // for the rows bound after it.
        if (previewBitmap == null) {
            //图片加载完成后缓存bitmap
            holder.thumbImage.getGPUImage().setOnLoadImageListener(bitmap -> previewBitmap = bitmap);
        }

        if (previewBitmap != null) {
            holder.thumbImage.setImage(previewBitmap);
        } else {
            holder.thumbImage.setImage(Uri.parse(thumbnailUrl));
        }

        //滤镜缩略图初始化
        holder.thumbImage.setFilter(FilterMapper.toGpuImageFilter(filterTypes[holder.getAdapterPosition()]));

        holder.nameText.setText(FilterConfig.getName(filterTypes[position]));
        holder.nameText.setBackgroundColor(Color.TRANSPARENT);
        //被选中的处理
        if (position == selectedPosition) {
            holder.selectedContainer.setVisibility(View.VISIBLE);
            holder.selectedBackground.setAlpha(0.8f);
        } else {
            holder.selectedContainer.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row does nothing. Otherwise the old and new rows are both
                // rebound so only one overlay shows, and then the listener gets the new type; it
                // must already be set, since it is not null-checked.
                if (selectedPosition == position) return;
                int lastSelectPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(lastSelectPosition);
                notifyItemChanged(position);

                filterChangeListener.onFilterChanged(filterTypes[position]);
            }
        });
    }

    @Override
    public FilterThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建View
        View v = LayoutInflater.from(context).inflate(AppResources.layout.photo_editor_filter_item_layout, parent, false);
        // create and return ViewHolder
        FilterThumbHolder holder = new FilterThumbHolder(v);
        //定位子控件
        holder.thumbImage = (GPUImageView) v.findViewById(AppResources.id.filter_thumb_image);
        holder.nameText = (TextView) v.findViewById(AppResources.id.filter_thumb_name);
        holder.rootLayout = (FrameLayout) v.findViewById(AppResources.id.filter_root);
        holder.selectedContainer = (FrameLayout) v.findViewById(AppResources.id.filter_thumb_selected);
        holder.selectedBackground = v.findViewById(AppResources.id.filter_thumb_selected_bg);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FilterThumbHolder holder) {
        final int adapterPosition = holder.getAdapterPosition();
        // Re-applies the image and filter 10 ms after attach, using the position read at attach
        // time rather than at run time.
        holder.thumbImage.postDelayed(() -> bindFilterThumb(holder, adapterPosition), 10);
    }

    private void bindFilterThumb(FilterThumbHolder holder, int position) {
        // 获取当前真实的 bitmap
        if (previewBitmap == null) {
            previewBitmap = holder.thumbImage.getGPUImage().getBitmap();
        }
        holder.thumbImage.reInit();
        if (previewBitmap == null) {
            // 图片加载完成后缓存 bitmap
            holder.thumbImage.getGPUImage().setOnLoadImageListener(bitmap -> previewBitmap = bitmap);
        }

        if (previewBitmap != null) {
            holder.thumbImage.setImage(previewBitmap);
        } else {
            holder.thumbImage.setImage(Uri.parse(this.thumbnailUrl));
        }
        // 滤镜缩略图初始化
        holder.thumbImage.setFilter(FilterMapper.toGpuImageFilter(filterTypes[position]));
    }

    @Override
    public int getItemCount() {
        // A null filter array shows an empty list.
        return filterTypes == null ? 0 : filterTypes.length;
    }

    public void setFilterChangeListener(onFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    public class FilterThumbHolder extends RecyclerView.ViewHolder {
        public FrameLayout rootLayout;
        public GPUImageView thumbImage;
        public TextView nameText;
        public View selectedBackground;
        public FrameLayout selectedContainer;

        public FilterThumbHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Picks the last index whose type equals filterType, falling back to 0 when none match. For
     * example, with types [A, B, C] and row 0 selected, selecting C sets index 2 and rebinds rows
     * 0 and 2. Unlike getItemCount, it expects filterTypes to be non-null, and it does not notify
     * the listener.
     */
    public void selectFilter(MagicFilterType filterType) {
        int filterIndex = 0;
        for (int i = 0; i < filterTypes.length; i++) {
            if (filterTypes[i].equals(filterType))
                filterIndex = i;
        }

        if (selectedPosition == filterIndex)
            return;

        notifyItemChanged(selectedPosition);

        selectedPosition = filterIndex;

        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the
        // position it was built for.
        return position;
    }
}
