/*
 * Opens the system picker for videos and reports the one chosen without showing any screen of its
 * own. onActivityResult queries the returned uri for mp4 metadata, fills a VideoModel and
 * broadcasts it with the same action, extras and two-step send as SelectVideoActivity, echoing the
 * caller's seqId. The activity finishes after every result, whether or not anything was sent.
 */
package com.alibaba.garbero.embed.video.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.video.VideoModel;

/**
 * 调用系统相册，选择视频
 * 跳转到系统相册，选择一个视频，获取视频path，width，height，duration
 */
public class SystemVideoAlbumActivity extends Activity {
    public String seqId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before the picker opens over this window.
        setStatusBarFullTransparent();
        seqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        // Request code 10 is the only case onActivityResult handles.
        startActivityForResult(pickIntent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code skips to the finish call below.
        switch (requestCode) {
            case 10:
                // A cancelled pick or empty data sends nothing and just finishes.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // finish() only schedules the close. The method goes on to query with this
                        // uri, and any failure there is caught by the Throwable handler below.
                        if (uri == null) {
                            finish();
                        }
                        Cursor mCursor = null;
                        try {
                            String[] filePathColumn = new String[]{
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
                            ContentResolver mContentResolver = getContentResolver();
                            // The picked uri is still filtered to video/mp4, so picking another
                            // type returns no row and sends no broadcast.
                            mCursor = mContentResolver.query(uri, filePathColumn, MediaStore.Video.Media.MIME_TYPE + "=?",
                                    new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
                            if (mCursor != null && mCursor.moveToFirst()) {
                                VideoModel videoModel = new VideoModel();
                                videoModel.apFilePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                // Milliseconds to whole seconds by truncation: 125400 gives 125.
                                videoModel.duration = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000;
                                videoModel.width = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                                videoModel.height = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                                // Divided as a double, so fractional KB are kept: 1000 bytes gives
                                // about 0.977.
                                videoModel.size = mCursor.getDouble(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                                sendLocalBroadCast("select_video_info", videoModel);
                            }
                        } catch (Throwable e) {
                            // Any failure is logged, and no broadcast is sent.
                            RVLogger.e("SystemVideoAlbumActivity", e);
                        } finally {
                            if (mCursor != null) {
                                // The cursor is closed on success and on failure alike.
                                mCursor.close();
                            }
                        }
                    }
                }
                break;
        }
        finish();
    }

    /**
     * The local send comes first, then setPackage limits the app-wide send to this package.
     */
    public void sendLocalBroadCast(String action, VideoModel model) {
        Intent intent = new Intent(action);
        intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);
        intent.putExtra("vedio_model", model);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent.setPackage(getPackageName());
        getApplication().sendBroadcast(intent);
    }

    /**
     * 设置状态栏全透明
     *
     */
    public void setStatusBarFullTransparent() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            // 取消状态栏透明
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added and
            // the translucent flag cleared, hence the two calls above. Below KitKat nothing is
            // changed.
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            //设置状态栏半透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
