/*
 * Shows up to ten videos in a RecyclerView, binding each row's formatted duration and thumbnail
 * and reporting taps to an optional callback. setVideos replaces the list and refreshes all rows;
 * getItemCount caps the count, so only the first ten entries are ever bound.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVH;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.ui.DurationFormat;
import com.zalnotra.android.videoproduction.utils.ImageLoader;

import java.util.List;

public class HomeAlbumAdapter extends RecyclerView.Adapter<HomeAlbumAdapter.HomeAlbumVH> {

    private Callback callback;

    private List<VideoInfo> videos;

    public Callback getCallback() {
        return callback;
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty.
        if (videos == null) {
            return 0;
        }

        // Caps at ten: 25 videos show 10, 7 show 7.
        return videos.size() > 10 ? 10 : videos.size();
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVideos(List<VideoInfo> videos) {
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds every
        // visible row.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeAlbumVH holder, int position) {

        final VideoInfo info = videos.get(position);

        final String duration = DurationFormat.formatDuration(info.getDuration());
        holder.duration.setText(duration);

        // Clears the cover when the video has no thumbnail.
        if (info.getThumbnails() != null) {
            holder.cover.setImageBitmap(info.getThumbnails());
        } else {
            holder.cover.setImageDrawable(null);
        }

        // A new listener is set on every bind; the position is read at click time through
        // getAdapterPosition, while the VideoInfo is the one captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no callback is set.
                if (callback != null) {
                    callback.onItemClicked(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    @NonNull
    @Override
    public HomeAlbumVH onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        final View view = layoutInflater.inflate(R.layout.vp_home_album_video_item, viewGroup, false);
        return new HomeAlbumVH(view);
    }

    public static class HomeAlbumVH extends BaseVH {

        public final TUrlImageView cover;

        public final TextView duration;

        public HomeAlbumVH(View itemView) {
            super(itemView);
            // Both views come from the item layout inflated in onCreateViewHolder; the cover is
            // cast to the image view type.
            cover = (TUrlImageView) findView(R.id.album);

            duration = (TextView) findView(R.id.tv_duration);

            ImageLoader.setImageShapeFeatureInFloat(cover, 2, 0, 0.0F);
        }
    }

    public interface Callback {
        void onItemClicked(int position, final VideoInfo videoInfo);
    }
}
