/*
 * Holds the album's growing video list across activity recreation. It drives paged loading through
 * AlbumRepository, which reports back through onSuccess and onError. Each successful page is
 * appended to the list already held. Pages keep loading by themselves until the list has at least
 * 30 items or a page comes back null.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.videoproduction.base.Callback;
import com.zalnotra.android.videoproduction.model.VideoParams;

import java.util.List;

public class AlbumViewModel extends ViewModel implements Callback<List<VideoInfo>> {
    /**
     * Stays false until a non-null page arrives; a null page sets it back to false and stops
     * further loading.
     */
    public boolean hasMore = false;

    private final AlbumRepository repository = new AlbumRepository();
    private MutableLiveData<List<VideoInfo>> videos;
    private VideoParams videoParams;
    public Context context;
    public int currentPage;
    public boolean isLoadingData = false;

    public MutableLiveData<List<VideoInfo>> getVideos() {
        if (videos == null) {
            videos = new MutableLiveData<>();
        }
        return videos;
    }

    public void init(Context context) {
        this.context = context;
    }


    /**
     * 本地集，page 从 0 开始
     */
    public void loadVideos(int page) {
        // Set before the request, so the scroll handler does not start a second load for the same
        // page.
        isLoadingData = true;
        currentPage = page;
        repository.getLocalVideos(context, page, this);
    }

    @Override
    public void onError(Throwable throwable) {
        isLoadingData = false;
    }

    @Override
    public void onSuccess(List<VideoInfo> videoInfoList) {
        isLoadingData = false;
        if (videos == null) {
            videos = new MutableLiveData<>();
        }

        // A null page means the scan found nothing more.
        if (videoInfoList == null) {
            hasMore = false;
        } else {
            hasMore = true;
            List<VideoInfo> oldVideos = videos.getValue();
            if (oldVideos != null) {
                // Appends in place to the list the adapter already holds; setValue then re-emits
                // it to observers.
                oldVideos.addAll(videoInfoList);
                videos.setValue(oldVideos);
            } else {
                videos.setValue(videoInfoList);
            }
        }
        int limit = 30;
        // Example: if each page returns 10 items, pages 0, 1 and 2 load one after another, and at
        // 30 items the chain stops. Loading continues only while a context is set.
        if(this.context != null && hasMore && videos.getValue() !=null && videos.getValue().size()<limit){
            loadVideos(currentPage+1);
        }
    }
}
