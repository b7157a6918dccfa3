/*
 * Lists the device's images for a picker and uploads a chosen image as the shop logo, which is
 * also stored as the account avatar. Listing goes through the LoaderManager: loadPhotoList starts
 * a CursorLoader, and its cursor is passed to the view, newest images first. Uploading runs on a
 * background task: a file broker upload, then an mtop logo update with the returned URL. After
 * that the URL is stored in LoginModule, and the view gets a true or false result. release cancels
 * a pending upload and tears down the loader, sharing the destroyed flag and disposable with the
 * upload task under a lock on this presenter.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import shared.seller.app.base.foundation.plugin.upload.PhotoUploadConfig;
import app.task3.TaskLauncher;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import shared.seller.app.base.kit.filebroker.FileBrokerHelper;
import com.global.seller.center.middleware.log.AppLogger;
import app.paging.ViewRef;
import app.toast.ToastUtils2;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhotoPresenter extends ViewRef<IContracts.View> implements IContracts.Presenter, LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "PhotoPresenter";

    /**
     * One id is used by both initLoader and destroyLoader, so release destroys exactly the loader
     * that loadPhotoList created.
     */
    private static final int LOADER_ID = 101;

    /**
     * Descending date-added order puts the most recently added images first in the cursor.
     */
    private static final String SORT_ORDER = MediaStore.MediaColumns.DATE_ADDED + " DESC";

    private LoaderManager loaderManager;

    private Context context;

    private IContracts.View view;

    /**
     * Volatile because the upload task and the unlocked fast path of release read it without the
     * lock; it is only set inside the lock, together with disposing.
     */
    private volatile boolean destroyed = false;

    /**
     * Handle of the current upload, assigned on the upload task and disposed either by release or
     * by the task's own final check.
     */
    private Disposable disposable;

    public PhotoPresenter(Context context, IContracts.View view, LoaderManager loaderManager) {
        this.context = context;
        this.view = view;
        this.loaderManager = loaderManager;
    }

    /**
     * Idempotent: after the first call the flag short-circuits. If release runs before the task
     * has assigned disposable, it sees null here, and the task's final locked check on the same
     * monitor disposes the upload instead.
     */
    public void release() {
        if (destroyed) {
            return;
        }
        synchronized (this) {
            if (disposable != null) {
                disposable.dispose();
            }
            destroyed = true;
        }
        loaderManager.destroyLoader(LOADER_ID);
    }

    /**
     * Columns delivered to the view: row id, file path and date added.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
    };

    /**
     * The cursor is handed on as is; CursorLoader keeps ownership and closes it when it is
     * replaced or reset.
     */
    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        view.showPhotoList(data);
    }

    /**
     * initLoader reuses an existing loader with this id, so repeated calls do not re-query; only
     * the first one reaches onCreateLoader.
     */
    @Override
    public void loadPhotoList() {
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    /**
     * No selection or arguments, so every image in external storage is returned, sorted by
     * SORT_ORDER.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                null,
                null,
                SORT_ORDER);
    }

    /**
     * The previous cursor is about to become invalid, so the view is given null to drop its
     * reference.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        view.showPhotoList(null);
    }

    /**
     * The local path is appended after a fixed URL prefix and handed to the file broker; all work
     * happens in a TaskLauncher task named "onUploadAvatarResult".
     */
    @Override
    public void uploadAvatar(final String path) {
        File file = new File(path);
        String fileName = file.getName();
        final String url = "http://jdylocal?" + path;
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // A release that happened before the task started skips the upload entirely.
                if (destroyed) {
                    return;
                }
                // Both branches upload with the same config and key and send the same logo update;
                // the else branch also logs the upload result, responses and errors.
                if (AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage()) {
                    AppConfigManager.getInstance().getAppConfig().isUseLoginSdk();
                    // The returned disposable is kept so that release, or the final check below,
                    // can cancel this upload.
                    disposable = FileBrokerHelper.upload(PhotoUploadConfig.class, "plugin_photo", url, true, new TelviLixSDK.Callback() {
                        @Override
                        public void onSuccess(String sessionId, TelviLixUploadResult telviLixUploadResult) {
                            // A null result or an empty URL ends here without calling the view.
                            if (telviLixUploadResult != null && !TextUtils.isEmpty(telviLixUploadResult.url)) {
                                Map<String, String> params = new HashMap<>();
                                String apiName = "mtop.global.shop.info.logo.update";
                                if ("mtop.global.shop.info.logo.update".equals(apiName)) {
                                    // The logo value is a JSON object string with "en" and "ur"
                                    // set to the same URL, e.g. URL u gives {"en":"u","ur":"u"};
                                    // the URL is inserted without escaping.
                                    params.put("logo", "{\"en\":\"" + telviLixUploadResult.url + "\",\"ur\":\"" + telviLixUploadResult.url + "\"}");
                                } else {
                                    params.put("userId", LoginModule.getInstance().getUserId());
                                    params.put("avatar", telviLixUploadResult.url);
                                }
                                NetUtil.requestMtop(apiName, params, new AbsMtopListener() {
                                    @Override
                                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                                        // In the main process the avatar is set directly.
                                        // Elsewhere it goes through the main interface as a remote
                                        // call, which can throw RemoteException. If that interface
                                        // is null the avatar is not set, but the view still gets
                                        // true.
                                        if (AppContextHolder.isMainProcess()) {
                                            LoginModule.getInstance().setAvatarUrl(telviLixUploadResult.url);
                                        } else {
                                            if (QAPInstance.getInstance().getMainInterface() != null) {
                                                try {
                                                    QAPInstance.getInstance().getMainInterface().setAvatarUrl(telviLixUploadResult.url);
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        view.onUploadAvatarResult(true);
                                    }

                                    @Override
                                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                                        // The toast joins code and message with a comma, e.g. code
                                        // E1 and message busy show "E1, busy".
                                        ToastUtils2.showToast(AppContextHolder.getContext(), retCode + ", " + retMsg);
                                        view.onUploadAvatarResult(false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(String sessionId, Throwable error) {
                            // Upload failure and timeout both report false to the view.
                            view.onUploadAvatarResult(false);
                        }

                        @Override
                        public void onTimeout(String sessionId, Throwable error) {
                            view.onUploadAvatarResult(false);
                        }
                    });

                } else {
                    disposable = FileBrokerHelper.upload(PhotoUploadConfig.class, "plugin_photo", url, true, new TelviLixSDK.Callback() {
                        @Override
                        public void onSuccess(String sessionId, TelviLixUploadResult telviLixUploadResult) {
                            // The whole upload result is serialized with fastjson for the debug
                            // log.
                            AppLogger.logDebug(TAG, "uploadTelviLix photo presenter upload success :" + JSON.toJSONString(telviLixUploadResult));
                            if (telviLixUploadResult != null && !TextUtils.isEmpty(telviLixUploadResult.url)) {
                                Map<String, String> params = new HashMap<>();
                                params.put("logo", "{\"en\":\"" + telviLixUploadResult.url + "\",\"ur\":\"" + telviLixUploadResult.url + "\"}");
                                NetUtil.requestMtop("mtop.global.shop.info.logo.update", params, new AbsMtopListener() {
                                    @Override
                                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                                        if (dataJson != null) {
                                            AppLogger.logDebug(TAG, " upload logo response :" + dataJson);
                                        }
                                        AppLogger.logDebug(TAG, " upload logo response :" + dataJson);
                                        if (AppContextHolder.isMainProcess()) {
                                            LoginModule.getInstance().setAvatarUrl(telviLixUploadResult.url);
                                        } else {
                                            if (QAPInstance.getInstance().getMainInterface() != null) {
                                                try {
                                                    QAPInstance.getInstance().getMainInterface().setAvatarUrl(telviLixUploadResult.url);
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        view.onUploadAvatarResult(true);
                                    }

                                    @Override
                                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                                        if (dataJson != null) {
                                            AppLogger.logDebug(TAG, " upload logo error :" + dataJson.toString());
                                        }
                                        ToastUtils2.showToast(AppContextHolder.getContext(), retCode + ", " + retMsg);
                                        view.onUploadAvatarResult(false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(String sessionId, Throwable error) {
                            // error may be null, so its message is logged only when present.
                            if (error != null) {
                                AppLogger.logError(TAG, " upload logo error :" + error.getMessage());
                            }
                            view.onUploadAvatarResult(false);
                        }

                        @Override
                        public void onTimeout(String sessionId, Throwable error) {
                            if (error != null) {
                                AppLogger.logError(TAG, " upload logo timeout :" + error.getMessage());
                            }
                            view.onUploadAvatarResult(false);
                        }
                    });
                }
                // Closes the window where release ran while upload was starting: release may have
                // seen disposable still null, so the task disposes it here under the same lock.
                synchronized (PhotoPresenter.this) {
                    if (destroyed && disposable != null) {
                        disposable.dispose();
                    }
                }

            }
        }, "onUploadAvatarResult");
    }

}
