/*
 * Queries MediaStore for external images, newest first, through a CursorLoader, then walks the
 * cursor on a background AsyncTask and groups each image's content URI under the name of its
 * parent folder. Control runs from loadPhotoList through onCreateLoader and onLoadFinished into
 * PhotoLoadTask. doInBackground publishes batches, onProgressUpdate forwards them through
 * sendPhotoList, and onPostExecute ends with sendLoadFinish. The first batch carries clearData
 * true and later ones false, so the view replaces its list once and then appends. Storage
 * permission is checked again before the task starts, on each loop step and in each UI callback.
 */
package com.global.seller.center.image.picker;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.global.seller.center.image.api.PlPhotoPicker;
import app.paging.ViewRef;
import permission.PermissionRequest2;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads device images and delivers them to the view grouped by folder name.
 */
public class PlPhotoPresenter extends ViewRef<IContracts.View> implements IContracts.Presenter, LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 101;
    /**
     * Newest-first order means the first batch the view receives holds the most recently added
     * images.
     */
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    /**
     * Counts only images that passed the folder and file-existence checks, not raw cursor rows.
     */
    private static final int BATCH_SIZE = 100;

    private Context context;
    private IContracts.View view;
    private LoaderManager loaderManager;
    private PlPhotoPicker picker;

    public PlPhotoPresenter(Context context, IContracts.View view, LoaderManager loaderManager) {
        this.context = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    /**
     * Destroying the loader stops any further onLoadFinished callbacks for this id.
     */
    public void releaseLoader() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
    }

    @Override
    public void loadPhotoList() {
        // If a loader with this id already exists, it is reused and its current data is delivered
        // again to onLoadFinished; otherwise onCreateLoader builds a new one.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public void uploadAvatar(String path) {

    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, SORT_ORDER);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // When the cursor is closed or permission is missing, no task starts, so the view gets
        // neither a list nor loadPhotoFinish.
        if (cursor != null && !cursor.isClosed() && hasStoragePermission()) {
            // Each load gets its own single-thread executor; calling shutdown right after
            // submitting lets the queued task finish and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            new PhotoLoadTask(this).executeOnExecutor(executor, new Pair<>(loader, cursor));
            executor.shutdown();
        }
    }

    private void sendPhotoList(boolean clearData, Map<String, List<String>> photoList) {
        if (view != null) {
            view.showPhotoList(clearData, photoList);
        }
    }

    private void sendLoadFinish() {
        if (view != null) {
            view.loadPhotoFinish();
        }
    }

    /**
     * Returns null for an empty path, a missing file or a path with no parent;
     * "/storage/emulated/0/DCIM/Camera/a.jpg" yields "Camera", while "/a.jpg" yields an empty
     * name.
     */
    private String getParentFolderName(String filePath) {
        String folderName = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                File parentFolder = file.getParentFile();
                if (parentFolder != null) {
                    folderName = parentFolder.getName();
                }
            }
        }
        return folderName;
    }

    private boolean fileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        }
        return false;
    }

    private boolean hasStoragePermission() {
        return PermissionRequest2.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void setPicker(PlPhotoPicker picker) {
        this.picker = picker;
    }

    public static class PhotoLoadTask extends AsyncTask<Pair<Loader<Cursor>, Cursor>, Pair<Boolean, Map<String, List<String>>>, Cursor> {
        /**
         * A soft reference lets the presenter be reclaimed while the task runs; once it is
         * cleared, each callback returns early.
         */
        private SoftReference<PlPhotoPresenter> presenterRef;

        private PhotoLoadTask(PlPhotoPresenter presenter) {
            presenterRef = new SoftReference<>(presenter);
        }

        /**
         * True only when the presenter is still reachable and storage permission is still granted.
         */
        private static boolean presenterAlive(PlPhotoPresenter presenter) {
            return presenter != null && presenter.hasStoragePermission();
        }

        /**
         * Any runtime exception from a cursor that has become invalid is treated as having no
         * rows.
         */
        private static boolean moveToFirstSafely(Cursor cursor) {
            if (cursor == null || cursor.isClosed()) {
                return false;
            }
            try {
                return cursor.moveToFirst();
            } catch (RuntimeException e) {
            }
            return false;
        }

        private static boolean moveToNextSafely(Cursor cursor) {
            if (cursor == null || cursor.isClosed()) {
                return false;
            }
            try {
                return cursor.moveToNext();
            } catch (RuntimeException runExp) {
            }

            return false;
        }

        @Override
        public Cursor doInBackground(Pair<Loader<Cursor>, Cursor>... pairs) {
            PlPhotoPresenter presenter = presenterRef.get();
            if (!presenterAlive(presenter)) {
                return null;
            }

            Loader<Cursor> loader = pairs[0].first;
            Cursor cursor = pairs[0].second;
            // An empty or unreadable cursor still publishes an empty map with clearData true so
            // the view clears its list. The null result still reaches onPostExecute, which reports
            // the load as finished.
            if (loader == null || !moveToFirstSafely(cursor)) {
                publishProgress(new Pair<Boolean, Map<String, List<String>>>(true, new ArrayMap<String, List<String>>()));
                return null;
            }
            boolean clearData = true;
            int count = 0;
            ArrayMap<String, List<String>> photoList = new ArrayMap<String, List<String>>();
            String file_path, folderName;
            Uri imageUri;
            do {
                //read the data
                imageUri = null;
                file_path = null;
                folderName = null;
                try {
                    // getColumnIndex returns -1 for a missing column; the resulting exception is
                    // caught below and the row is skipped.
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    folderName = presenter.getParentFolderName(file_path);
                } catch (Exception exp) {
                }
                // In a do-while loop, continue jumps to the loop condition, so skipped rows still
                // advance the cursor.
                if (imageUri == null || file_path == null || folderName == null) {
                    continue;
                }
                // The empty-name check drops files whose parent is the filesystem root, such as
                // "/a.jpg".
                if (!TextUtils.isEmpty(folderName) && presenter.fileExists(file_path)) {
                    List<String> photoPathList = photoList.get(folderName);
                    if (photoPathList == null) {
                        photoPathList = new ArrayList<String>();
                        photoPathList.add(imageUri.toString());
                        photoList.put(folderName, photoPathList);
                    } else {
                        photoPathList.add(imageUri.toString());
                    }
                    // deliver photos to the view in batches
                    ++count;
                    // With 250 valid images, batches go out at 100 (clearData true) and at 200
                    // (false), and the remaining 50 are sent after the loop (false).
                    if (count >= BATCH_SIZE) {
                        // The map is copied before being cleared, because the published map is
                        // read later on the UI thread while this thread keeps refilling photoList.
                        publishProgress(new Pair<Boolean, Map<String, List<String>>>(clearData, new ArrayMap<String, List<String>>(photoList)));
                        photoList.clear();
                        count = 0;
                        clearData = false;
                    }
                }
            } while (moveToNextSafely(cursor) && presenterAlive(presenter));
            // Sends the partial final batch; when no batch has gone out yet, clearData is still
            // true here.
            if (count > 0 || !photoList.isEmpty()) {
                publishProgress(new Pair<Boolean, Map<String, List<String>>>(clearData, new ArrayMap<String, List<String>>(photoList)));
                photoList.clear();
            }
            // onPostExecute signals completion whatever cursor value is returned.
            return cursor;
        }

        @Override
        public void onProgressUpdate(Pair<Boolean, Map<String, List<String>>>... pairs) {
            PlPhotoPresenter presenter = presenterRef.get();
            // Only the first pair is used, because each publishProgress call passes a single
            // batch.
            if (!presenterAlive(presenter) || pairs == null) {
                return;
            }

            Pair<Boolean, Map<String, List<String>>> data = pairs[0];
            presenter.sendPhotoList(data.first, data.second);
        }

        @Override
        public void onPostExecute(Cursor cursor) {
            PlPhotoPresenter presenter = presenterRef.get();
            if (!presenterAlive(presenter)) {
                return;
            }

            // Runs after the last onProgressUpdate, so the view learns loading is done only after
            // every batch has been delivered.
            presenter.sendLoadFinish();
        }
    }
}
