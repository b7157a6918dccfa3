/*
 * Lets the user pick a time range from an existing video and writes that range to a new file.
 * onCreate reads the path and limits from the intent, creates a temp folder and starts background
 * extraction of one thumbnail per half second; each saved thumbnail is appended to frames on the
 * UI thread and shown in a horizontal RecyclerView. Moving the RangeBar thumbs or scrolling the
 * strip recomputes selectStart and selectEnd in half-second indices and seeks the VideoView there.
 * The cut button trims on a new thread and sends the new file's metadata by local broadcast.
 */
package com.taobao.android.minivideo.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.util2.MediaFileUtils;
import app.media.video.common.util.FrameItem;
import app.media.video.common.util.BitmapFileUtils;
import app.media.video.common.util.VideoFileUtils;

import com.taobao.media.MediaEncoderMgr;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoEditActivity extends Activity implements RangeBar.OnRangeBarChangeListener {
    public static final String LOG_TAG = "VedioEditActivity";
    public RecyclerView recyclerView;

    /**
     * Range bounds in half-second steps, so index 6 is 3 s; selectEnd holds maxDuration until the
     * first updateSelection.
     */
    public int selectStart;
    public int selectEnd;
    public RangeBar rangeBar;
    public FrameLayout frameLayout;
    public long videoDuration;
    public VideoView videoView;
    public String videoPath;

    /**
     * Number of thumbnails spanning the RangeBar; it sets item width, the recycled pool size and
     * the initial rightIndex.
     */
    public final int frameCount = 15;
    public int frameStart = 0;
    /**
     * Adapter positions of the first and last visible thumbnails, refreshed only when scrolling
     * stops; firstVisible offsets the thumb indices in updateSelection.
     */
    public int firstVisible = 0;
    public int lastVisible = 0;

    /**
     * Per-launch folder named by the current time in seconds, holding the temp<i>.jpg thumbnails
     * that the adapter loads.
     */
    public String tempDir;
    public String clipDir;
    public String clipPath;

    public List<FrameItem> frames;
    public Adapter frameAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * shutdownNow in onDestroy drops queued extraction tasks and interrupts running ones.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Thumb positions from RangeBar; rightIndex starts at frameCount so the first span covers the
     * whole strip.
     */
    public int leftIndex = 0;
    public int rightIndex = frameCount;

    public TextView durationText;
    public TextView cutButton;
    public int maxDuration;
    public long durationMs;
    public String durationSuffix;

    public VideoEditActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(1);
        super.getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutIds.activity_edit_video);
        Intent intent = getIntent();
        if (intent != null) {
            this.maxDuration = intent.getIntExtra("maxDuration", 0);
            this.durationMs = intent.getLongExtra("duration", 0);
        }
        // Built from the duration extra as passed, with 0 when the extra is absent.
        this.durationSuffix = "/" + durationMs + "s";
        this.selectEnd = maxDuration;
        this.frames = new ArrayList();
        this.recyclerView = (RecyclerView) this.findViewById(ResourceIds.ViewIds.recyclerview);
        this.rangeBar = (RangeBar) this.findViewById(ResourceIds.ViewIds.rangeBar);
        this.frameLayout = (FrameLayout) this.findViewById(ResourceIds.ViewIds.fram);
        this.videoView = (VideoView) this.findViewById(ResourceIds.ViewIds.uVideoView);
        this.cutButton = (TextView) this.findViewById(ResourceIds.ViewIds.bt_cut_video);
        // 设置最大选择时间
        this.rangeBar.setMaxDuration(maxDuration);

        this.videoPath = getIntent().getStringExtra("path");
        // A missing path or file ends the activity before any folder or thread is created; the
        // return stops the rest of onCreate from running after finish.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            this.finish();
            return;

        }

        String tempDirName = "temp" + System.currentTimeMillis() / 1000;
        this.tempDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "test" + File.separator + tempDirName + File.separator;
        this.clipDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "test" + File.separator + "clicp";


        
        File tempDirFile = new File(this.tempDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // The pool keeps up to frameCount views of view type 0, enough for one strip's worth of
        // thumbnails.
        pool.setMaxRecycledViews(0, frameCount);
        this.recyclerView.setRecycledViewPool(pool);

        this.videoDuration = VideoFileUtils.getVideoDuration(videoPath);
        Log.i("onCreate", "videoTime:" + videoDuration);

        // prepareTempDir queues extraction before initViews creates frameAdapter; this holds
        // because extraction posts its adapter updates to the UI thread, where they run only after
        // onCreate returns.
        this.prepareTempDir();
        this.initViews();

    }

    public void onDestroy() {
        super.onDestroy();
        this.videoView.stopPlayback();
        this.executor.shutdownNow();
    }

    /**
     * RangeBar callback: stores the thumb indices, then recomputes the selection and seeks.
     */
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        Log.i("onIndexChange", "leftThumbIndex:" + leftThumbIndex + "___rightThumbIndex:" + rightThumbIndex);
        this.leftIndex = leftThumbIndex;
        this.rightIndex = rightThumbIndex;
        this.updateSelection();
    }

    public void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on focus gain, when RangeBar has been measured; a 900 px bar gives 60 px per
            // thumbnail.
            this.frameAdapter.setItemWidth(this.rangeBar.getMeasuredWidth() / frameCount);
        }

    }

    /**
     * Needs frames and tempDir set first, since the adapter is given both.
     */
    private void initViews() {
        this.layoutManager = new LinearLayoutManager(VideoEditActivity.this);
        this.layoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.frameAdapter = new Adapter(this, this.frames);
        this.frameAdapter.setFramesDir(this.tempDir);
        this.recyclerView.setAdapter(this.frameAdapter);
        this.recyclerView.addOnScrollListener(this.scrollListener);
        this.rangeBar.setOnRangeBarChangeListener(this);
        this.videoView.setVideoPath(this.videoPath);
        // Playback starts from the beginning; updateSelection later seeks within it.
        this.videoView.start();
        // Runs the trim off the UI thread, then finishes the activity at once through finally; the
        // trim and its broadcast continue after the screen closes, and a failure toast is posted
        // with runOnUiThread.
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("------------->点击了裁剪的按钮");

                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String outputPath = null;
                            try {
                                outputPath =  MediaFileUtils.getVideoDir(getApplicationContext()) + MediaFileUtils.generateFileName(MediaFileUtils.videoExtension);
                                // Times are in microseconds at half a second per index, so selectStart 6 gives 3,000,000.
                                TLog.loge(LOG_TAG, "-------->裁剪视频成功ok:" + MediaEncoderMgr.VideoSeekerAndRotationFilter(videoPath, outputPath, selectStart * 500000, selectEnd * 500000));
                                // Any exception while building the path, trimming or sending lands
                                // in the catch below and shows the failure toast.
                                sendVideoInfo("get_vedio_info_from_album_action",outputPath);
                            } catch (Exception e) {
                                System.out.println("--------->裁剪出问题了");
                                e.printStackTrace();
                                TLog.loge(LOG_TAG, "视频裁剪出问题了");

                                // Toast只能在主线程显示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "裁剪失败了", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        }
                    }).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }finally {
                    finish();
                }
            }
        });
        this.durationText = (TextView) this.findViewById(ResourceIds.ViewIds.tv_duration);
        // The first label pairs maxDuration with durationSuffix; updateSelection later replaces
        // the first part with the selected span.
        this.durationText.setText(maxDuration + "s" + this.durationSuffix);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("onScrollStateChanged", "onScrollStateChanged :" + newState);
            // When scrolling settles, records the visible range and queues extraction from the
            // first visible thumbnail whose file is missing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                List<FrameItem> displayFrames = frameAdapter.getDataList();
                // The break stops at the first missing file, so at most one task is queued per
                // idle event.
                for (int i = firstVisible; i <= lastVisible; i++) {
                    FrameItem item = displayFrames.get(i);
                    if (!VideoFileUtils.isFileExists(tempDir + item.getFileName())) {
                        Log.i("onScrollStateChanged", "not exist :" + i);
                        scheduleFrameExtraction(i, lastVisible - i + 1);
                        break;
                    }

                }
            }
            // Runs on every scroll state change, not only idle, so the selection follows the
            // latest stored visible range.
            updateSelection();
        }

    };

    /**
     * Makes sure the folder exists before extraction writes into it.
     */
    private void prepareTempDir() {
        File dir = new File(this.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 先截取开始的30帧数据
        scheduleFrameExtraction(0, frameCount * 2);
    }

    /**
     * One item per half second of the whole seconds: 7,800 ms gives 7 s and items 0 to 13, named
     * temp0.jpg to temp13.jpg. It also leaves frameStart at the item count.
     */
    public List<FrameItem> buildFrameItems(long durationMs) {
        List<FrameItem> frames = new ArrayList<>();
        int seconds = (int) (durationMs / 1000);
        frameStart = 0;
        while (frameStart < seconds * 2) {
            frames.add(new FrameItem(frameStart, "temp" + frameStart + ".jpg"));
            ++frameStart;
        }
        return frames;
    }

    /**
     * Shifts the thumb indices by the first visible thumbnail so the range follows the scrolled
     * strip: firstVisible 4, leftIndex 2 and rightIndex 8 give selectStart 6 and selectEnd 12, and
     * seekTo 3,000 ms. The label shows rightIndex - leftIndex, 6 here.
     */
    private void updateSelection() {

        int duration = rightIndex - leftIndex;
        this.selectStart = firstVisible + leftIndex;
        this.selectEnd = selectStart + duration;
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        videoView.seekTo(selectStart * 1000 / 2);
        durationText.setText(duration + "s" + durationSuffix);
    }

    /**
     * Runs extractFrames on the pool so decoding and file writes stay off the UI thread.
     */
    private void scheduleFrameExtraction(final int start, final int count) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                VideoEditActivity.this.extractFrames(videoPath, 100, 2,
                        null);
            }
        });
    }


    /**
     * Walks whole seconds of the video in half-second steps, so 7,800 ms gives 14 frames at 0, 0.5
     * … 6.5 s. Each frame is saved as temp<i>.jpg in tempDir and a matching FrameItem is appended
     * to frames on the UI thread. An exception ends the loop and keeps the frames already saved;
     * the retriever is released in finally.
     */
    public void extractFrames(String videoUri, int maxSize, int frameNum,
                              OnGetFramesListener listener) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(videoUri);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int duration = Integer.parseInt(time) / 1000;

            for (int i = 0; i < duration * 2; i++) {
                // The time is in microseconds: i = 3 gives 1,500,000, which is 1.5 s.
                // OPTION_CLOSEST_SYNC takes the nearest key frame, not an exact one.
                Bitmap b = retriever.getFrameAtTime(i*1000*1000/2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                BitmapFileUtils.saveBitmap(b, this.tempDir, "temp" + i + ".jpg");
                System.out.println("--------------->第" + i + "次执行");
                final FrameItem item = new FrameItem(i, "temp" + i + ".jpg");
                // frames is changed only on the UI thread, where the adapter reads it; item is
                // final so the Runnable can capture it.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frames.add(item);
                        frameAdapter.notifyDataSetChanged();
                    }
                });
                // The bitmap is recycled right after saving; only the file name reaches the posted
                // Runnable.
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Shrinks so the longer side equals maxSize, keeping the aspect ratio: 1280x720 with maxSize
     * 100 gives scale 0.078125 and 100x56. Bitmaps already within bounds, or maxSize of 0 or less,
     * come back as the same object.
     */
    public static Bitmap scaleBitmap(Bitmap source, int maxSize) {
        if (maxSize <= 0) {
            return source;
        } else {
            int width = source.getWidth();
            int height = source.getHeight();
            int longestSide = Math.max(width, height);
            if (longestSide > maxSize) {
                float scale = (float)maxSize * 1.0F / (float)longestSide;
                source = Bitmap.createScaledBitmap(source, Math.round((float)width * scale), Math.round((float)height * scale), true);
                return source;
            } else {
                return source;
            }
        }
    }

    /**
     * Public with a single View argument, the form a layout's onClick attribute needs.
     */
    public void click2(View view) {
        this.finish();
    }

    public interface OnGetFramesListener {
        void onKeyFrame(Bitmap bitmap, int index);
    }

    /**
     * Sends duration in whole seconds, height, width and size in KB through LocalBroadcastManager,
     * so only receivers registered with that manager in this process get it. Unlike
     * broadcastVideoInfo, parse errors are not caught: they reach the caller after release runs in
     * finally, and no seqId is attached. A missing file has length 0, giving size 0.0.
     */
    public void sendVideoInfo(String action,String videoPath) throws IOException {

        Intent msgIntent = new Intent(action);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            VideoModel video = new VideoModel();
            video.apFilePath = videoPath;
            video.duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
            video.height = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            video.width = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            File videoFile = new File(video.apFilePath);
            video.size = (videoFile.length()+0.0)/1024;
            msgIntent.putExtra("vedio_model", video);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(msgIntent);
        } finally {
            mmr.release();
        }
    }
}
