/*
 * Keeps home-screen state as LiveData: a video list, facing, a record-enable flag and dialog
 * status. Video lists arrive through the Callback onSuccess method, and getVideos exposes them
 * filtered down to selectable entries. The dialog status is set from the launching intent.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.content.Context;
import android.content.Intent;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zalnotra.android.videoproduction.base.Callback;
import com.zalnotra.android.videoproduction.features.album.AlbumRepository;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends ViewModel implements Callback<List<VideoInfo>> {

    /**
     * Dialog status codes; within this class only SHOW is ever stored.
     */
    public interface ShowDialogModel {
        int SHOW = 1;
        int NOT_SHOW = 2;
        int CANCEL = 3;
        int ACCEPT = 4;
    }

    private final MutableLiveData<Integer> facing = new MutableLiveData<>();

    private final MutableLiveData<Boolean> isRecordEnable = new MutableLiveData<>();

    private final MutableLiveData<List<VideoInfo>> videos = new MutableLiveData<>();

    private final MutableLiveData<Integer> showDialogStatus = new MutableLiveData<>();

    public VideoParams params;

    private final AlbumRepository albumRepository;

    public HomeViewModel() {
        albumRepository = new AlbumRepository();
    }

    public void loadVideos(Context context) {
    }

    public MutableLiveData<Boolean> getIsRecordEnable() {
        return isRecordEnable;
    }

    public MutableLiveData<Integer> getShowDialogStatus() {
        return showDialogStatus;
    }

    public LiveData<List<VideoInfo>> getVideos() {

        // Every call builds a new switchMap LiveData, so a caller should observe one returned
        // instance. Each new list is filtered to selectable entries: a list of three with one not
        // selectable yields two.
        return Transformations.switchMap(videos, new Function<List<VideoInfo>, LiveData<List<VideoInfo>>>() {
            @Override
            public LiveData<List<VideoInfo>> apply(List<VideoInfo> input) {

                List<VideoInfo> jobs = new ArrayList<>();
                for (VideoInfo videoInfo : input) {
                    if (videoInfo.isSelectable()) {
                        jobs.add(videoInfo);
                    }
                }
                // The filtered list is wrapped in a LiveData that already holds it as its value.
                MutableLiveData<List<VideoInfo>> result = new MutableLiveData<>();
                result.setValue(jobs);
                return result;
            }
        });
    }

    public void initWithCondition(final Intent intent) {
        // Only an explicit false for the "showDialog" extra sets status SHOW; a missing extra
        // defaults to true and leaves the status unset.
        boolean showDialog = intent.getBooleanExtra("showDialog", true);
        if (!showDialog) {
            showDialogStatus.setValue(ShowDialogModel.SHOW);
        }

    }

    public boolean isDataValidate() {
        return true;
    }


    public LiveData<Boolean> isFacingFront() {

        return Transformations.map(facing, new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer input) {
                return null;
            }
        });
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onSuccess(List<VideoInfo> videoInfos) {
        // LiveData.setValue must run on the main thread, so results have to be delivered there.
        videos.setValue(videoInfos);
    }
}
