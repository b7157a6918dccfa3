package com.zalnotra.android.videoproduction.features.album;

import android.content.Context;

import com.zalnotra.android.videoproduction.base.Callback;

import java.util.List;

/**
 * Loads the phone's videos a page at a time (LocalVideoScannerTask) and hands each page to the
 * callback on the main thread; a page with no videos arrives as null, a failed scan (no access to
 * the media store) as an error.
 */
public class AlbumRepository {

    public void getLocalVideos(Context context, int page, final Callback<List<VideoInfo>> callback) {
        new LocalVideoScannerTask(context, page) {
            private RuntimeException error;

            @Override
            public List<VideoInfo> doInBackground(Void... params) {
                try {
                    return super.doInBackground(params);
                } catch (RuntimeException e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<VideoInfo> videos) {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(videos);
                }
            }
        }.execute();
    }
}
