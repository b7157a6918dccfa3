/*
 * Full-screen picker that lists MP4 videos from external media storage, newest first, in a grid,
 * and reports the chosen one by broadcast. onCreate binds the grid to a GridViewAdapter sharing
 * videoInfos, then starts a worker thread in loadVideos that queries the media store, reads each
 * file's frame and duration through parseVideoInfo, and posts each result to the UI thread for
 * appending. Tapping a cell calls broadcastSelection, which packs duration, size and dimensions
 * into a VideoModel, sends it with the caller's sequence id, and the activity finishes. onDestroy
 * unregisters the local receiver and recycles the frame bitmaps.
 */
package com.taobao.android.minivideo.album;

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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.ResourceIds;

import com.taobao.android.minivideo.video.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class SelectVideoActivity extends Activity {

    public final int requestCode = 123;
    public Activity activity;
    public static final String VIDEO_MIME_TYPE = "video/mp4";
    public GridViewAdapter adapter;
    public static final int REQUEST_CODE_SELECT = 34;
    public List<VideoInfo> videoInfos;
    public ImageView closeView;
    /**
     * Correlation id read from the starting intent and echoed back in every selection broadcast.
     */
    public String seqId;
    private BroadcastReceiver selectReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window feature and fullscreen flags are set before setContentView, since
        // requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_select_video);

        // Created before the adapter so the adapter and loadVideos share this one list.
        videoInfos = new ArrayList<>();
        activity = this;
        seqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");

        GridView gridView = (GridView) findViewById(ResourceIds.ViewIds.gridview);
        adapter = new GridViewAdapter(this, videoInfos);

        gridView.setAdapter(adapter);

        // The media query and frame extraction run off the UI thread; results come back through
        // runOnUiThread inside loadVideos.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadVideos();
            }
        }).start();

        // Listens for the same action broadcastSelection sends and only logs the video_info extra;
        // it is kept in selectReceiver so onDestroy can unregister it.
        LocalBroadcastManager.getInstance(this).registerReceiver(selectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------->收到了选择信息的广播");
                // 接收发送消息广播通知
                Bundle bundle = intent.getExtras();
                VideoInfo vedioModel = (VideoInfo)bundle.get("video_info");
                System.out.println("----->"+vedioModel);
            }
        }, new IntentFilter("select_video_info"));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Read from the adapter's live list, so index i matches the tapped cell.
                VideoInfo info  = (VideoInfo) adapter.getItem(i);

                broadcastSelection("select_video_info", info.path);
                // The activity closes right after the call, also when broadcastSelection returned
                // early on a metadata error without sending anything.
                finish();
            }
        });

        closeView = (ImageView) findViewById(ResourceIds.ViewIds.tiv_close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        // Frame bitmaps are recycled and cleared so their pixel memory is freed on exit; null or
        // already-recycled frames are skipped.
        for(VideoInfo videoInfo : videoInfos) {
            if(videoInfo != null) {
                if(videoInfo.frame != null && !videoInfo.frame.isRecycled()) {
                    videoInfo.frame.recycle();
                    videoInfo.frame = null;
                }
            }
        }
    }

    /**
     * Runs on a worker thread. Queries external video rows whose MIME type is video/mp4, sorted by
     * DATE_ADDED descending, and turns each row's file path into a VideoInfo.
     */
    public void loadVideos() {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] {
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
        };

        Cursor cursor = cr.query(videoUri, projection,
            MediaStore.Video.Media.MIME_TYPE + "=?",
            new String[]{VIDEO_MIME_TYPE},
            MediaStore.Video.Media.DATE_ADDED + " DESC");

        // A null cursor leaves the list empty and the grid blank.
        if (cursor == null) {
            return;
        }

        // 默认加载最新的视频
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            String path = cursor.getString(index);
            // The slow disk access and frame decoding happen here, still on the worker thread.
            final VideoInfo minfo = parseVideoInfo(path);
            // Computed here so the UI runnable needs only a final flag; entries with no path
            // (missing or empty file, or failed extraction) are never added.
            final boolean valid = !TextUtils.isEmpty(minfo.path);
            // The list is changed only on the UI thread, where the adapter reads it; the adapter
            // is notified after every row, valid or not, so the grid fills progressively.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (valid) {
                        videoInfos.add(minfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        // Closed after every row has been posted; the queued runnables hold only the built
        // VideoInfo objects, not the cursor.
        cursor.close();
    }

    /**
     * Returns a VideoInfo with path, frame and millisecond duration string. A missing or
     * zero-length file, or an exception during extraction (printed), yields one without a path. If
     * release throws a RuntimeException, the return inside finally overrides any earlier return
     * and the method yields null.
     */
    @SneakyThrows
    public VideoInfo parseVideoInfo(String vedioPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoInfo videoInfo = new VideoInfo();
        try {
            File videoFile = new File(vedioPath);
            // Files the media store lists but that are gone or empty are skipped before any
            // decoder setup.
            if (!videoFile.exists() || videoFile.length() <= 0) {
                return videoInfo;
            }
            mmr.setDataSource(vedioPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
            // OPTION_CLOSEST_SYNC takes the sync frame nearest time zero, which avoids decoding
            // intermediate frames.
            Bitmap bitmap = mmr.getFrameAtTime(0,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // path is set only after both extractions succeed, so a non-empty path marks a usable
            // entry for loadVideos.
            videoInfo.path = vedioPath;
            videoInfo.frame = bitmap;
            videoInfo.duration = duration;
            return videoInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (RuntimeException ex) {
                return null;
            }
        }

        return videoInfo;
    }

    @SneakyThrows
    public void broadcastSelection(String action, String vedioPath) {

        Intent intent = new Intent(action);// 事件
        intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoModel vm = new VideoModel();
        try {
            mmr.setDataSource(vedioPath);
            vm.apFilePath = vedioPath;
            // Duration metadata is in milliseconds; 125999 becomes 125.
            vm.duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            vm.height = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vm.width = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return;
        } finally {
            mmr.release();
        }
        // Integer kilobytes: a 1,500,000-byte file reports 1464.
        vm.size = new File(vm.apFilePath).length() / 1024;
        intent.putExtra("vedio_model", vm);

        // Sent twice: first in-process through LocalBroadcastManager, then as a global broadcast
        // limited to this app's package by setPackage.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);// 发送
        intent.setPackage(getPackageName());
        getApplication().sendBroadcast(intent);
    }

}
