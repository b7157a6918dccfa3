/*
 * Binds ContentQuality items into rows, each holding a URL-loaded image, a title and a text built
 * from the item's nested indicator items. The list passed in is held by reference, so the adapter
 * reflects later changes to it once notified. A null list gives zero rows. Each bound item sets
 * all three views, so a recycled row shows only the new item's data.
 */
package com.sc.lazada.addproduct.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.ContentQuality;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class OptimizeProductImageQualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ContentQuality.Item> items = new ArrayList<>();

    public OptimizeProductImageQualityAdapter(List<ContentQuality.Item> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_optimize_product_image_quality, parent, false);
        return new ImageQualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ImageQualityViewHolder rows.
        ImageQualityViewHolder holder = (ImageQualityViewHolder) viewHolder;
        // With a null or empty list getItemCount is 0, so RecyclerView requests no binds and this
        // check covers only direct calls.
        if (items == null || items.isEmpty()) {
            return;
        }
        ContentQuality.Item item = items.get(i);
        // A null item returns before any view is touched, so a recycled row keeps whatever it last
        // displayed.
        if(item == null) {
            return;
        }
        // With no URL the image view is cleared.
        ImageQualityViewHolder.getImage(holder).setImageUrl(item.imageUrl);
        // The item's text goes into the title view, not the content view.
        ImageQualityViewHolder.getTitleText(holder).setText(item.text);
        // Indicator texts are joined with no separator, so "A" and "B" give "AB". Without
        // indicators the content text is cleared.
        if(item.indicators != null && !item.indicators.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for(ContentQuality.Item indicator : item.indicators) {
                builder.append(indicator.text);
            }
            // The content view gets only the joined indicator texts; the item's own text is shown
            // only as the title.
            ImageQualityViewHolder.getContentText(holder).setText(builder.toString());
        } else {
            ImageQualityViewHolder.getContentText(holder).setText("");
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ImageQualityViewHolder extends RecyclerView.ViewHolder {

        public final TUrlImageView image;

        public final TextView titleText;

        public final TextView contentText;

        public ImageQualityViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view comes from the row layout, so loading goes through
            // TUrlImageView.setImageUrl rather than a separate loader.
            image = itemView.findViewById(R.id.image_quality);
            titleText = itemView.findViewById(R.id.tv_image_quality_title);
            contentText = itemView.findViewById(R.id.tv_image_quality_content);
        }

        /**
         * These static accessors return the holder's public fields unchanged.
         */
        public static TUrlImageView getImage(ImageQualityViewHolder holder) {
            return holder.image;
        }

        public static TextView getTitleText(ImageQualityViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getContentText(ImageQualityViewHolder holder) {
            return holder.contentText;
        }
    }
}
