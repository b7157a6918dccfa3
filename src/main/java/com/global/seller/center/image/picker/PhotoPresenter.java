/*
 * Loads the device's image or video library through a CursorLoader and feeds it to the view as
 * maps from folder name to item paths. loadPhotoList starts the loader, and onLoadFinished hands
 * each new cursor to a PhotoLoadTask. The task walks the rows off the main thread, groups them by
 * folder and publishes them in batches of up to 100 items, so the view gets a first page early and
 * later pages to append. When the walk ends, the view is told loading finished, and the elapsed
 * time and item count are committed as a counter. release destroys the loader and cancels any
 * running task.
 */
package com.global.seller.center.image.picker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alibaba.mtl.appmonitor.AppMonitor;

import app.paging.ViewRef;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoPresenter extends ViewRef<IContracts.View> implements IContracts.Presenter, LoaderManager.LoaderCallbacks<Cursor> {
    private IContracts.View view;
    private Context context;
    private boolean pickVideo;
    private LoaderManager loaderManager;
    /**
     * The cursor most recently handed to a task, kept so that the same cursor object delivered
     * again is not walked twice.
     */
    private Cursor lastCursor;
    /**
     * Set by loadPhotoList and read by reportLoadFinish to compute the load duration in
     * milliseconds.
     */
    private long startTime;
    /**
     * At most one walk is kept: each new cursor cancels the previous task before this field is
     * replaced.
     */
    private PhotoLoadTask loadTask;

    public PhotoPresenter(Context context, IContracts.View view, boolean pickVideo, LoaderManager loaderManager) {
        this.view = view;
        this.context = context;
        this.pickVideo = pickVideo;
        this.loaderManager = loaderManager;
    }

    private void showPhotos(boolean firstPage, Map<String, List<String>> map) {
        if (view != null) {
            view.showPhotoList(firstPage, map);
        }
    }

    @Override
    public void loadPhotoList() {
        // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        startTime = SystemClock.elapsedRealtime();
        // The loader id must match the one release destroys; initLoader reuses an existing loader
        // with this id instead of creating a second one.
        loaderManager.initLoader(0x65, null, this);
        AppMonitor.Counter.commit("photo_picker", "load_start", 1.0);
    }

    public void release() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(0x65);
        }

        if (loadTask != null) {
            // cancel(true) may interrupt the background walk, and the task also checks isCancelled
            // between rows and before touching the view.
            loadTask.cancel(true);
        }
    }

    @Override
    public void uploadAvatar(String path) {

    }

    private boolean isActivityAlive() {
        // Any context that is not an Activity yields false, so loaded results are then ignored.
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        String[] projection;
        // bucket_display_name is requested only on API 29 and above, matching doInBackground,
        // which reads that column only there and otherwise derives the folder from the _data path.
        if(Build.VERSION.SDK_INT >= 29) {
            projection = new String[]{"_id", "_data", "bucket_display_name", "date_modified"};
        }else{
            projection = new String[]{"_id", "_data", "date_modified"};
        }
        // Newest-modified first, so the first batch holds the most recent items.
        final String order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

        Uri contentUri = pickVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        return new CursorLoader(context, contentUri, projection, null, null, order);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Results are dropped when the screen is finishing or destroyed, or when the cursor is
        // null, closed or the same object already processed.
        if (!isActivityAlive() || !isCursorUsable(data)) {
            return;
        }

        lastCursor = data;

        // Cancelling first keeps batches from an older cursor from being mixed into the list built
        // from this one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new PhotoLoadTask(this, pickVideo);
        loadTask.execute(new Pair<>(loader, data));
    }

    private boolean isCursorUsable(Cursor cursor) {
        return cursor != null && !cursor.isClosed() && cursor != lastCursor;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Commits a value such as "time:840;count:250": milliseconds since loadPhotoList and the total
     * number of paths delivered.
     */
    private void reportLoadFinish(long count) {
        AppMonitor.Counter.commit("photo_picker", "load_finish", String.format("time:%d;count:%d", SystemClock.elapsedRealtime() - startTime, count), 1.0);
    }

    private void notifyLoadFinished() {
        if (view != null) {
            view.loadPhotoFinish();
        }
    }

    /**
     * Params carry the loader and cursor, each progress value is a (first-page flag, folder map)
     * pair, and the result is the walked cursor.
     */
    private static class PhotoLoadTask extends AsyncTask<Pair<Loader<Cursor>, Cursor>, Pair<Boolean, Map<String, List<String>>>, Cursor> {
        /**
         * A soft reference, so the task alone does not keep the presenter alive; once it is
         * cleared, progress and completion are dropped.
         */
        private final SoftReference<PhotoPresenter> presenterRef;
        /**
         * Total paths delivered to the view, summed in onProgressUpdate on the main thread and
         * reported when the walk completes.
         */
        private int loadedCount;
        /**
         * True for videos, whose items are identified by file path; images get content URIs built
         * from the row id instead.
         */
        private final boolean useFilePath;

        PhotoLoadTask(PhotoPresenter presenter, boolean pickVideo) {
            this.presenterRef = new SoftReference<>(presenter);
            this.useFilePath = pickVideo;
        }

        /**
         * Treats a null, closed or failing cursor as empty, so a cursor that is closed mid-walk
         * ends the walk quietly.
         */
        private static boolean moveToFirstSafely(Cursor cursor) {
            if (cursor == null || cursor.isClosed()) {
                return false;
            }

            try {
                return cursor.moveToFirst();
            } catch (RuntimeException ignore) {
                return false;
            }
        }

        private static boolean moveToNextSafely(Cursor cursor) {
            if (cursor == null || cursor.isClosed()) {
                return false;
            }

            try {
                return cursor.moveToNext();
            } catch (RuntimeException ignore) {
                return false;
            }
        }

        @Override
        protected Cursor doInBackground(Pair<Loader<Cursor>, Cursor>... params) {
            Cursor cursor = params[0].second;
            // A cancelled or empty walk still publishes one empty first page so the view resets
            // its list, then returns null.
            if (isCancelled() || !moveToFirstSafely(cursor)) {
                publishProgress(new Pair<>(Boolean.TRUE, new ArrayMap<>()));
                return null;
            }

            SimpleArrayMap<String, List<String>> map = new ArrayMap<>();

            int itemCount = 0;
            boolean isFirst = true;
            // continue inside a do-while jumps to the loop condition, so skipped rows still
            // advance the cursor but do not count toward a batch.
            do {
                String filePath;
                String path;
                String bucketDisplayName;
                try {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (useFilePath) {
                        path = filePath;
                    } else {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                        // Images always use the Images collection URI, the same collection the
                        // loader queried when pickVideo is false.
                        path = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
                    }

                    // On API 29+ a row needs an existing file and a non-empty bucket name; below
                    // that, parentFolderName returns null for a missing file, so the row is
                    // skipped the same way.
                    if (Build.VERSION.SDK_INT >= 29) {
                        bucketDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                        if (!isPathValid(filePath) || TextUtils.isEmpty(bucketDisplayName)) {
                            continue;
                        }
                    } else {
                        bucketDisplayName = parentFolderName(filePath);
                        if (TextUtils.isEmpty(bucketDisplayName)) {
                            continue;
                        }
                    }

                } catch (RuntimeException e) {
                    // A failing read, such as a missing column or a closed cursor, stops the walk;
                    // rows already grouped are still published below.
                    break;
                }

                List<String> list = map.get(bucketDisplayName);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(bucketDisplayName, list);
                }

                // Items keep cursor order within each folder, so each list runs newest first.
                list.add(path);

                // albums are delivered in batches of 100 items
                if (++itemCount >= 100) {
                    itemCount = 0;
                    // With 250 accepted rows the view receives 100 (first page), then 100, then 50
                    // after the loop. The map is copied because it is cleared right after while
                    // the main thread reads the copy later, and one folder can appear in several
                    // batches, so the view must merge them.
                    publishProgress(new Pair<>(isFirst, new ArrayMap<>(map)));
                    map.clear();

                    isFirst = false;
                }
            } while (!isCancelled() && moveToNextSafely(cursor));

            // Sends the partial last batch; when the total is an exact multiple of 100 nothing is
            // left, and when every row was skipped no batch is sent at all.
            if (itemCount > 0 || !map.isEmpty()) {
                publishProgress(new Pair<>(isFirst, new ArrayMap<>(map)));
                map.clear();
            }

            return cursor;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onProgressUpdate(Pair<Boolean, Map<String, List<String>>>... photoMaps) {
            // Runs on the main thread; a collected presenter or a cancelled task means this batch
            // is discarded.
            PhotoPresenter presenter = presenterRef.get();
            if (presenter == null || isCancelled()) {
                return;
            }

            Pair<Boolean, Map<String, List<String>>> pair = photoMaps[0];
            presenter.showPhotos(pair.first, pair.second);
            loadedCount += countPhotoItems(pair.second);
        }


        @Override
        protected void onPostExecute(Cursor cursor) {
            PhotoPresenter presenter = presenterRef.get();
            // Completion is reported even when the walk returned null for an empty cursor, as long
            // as the task was not cancelled.
            if (presenter == null || isCancelled()) {
                return;
            }
            presenter.notifyLoadFinished();
            presenter.reportLoadFinish(loadedCount);
        }

        /**
         * Counts paths over all folders, e.g. a map with folders holding 3 and 2 paths gives 5; a
         * null or empty map gives 0.
         */
        private static int countPhotoItems(Map<String, List<String>> map) {
            int count = 0;
            if (map != null && !map.isEmpty()) {
                for (List<String> list : map.values()) {
                    count += list.size();
                }
            }

            return count;
        }
    }

    /**
     * Checks the file on disk, so a row whose file no longer exists is skipped.
     */
    private static boolean isPathValid(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * For "/sdcard/DCIM/Camera/a.jpg" this returns "Camera"; it returns null for an empty path, a
     * file that does not exist, or a path with no parent.
     */
    private static String parentFolderName(String path) {
        String name = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    name = parent.getName();
                }
            }
        }
        return name;
    }
}
