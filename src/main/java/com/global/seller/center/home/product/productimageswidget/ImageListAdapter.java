/*
 * Binds ImageBean entries to RecyclerView rows that show a loaded image when url is set. Otherwise
 * a row shows an upload button or an uploading indicator, chosen by the uploading flag. Both the
 * upload area and the image report taps to the same optional UploadViewListener with the row's
 * position, so the caller tells the two cases apart from the bean at that position. The list is
 * held by reference and read on every bind.
 */
package com.global.seller.center.home.product.productimageswidget;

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

import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    public Context context;
    public List<ImageBean> images;
    public UploadViewListener uploadListener;

    public interface UploadViewListener {
        void onClicked(int position);
    }

    public ImageListAdapter(Context context, List<ImageBean> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Every branch sets the visibility of the image, upload and uploading views, so a recycled
        // holder never keeps that state from its previous row.
        if (TextUtils.isEmpty(images.get(position).url)) {
            holder.imageView.setVisibility(View.GONE);
            // For an empty slot the bean's text is shown in the count view, and its uploading flag
            // picks between uploadingView and the tappable uploadView.
            holder.getCountView().setText(images.get(position).text);
            if (images.get(position).uploading) {
                holder.getUploadingView().setVisibility(View.VISIBLE);
                holder.getUploadView().setVisibility(View.GONE);
            } else {
                holder.getUploadingView().setVisibility(View.GONE);
                holder.getUploadView().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getUploadView().setVisibility(View.GONE);
            holder.getUploadingView().setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Phenix.instance()
                    .load(images.get(position).url)
                    .into(holder.imageView, 1.0f);
        }
        // Each bind replaces the click handlers, so the position reported is always the one passed
        // to this bind; the listener itself is read at tap time.
        holder.getUploadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadListener != null) {
                    uploadListener.onClicked(position);
                }

            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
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
        View itemView = LayoutInflater.from(context).inflate(R.layout.common_images_list_item, null, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout uploadView;
        public LinearLayout uploadingView;
        public ImageView imageView;
        public TextView countView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            uploadView = itemView.findViewById(R.id.uploadview);
            countView = itemView.findViewById(R.id.num_count);
            uploadingView = itemView.findViewById(R.id.uploadingview);
        }

        public LinearLayout getUploadView() {
            return uploadView;
        }

        public TextView getCountView() {
            return countView;
        }

        public LinearLayout getUploadingView() {
            return uploadingView;
        }
    }

    /**
     * May be called before or after binding; a null listener makes taps do nothing.
     */
    public void setUploadListener(UploadViewListener listener) {
        this.uploadListener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
