/*
 * Lets the user pick photos or a video from the device's albums, or take a new photo with the
 * camera, then returns the chosen file paths to the caller. Album permission is requested first,
 * and only on grant are the layout and views built, so every view field stays null if permission
 * is denied. The presenter loads albums in batches through showPhotoList. Those batches are merged
 * into albumPhotos together with an aggregated "all" album, which feeds both the grid adapter and
 * the album popup. In pick mode 1 the selection is confirmed or previewed from a bottom bar. Other
 * modes send a single image to a 200x200 crop, whose response is uploaded as an avatar through the
 * presenter.
 */
package com.global.seller.center.image.picker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.image.crop.CropImageActivity;
import com.global.seller.center.image.preview.PhotoPreviewActivity;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.kit.utils.BitmapDecodeUtils;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.popup.AlbumDir;
import com.global.seller.center.middleware.ui.view.popup.AlbumPopupWindow;
import com.global.seller.center.middleware.ui.view.popup.AlbumSelectedCallback;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import app.titlebar.TitleBarTextItem;
import app.toast.ToastUtils2;
import app.util.Logger2;
import app.imagecompress.PermissionUtils;
import app.context.AppContext2;

import config.NavConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import service.ServiceLocator;
import permission.PermissionRequest2;

@Route(path = "/image/picker")
public class PhotoPickerActivity extends MVPBaseActivity<PhotoPresenter> implements IContracts.View,
        PhotoAdapter.Callback {
    private static final String TAG = "PhotoPickerActivity";
    public TextView confirmButton;
    public TextView subtitleView;
    public TextView albumNameView;
    public LinearLayout albumSelectLayout;

    public PhotoAdapter adapter;
    public TitleBar titleBar;
    public TextView tipView;
    public TextView previewButton;

    public long startTime = SystemClock.elapsedRealtime();
    public PhotoPicker picker;
    /**
     * Absolute path of the camera output file, set in onPhotoTaken and read back when request code
     * 1 returns.
     */
    public String photoPath;
    /**
     * Album name to photo paths, iterated in natural key order; also holds the aggregated list
     * under allAlbumName, which mergeAlbumPhotos fills.
     */
    public Map<String, List<String>> albumPhotos = new TreeMap<>();
    public String timelyAlbum;
    public String allAlbumName;
    public String currentAlbum = allAlbumName;
    public AlbumPopupWindow albumPopupWindow;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Layout, title bar and views are created only after album permission is granted; on
        // denial a failure alarm is committed, a toast is shown and the activity closes with all
        // view fields still null, which is why isViewAttached and updatePreviewState check for
        // null.
        PermissionRequest2.with(this, PermissionUtils.getAlbumPermissions()).setRationale(
                "You need permission to access album").onGranted(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.activity_photo_picker);
                initTitleBar();
                initView();
            }
        }).onDenied(new Runnable() {
            @Override
            public void run() {
                AppMonitor.Alarm.commitFail("Page_ImagePicker", "ImagePickerNoPermission", "", "");
                ToastUtils2.showLongResToast(PhotoPickerActivity.this, R.string.lazada_plugin_permission_denied);
                finish();
            }
        }).request();
    }

    @Override
    public PhotoPresenter createPresenter() {
        // A full PhotoPicker config passed as a parcelable extra takes priority; otherwise one is
        // built from separate extras, defaulting to no count limit (Integer.MAX_VALUE), 3 columns
        // and pick mode 1.
        picker = getIntent().getParcelableExtra("k_picker_config");
        if (picker == null) {
            int limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
            int rowCount = getIntent().getIntExtra("rowCount", 3);
            int pickMode = getIntent().getIntExtra("pickMode", 1);
            picker = PhotoPicker.from();
            picker.maxCount(limit);
            picker.rowCount(rowCount);
            picker.pickMode(pickMode);
        }
        // The "all" album name comes from a video or photo string resource depending on the
        // picker; it is the key of the aggregated album and the name the comparator sorts first.
        allAlbumName = AppContext2.getContext().getString(picker.pickVideo() ? R.string.lazada_video_picker_album_all :
                R.string.lazada_photo_picker_album_all);
        return new PhotoPresenter(this, this, picker.pickVideo(), LoaderManager.getInstance(this));
    }

    public final void initTitleBar() {
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        TitleBarTextItem actionItem = new TitleBarTextItem(R.string.lazada_feedback_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerCancel");
                finish();
            }
        });
        titleBar.addRightAction(actionItem);
    }

    public final void initView() {
        albumNameView = findViewById(R.id.title_album_name);
        albumSelectLayout = findViewById(R.id.layout_album_select);

        RecyclerView rv = findViewById(R.id.recycler_view);
        // Grid column count comes from the picker config, so the picker must be set before
        // initView runs.
        rv.setLayoutManager(new GridLayoutManager(this, picker.getRowCount()));

        // The adapter starts with no data; the grid fills once the presenter delivers albums
        // through showPhotoList.
        adapter = new PhotoAdapter(this, this, null, picker);
        rv.setAdapter(adapter);

        previewButton = findViewById(R.id.tv_preview);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In video mode, preview opens the video play route with the first selected path;
                // otherwise the whole selection goes to previewPhotos, which in non-1 pick modes
                // crops the first path instead.
                if (picker.pickVideo() && adapter.getSelectedPhotos() != null && !adapter.getSelectedPhotos().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_video_path", adapter.getSelectedPhotos().get(0));
                    bundle.putString("key_video_id", "123");
                    Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                        .path("/video_play").build();
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), uri.toString(), bundle);
                } else if (adapter.getSelectedPhotos() != null) {
                    previewPhotos(adapter.getSelectedPhotos());
                }
                AnalyticsTracker.trackClick("Page_Photo_Picker", "Page_Photo_Picker_Preview_Click");
            }
        });

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing while the selection is null or empty, so finishWithPhotos
                // never receives an empty list from this button.
                if (adapter.getSelectedPhotos() == null || adapter.getSelectedPhotos().size() == 0) {
                    return;
                }
                finishWithPhotos(adapter.getVideoPath(), adapter.getSelectedPhotos());
                AnalyticsTracker.trackClick("Page_Photo_Picker", "Page_Photo_Picker_Confirm_Click");
                AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerSuccess");
            }
        });

        // The progress indicator stays up until a complete scan arrives in showPhotoList or
        // loadPhotoFinish is called.
        showProgress();
        mPresenter.loadPhotoList();

        FrameLayout bottomlayout = findViewById(R.id.lyt_bottom_bar);
        // The preview and confirm bar is shown only in pick mode 1; other modes act on a single
        // tapped image instead.
        bottomlayout.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);

        albumSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumPopupWindow != null) {
                    albumPopupWindow.show();
                    // Places the popup just below the status bar and the album bar, using the
                    // bar's measured height at click time.
                    albumPopupWindow.setVerticalOffset(DialogUtil.getStatusBarHeight(PhotoPickerActivity.this) + albumSelectLayout
                            .getHeight());
                    albumPopupWindow.setSelectedDir(albumNameView.getText().toString());
                }
                AnalyticsTracker.trackClick("Page_Photo_Picker", "Page_Photo_Picker_Album_Click");
            }
        });
        // Choosing an album swaps the grid to that album's list from albumPhotos and remembers it
        // in currentAlbum, so partial batches in showPhotoList keep showing the same album.
        albumPopupWindow = new AlbumPopupWindow(this, albumSelectLayout, allAlbumName, new AlbumSelectedCallback() {
            @Override
            public void onClicked(String curText) {
                currentAlbum = curText;
                List<String> imageList = albumPhotos.get(curText);
                adapter.setData(imageList);
                albumNameView.setText(curText);
                updatePreviewState();
                isViewAttached();
            }
        });
    }

    @Override
    public void onPhotoTaken() {
        // The camera writes into a timestamped .jpg in the external cache; if creation returns
        // null, photoPath keeps its previous value and the launch below fails into the catch
        // block.
        File photoFile = FileUriHelper.createTimestampFile(getExternalCacheDir().getAbsolutePath(), ".jpg");
        if (photoFile != null) {
            photoPath = photoFile.getAbsolutePath();
        }
        PermissionRequest2.with(this, PermissionUtils.getCameraPermissions()).setRationale(
                "You need permission to access album").onGranted(new Runnable() {
            @Override
            public void run() {
                // Any failure here, including a null photoFile or no camera app, is logged and
                // shown in a toast, and the picker stays open.
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Uri fileUri = FileProvider.getUriForFile(PhotoPickerActivity.this, getPackageName() +
                                ".fileprovider", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    } else
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    intent.putExtra("mime_type", "image/jpeg");
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // Request code 1 is handled in onActivityResult, which checks size and ratio
                    // or starts the crop.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Logger2.logWarn(TAG, "launch camera failed: " + e.getMessage());
                    Toast.makeText(PhotoPickerActivity.this, "Unable to open camera", Toast.LENGTH_SHORT).show();
                }
            }
        }).onDenied(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showLongResToast(PhotoPickerActivity.this, R.string.lazada_plugin_permission_denied);
            }
        }).request();
    }

    @Override
    public void onPhotoPreview(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        previewPhotos(list);
    }

    @Override
    public void onPhotoSelected(List<String> selectedPhotos) {
        updatePreviewState();
        isViewAttached();
    }

    @SuppressLint("SetTextI18n")
    public final void isViewAttached() {
        if (confirmButton == null) {
            return;
        }
        // Label shows the selected count over the adapter's maximum, for example 2 of 9 selected
        // gives the confirm text followed by "(2/9)".
        confirmButton.setText(getString(R.string.lazada_feedback_confirm) + "(" + adapter.getSelectedCount() + "/" + adapter
                .getMaxCount2() + ")");
    }

    public final void updatePreviewState() {
        if (previewButton == null) {
            return;
        }
        // Preview is enabled with at least one selected item, and its text colour switches between
        // the active and disabled colour resources to match.
        boolean enabled = adapter.getSelectedPhotos() != null && adapter.getSelectedPhotos().size() >= 1;
        previewButton.setEnabled(enabled);
        previewButton.setTextColor(enabled ? getResources().getColor(R.color.color_004ef4) : getResources().getColor
                (R.color.qn_c6c9cb));
    }

    @Override
    public void showPhotoList(boolean scanAll, Map<String, List<String>> albumPhotoMap) {
        // Results can arrive after the activity starts closing, so they are dropped once it is
        // finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // scanAll marks a complete result: it replaces albumPhotos, resets the shown album to
        // "all" and rebuilds the popup list; a partial batch is appended to what is already there.
        if (scanAll) {
            hideProgress();
        }
        mergeAlbumPhotos(scanAll, albumPhotoMap);
        refreshAlbumView(scanAll);
        refreshAlbumPopup(scanAll);
        updatePreviewState();
        isViewAttached();
    }

    @Override
    public void loadPhotoFinish() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideProgress();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any child screen are ignored, leaving the picker open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (picker.getPickMode() == 1) {
                    // Only the image bounds are decoded, asynchronously, so the width and height
                    // can be checked against the picker limits without loading the bitmap.
                    BitmapDecodeUtils.decodeBoundsAsync(photoPath, new BitmapDecodeUtils.BitmapDecodeCallback() {
                        @Override
                        public void onDecodeComplete(BitmapFactory.Options options) {
                            super.onDecodeComplete(options);
                            if (Utils.isSizeAllowed(picker, options.outWidth, options.outHeight)) {
                                if (Utils.isRatioAllowed(picker, options.outWidth, options.outHeight)) {
                                    // A camera photo that passes both checks is appended to the
                                    // current grid selection, and the whole list is returned at
                                    // once.
                                    ArrayList<String> list = adapter.getSelectedPhotos();
                                    if (list == null)
                                        list = new ArrayList<>();
                                    list.add(photoPath);
                                    finishWithPhotos(null, list);
                                } else {
                                    StringBuilder ratio = new StringBuilder();
                                    int i = 0;
                                    // Joins the allowed ratios with ", " for the tip text, for
                                    // example ["1:1", "3:4"] becomes "1:1, 3:4".
                                    for (String rat : picker.getRatio()) {
                                        if (i > 0)
                                            ratio.append(", ");
                                        ratio.append(rat);
                                        i++;
                                    }
                                    ToastUtils2.showLongPostToastText(PhotoPickerActivity.this, getResources().getString(R.string.lazada_image_ratio_limit_tips, ratio));
                                }
                            } else {
                                ToastUtils2.showLongPostToastText(PhotoPickerActivity.this, getResources().getString(R.string.lazada_image_size_limit_tips,
                                        picker.getMinHeight(), picker.getMinWidth(), picker.getMaxHeight(), picker.getMaxWidth()));
                            }
                        }
                    });
                } else {
                    startCrop(photoPath);
                }
                Logger2.logDebug(TAG, "photo- Media.insertImage: " + photoPath);
                // The taken photo is also added to the system gallery in both modes; a missing
                // file is only logged and does not stop the flow.
                try {
                    if (photoPath != null && photoPath.length() > 0)
                        MediaStore.Images.Media.insertImage(this.getContentResolver(), photoPath, null, null);
                } catch (FileNotFoundException ex) {
                    Logger2.logDebug(TAG, "photo- Media.insertImage error: " + ex.getMessage());
                }
                break;
            case 2:
                if (data == null) {
                    return;
                }
                // Drops the path named in the returned extra from the adapter's selection.
                String removedPath = data.getStringExtra("k_unselected_path");
                adapter.removeSelectedPhoto(removedPath);
                break;
            case 3:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The crop response is nested JSON: success.res is itself a JSON string, and its
                // "data" field is what gets uploaded; any missing key or parse error lands in the
                // catch block and closes the picker.
                String result = data.getExtras().getString("RESPONSE");
                try {
                    JSONObject object = new JSONObject(result);
                    String res = object.optJSONObject("success").optString("res");
                    JSONObject resultObject = new JSONObject(res);
                    mPresenter.uploadAvatar(resultObject.getString("data"));
                    // Progress stays visible until onUploadAvatarResult reports the upload
                    // outcome.
                    showProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            case 4:
                if (data == null) {
                    return;
                }
                // The preview screen's returned data is forwarded unchanged as this activity's
                // result.
                setResult(RESULT_OK, data);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is also called from finish, so presenter work stops as soon as the activity
        // closes, not only when it is destroyed.
        mPresenter.release();
    }

    public final void previewPhotos(ArrayList<String> path) {
            // Pick mode 1 opens the multi-image preview (result code 4); other modes crop the
            // first path, so the list must not be empty there.
            if(picker.getPickMode() == 1) {
                AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerPreivew");
                Intent intent = PhotoPreviewActivity.getIntent(this, path, false, false, false);
                startActivityForResult(intent, 4);
            }else{
                startCrop(path.get(0));
            }
    }
    /**
     * Opens the crop screen on a file path with a fixed 200x200 clip; its result comes back as
     * request code 3.
     */
    public final void startCrop(String photoPath){
        AppMonitor.Alarm.commitSuccess("Page_ImagePicker", "ImagePickerGoEdit");
        Intent intent = new Intent(PhotoPickerActivity.this, CropImageActivity.class);
        CropImageParams params = new CropImageParams();
        params.needClip = true;
        params.type = "fileurl";
        params.data = photoPath;
        params.clipWidth = 200;
        params.clipHeight = 200;
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", params);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }
    /**
     * Returns the photo list and the picker's ext value; the video thumbnail path is added only
     * when it is non-empty.
     */
    public final void finishWithPhotos(String videoPath, ArrayList<String> photos) {
        Intent data = new Intent();
        data.putStringArrayListExtra("k_photo_list", photos);
        data.putExtra("k_photo_list_ext", picker.getExt());
        if (!TextUtils.isEmpty(videoPath)) {
            data.putExtra("k_video_thumb_path", videoPath);
        }
        setResult(RESULT_OK, data);
        broadcastResult(photos);
        finish();
    }

    /**
     * The result broadcast is limited to this app's package, so only its own receivers get the
     * photo list; a null list sends nothing.
     */
    public void broadcastResult(ArrayList<String> photos) {
        if (photos == null) {
            return;
        }
        Intent intent = new Intent("com.global.seller.center.PHOTO_PICK_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("k_photo_list", photos);
        sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();
        mPresenter.release();
    }

    @Override
    public void onUploadAvatarResult(boolean isSuccess) {
        hideProgress();
        // A successful upload closes the picker; on failure a toast is shown and the picker stays
        // open so the user can try again.
        if (isSuccess) {
            finish();
        } else {
            ToastUtils2.showShortResToast(this, R.string.lazada_me_uploadfailed);
        }
    }

    public Comparator<AlbumDir> albumComparator = (p1, p2) ->
        compareAlbums(p1, p2);

    // The "all" album is always sorted first, the rest by name.
    private int compareAlbums(AlbumDir p1, AlbumDir p2) {
        // Null albums or names compare as equal, leaving their relative order to the sort.
        if (p1 == null || p1.getName() == null || p2 == null || p2.getName() == null) {
            return 0;
        }
        String preName = p1.getName();
        String postName = p2.getName();
        if (TextUtils.equals(allAlbumName, preName)) {
            return -1;
        }
        if (TextUtils.equals(allAlbumName, postName)) {
            return 1;
        }
        // Plain String.compareTo is case-sensitive, so "Screenshots" sorts before "camera" because
        // uppercase letters come first.
        return preName.compareTo(postName);

    }

    public final void refreshAlbumPopup(boolean needUpdate) {
        if (albumPopupWindow == null) {
            return;
        }
        // On a complete scan the popup's directories are cleared first, so albums that disappeared
        // are not kept.
        if (needUpdate) {
            albumPopupWindow.clearDirs();
        }
        boolean needSort = false;
        for (String key : albumPhotos.keySet()) {
            List<String> list = albumPhotos.get(key);
            if (list != null) {
                int count = list.size();
                AlbumDir dir = new AlbumDir(key, String.valueOf(count));
                // Each album is offered with its photo count as a string; the list is re-sorted
                // only if any addOrUpdateDir call returned true.
                needSort = albumPopupWindow.addOrUpdateDir(dir) || needSort;
            }
        }
        if (needSort) {
            albumPopupWindow.sortDirs(albumComparator);
        }
        albumPopupWindow.notifyDataChanged();
    }

    public final void refreshAlbumView(boolean needUpdate) {
        // A complete scan always switches the grid back to the "all" album.
        if (needUpdate) {
            currentAlbum = allAlbumName;
        }
        List<String> imageList = albumPhotos.get(currentAlbum);
        // If the current album has no list yet, the grid and the album title are left as they are.
        if (imageList != null) {
            if (adapter != null) {
                adapter.setData(imageList);
            }
            if (albumNameView != null) {
                albumNameView.setText(currentAlbum);
            }
        }
    }

    public final void mergeAlbumPhotos(boolean needUpdate, Map<String, List<String>> addAlbumPhotoMap) {
        if (needUpdate) {
            albumPhotos.clear();
        }
        if (addAlbumPhotoMap == null) {
            return;
        }
        // Each batch list is appended both to its own album and to the aggregated album; for
        // example {A:[a1,a2], B:[b1]} merged into an empty map, iterated A then B, gives
        // A:[a1,a2], B:[b1] and all:[a1,a2,b1].
        for (String key : addAlbumPhotoMap.keySet()) {
            List<String> list = addAlbumPhotoMap.get(key);
            if (list != null) {
                List<String> newList = albumPhotos.get(key);
                if (newList == null) {
                    newList = new ArrayList<>();
                    albumPhotos.put(key, newList);
                }
                newList.addAll(list);
                List<String> allList = albumPhotos.get(allAlbumName);
                if (allList == null) {
                    allList = new ArrayList<>();
                    albumPhotos.put(allAlbumName, allList);
                }
                allList.addAll(list);
            }
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_Photo_Preview";
    }
    /**
     * Launches the camera with both read and write URI grants and the caller's request code;
     * without a file URI no output location or quality extra is set.
     */
    public void takePhoto(Uri fileUri, int reqCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (fileUri != null) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        startActivityForResult(captureIntent, reqCode);
    }

}
