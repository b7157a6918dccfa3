package com.zalnotra.msg.ui.video;

import androidx.annotation.NonNull;

/** The chat video player: the screen and the presenter that resolves, caches, saves and shares the video. */
public interface IVideoPlayerContract {

    interface IView {
        void playVideo(@NonNull String uri);

        void showLoading();

        void hideLoading();

        void showPlayError();

        void saveSuccess();

        void saveFailed();

        void doShare(String url);

        void shareFailed();
    }

    interface IPresenter {
        void start();

        void stop();

        void saveVideo();

        void cancelSaveVideo();

        boolean isSavingVideo();

        void shareVideo();

        boolean isCacheEnabled();

        void onPlayError();
    }
}
