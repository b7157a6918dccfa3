/*
 * Lists the device's mp4 videos in a grid and returns the one the user taps. onCreate builds the
 * grid over a shared videoInfos list and runs getLogcalVideoPath on an IO executor. That method
 * queries MediaStore newest first, builds a thumbnail and duration for each row through
 * getVideoInfo, and posts each result to the main thread to be appended and shown. A tap re-reads
 * the file's metadata into a VideoModel and broadcasts it with the caller's seqId, both locally
 * and to the app's own package, then closes. onDestroy unregisters the receiver and recycles the
 * thumbnail bitmaps.
 */
package com.alibaba.garbero.embed.video.album;

import com.taobao.android.minivideo.album.VideoInfo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.video.VideoModel;
import com.shop.sellercenter.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends Activity {

    public GridViewAdapter adapter;
    public List<VideoInfo> videoInfos;
    public String seqId;
    public ImageView closeButton;
    public Activity activity;
    public final int requestCode = 123;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver selectReceiver;

    /**
     * Runs on the IO executor, so the blocking query and the per-file metadata reads stay off the
     * UI thread. The list is changed only inside main-looper posts, so the adapter never sees it
     * change off the UI thread.
     */
    public void getLogcalVideoPath() {
        Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        //只查询mp4视频
        Cursor mCursor = mContentResolver.query(mVideoUri, new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT
                }, MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid shows nothing.
        if (mCursor == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());

        while (mCursor.moveToNext()) {
            //获取视频的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            final VideoInfo videoInfo = getVideoInfo(path);
            // Computed on the worker thread. A row whose file could not be read adds nothing, but
            // it still triggers a refresh.
            final boolean valid = !TextUtils.isEmpty(videoInfo.path);
            // One post per cursor row, so the grid refreshes once for each row as results arrive.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (valid) {
                        videoInfos.add(videoInfo);
                    }
                    refreshTask.run();//刷新adapter，重新刷新一次gridView
                }
            });
        }
        mCursor.close();
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 方法描述：getVideoInfo方法, 获取缩略图，视频长度
     *
     * @param path
     * @return VideoInfo
     * @see SelectVideoActivity
     */
    public VideoInfo getVideoInfo(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        VideoInfo video = new VideoInfo();
        try {
            File file = new File(path);
            // A missing or empty file skips extraction, so the VideoInfo comes back with a null
            // path, which the caller treats as invalid.
            if (file.exists() && file.length() > 0) {
                media.setDataSource(path);
                // The duration arrives as a string in milliseconds, which GridViewAdapter later
                // parses.
                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Takes the sync frame nearest to time 0 as the thumbnail.
                Bitmap frame = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // The fields are assigned only after both extractions succeed, so an exception
                // above leaves path null.
                video.path = path;
                video.frame = frame;
                video.duration = duration;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            // release runs on every path. A return inside finally replaces the normal result, so a
            // failing release makes the method return null.
            try {
                media.release();
            } catch (RuntimeException ex) {
                return null;
            } catch (IOException e) {
                return null;
            }
        }

        return video;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature and the fullscreen flag are set before setContentView, because
        // requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbero_activity_select_video);
        // Created before the adapter and before the IO task starts, so the background posts always
        // have a list to append to.
        videoInfos = new ArrayList<VideoInfo>();
        activity = this;
        // Echoed back in the result broadcast so the receiver can match the reply to its request.
        seqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");
        GridView gridView = (GridView) this.findViewById(R.id.trv_gridview);
        adapter = new GridViewAdapter(this, videoInfos);
        gridView.setAdapter(adapter);
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                getLogcalVideoPath();
            }
        });

        // Listens on the same local action that item taps send, and it only prints what it gets.
        LocalBroadcastManager.getInstance(this).registerReceiver(selectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------->收到了选择信息的广播");
                Bundle bundle = intent.getExtras();
                VideoInfo videoInfo = (VideoInfo) bundle.get("video_info");
                System.out.println("----->" + videoInfo);

            }
        }, new IntentFilter("select_video_info"));

        //定义事件处理，发送广播
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries with a non-empty path were ever added, so path is set here.
                VideoInfo videoInfo = (VideoInfo) adapter.getItem(position);
                sendLocalBroadCast("select_video_info", videoInfo.path);
                finish();
            }
        });

        closeButton = (ImageView) SelectVideoActivity.this.findViewById(R.id.trv_tiv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.removeCallbacks(refreshTask);
            for (VideoInfo item : videoInfos
            ) {
                // Each check guards against recycling a missing or already recycled bitmap.
                // Nulling frame drops the reference after recycling.
                if (item != null && item.frame != null && !item.frame.isRecycled()) {
                    item.frame.recycle();
                    item.frame = null;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the file instead of reusing the VideoInfo. Duration is converted from ms to whole
     * seconds by truncation (125400 gives 125), and size from bytes to whole KB (3145728 gives
     * 3072). A missing or non-numeric metadata value throws a RuntimeException, which is logged,
     * and nothing is sent, while the tap handler still finishes the activity.
     */
    public void sendLocalBroadCast(String action, String apFilePath) {
        Intent intent = new Intent(action);
        intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);
        MediaMetadataRetriever media = new MediaMetadataRetriever();


        VideoModel model = new VideoModel();
        try {
            media.setDataSource(apFilePath);
            model.apFilePath = apFilePath;
            model.duration = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            model.height = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            model.width = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (RuntimeException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return;
        } finally {
            try {
                media.release();
            } catch (IOException e) {
            }
        }
        // Reached only when extraction succeeded, since the catch block returns.
        model.size = new File(model.apFilePath).length() / 1024;
        // Receivers must read this exact key. SystemVideoAlbumActivity uses the same spelling.
        intent.putExtra("vedio_model", model);

        // It is sent locally first, then setPackage limits the second, app-wide send to this
        // package.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent.setPackage(getPackageName());
        getApplication().sendBroadcast(intent);
    }

}
