/*
 * Grid picker of MediaImage thumbnails, each with a numbered check badge. checkedImages holds the
 * selection in the order it was picked, and each checked badge shows its 1-based index in that
 * list. Removing one image therefore renumbers the others through refreshCheckNumber.
 * toggleChecked enforces the configured maximum and reports the whole selection to an optional
 * listener. The image list can be replaced outright, appended to, or replaced through a DiffUtil
 * result that is computed on a background AsyncTask and applied on the main thread. The adapter
 * keeps its RecyclerView so it can reach the GridLayoutManager to renumber visible badges and to
 * scroll to the top.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.ToastHelper;

import com.shop.sellercenter.R;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;

import sdk.PissarroSdk;

import image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MediaImageAdapter extends RecyclerView.Adapter<MediaImageAdapter.MediaImageViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public AdapterView.OnItemClickListener itemClickListener;
    public OnCheckedChangeListener checkedChangeListener;
    /**
     * Its layout manager must be a GridLayoutManager, because refreshCheckNumber casts to that
     * type.
     */
    public RecyclerView recyclerView;

    public List<MediaImage> images = new ArrayList<MediaImage>();
    public ImageOptions options = new ImageOptions.Builder().centerCrop().setSize(300, 300).build();
    /**
     * Order matters: an image's index plus one is the number on its badge. setChecked and
     * getChecked share this list object rather than copying it.
     */
    public List<MediaImage> checkedImages = new ArrayList<MediaImage>();
    /**
     * Fetched when the adapter is created; isMultiple and getMaxSelectCount are read from it each
     * time they are used.
     */
    public Config config = PissarroSdk.getInstance().getConfig();


    public MediaImageAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    public MediaImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public MediaImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pissarro_image_gallery_item, parent, false);
        MediaImageViewHolder viewHolder = new MediaImageViewHolder(view);
        // In single-select mode each new holder hides its check badge, which leaves only the image
        // click.
        if (!config.isMultiple()) {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MediaImageViewHolder holder, int position) {
        MediaImage image = images.get(position);
        PissarroSdk.getImageLoader()
                .display(image.getPath(), options, holder.imageView);

        // Lookup uses MediaImage.equals. An image at index 2 of checkedImages shows the number 3.
        if (checkedImages.contains(image)) {
            holder.checkView.setNumber(checkedImages.indexOf(image) + 1);
        } else {
            // The reset is needed because a recycled holder may still show a number from another
            // image.
            holder.checkView.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void replace(List<MediaImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void appendImages(List<MediaImage> more) {
        int start = images.size();
        // Adds to the current list object, which may be a list the caller passed to replace.
        images.addAll(more);
        // With 30 images present and 10 added, this announces 10 items inserted starting at 30.
        notifyItemRangeInserted(start, more.size());
    }

    public void replaceWithDiff(final List<MediaImage> newImages) {
        replaceWithDiff(newImages, false);
    }

    public void replaceWithDiff(final List<MediaImage> newImages, final boolean needScrollTop) {
        // The diff is computed off the main thread, and onPostExecute applies the result on the
        // main thread.
        new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
            @Override
            public DiffUtil.DiffResult doInBackground(Void... voids) {
                // The old list is whatever the images field holds when the background step runs.
                MediaImageDiffCallback callback = new MediaImageDiffCallback(newImages, images);
                // Move detection is off, so a reordered image shows up as a removal plus an
                // insertion.
                return DiffUtil.calculateDiff(callback, false);
            }

            @Override
            public void onPostExecute(DiffUtil.DiffResult result) {
                super.onPostExecute(result);
                result.dispatchUpdatesTo(MediaImageAdapter.this);
                // The notifications describe the change from the old list to newImages, and the
                // field then points at newImages.
                images = newImages;
                if (needScrollTop) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }.execute();
    }


    public void setChecked(List<MediaImage> images) {
        this.checkedImages = images;
        // Only visible holders are renumbered here; the others get their numbers when they are
        // next bound.
        refreshCheckNumber();
    }

    public List<MediaImage> getAll() {
        return images;
    }

    public List<MediaImage> getChecked() {
        return checkedImages;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they follow the row rather than the image.
        return position;
    }

    public class MediaImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public CheckableView checkView;

        public MediaImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.media_image);
            checkView = itemView.findViewById(R.id.media_check);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the badge toggles the selection and does not reach
                    // itemClickListener.
                    toggleChecked(checkView, MediaImageViewHolder.this);
                }
            });
            imageView.setTag(this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    // Clicks are ignored while the holder has no adapter position, for example
                    // during removal.
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }

    public final void toggleChecked(CheckableView checkableView, MediaImageViewHolder holder) {

        // Unchecking is always allowed. Checking is refused once the limit is reached: with a
        // maximum of 9 and 9 already picked, tapping a tenth image only shows a toast naming 9.
        if (!checkableView.isChecked() && checkedImages.size() >= config.getMaxSelectCount()) {
            String format = context.getString(R.string.pissarro_maximum_pic);
            ToastHelper.showToast(context, String.format(format, config.getMaxSelectCount()));
            return;
        }

        final int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        MediaImage image = images.get(position);
        if (!checkableView.isChecked()) {
            checkedImages.add(image);
            // A newly checked image is last in the list, so its number equals the new selection
            // size, and it is shown with an animation.
            checkableView.setNumberWithAnimation(checkedImages.indexOf(image) + 1);
        } else {
            checkedImages.remove(image);
            // Removing an image shifts the later entries down. If the second of four is removed,
            // the third and fourth become 2 and 3, so the visible badges are renumbered.
            refreshCheckNumber();
        }

        if (checkedChangeListener != null) {
            // The listener receives the live list, not a copy.
            checkedChangeListener.onCheckedChanged(checkedImages);
        }
    }

    public final void refreshCheckNumber() {

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();

        // Both values are -1 when nothing is laid out, and then there is nothing to renumber.
        if (firstPos == -1 || lastPos == -1) {
            return;
        }

        for (int i = firstPos; i <= lastPos; i++) {
            MediaImageViewHolder holder = (MediaImageViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
            if (holder == null) {
                // The loop stops at the first position with no holder, so badges after it keep
                // their state until they are bound again.
                return;
            }
            // The layout position is used directly as the index into images.
            MediaImage image = images.get(i);
            if (checkedImages.contains(image)) {
                holder.checkView.setNumber(checkedImages.indexOf(image) + 1);
            } else {
                holder.checkView.setChecked(false);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<MediaImage> checkedImages);
    }
}
