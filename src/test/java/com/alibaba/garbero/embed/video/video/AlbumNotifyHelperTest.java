/*
 * Checks how AlbumNotifyHelper.insertVideoToAlbum writes a video into the media store. A content
 * provider registered on the MediaStore authority keeps a copy of the inserted values, answers
 * each insert with row id 1 and records the URI it is asked to delete. One test checks the MIME
 * type taken from a .3gp file and the date taken. The other expects a failure callback with code
 * 3, and a delete of the row, when the row's file cannot be opened.
 */
package com.alibaba.garbero.embed.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumNotifyHelperTest {

    /** The device media store, keeping the values of the row inserted. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by insert and delete, so the tests can read what the helper sent.
         */
        ContentValues inserted;
        Uri deleted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copied, so later changes by the caller to its own values don't alter what the test
            // reads.
            inserted = new ContentValues(values);
            // Appends id 1 to the insert URI, giving the row URI the helper works with afterwards.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deleted = uri;
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 1;
        }
    }

    @Test
    public void theAlbumRowIsInsertedWithTheVideosTypeAndDate() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.3gp");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Four bytes are enough for the file to exist with a length above zero.
            out.write(new byte[]{0, 0, 0, 24});
        }

        // The file's date is 1700000000000 ms, the other numbers are 0, and no callback is given.
        AlbumNotifyHelper.insertVideoToAlbum(RuntimeEnvironment.getApplication(), video.getPath(), 1700000000000L, 0, 0, 0L, null);
        // The .3gp extension gives video/3gpp.
        assertEquals("video/3gpp", media.inserted.getAsString(MediaStore.Video.Media.MIME_TYPE));
        // The date argument is stored unchanged as DATE_TAKEN.
        assertEquals(Long.valueOf(1700000000000L), media.inserted.getAsLong(MediaStore.Video.Media.DATE_TAKEN));
    }

    @Test
    public void aCopyThatCannotOpenTheRowsFileReportsFailureAndDropsTheRow() throws Exception {
        // The provider serves no file for the row, so the copy fails to open it.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        final List<String> outcomes = new ArrayList<>();

        AlbumNotifyHelper.insertVideoToAlbum(RuntimeEnvironment.getApplication(), video.getPath(), 0L, 0, 0, 0L,
                new AlbumNotifyHelper.InsertVideoCallBack() {
                    @Override
                    public void insertSuccess() {
                        outcomes.add("success");
                    }

                    @Override
                    public void insertFailed(int errorCode, String errorMessage) {
                        outcomes.add("failed " + errorCode);
                    }
                });
        // Exactly one outcome is expected, a failure with code 3, and no success.
        assertEquals(Collections.singletonList("failed 3"), outcomes);
        // The inserted row is deleted again after the failed copy.
        assertNotNull(media.deleted);
    }
}
