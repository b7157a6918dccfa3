/*
 * Reads one page of the MediaStore video table, newest first, and turns each readable file into a
 * VideoInfo off the main thread. doInBackground appends an SQL offset and count to the sort order.
 * It then walks the cursor from the last row to the first, so within a page the oldest entry is
 * added first. Each accepted item is published as progress and collected; an empty page yields
 * null. A static helper separately reads a file's rotation and classifies its aspect ratio.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.zalnotra.android.videoproduction.utils.CompletionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocalVideoScannerTask extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {

    private static final String TAG = "LocalVideoScannerTask";
    public ContentResolver mContentResolver;
    /**
     * Column positions are resolved once per query in doInBackground and read by addVideo.
     */
    public int ixData, ixMime, ixId, ixSize, ixTitle, ixAlbum,ixMini;
    private TimeComparator mTimeComparator = new TimeComparator();
    public List<VideoInfo> allImages;
    private long minDurationMillis;
    /**
     * No cap by default; isLimitReached compares it with the number of videos added in the current
     * run.
     */
    private int limit = Integer.MAX_VALUE;
    private int page = 0;
    /**
     * Page size: each query returns at most 10 rows.
     */
    private int limitNum = 10;
    private static final String MIME_TYPE_MP4 = "video/mp4";

    private int mTotalVideoCount;

    public int getTotalVideoCount() {
        return this.mTotalVideoCount;
    }

    public boolean readTPVideoOnly;

    public LocalVideoScannerTask(Context context, int page) {
        mContentResolver = context.getContentResolver();
        this.page = page;
    }

    public void setLimit(int limit) {
        // Negative values become 0, which makes isLimitReached true at once, so no row is added.
        this.limit = limit < 0 ? 0 : limit;
    }

    public void setMinDuration(long minDurationMillis) {
        this.minDurationMillis = minDurationMillis;
    }

    private boolean isLimitReached() {
        return getTotalVideoCount() >= this.limit;
    }

    @Override
    public List<VideoInfo> doInBackground(Void... params) {
        String[] columns = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.ALBUM
        };

        Cursor cursor = null;
        ContentResolver cr = mContentResolver;
        Uri extenalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The SQL limit rides on the sort string. Example: page 2 gives offset 20 and the order
        // "date_added DESC limit 20,10", which is rows 21 to 30 by date.
        String sort = MediaStore.Video.Media.DATE_ADDED + " DESC limit ";

        String selection = null;
        String[] selectionArg = null;

        int offset = limitNum * page;
        String limitStr = offset + "," + limitNum;
        cursor = cr.query(extenalUri, columns, selection, selectionArg, sort+limitStr);
        // A null or empty cursor is closed and null returned, which the ViewModel reads as no more
        // pages.
        if (null == cursor || cursor.getCount() == 0) {
            if (null != cursor) {
                cursor.close();
            }
            return null;
        }

        ixData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        ixMime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        ixId = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        ixSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        ixTitle = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        ixAlbum = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM);
        ixMini = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MINI_THUMB_MAGIC);
        allImages = new ArrayList<>();
        // The count is reset for each run, so the limit applies per page.
        mTotalVideoCount = 0;

        // Handles the last row first, then walks backwards.
        if (cursor.moveToLast()) {
            if (!isLimitReached() && addVideo(cursor) == 1) {
            }
            // The loop body is empty; the condition does the work. Each pass moves back one row,
            // checks the limit and adds the row. A result of 0 keeps going. A result of 1 makes
            // the condition call addVideo again on the same row, and the loop ends only if that
            // also returns 1.
            while (cursor.moveToPrevious()
                    && !isLimitReached()
                    && (addVideo(cursor) == 0 || addVideo(cursor) != 1))
                ;
        }
        cursor.close();

        return allImages;
    }

    /**
     * Returns 1 to ask the scan to stop, when the path cannot be read or the task is cancelled.
     * Returns 0 for every other row, whether it was added or skipped.
     */
    private int addVideo(Cursor cursor) {
        String filePath = "";
        try {
            filePath = cursor.getString(ixData);
        } catch (CursorIndexOutOfBoundsException e) {
            return 1;
        }
        if (isCancelled()) {
            return 1;
        }
        File file = new File(filePath);

        // File.length is 0 for empty or missing files, so such rows are skipped without stopping
        // the scan.
        if (file.length() == 0L) {
            return 0;
        }

        try {
            // Any failure while building the VideoInfo is printed and the row skipped; a null
            // result is skipped too.
            VideoInfo videoInfo = CompletionUtils.doCreateVideoInfo(filePath);
            if (null != videoInfo) {
                // publishProgress hands each item to the main thread as it is found, before the
                // whole page is done.
                publishProgress(videoInfo);
                allImages.add(videoInfo);
                mTotalVideoCount++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Orders newer before older: the result is positive when rhs has the later time.
     */
    public class TimeComparator implements Comparator<VideoInfo> {

        private TimeComparator() {
        }

        @Override
        public int compare(VideoInfo lhs, VideoInfo rhs) {

            long diff = rhs.getTime() - lhs.getTime();
            return (int) diff;
        }
    }

    /**
     * Rotation defaults to 0 whenever reading the metadata fails, including a missing value, where
     * parseInt(null) throws and is caught.
     */
    public static void getVideoInfoExtend(VideoInfo videoInfo) throws IOException {
        int rotate = 0;
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoInfo.getPath());
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            rotate = Integer.parseInt(rotation);
        } catch (final Exception e) {
        } finally {
            try {
                // Release runs in finally, so the retriever is freed even when reading fails;
                // errors during release are dropped.
                retriever.release();
            } catch (final RuntimeException e) {
                // Ignore failures while cleaning up.
            }
        }

        int ratioType = -1;
        // With a height of 0 the ratio is Infinity or NaN, which matches no case, so the type
        // stays -1.
        double ratio = 1.0d * videoInfo.getWidth() / videoInfo.getHeight();
        double threshold = 0.023;
        // Ratios within 0.023 of 1, 9/16 or 16/9 are classified, and all others stay -1. Example:
        // 1080x1920 gives 0.5625, type 0, or 2 when rotated by 90 or 270. 1920x1080 gives about
        // 1.778, type 2, or 0 when rotated.
        if (Math.abs(ratio - (1d)) < threshold) {
            ratioType = 1;
        } else if (Math.abs(ratio - (9d / 16d)) < threshold) {
            ratioType = (rotate == 90 || rotate == 270) ? 2 : 0;
        } else if (Math.abs(ratio - (16d / 9d)) < threshold) {
            ratioType = (rotate == 90 || rotate == 270) ? 0 : 2;
        }

        videoInfo.setRotation(rotate);
        videoInfo.setRatioType(ratioType);
    }
}
