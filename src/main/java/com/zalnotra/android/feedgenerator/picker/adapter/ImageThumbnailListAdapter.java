/*
 * Fills a horizontal strip of thumbnails, either from the checked images or from the single
 * capture bitmap. Thumbnails are 70 dp square by default, and updateRatio widens them to match the
 * crop ratio. One shared options object sets both the loader's target size and each cell's layout
 * size, and every bind reapplies it. The checked position highlights one cell. Clicks are
 * forwarded to the listener with the adapter position.
 */
package com.zalnotra.android.feedgenerator.picker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.util.RuntimeCache;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.view.BorderImageView;
import com.taobao.android.pissarro.external.AspectRatio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageThumbnailListAdapter extends RecyclerView.Adapter {

    /**
     * This is shared by every cell and mutated in place by updateRatio. Each bind copies its size
     * into the cell's layout params.
     */
    private ImageOptions options = new ImageOptions.Builder().asThembnail()
            .override(CommonUtils.dp2px(CommonUtils.getGlobalApplication(), 70),
                    CommonUtils.dp2px(CommonUtils.getGlobalApplication(), 70))
            .build();

    private boolean useRuntimeBitmap = false;

    private List<MediaImage> checkedList = new ArrayList<>();

    private LayoutInflater inflater;

    private OnItemChangedListener onItemChangedListener;

    /**
     * A value of -1 leaves every cell unhighlighted.
     */
    private int checkedPosition = -1;

    public ImageThumbnailListAdapter(@NonNull WeakReference<Activity> activity) {
        inflater = LayoutInflater.from(activity.get());
    }

    public int getChecked() {
        return checkedPosition;
    }

    @Override
    public int getItemCount() {
        // Runtime mode always shows exactly one cell, whatever the list contains.
        return useRuntimeBitmap ? 1 : CheckUtils.checkListIfValid(checkedList) ? checkedList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BottomViewHolder viewHolder = (BottomViewHolder) holder;

        // The size is reassigned on every bind, so recycled cells pick up a width changed by
        // updateRatio.
        ViewGroup.LayoutParams imageParams = viewHolder.imageView.getLayoutParams();
        if (imageParams != null) {
            imageParams.width = options.getOverrideSize().width;
            imageParams.height = options.getOverrideSize().height;
        }

        ViewGroup.LayoutParams layoutParams = viewHolder.rootView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = options.getOverrideSize().width;
            layoutParams.height = options.getOverrideSize().height;
        }
        if (useRuntimeBitmap) {
            // The single runtime cell is always drawn as checked.
            viewHolder.imageView.setImageBitmap(RuntimeCache.getCaptureBitmap());
            viewHolder.imageView.setChecked(true);
        } else if (CheckUtils.checkListIfValid(checkedList, position)) {
            MediaImage mediaImage = checkedList.get(position);

            Pissarro.getImageLoader().display(mediaImage.getPath(), options, viewHolder.imageView);
            viewHolder.imageView.setChecked((position == checkedPosition));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomViewHolder(inflater.inflate(R.layout.laz_feed_generator_image_thumbnail_view, parent, false));
    }

    public void replace(boolean useRuntimeBitmap, List<MediaImage> checkedList) {
        // Clearing empties the list object passed in earlier, because the adapter holds it by
        // reference. In runtime mode the old list is cleared but kept.
        if (CheckUtils.checkListIfValid(this.checkedList)) {
            this.checkedList.clear();
        }
        this.useRuntimeBitmap = useRuntimeBitmap;
        if (!useRuntimeBitmap) {
            this.checkedList = checkedList;
        }
        notifyDataSetChanged();
    }

    public void setChecked(int position) {
        // Rebinds all cells so the previous highlight is removed as well.
        this.checkedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemChangedListener listener) {
        this.onItemChangedListener = listener;
    }

    public void updateRatio(AspectRatio ratio) {
        if (options != null) {
            // Height stays 70 dp and width scales by the ratio using integer division. With 16:9,
            // the width is 16*70/9 = 124 dp.
            int width = ratio.getAspectRatioX() * 70 / ratio.getAspectRatioY();
            options.getOverrideSize().width = CommonUtils.dp2px(CommonUtils.getGlobalApplication(), width);
            this.notifyDataSetChanged();
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public BorderImageView imageView;

        public ImageView deleteBtn;

        public BottomViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            imageView = (BorderImageView) itemView.findViewById(R.id.bottom_image);
            deleteBtn = (ImageView) itemView.findViewById((R.id.delete_button));

            // The delete button is hidden in every cell.
            deleteBtn.setVisibility(View.GONE);
            TouchFeedbackUtils.addTouchFeedback(imageView, true, false);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChangedListener != null) {
                        // The position is resolved at click time, so it reflects moves made after
                        // binding. It can be RecyclerView.NO_POSITION if the item is being
                        // removed.
                        onItemChangedListener.onItemClicked(getAdapterPosition());
                    }
                }
            });

            TouchFeedbackUtils.addTouchFeedback(deleteBtn, true, false);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChangedListener != null) {
                        onItemChangedListener.onItemDeleted(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemChangedListener {
        void onItemClicked(int position);
        void onItemDeleted(int position);
        void onAddItemClicked();
    }
}
