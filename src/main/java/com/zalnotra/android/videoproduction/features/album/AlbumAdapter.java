/*
 * Backs the album grid with a VideoInfo list held by reference; setting a list redraws every row,
 * a null list reports zero items, and view holders come from the section manager given to the
 * constructor.
 */
package com.zalnotra.android.videoproduction.features.album;

import androidx.annotation.NonNull;

import com.zalnotra.easysections.ISectionManager;
import com.zalnotra.easysections.SectionAdapter;

import java.util.List;

public class AlbumAdapter extends SectionAdapter {
    private List<VideoInfo> videoInfo;

    public List<VideoInfo> getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(List<VideoInfo> videoInfo) {
        this.videoInfo = videoInfo;
        notifyDataSetChanged();
    }

    public AlbumAdapter(@NonNull ISectionManager sectionManager) {
        super(sectionManager);
    }

    @Override
    public int getItemCount() {
        return videoInfo == null ? 0 : videoInfo.size();
    }

    @Override
    public @NonNull
    VideoInfo getModel(int position) {
        return videoInfo.get(position);
    }
}
