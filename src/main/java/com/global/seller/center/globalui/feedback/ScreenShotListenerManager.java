/*
 * Watches the device's external image collections while an activity is in the foreground, and when
 * the newest image looks like a fresh screenshot, copies it into the app cache and shows a
 * tappable preview that opens a feedback page. Resuming an activity calls startListening, which
 * asks for permissions and, once granted, resets the time window and duplicate list, creates a
 * listener for that activity, and registers the observers and a scroll listener. A media change
 * runs MediaObserver.onChange, then queryLatestScreenshot, then isScreenshotCandidate, then
 * copyToCacheAndNotify on a background executor, and finally PreviewShotListener.onShot after a
 * duplicate check. Pausing an activity calls stopListening, which unregisters the observers. The
 * shared state is appContext, startTime, handledPaths, shotListener and the static screenSize, on
 * the one instance that getInstance returns.
 */
package com.global.seller.center.globalui.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.permission.PermissionActivity;
import com.global.seller.center.globalui.xpopup.util.FileUtils;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.toast.DensityUtil;
import app.context.AppContext2;
import permission.PermissionRequest2;
import service.ServiceLocator;
import prefs.ImSettingStore;

/**
 * 截屏监听器
 */
public class ScreenShotListenerManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Observer for the general external images URI; startListening registers it without descendant
     * notifications.
     */
    public MediaObserver contentObserver;
    /**
     * Created only on Android 10 and above and null otherwise, which is why stopListening checks
     * it before unregistering.
     */
    public MediaObserver primaryObserver;
    /**
     * Application context captured by startListening; queryLatestScreenshot returns at once while
     * this is still null.
     */
    public Context appContext;
    /**
     * Static, so it is measured once from the first listening activity and then reused by
     * isScreenshotCandidate for every later image.
     */
    public static Point screenSize;
    /**
     * Epoch milliseconds; images dated earlier are ignored. It is reset both when permission is
     * granted and on pause, so images from before a resume are not reported.
     */
    public long startTime;
    public OnScreenShotListener shotListener;
    /**
     * Content URI strings already reported; checkAndRecordPath keeps the list short.
     */
    public final List<String> handledPaths = new ArrayList<>();
    /**
     * Used on SDK levels below 16, where no width or height columns are requested and the size is
     * read from the file instead.
     */
    public static final String[] basicProjection = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, ""
    };
    /**
     * Used by the sort-string query path on SDK 16 and above.
     */
    public static final String[] sizeProjection = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT, ""
    };
    /**
     * Used by the Bundle query, which sorts on DATE_MODIFIED, so the time is read from that column
     * instead of DATE_TAKEN.
     */
    public static final String[] modifiedProjection = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT, ""
    };

    // 截屏依据中的路径判断关键字
    public static final String[] screenshotKeywords = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    /**
     * Bound to the main looper, so observer callbacks and the 5-second preview timeout run on the
     * UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ScrollListener2 scrollListener;

    /**
     * Initialization-on-demand holder: INSTANCE is built when Holder is first touched, and the
     * JVM's class initialization makes that thread-safe.
     */
    public static final class Holder {
        public static final ScreenShotListenerManager INSTANCE = new ScreenShotListenerManager();

        public static ScreenShotListenerManager getInstance() {
            return INSTANCE;
        }
    }

    public final static ScreenShotListenerManager getInstance() {
        return Holder.getInstance();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Only builds the observers on the main handler; registering them is left to startListening.
     */
    public ScreenShotListenerManager() {
        scrollListener = new ScrollListener2();
        contentObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getMainHandler());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android10以上需要注册主目录的监听
            primaryObserver = new MediaObserver(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), getMainHandler());
        }
    }


    /**
     * 检查重复 路径已存在 返回已存在
     */
    public final boolean checkAndRecordPath(String path) {
        // A path that is already present returns true and leaves the list unchanged.
        if (handledPaths.contains(path)) {
            return true;
        } else {
            // Example: with 20 entries, a new path removes the 5 oldest and is then appended,
            // leaving 16 entries.
            if (handledPaths.size() >= 20) {//控制列表长度
                for (int i = 0; i < 5; i++) {
                    handledPaths.remove(0);
                }
            }
            handledPaths.add(path);
        }
        return false;
    }

    /**
     * 判断是否是截屏照片
     */
    public final boolean isScreenshotCandidate(String data, long dateTaken, int width, int height) {
        // Example: with startTime 1000 and now 20000, a dateTaken of 9000 passes the first test,
        // but 20000 − 9000 = 11000 ms is over the 10000 ms limit, so the image is rejected.
        if (dateTaken < startTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }
        if (screenSize != null) {
            // An image is rejected only if it is too large in both orientations. For a 1080×2340
            // screen, a 2340×1080 image fails the portrait test but passes the landscape one, so
            // it is kept.
            if ((width > screenSize.x || height > screenSize.y) && (width > screenSize.y || height > screenSize.x)) {
                return false;
            }
        }
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // The match is a case-insensitive substring test on the whole path, and any one keyword is
        // enough.
        data = data.toLowerCase();
        for (String keyWork : screenshotKeywords) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 监测源相册图片更改的观察者
     */
    public class MediaObserver extends ContentObserver {

        /**
         * The collection this observer watches, passed on so the query reads the same collection
         * that changed.
         */
        public Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        /**
         * Each notification queries only the newest image. Repeated notifications for the same
         * image, including one from each observer, are filtered later by checkAndRecordPath.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            queryLatestScreenshot(uri);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing stops observation and resuming restarts it, so screenshots are only caught while
        // an activity is in the foreground; the other lifecycle callbacks do nothing.
        stopListening(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        startListening(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    //拷贝图片到缓存并通知
    public final void copyToCacheAndNotify(final Uri uri) {
        // Runs off the main thread on the Coordinator serial executor, so the stream copy does not
        // block the UI.
        Coordinator.executeSerial(new Runnable() {

            @Override
            public void run() {
                String filePath = null;
                try (InputStream is = appContext.getContentResolver().openInputStream(uri)) {
                    File outDir = new File(appContext.getCacheDir() + "/screenshot");
                    // mkdir creates only the last directory level, under the app cache directory.
                    if (!outDir.exists()) {
                        outDir.mkdir();
                    }
                    // The file is named after the current millisecond. If a file with that name
                    // already exists, it is deleted and recreated so the copy starts from an empty
                    // file.
                    File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    } else {
                        outFile.delete();
                        outFile.createNewFile();
                    }
                    FileUtils.copyStreamToFile(outFile, is);
                    filePath = outFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If opening or copying fails, the exception is printed, filePath stays null, and
                // nothing is reported.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                //回调监听
                if (shotListener != null && !checkAndRecordPath(uri.toString())) {
                    shotListener.onShot(filePath);
                }
            }
        });
    }

    /**
     * 截屏回调接口
     */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }


    /**
     * Each granted startListening replaces shotListener with a new one bound to that activity.
     */
    public final OnScreenShotListener createShotListener(Activity activity) {
        return new PreviewShotListener(activity);
    }

    /**
     * Holds the activity weakly so a pending shot does not keep a finished activity in memory;
     * onShot returns if the reference has been cleared.
     */
    public static class PreviewShotListener implements OnScreenShotListener {

        public final WeakReference<Activity> activityRef;

        public PreviewShotListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        //显示截屏预览
        public static void bindPreview(ImageView imageView, Bitmap bitmap, Activity activity, View screenshotView) {
            // Adds the inflated view straight to the decor view, centred vertically on the right
            // edge with a 6 dp right margin. It must run on the UI thread, so it is reached
            // through runOnUiThread.
            imageView.setImageDrawable(new BitmapDrawable(bitmap));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = DensityUtil.dipToPx(activity, 6);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(screenshotView, layoutParams);
        }

        public static void decodeAndShowPreview(Activity activity, String path, ImageView imageView, View screenshotView) {
            // The full bitmap is decoded on the calling background thread, and only the view
            // binding is posted to the UI thread.
            if (activity.isFinishing()) {
                return;
            }
            try {
                Bitmap previewBitmap = BitmapFactory.decodeFile(path);
                activity.runOnUiThread(() -> bindPreview(imageView, previewBitmap, activity, screenshotView));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShot(final String imagePath) {
            final Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            // Sends an exposure event (2201) each time a preview is about to be shown.
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            if (tracker != null) {
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder
                        ("Page_ScreenShot",2201,null,null,
                                null,null);
                tracker.send(builder.build());
            }
            //先把之前的移除
            final View oldView = activity.findViewById(R.id.main_screenshot);
            // Removal of an earlier preview is posted to that view's queue so it runs on the UI
            // thread, and the parent is checked again inside because the view may have been
            // removed in the meantime.
            if (oldView != null && oldView.getParent() != null) {
                oldView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (oldView.getParent() != null) {
                            ((ViewGroup) oldView.getParent()).removeView(oldView);
                        }
                    }
                });
            }
            //显示预览
            final View screenshotView = LayoutInflater.from(activity).inflate(R.layout.lyt_main_screenshot, null);
            //5s后预览消失
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (screenshotView.getParent() != null) {
                        ((ViewGroup) screenshotView.getParent()).removeView(screenshotView);
                    }
                }
            }, 5000);
            final ImageView imageView = screenshotView.findViewById(R.id.main_screenshot_image);
            // Tapping the preview works out a page name, navigates to the feedback route with the
            // image path, page name and URL, removes the preview, and sends a click event (2101).
            screenshotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    if (activity.getIntent() != null) {
                        // getStringExtra returns null when the extra is absent, so url may be null
                        // here; TextUtils.isEmpty below accepts that.
                        url = activity.getIntent().getStringExtra("url");
                    }
                    String pageName;
                    if (activity instanceof AbsBaseActivity) {
                        pageName = ((AbsBaseActivity) activity).getUTPageName();
                    } else {
                        pageName = activity.getClass().getSimpleName();
                    }
                    if ("GarberoMainActivity".equals(pageName)) {
                        try {
                            Field field = activity.getClass().getSuperclass().getDeclaredField("");
                            field.setAccessible(true);
                            pageName = (String) field.get(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(url)) {
                        // When the activity was opened with a URL, the page name becomes that
                        // URL's path component in place of the class or tracking name.
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            pageName = uri.getPath();
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("", imagePath);
                    bundle.putString("refererUrl", pageName);
                    bundle.putString("url", url);
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), AppContext2.buildBaseUrl() + "/mine/feedback", bundle);
                    //移除View
                    if (screenshotView.getParent() != null) {
                        ((ViewGroup) screenshotView.getParent()).removeView(screenshotView);
                    }
                    UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                    if (tracker != null) {
                        Map<String, String> properties = new HashMap<>();
                        properties.put("refererUrl", pageName);
                        properties.put("url", url);
                        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder
                                ("Page_ScreenShot",2101,"click",null,
                                        null,properties);
                        tracker.send(builder.build());
                    }
                }
            });
            // Decoding is queued on the serial executor so the main thread is not blocked.
            Coordinator.executeSerial(new Runnable() {
                @Override
                public void run() {
                    decodeAndShowPreview(activity, imagePath, imageView, screenshotView);
                }
            });
        }

    }

    public final Point readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixels are allocated. If decoding fails, the sizes come
        // back as -1, which is never larger than the screen.
        options.inJustDecodeBounds = true;//解析bitmap的宽高
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    //查询最新的一个截屏 如果满足则拷贝到缓存
    public final void queryLatestScreenshot(Uri contentUri) {
        if (appContext == null) {
            return;
        }
        Cursor cursor = null;
        boolean scroll = false;
        try {
            // On the newer-SDK branch, the Bundle query asks for one row sorted by DATE_MODIFIED
            // descending, but only for URIs whose path names the primary volume. Other URIs use
            // the older sort string with "limit 1" appended. The flag records which time column to
            // read.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && contentUri.getPath().contains(MediaStore.VOLUME_EXTERNAL_PRIMARY)) {
                //android10以上版本需要使用额外参数
                Bundle bundle = new Bundle();
                bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.MediaColumns.DATE_MODIFIED});
                bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                cursor = appContext.getContentResolver().query(contentUri, modifiedProjection, bundle, null);
                scroll = true;
            } else {
                //排序条件已包含数量，可以不需要指定limit参数
                String selection = "date_modified desc limit 1";
                cursor = appContext.getContentResolver().query(contentUri, android.os.Build.VERSION.SDK_INT < 16 ? basicProjection : sizeProjection, null, null, selection);
            }
            if (cursor == null) {
                return;
            }
            // An empty collection gives no first row, and nothing happens.
            if (!cursor.moveToFirst()) {
                return;
            }
            int dataIndex = -1;
            int widthIndex = -1;
            int heightIndex = -1;
            String data;
            int width;
            int height;
            dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // Below SDK 16 these indices stay -1, which leads to the file-header fallback below.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            }
            long dateTaken;
            long dateModified;
            if (scroll) {
                //android10以上版本筛选的是date_modified字段
                dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
                // MediaStore gives this column in seconds, and values under 10^10 are treated that
                // way. Example: 1,000,000,000 becomes 1,000,000,000,000 ms, while a value already
                // in milliseconds is above the threshold and stays as it is.
                if (dateModified < 10000000000L) {
                    //单位为秒、转为毫秒
                    dateModified *= 1000;
                }
                dateTaken = dateModified;
            } else {
                dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            }
            data = cursor.getString(dataIndex);
            // The file header is read only when the size columns are absent from the cursor.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                Point point = readImageSize(data);
                width = point.x;
                height = point.y;
            }

            //转为contentUri方便处理
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(""));
            // The URI is always built under EXTERNAL_CONTENT_URI, whichever collection was
            // queried, so both observers produce the same duplicate key for the same image.
            Uri fileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            if (isScreenshotCandidate(data, dateTaken, width, height)) {
                copyToCacheAndNotify(fileUri);
            }
        } catch (Exception e) {
            // Any failure, such as a missing column, is printed and dropped. The finally block
            // still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 移除截屏预览
     */
    public final void removeScreenshotView(Activity activity) {
        // A null activity comes from a cleared weak reference and is ignored.
        if (activity == null) {
            return;
        }
        View screenshotView = activity.findViewById(R.id.main_screenshot);
        if (screenshotView != null && screenshotView.getParent() != null) {
            ((ViewGroup) screenshotView.getParent()).removeView(screenshotView);
        }
    }

    /**
     * One shared instance, pointed at the most recently granted activity.
     */
    public class ScrollListener2 implements ViewTreeObserver.OnScrollChangedListener {
        public WeakReference<Activity> activityRef;

        public void setActivity(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScrollChanged() {
            // The reference may have been cleared, which removeScreenshotView handles as null; any
            // scroll dismisses the preview.
            removeScreenshotView(activityRef.get());
        }
    }

    /**
     * 开启监听
     */
    public void startListening(Activity activity) {
        // Resuming or pausing a PermissionActivity neither starts nor stops listening, so the
        // observers stay as they were while it is shown.
        if (activity instanceof PermissionActivity){
            return;
        }
        // Once a denial is stored, no further permission request is made for as long as the flag
        // stays true.
        if (ImSettingStore.getBoolean("sp_screenshot_permission", "sp_denied_key", false)) {
            return;
        }
        appContext = activity.getApplicationContext();
        if (screenSize == null) {
            Point size = new Point();
            size.set(DensityUtil.getScreenWidth(activity), DensityUtil.getScreenHeight(activity));
            screenSize = size;
        }
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{};
        } else {
            permissions = new String[]{};
        }
        // On grant, the listening state is reset and rebound to this activity. The scroll listener
        // is removed before it is added so repeated resumes of the same window never register it
        // twice.
        PermissionRequest2.request(activity,permissions).onGranted(new Runnable() {
            @Override
            public void run() {
                handledPaths.clear();
                startTime = System.currentTimeMillis();
                shotListener = createShotListener(activity);
                // The general URI is watched without descendants, while the primary-volume URI
                // below is watched with descendants.
                activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), true, primaryObserver);
                }
                scrollListener.setActivity(activity);
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                activity.getWindow().getDecorView().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }
        }).onDenied(new Runnable() {
            @Override
            public void run() {
                // Stored so later resumes skip the request.
                ImSettingStore.putBoolean("sp_screenshot_permission", "sp_denied_key", Boolean.TRUE);
            }
        }).start();
    }


    /**
     * 停止监听
     */
    public void stopListening(Activity activity) {
        if (activity instanceof PermissionActivity){
            return;
        }
        // Starts a fresh time window, and clearing the list lets later shots be reported again.
        startTime = System.currentTimeMillis();
        handledPaths.clear();
        try {
            // Unregistering is wrapped in a catch, so any exception is printed and ignored.
            activity.getContentResolver().unregisterContentObserver(contentObserver);
            if (primaryObserver != null) {
                activity.getContentResolver().unregisterContentObserver(primaryObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
