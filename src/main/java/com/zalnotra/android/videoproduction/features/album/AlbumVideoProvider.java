/*
 * Builds and binds the album grid cells. The layout resource id doubles as the view type, so
 * makeViewHolder inflates whatever provideItemViewType returned. Each holder shows the formatted
 * duration, a rounded cover from the item's cached bitmap and a mask over videos that cannot be
 * picked. Tapping a selectable video posts a selection event on the bus; tapping any other video
 * shows one of two alerts, chosen by its duration.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.bus.Bus;
import com.zalnotra.android.videoproduction.ui.DurationAlert;
import com.zalnotra.android.videoproduction.ui.DurationFormat;
import com.zalnotra.android.videoproduction.ui.Under1GAlert;
import com.zalnotra.android.videosdk.utils.UiUtils;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.easysections.SectionViewHolderProvider;

public class AlbumVideoProvider implements SectionViewHolderProvider<VideoInfo> {

    @Override
    public @NonNull
    SectionViewHolder<VideoInfo> makeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by provideItemViewType.
        View view = inflater.inflate(viewType, parent, false);
        return new AlbumVH(view);
    }

    @Override
    public int provideItemViewType(VideoInfo model) {
        return R.layout.vp_album_video_item;
    }

    public static class AlbumVH extends SectionViewHolder<VideoInfo> {
        private static final String TAG = "AlbumVH";

        public final TUrlImageView cover;
        public final View mask;
        public final TextView duration;

        public AlbumVH(View itemView) {
            super(itemView);
            mask = findView(R.id.mask);
            cover = (TUrlImageView) findView(R.id.thumb);
            duration = (TextView) findView(R.id.tv_duration);
            ImageShapeFeature imageShapeFeature = new ImageShapeFeature();
            // Converts 2 dp to pixels for this device and applies it to all four corners of the
            // cover.
            int radius = UiUtils.dpToPx(itemView.getContext(),2);
            imageShapeFeature.setShape(1);
            imageShapeFeature.setCornerRadius(radius, radius, radius, radius);
            cover.addFeature(imageShapeFeature);
        }

        @Override
        public void onBindData(final int i, final VideoInfo videoInfo) {
            String formatDuration = DurationFormat.formatDuration(videoInfo.getDuration());
            duration.setText(formatDuration);
            final boolean isVideoSelectable = videoInfo.isSelectable();
            // The mask covers a video only when it is not selectable.
            mask.setVisibility(isVideoSelectable ? View.GONE : View.VISIBLE);
            // Without a thumbnail the cover is cleared, so a recycled holder does not keep its
            // earlier image.
            if (null != videoInfo.getThumbnails()) {
                cover.setImageBitmap(videoInfo.getThumbnails());
            } else {
                cover.setImageDrawable(null);
                Log.w(TAG, "缩略图为 null");
            }
            // The listener is replaced on every bind, so a recycled holder always acts on the item
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isVideoSelectable){
                        Bus.get().post(new OnAlbumSelectedEvent(videoInfo));
                    }else{
                        // True only when the duration is between 3000 and 300000 inclusive.
                        // Example: 4000 shows Under1GAlert; 2000 or 400000 shows DurationAlert.
                        boolean longerThan3s = videoInfo.getDuration() >= 3000 && videoInfo.getDuration() <= 300000;
                        if(longerThan3s){
                            // The holder's context is cast to FragmentActivity to reach its
                            // fragment manager, so the cell must be shown inside one.
                            new Under1GAlert().show(((FragmentActivity)context).getSupportFragmentManager(), null);
                        }else{
                            new DurationAlert().show(((FragmentActivity)context).getSupportFragmentManager(), null);
                        }
                    }
                }
            });
        }
    }
}
