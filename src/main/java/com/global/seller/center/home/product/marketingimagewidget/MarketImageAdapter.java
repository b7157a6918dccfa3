/*
 * Binds a list of ImageBean entries to RecyclerView rows that each show either an empty upload
 * slot or a loaded image, sized to the aspect ratio the bean gives. onBindViewHolder parses
 * widthRatio and heightRatio into a width-over-height ratio. applyAspectHeight and loadScaledImage
 * then post work to each view, so its height is set from its measured width once that width
 * exists. Taps on a row's upload area go to the optional UploadViewListener with the row's
 * position.
 */
package com.global.seller.center.home.product.marketingimagewidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.product.productimageswidget.ImageBean;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;


public class MarketImageAdapter extends RecyclerView.Adapter<MarketImageAdapter.ViewHolder> {
    public Context context;
    public List<ImageBean> images;
    public UploadViewListener uploadListener;

    public interface UploadViewListener {
        void onClicked(int position);
    }

    public MarketImageAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The default of 1.0 gives a square slot when either ratio string is empty or not a
        // number.
        float ratio = 1.0f;
        String height = images.get(position).heightRatio;
        String width = images.get(position).widthRatio;
        // Example: widthRatio "16" and heightRatio "9" give about 1.78, so a slot measured 320 px
        // wide later becomes 180 px tall.
        if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(width)) {
            try {
                int iHeight = Integer.parseInt(height);
                int iWidth = Integer.parseInt(width);
                // The 1.0f makes this float division. If the parsed values are 3 and 4, the ratio is 0.75,
                // not the integer result 0. A zero height gives Infinity rather than an exception,
                // so the catch does not reset it.
                ratio = iWidth / (iHeight * 1.0f);
            } catch (Exception e) {
                ratio = 1.0f;
            }
        }
        // An empty or null url means no image yet, so only the sized upload area and the divider
        // remain visible.
        if (TextUtils.isEmpty(images.get(position).url)) {
            applyAspectHeight(holder.getUploadLayout(), ratio);
            holder.photoView.setVisibility(View.GONE);
            holder.getCountView().setText("0/1");
            holder.getDividerView().setVisibility(View.VISIBLE);
        } else {
            applyAspectHeight(holder.getUploadLayout(), ratio);
            // loadScaledImage resizes and loads once the view is measured, while the Phenix call
            // below starts a load right away.
            loadScaledImage(holder.photoView, images.get(position).url, ratio);
            holder.photoView.setVisibility(View.VISIBLE);
            Phenix.instance()
                    .load(images.get(position).url)
                    .into(holder.photoView, 1.0f);
            holder.getDividerView().setVisibility(View.GONE);
        }
        // The description row collapses when the bean has no text, so rows without captions take
        // no space.
        if (TextUtils.isEmpty(images.get(position).text)) {
            holder.getDescView().setVisibility(View.GONE);
        } else {
            holder.getDescView().setText(images.get(position).text);
            holder.getDescView().setVisibility(View.VISIBLE);
        }
        // The listener is looked up on each tap, so one set after binding still receives clicks;
        // the position reported is the one captured at bind time.
        holder.getUploadLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadListener != null) {
                    uploadListener.onClicked(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.spu_marketing_image_item, null, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout uploadLayout;
        public ImageView photoView;
        public TextView countView;
        public TextView descView;
        public View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.spu_market_image_photo);
            uploadLayout = itemView.findViewById(R.id.spu_market_image_upload);
            countView = itemView.findViewById(R.id.num_count);
            descView = itemView.findViewById(R.id.spu_market_image_desc);
            dividerView = itemView.findViewById(R.id.spu_market_image_divider);
        }

        public LinearLayout getUploadLayout() {
            return uploadLayout;
        }

        public TextView getCountView() {
            return countView;
        }

        public View getDividerView() {
            return dividerView;
        }

        public TextView getDescView() {
            return descView;
        }
    }

    public void setUploadListener(UploadViewListener listener) {
        this.uploadListener = listener;
    }

    /**
     * Sets the view's height to its measured width divided by ratio, posting the work so it runs
     * later on the UI thread, normally after the view has been measured.
     */
    public final void applyAspectHeight(View imageView, float ratio) {
        if (imageView == null) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getMeasuredWidth();
                float height = width / ratio;
                // A zero width (not yet measured) or a non-positive height skips the change. A
                // ratio of Infinity from a zero heightRatio gives height 0 and is skipped here
                // too, as is NaN from 0/0.
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = (int) height;
                    imageView.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Makes the same height change as applyAspectHeight on the image view itself, then starts the
     * Phenix load; both run inside the posted task, so the load begins after the resize.
     */
    public final void loadScaledImage(ImageView imageView, String url, float ratio) {
        if (imageView == null) return;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int widthPx = imageView.getMeasuredWidth();
                float heightPx = widthPx / ratio;

                if (widthPx > 0 && heightPx > 0) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = (int) heightPx;
                    imageView.setLayoutParams(lp);
                }

                Phenix.instance()
                        .load(url)
                        .into(imageView);
            }
        });

    }

    /**
     * The row count is the images list's current size, read each time RecyclerView asks.
     */
    @Override
    public int getItemCount() {
        return images.size();
    }
}
