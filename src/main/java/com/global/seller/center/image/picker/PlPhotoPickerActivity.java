/*
 * Shows the device's photos in a grid grouped by album, lets the user pick several (pick mode 1)
 * or preview and crop a single one, and hands the chosen paths back to the caller. The presenter
 * loads photos and calls showPhotoList, possibly in batches: a call with clean true resets state
 * and later ones append. Each batch is merged into albumMap, which feeds both the grid and the
 * album popup. Selection lives in PlPhotoAdapter, whose onPhotoSelected callback refreshes the
 * preview strip and bottom buttons. Results leave through finishWithPhotos, the preview screen's
 * forwarded result, or crop followed by a presenter upload.
 */
package com.global.seller.center.image.picker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.image.api.PlPhotoPicker;
import com.global.seller.center.image.crop.CropImageActivity;
import com.global.seller.center.image.module.ImageBean;
import com.global.seller.center.image.module.PreviewListAdapter;
import com.global.seller.center.image.preview.PhotoPreviewActivity;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.popup.AlbumPopupWindow;
import com.global.seller.center.middleware.ui.view.popup.AlbumSelectedCallback;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.core.util.LogUtil2;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.middleware.ui.view.popup.AlbumDir;
import com.shop.sellercenter.R;
import permission.PermissionRequest2;
import app.imagecompress.PermissionUtils;
import app.titlebar.TitleBarTextItem;
import app.toast.ToastUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

@Route(path = "/image/picker_revamp")
public class PlPhotoPickerActivity extends MVPBaseActivity<PlPhotoPresenter> implements IContracts.View, PlPhotoAdapter.Callback {
    private static final String TAG = "PhotoPickerActivity";
    /**
     * Request codes that onActivityResult switches on to tell which child screen a result came
     * from.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x1;
    private static final int REQUEST_PREVIEW = 0x2;
    private static final int REQUEST_CROP = 0x3;
    private static final int REQUEST_PREVIEW_RESULT = 0x4;
    /**
     * Action of the broadcast that finishWithPhotos sends next to the activity result, so
     * receivers other than the calling screen also get the picked list.
     */
    private static final String ACTION_PHOTO_PICK_RESULT = "com.global.seller.center.PHOTO_PICK_RESULT";
    public static final int MAX_LENGTH = 30;
    public static final String PAGE_NAME = "Page_PhotoPicker";
    public static final String PAGE_LOAD = "PageLoad";

    private PlPhotoAdapter photoAdapter;
    private RecyclerView previewList;
    private PreviewListAdapter previewListAdapter;
    private TextView tvPreview;
    private TextView tvConfirm;
    private TextView albumNameView;
    private TextView albumNumView;
    private TextView tvPlaceholder;
    private LinearLayout layoutAlbumSelect;
    private TextView tvUnused;
    private TitleBar titleBar;
    private PlPhotoPicker picker;

    // album currently shown; the all-photos album by default
    private String currentAlbum;
    private String unusedPath;
    private String photoPath;
    /**
     * Read through the application context because field initializers run before the activity has
     * a base context. The value is both a key in albumMap and the entry compareAlbums pins to the
     * top of the popup.
     */
    private final String allAlbumName = AppContextHolder.getContext().getString(R.string.lazada_photo_picker_album_all);

    private AlbumPopupWindow albumPopup;
    /**
     * Taken from the monotonic clock at construction, so wall-clock changes do not affect it.
     */
    private long startTime = SystemClock.elapsedRealtime();

    /**
     * A TreeMap, so album names iterate in natural string order when the popup is rebuilt. Each
     * list grows across batches, and the all-photos entry collects every path of every batch.
     */
    private Map<String, List<String>> albumMap = new TreeMap<>();

    public PlPhotoPickerActivity() {
        super();
        currentAlbum = allAlbumName;
    }

    @Override
    public PlPhotoPresenter createPresenter() {
        // The activity serves as both the view and the context, and the loader manager is scoped
        // to this activity.
        return new PlPhotoPresenter(this, this, LoaderManager.getInstance(this));
    }

    @Override
    public String getUTPageName() {
        return "Page_Photo_Preview";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoPath has to survive recreation because the camera result handled in
        // onActivityResult reads it to find the captured file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("k_photo_path");
            picker = savedInstanceState.getParcelable("k_picker_config");
        }

        // The layout and every view are created only once its storage permissions are granted;
        // until then the view fields are null, which is why the update helpers check for null.
        // Denial closes the screen.
        PermissionRequest2
                .with(this, PermissionUtils.getAlbumPermissions())
                .setRationale("You need permission to access album")
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        setContentView(R.layout.activity_pl_photo_picker);

                        initTitleBar();
                        initView();
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        AppMonitor.Alarm.commitFail("Page_ImagePicker", "ImagePickerNoPermission", "", "");
                        ToastUtils2.showShortResToast(PlPhotoPickerActivity.this, R.string.lazada_plugin_permission_denied);
                        finish();
                    }
                })
                .request();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture path is saved even when null, and the picker config only when one exists.
        outState.putString("k_photo_path", photoPath);
        if (picker != null) {
            outState.putParcelable("k_picker_config", picker);
        }
    }

    private void initView() {
        layoutAlbumSelect = findViewById(R.id.layout_album_select);
        albumNameView = findViewById(R.id.title_album_name);
        albumNumView = findViewById(R.id.title_album_num);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Re-reads the config from the intent, replacing any value restored in onCreate.
        picker = getIntent().getParcelableExtra("k_picker_config");

        // no picker config passed: build one from the plain intent extras
        if (picker == null) {
            // Defaults when the caller passed only plain extras: no selection limit, three columns
            // and pick mode 1, the mode that shows the bottom bar.
            int max = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
            int rowCount = getIntent().getIntExtra("rowCount", 3);
            int pickMode = getIntent().getIntExtra("pickMode", 1);
            picker = PlPhotoPicker.from();
            picker.maxCount(max);
            picker.rowCount(rowCount);
            picker.pickMode(pickMode);
        }

        // The presenter must hold the picker before loadPhotoList is called below.
        mPresenter.setPicker(picker);
        recyclerView.setLayoutManager(new GridLayoutManager(this, picker.getRowCount()));
        // The grid starts with no photo list; showPhotoList fills it once the first batch arrives.
        photoAdapter = new PlPhotoAdapter(this, this, null, picker);
        recyclerView.setAdapter(photoAdapter);

        previewList = findViewById(R.id.preview_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        previewList.setLayoutManager(layoutManager);
        previewListAdapter = new PreviewListAdapter(this);
        previewList.setAdapter(previewListAdapter);
        // Deleting a thumbnail from the preview strip also removes that path from the grid's
        // selection; the listener reports whether the delete was applied.
        previewListAdapter.setOnDeleteItemListener(new PreviewListAdapter.OnDeleteItemListener<ImageBean>() {
            @Override
            public boolean deleteItem(int index, ImageBean bean) {
                return onPreviewDelete(index, bean);
            }
        });

        tvPreview = findViewById(R.id.tv_preview);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoAdapter.getSelectedPhotos() != null) {
                    handleSelectedPhotos(photoAdapter.getSelectedPhotos());
                }

                TrackUtil.trackClick("Page_Photo_Picker", "Page_Photo_Picker_Preview_Click");
            }
        });

        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the confirm button does nothing, so the picker only
                // returns non-empty lists from here.
                if (photoAdapter.getSelectedPhotos() != null && photoAdapter.getSelectedPhotos().size() != 0) {
                    finishWithPhotos(photoAdapter.getSelectedPhotos());
                    TrackUtil.trackClick("Page_Photo_Picker", "Page_Photo_Picker_Confirm_Click");
                    AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerSuccess");
                }
            }
        });

        // The spinner stays until a clean batch reaches showPhotoList, which is the only place it
        // is hidden after loading.
        showLazLoading();
        mPresenter.loadPhotoList();

        FrameLayout layoutAction = findViewById(R.id.lyt_bottom_bar);
        // The preview and confirm bar exists only in pick mode 1; in other modes tapping a photo
        // goes through onPhotoPreview straight to cropping.
        layoutAction.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);

        layoutAlbumSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (albumPopup != null) {
                    albumPopup.show();
                    // The offset is the status bar height plus the album header height, so the
                    // popup opens just below the header on the translucent status bar.
                    albumPopup.setVerticalOffset(DialogUtil.getStatusBarHeight(PlPhotoPickerActivity.this) + layoutAlbumSelect.getHeight());
                    albumPopup.setSelectedDir(albumNameView.getText().toString());
                }

                TrackUtil.trackClick("Page_Photo_Picker", "Page_Photo_Picker_Album_Click");
            }
        });

        // Choosing an album swaps the grid to that album's list and updates the header. The name
        // is cut to 10 characters, and the count reads "(0)" when the album has no list or an
        // empty one.
        albumPopup = new AlbumPopupWindow(this, layoutAlbumSelect, allAlbumName, new AlbumSelectedCallback() {
            @Override
            public void onClicked(String curText) {
                currentAlbum = curText;
                List<String> pictures = albumMap.get(currentAlbum);
                photoAdapter.setPhotoList(pictures);
                albumNameView.setText(truncateName(curText, 10));
                if (albumMap.get(currentAlbum) != null && albumMap.get(currentAlbum).size() != 0) {
                    albumNumView.setText("(" + albumMap.get(currentAlbum).size() + ")");
                } else {
                    albumNumView.setText("(0)");
                }

                updatePreviewButton();
                updateConfirmText();
            }
        });
    }

    /**
     * Example: "ScreenshotsFolder" (17 characters) with a limit of 10 becomes "Screenshot...".
     * Names of 10 or fewer characters come back unchanged, and null or empty input gives "".
     */
    private String truncateName(String name, int nameMaxLen) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (name.length() > nameMaxLen) {
            return name.substring(0, nameMaxLen) + "...";
        }
        return name;
    }

    /**
     * The crop screen gets the photo as a file path with a fixed 200 by 200 clip. Its answer
     * returns under REQUEST_CROP, where it is parsed and uploaded.
     */
    private void startCrop(String photoPath) {
        AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerGoEdit");
        Intent intent = new Intent(this, CropImageActivity.class);
        CropImageParams cropParams = new CropImageParams();
        cropParams.needClip = true;
        cropParams.type = "fileurl";
        cropParams.data = photoPath;
        cropParams.clipWidth = 200;
        cropParams.clipHeight = 200;
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", cropParams);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // broadcast is sent.
        TitleBarTextItem titleBarAction = new TitleBarTextItem(R.string.lazada_feedback_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerCancel");
                finish();
            }
        });
        titleBar.addRightAction(titleBarAction);
    }

    /**
     * Pick mode 1 opens the preview screen for the whole list, and its result comes back under
     * REQUEST_PREVIEW_RESULT. Any other mode crops only the first path, so callers pass at least
     * one.
     */
    private void handleSelectedPhotos(ArrayList<String> photoList) {
        if (picker.getPickMode() == 1) {
            AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerPreivew");
            startActivityForResult(PhotoPreviewActivity.getIntent(this, photoList, false, false, false), REQUEST_PREVIEW_RESULT);
        } else {
            startCrop(photoList.get(0));
        }
    }

    private boolean onPreviewDelete(int index, ImageBean bean) {
        // A null bean or a bean with no local path is refused and the grid selection stays as it
        // was.
        if (bean != null && !TextUtils.isEmpty(bean.localPath)) {
            photoAdapter.removePhoto(bean.localPath);
            photoAdapter.notifySelected();
            return true;
        }

        return false;
    }

    @Override
    public void onPhotoSelected(List<String> selected) {
        updatePreviewButton();
        updateConfirmText();
        updatePreviewList(selected);
    }

    @SuppressLint("SetTextI18n")
    private void updateConfirmText() {
        // The view fields are null until storage permission is granted, so early callbacks are
        // ignored.
        if (tvConfirm == null) {
            return;
        }
        // Example: the confirm label followed by "(2/9)" when 2 of at most 9 photos are selected.
        tvConfirm.setText(getString(R.string.lazada_feedback_confirm) +
                "(" + photoAdapter.getSelectedCount() + "/" + photoAdapter.getMaxCount() + ")");
    }

    /**
     * The strip is rebuilt from the full selection on each change rather than patched. Each path
     * is wrapped in a fresh ImageBean holding it as the local path.
     */
    private void updatePreviewList(List<String> selected) {
        if (selected == null || selected.isEmpty()) {
            previewList.setVisibility(View.GONE);
        } else {
            previewList.setVisibility(View.VISIBLE);
            List<ImageBean> list = new ArrayList<>();
            for (int ii = 0; ii < selected.size(); ii++) {
                String selectPath = selected.get(ii);
                ImageBean bean = new ImageBean(1);
                bean.localPath = selectPath;
                list.add(bean);
            }
            previewListAdapter.setData2(list);
        }
    }

    private void updatePreviewButton() {
        if (tvPreview == null) {
            return;
        }
        // Enabled only with at least one selected photo; the text colour follows the enabled
        // state.
        boolean enabled = photoAdapter.getSelectedPhotos() != null && photoAdapter.getSelectedPhotos().size() >= 1;
        tvPreview.setEnabled(enabled);
        tvPreview.setTextColor(getResources().getColor(enabled ? R.color.color_004ef4 : R.color.qn_c6c9cb));
    }

    @Override
    public void showPhotoList(boolean clean, Map<String, List<String>> photos) {
        // Loader callbacks can arrive after the screen has started closing; touching views then is
        // skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (clean) {
            hideLazLoading();
        }

        // Order matters: albumMap must be merged before the grid and the popup read from it, and
        // the buttons read the selection last.
        mergeAlbumData(clean, photos);

        updatePhotoGrid(clean);

        updateAlbumPopup(clean);

        updatePreviewButton();

        updateConfirmText();
    }

    @Override
    public void loadPhotoFinish() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: a clean batch {A:[a1], B:[b1,b2]} gives A:[a1], B:[b1,b2] and all:[a1,b1,b2]. A
     * later batch {A:[a2]} appends, giving A:[a1,a2] and all:[a1,b1,b2,a2]. Paths are appended
     * without de-duplication, albums with a null list are skipped, and a null map leaves albumMap
     * as it was after any clearing.
     */
    private void mergeAlbumData(boolean clean, Map<String, List<String>> photos) {
        if (clean) {
            albumMap.clear();
        }
        if (photos != null) {
            Set<String> albums = photos.keySet();
            Iterator<String> iterator = albums.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<String> list = photos.get(key);        // 当前相册的图片
                if (list != null) {
                    List<String> oldList = albumMap.get(key);   // 原有map中和当前相册相同的图片
                    if (oldList == null) {
                        oldList = new ArrayList<>();
                        albumMap.put(key, oldList);
                    }
                    oldList.addAll(list);

                    // all 相册
                    List<String> allAlbum = albumMap.get(allAlbumName);
                    if (allAlbum == null) {
                        allAlbum = new ArrayList<>();
                        albumMap.put(allAlbumName, allAlbum);
                    }
                    allAlbum.addAll(list);
                }
            }
        }
    }

    /**
     * A clean batch resets the view to the all-photos album; a later batch keeps the album the
     * user picked. When the current album has no list, the grid and header are left untouched.
     * Here the header shows the full album name, not the truncated one.
     */
    private void updatePhotoGrid(boolean clean) {
        if (clean) {
            currentAlbum = allAlbumName;
        }

        List<String> pictures = albumMap.get(currentAlbum);
        if (pictures != null) {
            if (photoAdapter != null) {
                photoAdapter.setPhotoList(pictures);
            }
            if (albumNameView != null) {
                albumNameView.setText(currentAlbum);
            }
            if (albumNumView != null) {
                albumNumView.setText("(" + pictures.size() + ")");
            }
        }
    }

    /**
     * The popup is rebuilt from the whole albumMap each time, so counts of albums that grew in
     * this batch are refreshed too.
     */
    private void updateAlbumPopup(boolean clean) {
        if (albumPopup == null) {
            return;
        }

        if (clean) {
            albumPopup.clearDirs();
        }
        boolean sort = false;
        Set<String> albums = albumMap.keySet();
        Iterator<String> iterator = albums.iterator();
        while (iterator.hasNext()) {
            String album = iterator.next();
            List<String> list = albumMap.get(album);
            if (list != null) {
                int numb = list.size();
                // The photo count is passed to the popup as text.
                AlbumDir item = new AlbumDir(album, String.valueOf(numb));
                sort |= albumPopup.addOrUpdateDir(item);     // 只要有任一相册添加成功，就进行排序
            }
        }

        if (sort) {
            albumPopup.sortDirs(albumComparator);
        }
        // Runs whether or not sorting happened, so updated counts always reach the popup.
        albumPopup.notifyDataChanged();
    }


    /**
     * Grants the camera app read and write access to the output URI. Without a URI, no output
     * location is passed to the camera.
     */
    public void openCamera(Uri uri, int code) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (uri != null) {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        startActivityForResult(openCameraIntent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen is ignored; for the camera, the file reserved at
        // photoPath is left as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // In pick mode 1 the new photo is appended to the current selection and the picker
                // returns at once; other modes send it to cropping.
                if (picker.getPickMode() == 1) {
                    ArrayList<String> list = photoAdapter != null ? photoAdapter.getSelectedPhotos() : null;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(photoPath);
                    finishWithPhotos(list);
                } else {
                    startCrop(photoPath);
                }

                LogUtil2.debug(TAG, "photo- Media.insertImage: " + photoPath);
                try {
                    // After the result is set, the captured file is also added to the system
                    // gallery; a missing file is only logged.
                    if (photoPath != null && photoPath.length() > 0) {
                        MediaStore.Images.Media.insertImage(getContentResolver(), photoPath, null, null);
                    }
                } catch (FileNotFoundException e) {
                    LogUtil2.debug(TAG, "photo- Media.insertImage error: " + e.getMessage());
                }
                break;

            case REQUEST_CROP:
                if (data == null || data.getExtras() == null) {
                    return;
                }

                // The response is expected as {"success":{"res":"<JSON text>"}}, where res is
                // itself a JSON string whose "data" is uploaded. A null response, a missing
                // "success" or a bad inner string throws and closes the picker. On success the
                // spinner stays until onUploadAvatarResult.
                String response = data.getExtras().getString("RESPONSE");
                JSONObject success = null;
                try {
                    success = new JSONObject(response).optJSONObject("success");
                    String res = success.optString("res");
                    JSONObject json = new JSONObject(res);
                    mPresenter.uploadAvatar(json.getString("data"));
                    showLazLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;

            case REQUEST_PREVIEW:
                if (data == null) {
                    return;
                }

                // The preview screen reports one deselected path, which is removed from the grid's
                // selection.
                String unselectedPath = data.getStringExtra("k_unselected_path");
                photoAdapter.removePhoto(unselectedPath);
                break;

            case REQUEST_PREVIEW_RESULT:
                if (data == null) {
                    return;
                }

                // The preview screen's result intent is passed back unchanged as this picker's
                // result.
                setResult(RESULT_OK, data);
                finish();
        }
    }

    private void finishWithPhotos(ArrayList<String> photos) {
        Intent intent = new Intent();
        // Callers read the paths under "k_photo_list" and the picker's extra value under
        // "k_photo_list_ext". The same list is broadcast before the screen closes.
        intent.putStringArrayListExtra("k_photo_list", photos);
        intent.putExtra("k_photo_list_ext", picker.getExt());
        setResult(RESULT_OK, intent);
        sendPickResultBroadcast(photos);
        finish();
    }

    public void sendPickResultBroadcast(ArrayList<String> result) {
        if (result != null) {
            Intent intent = new Intent(ACTION_PHOTO_PICK_RESULT);
            intent.putExtra("k_photo_list", result);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onUploadAvatarResult(boolean value) {
        // A successful upload closes the picker; a failure shows a toast and keeps it open so the
        // user can try again.
        hideLazLoading();
        if (value) {
            finish();
        } else {
            ToastUtils2.showShortFailToast(this, this.getString(R.string.lazada_me_uploadfailed));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Both finish and onDestroy release the loader, so releaseLoader can run twice when a
        // finished activity is then destroyed.
        mPresenter.releaseLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.releaseLoader();
    }

    @Override
    public void onPhotoPreview(String photoPath) {
        ArrayList<String> list = new ArrayList<>();
        list.add(photoPath);
        handleSelectedPhotos(list);
    }

    @Override
    public void onPhotoTaken() {
        // The capture file is reserved in the external cache with a timestamped ".jpg" name.
        // photoPath is set before the permission prompt, so it is already saved if the activity is
        // recreated meanwhile.
        File photoFile = FileUriHelper.createTimestampFile(getExternalCacheDir().getAbsolutePath(), ".jpg");
        if (photoFile != null) {
            photoPath = photoFile.getAbsolutePath();
        }

        PermissionRequest2
                .with(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{Manifest.permission.CAMERA}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                .setRationale("You need permission to access album")
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure while building or launching the camera intent, including
                        // having no camera app, is logged and shown in a toast, and the picker
                        // stays open.
                        try {
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                openCameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                                        PlPhotoPickerActivity.this, PlPhotoPickerActivity.this.getPackageName() + ".fileprovider", photoFile));
                            } else {
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            }
                            openCameraIntent.putExtra("mime_type", "image/jpeg");
                            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO);
                        } catch (Exception e) {
                            LogUtil2.debug(TAG, "launch camera failed: " + e.getMessage());
                            Toast.makeText(PlPhotoPickerActivity.this, "Unable to open camera", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showShortResToast(PlPhotoPickerActivity.this, R.string.lazada_plugin_permission_denied);
                    }
                })
                .request();
    }

    /**
     * The all-photos album always sorts first and the rest follow String.compareTo, which is
     * case-sensitive. Example: "Camera" comes before "Download", which comes before "camera".
     */
    private int compareAlbums(AlbumDir album1, AlbumDir album2) {
        if (album1 == null || album1.getName() == null || album2 == null || album2.getName() == null) {
            return 0;  // 这种情况不对，暂时不处理
        }
        String title1 = album1.getName();
        String title2 = album2.getName();

        if (TextUtils.equals(allAlbumName, title1)) {
            return -1;
        } else if (TextUtils.equals(allAlbumName, title2)) {
            return 1;
        }

        return title1.compareTo(title2);
    }

    /**
     * Wraps compareAlbums for updateAlbumPopup, which sorts the popup's albums only after at least
     * one entry was added.
     */
    private Comparator<AlbumDir> albumComparator = (album1, album2) -> compareAlbums(album1, album2);
}
