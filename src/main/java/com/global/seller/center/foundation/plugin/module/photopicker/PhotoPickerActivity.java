/*
 * Lets the user pick device photos from a grid grouped into folder albums, or take a new photo
 * with the camera, and returns the chosen paths to the calling screen. In pick mode 1, selected
 * paths come back under "k_photo_list", after an optional preview screen that can unselect one
 * path. In any other mode a single photo goes through the crop screen, and the crop response is
 * handed to the presenter's uploadAvatar. The presenter delivers a media cursor through
 * showPhotoList, which groups the paths on a worker thread and hands the map to refreshAllData on
 * the UI thread. Adapter callbacks keep the preview and confirm buttons in step with the
 * selection.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.foundation.plugin.ui.activity.cropimage.CropImageActivity;
import com.global.seller.center.middleware.track.UTTrackMeasure;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.global.seller.center.middleware.ui.view.popup.AlbumPopupWindow;
import com.global.seller.center.middleware.ui.view.popup.AlbumSelectedCallback;

import com.shop.sellercenter.R;
import app.toast.ToastUtils2;
import permission.PermissionRequest2;
import app.seller.common.core.base.bus.event.LogoUpdatedEvent;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import imageprocess.ImageLoadHelper;
import com.global.seller.center.middleware.ui.view.popup.AlbumDir;
import titlebar2.TextAction;
import tracking.LzdDimensionList;
import com.global.seller.center.middleware.track.TrackUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Two callback sources drive the screen: the presenter (showPhotoList, onUploadAvatarResult) and
 * the adapter (onPhotoSelected, onPhotoTaken, onPhotoPreview).
 */
public class PhotoPickerActivity extends MVPBaseActivity<PhotoPresenter> implements IContracts.View, PhotoAdapter.Callback {
    private static final String TAG = "PhotoPickerActivity";
    /**
     * The three request codes let onActivityResult tell camera, preview and crop results apart, so
     * each value must stay distinct.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;
    private static final int REQUEST_CROP = 3;

    public final static String PAGE_NAME = "Page_PhotoPicker";
    public final static String EVENT_PAGE_LOAD = "PageLoad";

    private PhotoAdapter adapter;

    private TextView albumNameView;
    private TextView albumCountView;
    private LinearLayout albumSelectLayout;
    /**
     * Set in onPhotoTaken before the camera is launched and read back in onActivityResult, which
     * treats null or an empty string as nothing to insert into the media store.
     */
    private String cameraPhotoPath;

    /**
     * Read once when the activity is constructed and used in three roles: the key of the list
     * holding every photo, the popup entry for that list, and the name the comparator keeps first.
     */
    private final String allAlbumLabel = AppContextHolder.getContext().getString(R.string.lazada_photo_picker_album_all);
    private AlbumPopupWindow albumPopup;

    public static final int MAX_TITLE_LENGTH = 30;

    private String pendingPath;
    private PhotoPicker picker;

    private TextView previewButton;
    private TextView confirmButton;
    private TextView pendingView;
    private TextView hintView;

    /**
     * Set when the instance is created, so the reported loadTime covers everything from
     * construction until refreshAllData runs on the UI thread.
     */
    private long loadStartTime = SystemClock.elapsedRealtime();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_photo_picker);
        setupTitleBar();
        initView();
    }

    private void setupTitleBar() {
        setStatusBarTranslucent();
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Cancel only calls finish without setResult, so the caller receives the default canceled
        // result and no paths.
        titleBar.addRightAction(new TextAction(R.string.lazada_feedback_cancel, this::onCancelClicked));
    }

    private void onCancelClicked(View view) {
        finish();
    }


    private void initView() {
        albumNameView = (TextView) findViewById(R.id.title_album_name);
        albumCountView = (TextView) findViewById(R.id.title_album_num);
        albumSelectLayout = (LinearLayout) findViewById(R.id.layout_album_select);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // A parcelable config in the intent wins; only without it are the loose extras read,
        // defaulting to no count limit, 3 columns and pick mode 1.
        picker = getIntent().getParcelableExtra("k_picker_config");
        if (null == picker) {
            int currentLimit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
            int rowCount = getIntent().getIntExtra("rowCount", 3);
            int pickMode = getIntent().getIntExtra("pickMode", 1);

            picker = PhotoPicker.from(this);
            picker.maxCount(currentLimit);
            picker.rowCount(rowCount);
            picker.pickMode(pickMode);
        }

        // picker must be resolved before this line, because both the grid column count and the
        // adapter read it.
        recyclerView.setLayoutManager(new GridLayoutManager(this, picker.getRowCount()));
        adapter = new PhotoAdapter(this, this, null, picker);
        recyclerView.setAdapter(adapter);

        previewButton = (TextView) findViewById(R.id.tv_preview);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null selection is filtered here; the button itself is disabled by
                // updatePreviewButton while nothing is selected.
                if (adapter.getSelectedPhotos() == null) {
                    return;
                }
                routeSelection(adapter.getSelectedPhotos());
            }
        });

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs at least one selected path, so an empty result is never returned
                // through this button.
                if (adapter.getSelectedPhotos() == null || adapter.getSelectedPhotos().size() == 0) {
                    return;
                }

                finishWithSelection(adapter.getSelectedPhotos());
            }
        });

        // The loading indicator is hidden only in refreshAllData or refreshFirstPageData, once the
        // presenter's cursor has been processed.
        showLazLoading();
        mPresenter.loadPhotoList();

        FrameLayout bottomBar = (FrameLayout) findViewById(R.id.lyt_bottom_bar);
        // Preview and confirm live in this bar, so they are reachable only in pick mode 1; other
        // modes select through onPhotoPreview.
        bottomBar.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);

        albumSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择相册下拉
                if (albumPopup != null) {
                    albumPopup.show();
                }
            }
        });

        // Picking an album swaps the grid to that album's list from albumPhotoMap and refreshes
        // the title and both buttons.
        albumPopup = new AlbumPopupWindow(this, albumSelectLayout, allAlbumLabel, new AlbumSelectedCallback() {
            @Override
            public void onClicked(String curText) {
                currentAlbum = curText;

                // A name with no list gives null here; the adapter receives null and the count
                // falls back to "(0)".
                List<String> photos = albumPhotoMap.get(currentAlbum);
                adapter.setData(photos);

                // Cuts the title to 10 characters, so a folder named "Screenshots" shows as
                // "Screenshot...".
                String ellipsize = ellipsizeAlbumName(curText, 10);
                albumNameView.setText(ellipsize);

                if (photos != null && photos.size() != 0) {
                    albumCountView.setText("(" + photos.size() + ")");
                } else {
                    albumCountView.setText("(0)");
                }

                refreshPreviewOf(PhotoPickerActivity.this);
                updateConfirmOf(PhotoPickerActivity.this);
            }
        });
    }

    /**
     * Loads popup images through the shared image loader.
     */
    public class PopupImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(final int position, @NonNull Object url, @NonNull final ImageView imageView) {

            // The url is cast to String, so callers must pass a String path or URL or a
            // ClassCastException is thrown.
            ImageLoadHelper.loadImageWithDefaults(imageView, (String) url, 1f);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }


    private void cropPhoto(String path) {
        // 裁剪
        Intent mIntent = new Intent(this, CropImageActivity.class);

        CropImageParams mParams = new CropImageParams();
        // Asks the crop screen to clip a file path to a fixed 200 by 200 size; its answer comes
        // back through onActivityResult with REQUEST_CROP.
        mParams.needClip = true;
        mParams.type = "fileurl";
        mParams.data = path;
        mParams.clipWidth = 200;
        mParams.clipHeight = 200;

        Bundle extras = new Bundle();
        // The params travel as a Serializable extra under this fixed key.
        extras.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", mParams);
        mIntent.putExtras(extras);
        startActivityForResult(mIntent, REQUEST_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any canceled or failed result, including a closed camera, returns here and leaves the
        // selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CAMERA) {
            // Outside pick mode 1 the new photo is cropped; in mode 1 it is appended to the
            // current selection and returned at once, without a preview.
            if (picker.getPickMode() != 1) {
                cropPhoto(cameraPhotoPath);
            } else {
                ArrayList<String> selectedPhoto = adapter.getSelectedPhotos();
                if (selectedPhoto == null) {
                    selectedPhoto = new ArrayList<>();
                }
                selectedPhoto.add(cameraPhotoPath);
                finishWithSelection(selectedPhoto);
            }

            // 拍照后需要通知系统更新相册
            LogUtil2.info(TAG, "photo- Media.insertImage: " + cameraPhotoPath);
            try {
                if (cameraPhotoPath != null && cameraPhotoPath.length() > 0) {
                    // Runs after finishWithSelection or cropPhoto have already been called,
                    // because finish does not stop this method; the copy is registered so the
                    // photo shows up in the gallery.
                    android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), cameraPhotoPath, null, null);
                }
            } catch (FileNotFoundException e) {
                LogUtil2.info(TAG, "photo- Media.insertImage error: " + e.getMessage());
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (data == null) {
                return;
            }

            // The preview screen reports at most one path the user unchecked; it is removed from
            // the adapter's selection.
            String uncheckPath = data.getStringExtra("k_unselected_path");
            adapter.removeSelectedPhoto(uncheckPath);
        } else if (requestCode == REQUEST_CROP) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            String result = data.getExtras().getString("RESPONSE");
            try {
                // The response is nested JSON: the outer object's success.res holds a string that
                // is itself JSON, and its "data" field is the URL passed to uploadAvatar. A
                // missing level or malformed text throws and ends in the catch below.
                String resultId = new JSONObject(result).optJSONObject("success").optString("res");
                JSONObject jsonObject = new JSONObject(resultId);
                String avatarUrl = jsonObject.getString("data");
                mPresenter.uploadAvatar(avatarUrl);
                showLazLoading();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A crop response that cannot be parsed closes the picker instead of leaving it
                // waiting for an upload.
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The presenter is released here and again in onDestroy, so release can run twice for one
        // activity.
        super.finish();
        mPresenter.release();
    }

    @Override
    public void showPhotoList(final Cursor photoCursor) {
        // The cursor is scanned on a new thread so building the album map does not block the UI
        // thread; only refreshAllData touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or closed cursor ends the thread without calling refreshAllData, so the
                // loading indicator shown in initView stays up.
                if (photoCursor == null) {
                    return;
                }

                Map<String, ArrayList<String>> imageMap = new LinkedHashMap<>();
                // The map keeps insertion order, so the all-photos entry is always its first key
                // and folders follow in cursor order.
                imageMap.put(allAlbumLabel, new ArrayList<String>());

                // 错误检查
                if (photoCursor.isClosed()) {
                    return;
                }

                // Example: paths /x/DCIM/Camera/a.jpg and /x/Pictures/b.png give the all entry
                // [a.jpg, b.png], Camera [a.jpg] and Pictures [b.png]; an empty cursor still
                // refreshes with an empty all list.
                if (photoCursor.moveToFirst()) {
                    do {
                        String filePath = photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        //过滤掉gif格式
                        if (filePath.endsWith(".gif") && PhotoPickerActivity.this.picker.mExcludeGif) {
                            continue;
                        }
                        // 获取该图片的父路径名
                        String parentName = getParentFolderName(filePath);

                        // Photos are keyed by the last folder name only, so two different
                        // directories with the same name share one album.
                        ArrayList<String> imageList = imageMap.get(parentName);
                        if (imageList == null) { // 还未创建该分类时
                            ArrayList<String> _imageList = new ArrayList<>();
                            _imageList.add(filePath);
                            imageMap.put(parentName, _imageList);
                        } else {
                            imageList.add(filePath);
                        }

                        // 所有图片文件夹
                        imageMap.get(allAlbumLabel).add(filePath);
                    } while (photoCursor.moveToNext());
                } else {
                    AppLogger.warn(TAG, "moveToPosition return fails, maybe table not created!!!");
                }

                // 刷新数据
                refreshAllDataOf(PhotoPickerActivity.this, imageMap);
            }
        }).start();

    }

    /**
     * Returns "" for null or empty input, the text unchanged when it fits in limit characters, and
     * otherwise the first limit characters followed by "...".
     */
    private String ellipsizeAlbumName(String raw, int limit) {
        if (TextUtils.isEmpty(raw)) return "";

        String ellipsize;
        if (raw.length() > limit) {
            ellipsize = raw.substring(0, limit) + "...";
        } else {
            ellipsize = raw;
        }

        return ellipsize;
    }

    /**
     * Starts as an empty TreeMap but is replaced by the insertion-ordered map from showPhotoList
     * on the first refresh.
     */
    private Map<String, ArrayList<String>> albumPhotoMap = new TreeMap<>();
    private String currentAlbum = allAlbumLabel;
    /**
     * Orders popup albums with the all label first and the rest by String.compareTo, which is
     * case-sensitive, so "Zoo" sorts before "camera". Entries with a null name compare as equal.
     */
    private Comparator<AlbumDir> albumComparator = (o1, o2) -> {
        // 'All' folder is ahead of any folders.
        if (o1 == null || o1.getName() == null || o2 == null || o2.getName() == null) return 0;

        String name1 = o1.getName();
        String name2 = o2.getName();

        // Checking name1 first means two entries both named with the all label compare as -1
        // either way round.
        if (TextUtils.equals(allAlbumLabel, name1)) {
            return -1;
        }
        if (TextUtils.equals(allAlbumLabel, name2)) {
            return 1;
        }

        return name1.compareTo(name2);
    };

    // 刷新所有的数据
    private void refreshAllData(Map<String, ArrayList<String>> imageMap) {
        // Runs on the presenter's worker thread and posts every view change to the UI thread; the
        // map becomes the album source for both the grid and the popup.
        AppLogger.debug(TAG, "refreshAllData");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLazLoading();

                // 刷新相册数据
                albumPhotoMap = imageMap;
                // After a reload the grid always returns to the all-photos list, and the title is
                // reset to match, whatever album was chosen before.
                adapter.setData(imageMap.get(allAlbumLabel));

                albumNameView.setText(allAlbumLabel);
                albumCountView.setText("(" + imageMap.get(allAlbumLabel).size() + ")");

                // The popup is rebuilt from scratch, so folders that disappeared since the last
                // load are dropped.
                albumPopup.clearDirs();

                // 将所有的相册遍历一遍，重新计算
                boolean changed = false;
                for (String key : imageMap.keySet()) {
                    // getParentFolderName returns an empty string only for an empty path; such
                    // entries stay in the map but get no popup row.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    // The all-photos entry is marked as the selected popup row, matching the grid
                    // set above.
                    if (key.equals(allAlbumLabel)) {
                        albumPopup.setSelectedDir(key);
                    }

                    int photoSize = 0;
                    List<String> photos = imageMap.get(key);
                    if (photos != null) {
                        photoSize = photos.size();
                        AlbumDir album = new AlbumDir(key, String.valueOf(photoSize));
                        // Each row shows the photo count as a string; changed records whether any
                        // addOrUpdateDir call reported a change, so the list is sorted only when
                        // needed.
                        changed |= albumPopup.addOrUpdateDir(album);
                    }
                }

                if (changed) {
                    albumPopup.sortDirs(albumComparator);
                }

                albumPopup.notifyDataChanged();

                refreshPreviewOf(PhotoPickerActivity.this);
                updateConfirmOf(PhotoPickerActivity.this);

                List<UTTrackMeasure> measures = new ArrayList<>();
                measures.add(new UTTrackMeasure("loadTime"));
                TrackUtil.reportPerformance(PAGE_NAME, EVENT_PAGE_LOAD, measures, new LzdDimensionList());

                HashMap<String, String> demensions = new HashMap<>();
                Map<String, Double> metrics = new HashMap<>();
                // Measured from the field's construction time, so the value is the elapsed
                // milliseconds until this UI-thread block runs.
                long loadTime = SystemClock.elapsedRealtime() - loadStartTime;
                metrics.put("loadTime", Double.valueOf(loadTime));
                TrackUtil.reportEvent(PAGE_NAME, EVENT_PAGE_LOAD, demensions, metrics);
            }
        });
    }

    // 第一次刷新数据
    private void refreshFirstPageData(final ArrayList<String> data) {
        // Shows a single flat list as the all-photos album without rebuilding the popup rows.
        AppLogger.debug(TAG, "refreshFirstPageData");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLazLoading();
                adapter.setData(data);

                albumNameView.setText(allAlbumLabel);
                albumCountView.setText("(" + data.size() + ")");

                refreshPreviewOf(PhotoPickerActivity.this);
                updateConfirmOf(PhotoPickerActivity.this);
            }
        });
    }

    /**
     * The static forwarders below let the anonymous classes and other callers reach the private
     * instance methods through an explicit activity reference.
     */
    public static void refreshAllDataOf(PhotoPickerActivity photoPickerActivity, Map<String, ArrayList<String>> imageMap) {
        photoPickerActivity.refreshAllData(imageMap);
    }

    public static void refreshPreviewOf(PhotoPickerActivity photoPickerActivity) {
        photoPickerActivity.updatePreviewButton();
    }

    public static void updateConfirmOf(PhotoPickerActivity photoPickerActivity) {
        photoPickerActivity.updateConfirmButton();
    }

    @SuppressLint("SetTextI18n")
    private void updateConfirmButton() {
        if (this.confirmButton == null) return;
        // Shows the label with selected and maximum counts, for example "(2/9)" appended when 2 of
        // 9 allowed photos are chosen.
        confirmButton.setText(getString(R.string.lazada_feedback_confirm) + "(" + adapter.getSelectedCount() + "/" + adapter.getMaxCount2() + ")");
    }

    private void updatePreviewButton() {
        if (this.previewButton == null) return;

        // Enabled only with at least one selected path, with the text color switched to match.
        boolean enable = adapter.getSelectedPhotos() != null && adapter.getSelectedPhotos().size() >= 1;
        previewButton.setEnabled(enable);
        previewButton.setTextColor(enable ? getResources().getColor(R.color.qn_00bfc6) : getResources().getColor(R.color.qn_c6c9cb));
    }

    /**
     * Returns the list to the caller as RESULT_OK and closes the picker; the list may hold a
     * camera path as well as grid selections.
     */
    private void finishWithSelection(ArrayList<String> selectedPhoto) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("k_photo_list", selectedPhoto);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void routeSelection(ArrayList<String> selected) {
        // Mode 1 opens the preview screen for the whole list; other modes crop only the first
        // path, so the list must not be empty there.
        if (picker.getPickMode() == 1) {
            Intent intent = PhotoPreviewActivity.createListIntent(this, selected, false, false, false);
            startActivityForResult(intent, REQUEST_PREVIEW);
        } else {
            cropPhoto(selected.get(0));
        }
    }

    public static void routeSelectionOf(PhotoPickerActivity photoPickerActivity, ArrayList<String> selected) {
        photoPickerActivity.routeSelection(selected);
    }

    public static void finishWithSelectionOf(PhotoPickerActivity photoPickerActivity, ArrayList<String> selected) {
        photoPickerActivity.finishWithSelection(selected);
    }

    @Override
    public PhotoPresenter createPresenter() {
        // Passes the support loader manager so the presenter can load the media cursor that later
        // arrives in showPhotoList.
        return new PhotoPresenter(this, this, getSupportLoaderManager());
    }

    @Override
    public void onPhotoSelected(List<String> photos) {
        // The reported list is not used; both buttons re-read the selection from the adapter.
        updatePreviewButton();
        updateConfirmButton();
    }

    @Override
    public void onPhotoTaken() {
        // The file is created before permissions are asked, so cameraPhotoPath is already set when
        // the camera result arrives; if creation returns null the old path is kept.
        final File photoFile = FileUriHelper.createTimestampFile(getExternalCacheDir().getAbsolutePath(), ".jpg");

        if (photoFile != null) {
            cameraPhotoPath = photoFile.getAbsolutePath();
        }

        // The camera is launched only after both storage and camera permissions are granted; a
        // denial shows a toast and leaves the grid unchanged.
        PermissionRequest2.request(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
                .rationale("You need permission to access album")
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure to launch the camera is caught, logged and shown in a toast,
                        // including a null photoFile or no camera app.
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                Uri uri = FileProvider.getUriForFile(PhotoPickerActivity.this,
                                        getPackageName() + ".fileprovider",
                                        photoFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            }
                            intent.putExtra(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(intent, REQUEST_CAMERA);
                        } catch (Exception e) {
                            AppLogger.warn(TAG, "launch camera failed: " + e.getMessage());
                            Toast.makeText(PhotoPickerActivity.this, "Unable to open camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).onDenied(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showShortResToast(PhotoPickerActivity.this, R.string.lazada_plugin_permission_denied);
            }
        }).execute();
    }

    /**
     * Launches the camera for a caller-supplied URI and request code, granting read and write
     * access to that URI; without a URI no output location is set.
     */
    public void startCamera(Uri fileUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (fileUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the name of the directory that directly contains the file, for example "Camera" for
     * /x/DCIM/Camera/a.jpg.
     */
    private String getParentFolderName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        String separator = File.separator;
        int index = path.lastIndexOf(separator);
        // A path with no separator, such as "a.jpg", or one whose only separator is at index 0,
        // such as "/a.jpg", is returned unchanged.
        if (index <= 0) {
            return path;
        }

        String parent = path.substring(0, index);
        // When the parent has no further separator, lastIndexOf gives -1 and index becomes 0, so
        // "dir/a.jpg" yields "dir".
        index = parent.lastIndexOf(separator) + 1;
        String name = parent;
        if (index >= 0 && index < parent.length()) {
            name = parent.substring(index);
        }

        return name;
    }

    @Override
    public void onPhotoPreview(String path) {
        // A tap on a single photo is routed like a one-item selection: preview in mode 1, crop in
        // other modes.
        ArrayList<String> selected = new ArrayList<>();
        selected.add(path);
        routeSelection(selected);
    }

    @Override
    public void onUploadAvatarResult(boolean success) {
        hideLazLoading();
        // Success notifies listeners through LogoUpdatedEvent and closes; failure hides the
        // loading indicator, shows a toast and keeps the picker open.
        if (success) {
            EventBus.getDefault().post(new LogoUpdatedEvent());
            finish();
        } else {
            ToastUtils2.showShortResToast(this, R.string.lazada_me_uploadfailed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also called from finish, so the presenter sees release both when finishing and when
        // destroyed.
        mPresenter.release();
    }
}
