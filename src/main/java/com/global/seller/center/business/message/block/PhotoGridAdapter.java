/*
 * Backs a photo grid where the user picks local images, sees each one's upload state and deletes
 * them. The list starts with a single placeholder entry of type 2, and picked paths are inserted
 * before the last entry as type 1 entries marked as uploading. Tapping the placeholder opens the
 * photo picker. Callers report finished uploads through markUploaded, which fills in the url and
 * re-binds that row, and getUploadedUrls collects the urls received so far. maxCount caps how many
 * rows are shown.
 */
package com.global.seller.center.business.message.block;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.image.api.PhotoPicker;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ImageViewHolder> implements View.OnClickListener {
    public final List<ImageBean> items = new ArrayList<>();
    public final int maxCount;

    public PhotoGridAdapter() {
        this(Integer.MAX_VALUE);
    }

    public PhotoGridAdapter(int maxCount) {
        this.maxCount = maxCount;
        // Seeds the list with the type 2 placeholder that addLocalPaths inserts in front of.
        items.add(new ImageBean(2));
    }

    /**
     * paths must not be null, since isEmpty is called on it; an empty list returns without any
     * refresh.
     */
    public void addLocalPaths(List<String> paths) {
        if (paths.isEmpty()) {
            return;
        }

        for (String path : paths) {
            // Inserting at size - 1 keeps the trailing entry last and the paths in their order:
            // from [P], adding a then b gives [a, P] then [a, b, P]. Math.max guards an empty
            // list, where the index would be -1.
            items.add(Math.max(0, items.size() - 1), new ImageBean(1, path, true));
        }
        notifyDataSetChanged();
    }

    /**
     * Entries whose url is null or empty, such as photos still uploading, are skipped; the order
     * follows the grid.
     */
    public List<String> getUploadedUrls() {
        List<String> urls = new ArrayList<>();
        for (ImageBean item : items) {
            if (!TextUtils.isEmpty(item.url)) {
                urls.add(item.url);
            }
        }
        return urls;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
        ImageViewHolder holder = new ImageViewHolder(inflate);
        holder.deleteButton.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void markUploaded(String path, String url) {
        // Looks the entry up with a probe bean built from the path; if nothing matches, for
        // example because the photo was deleted first, nothing changes.
        final int index = items.indexOf(new ImageBean(1, path, true));
        if (index >= 0) {
            ImageBean bean = items.get(index);
            bean.url = url;
            bean.uploading = false;
            // Only this row is re-bound, and with a url now set, bind leaves the loading view
            // hidden.
            notifyItemChanged(index);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 3 and items [a, b, c, placeholder] this returns 3, so the three
        // photos show and the placeholder is cut off. With the no-argument constructor the limit
        // is Integer.MAX_VALUE and every entry shows.
        return Math.min(items.size(), maxCount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // The tag is the bean bound to this row; the placeholder's delete button is hidden and
            // has a null tag. If nothing is removed, no refresh happens.
            if (items.remove(v.getTag())) {
                notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.container) {
            // Only the placeholder row opens the picker, and photo rows do nothing on tap. Clicks
            // reach this branch only if the row's root view has the container id.
            if (v.getTag() instanceof ImageBean && ((ImageBean) v.getTag()).type == 2) {
                // Fall back to the current activity when the view's context is not an Activity
                Context temp = v.getContext();
                if (!(temp instanceof Activity)) {
                    temp = AppContext2.getCurrentActivity();
                }
                // The picker is started for a result on the activity with request code 1024 and
                // asks for at most 5 images.
                PhotoPicker
                        .from().pickMode(1)
                        .needCamera(true).maxCount(5)
                        .setExcludeGif(true)
                        .sizeLimit(330, 5000, 330, 5000)
                        .startForResult((Activity) temp, 1024);
            }
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView image;
        public ImageView deleteButton;
        public ViewGroup background;
        public LoadingAndRetryView loadingView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.photo);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            background = itemView.findViewById(R.id.vw_background);
            loadingView = itemView.findViewById(R.id.vw_loading);
        }

        public void bind(ImageBean data) {
            // Both tags are reset on every bind because holders are recycled, and a stale tag
            // would delete or open the wrong entry.
            itemView.setTag(data);
            if (data.type == 1) {
                deleteButton.setTag(data);
                deleteButton.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);

                // The local path is preferred over the url, so the preview keeps showing the local
                // file after the upload finishes.
                if (!TextUtils.isEmpty(data.localPath)) {
                    image.setImageUrl(data.localPath);
                } else if (!TextUtils.isEmpty(data.url)) {
                    image.setImageUrl(data.url);
                }

                // With no url yet, an uploading entry shows the loading state and any other shows
                // the retry state; once a url exists, the loading view stays gone.
                if (TextUtils.isEmpty(data.url)) {
                    if (data.uploading) {
                        loadingView.showLoading();
                    } else {
                        loadingView.showRetry(ImageViewHolder::doNothing);
                    }
                }
            } else {
                deleteButton.setTag(null);
                deleteButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                image.setVisibility(View.GONE);
            }
        }

        public static void doNothing() {
            // do nothing
        }
    }
}
