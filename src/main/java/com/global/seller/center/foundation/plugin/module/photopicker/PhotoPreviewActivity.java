/*
 * Shows a full-screen, swipeable preview of one or more images, given as network URLs or local
 * paths. The static start and create methods pack a path or a list, an optional start index and
 * three feature flags into intent extras, and initView reads them back. The position field tracks
 * the visible page. The optional delete and save actions act on that page. Delete returns the path
 * to the caller, and save downloads a network image into a fixed folder on a background task.
 * Releasing a drag closes the screen. The modify flag can show a button that opens the photo
 * picker.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.xpopup.photoview.PhotoView;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.globalui.xpopup.interfaces.OnDragChangeListener;
import com.global.seller.center.globalui.xpopup.widget.HackyViewPager;
import com.global.seller.center.globalui.xpopup.widget.PhotoViewContainer;
import com.global.seller.center.middleware.net.download.DownloadListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.CoTitleBar;

import service.ServiceLocator;
import com.shop.sellercenter.R;
import app.toast.ToastUtils2;
import downloader.FileDownloader;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import app.task3.TaskLauncher;
import com.global.seller.center.middleware.track.TrackUtil;
import imageprocess.ImageLoadHelper;
import app.titlebar.TitleBarTextItem;
import app.titlebar.TitleBarImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPreviewActivity extends AbsBaseActivity {

    private static final String TAG = "PhotoPreviewActivity";

    /**
     * Extra keys written by the create methods and read back in initView.
     */
    private static final String KEY_PATH = "k_path";
    private static final String KEY_PATHS = "k_paths";
    private static final String KEY_PATHS_INDEX = "k_paths_index";
    private static final String KEY_SUPPORT_DELETE = "k_support_delete";
    private static final String KEY_SUPPORT_MODIFY = "k_support_modify";
    private static final String KEY_SUPPORT_SAVE = "k_support_save";

    /**
     * Starts empty so a single path can be added; replaced by the intent's list when one is
     * present.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Index of the visible page, set from the intent and then by the page listener; the delete and
     * save actions read it.
     */
    private int position = 0;

    private CoTitleBar titleBar;

    private PhotoViewContainer photoViewContainer;

    private HackyViewPager viewPager;

    /**
     * Runs on a background task. The target name is the hex of the URL's hashCode, "_" and the
     * URL's file name, e.g. hash 1a2b and a.jpg give "1a2b_a.jpg". An existing file counts as
     * already saved and shows success without downloading. A null file or an IOException shows the
     * failure toast.
     */
    private void saveImage(final String url) {
        showProgress();
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file name is prefixed with a hash of the whole URL, so two URLs ending in
                    // the same name map to different files.
                    File file = FileUriHelper.createFileIn("/acmeseller/photo/",
                            Integer.toHexString(url.hashCode()) + "_" + FileUriHelper.getFileName(url));
                    if (file != null) {
                        if (file.exists()) {
                            hideProgress();
                            ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavesuccess);
                        } else {
                            // Only onFinish ends the progress and shows the success toast; the
                            // other three listener callbacks do nothing.
                            FileDownloader.download(url, file.getAbsolutePath(), new DownloadListener() {

                                @Override
                                public void onSupportPartialDownload() {

                                }

                                @Override
                                public void onDownloading(String url, long totalBytes, long currentBytes) {

                                }

                                @Override
                                public void onFinish(String url, String destFilePath, long totalBytes, String md5) {
                                    hideProgress();
                                    ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavesuccess);
                                }

                                @Override
                                public void onDownloadStart(String url, String destFilePath) {

                                }

                            });
                        }
                    } else {
                        hideProgress();
                        ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavefailed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLogger.logError(TAG, e.getMessage());
                    hideProgress();
                    ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavefailed);
                }
            }
        }, "save_photo");
    }

    /**
     * Single-image intent with the path under KEY_PATH. FLAG_ACTIVITY_NEW_TASK is added for
     * non-Activity contexts because Android requires it to start an activity from them.
     */
    public static Intent createSingleIntent(final Context context, String path, boolean supportDelete, boolean supportModify, boolean supportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_SUPPORT_DELETE, supportDelete);
        intent.putExtra(KEY_SUPPORT_MODIFY, supportModify);
        intent.putExtra(KEY_SUPPORT_SAVE, supportSave);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The index is stored as given and used by initView as the first page without a range check.
     */
    public static Intent createIndexedListIntent(final Context context, ArrayList<String> paths, int index, boolean supportDelete, boolean supportModify, boolean supportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        intent.putExtra(KEY_SUPPORT_DELETE, supportDelete);
        intent.putExtra(KEY_SUPPORT_MODIFY, supportModify);
        intent.putExtra(KEY_SUPPORT_SAVE, supportSave);
        intent.putExtra(KEY_PATHS_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * No index is stored, so initView starts at page 0.
     */
    public static Intent createListIntent(final Context context, ArrayList<String> paths, boolean supportDelete, boolean supportModify, boolean supportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        intent.putExtra(KEY_SUPPORT_DELETE, supportDelete);
        intent.putExtra(KEY_SUPPORT_MODIFY, supportModify);
        intent.putExtra(KEY_SUPPORT_SAVE, supportSave);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Any string starting with "http" matches, which includes https; local file paths and content
     * URIs return false.
     */
    private boolean isNetworkUrl(String url) {
        return StringUtils2.startsWith(url, "http") || StringUtils2.startsWith(url, "https");
    }

    /**
     * A list extra takes precedence over the single path; with neither, paths gets whatever
     * getStringExtra returns for KEY_PATH.
     */
    private void initView() {
        viewPager = findViewById(R.id.pager);
        ImageView ivPic = findViewById(R.id.img_picture);
        if (getIntent().getStringArrayListExtra(KEY_PATHS) != null) {
            paths = getIntent().getStringArrayListExtra(KEY_PATHS);
            position = getIntent().getIntExtra(KEY_PATHS_INDEX, 0);
        } else {
            paths.add(getIntent().getStringExtra(KEY_PATH));
        }

        // The offscreen limit equals the page count, so every page stays instantiated once created
        // instead of being destroyed when off screen.
        viewPager.setOffscreenPageLimit(paths.size());
        viewPager.setAdapter(new PhotoViewAdapter());
        // The initial page is set before the listener is added; position already holds the
        // intent's index.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PhotoPreviewActivity.this.position = position;
            }
        });

        photoViewContainer = findViewById(R.id.photoViewContainer);
        //常规图片 ， 使用默认的背景渐变色，不跟随手势发生改变
        photoViewContainer.isBgChange(false);
        // Letting go of a drag closes the preview; drag progress itself is ignored.
        photoViewContainer.setOnDragChangeListener(new OnDragChangeListener() {
            @Override
            public void onRelease() {
                finish();
            }

            @Override
            public void onDragChange(int dy, float scale, float fraction) {

            }
        });
        // Delete returns the visible page's path under "k_unselected_path" with RESULT_OK and
        // closes, leaving removal to the caller.
        if (getIntent().getBooleanExtra(KEY_SUPPORT_DELETE, false)) {
            titleBar.addRightAction(new TitleBarImageItem(R.drawable.ic_photo_delete_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("k_unselected_path", paths.get(position));
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }));
        }

        // The save action is added only when the flag is set and the starting page is a network
        // URL. The click checks again because the user may have swiped to a local path.
        if (getIntent().getBooleanExtra(PhotoPreviewActivity.KEY_SUPPORT_SAVE, false)
                && isNetworkUrl(paths.get(position))) {
            titleBar.addRightAction(new TitleBarTextItem(getString(R.string.lazada_im_save), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkUrl(paths.get(position))) {
                        saveImage(paths.get(position));
                    } else {
                        ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavefailed);
                    }
                }
            }));
        }
        // The change-avatar button is visible only when an IComponentService exists and needCamera
        // returns true. The click listener is attached either way.
        if (getIntent().getBooleanExtra(KEY_SUPPORT_MODIFY, false)) {
            ImageView ivChangeAvatar = findViewById(R.id.iv_change_avatar);
            IComponentService componentService = ServiceLocator.getInstance().getService(IComponentService.class);
            boolean isAllowDp = componentService == null ? false : componentService.needCamera();
            if (isAllowDp) {
                ivChangeAvatar.setVisibility(View.VISIBLE);
            } else {
                ivChangeAvatar.setVisibility(View.GONE);
            }
            ivChangeAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker with mode 2 and request code 2, then closes the preview.
                    PhotoPicker.from(PhotoPreviewActivity.this)
                            .pickMode(2)
                            .startForResult(2);
                    finish();
                }
            });
        }
    }

    /**
     * Starts the single-image preview built by createSingleIntent.
     */
    public static void startPreview(Context context, String path, boolean supportDelete, boolean supportModify, boolean supportSave) {
        context.startActivity(createSingleIntent(context, path, supportDelete, supportModify, supportSave));
    }

    /**
     * Starts the list preview at the given page.
     */
    public static void startPreviewAt(Context context, ArrayList<String> paths, int index, boolean supportDelete, boolean supportModify, boolean supportSave) {
        context.startActivity(createIndexedListIntent(context, paths, index, supportDelete, supportModify, supportSave));
    }

    /**
     * Starts the list preview at its first page.
     */
    public static void startPreviewList(Context context, ArrayList<String> paths, boolean supportDelete, boolean supportModify, boolean supportSave) {
        context.startActivity(createListIntent(context, paths, supportDelete, supportModify, supportSave));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_photo_preview);
        setStatusBarTranslucent();
        // titleBar must be found before initView, which adds the delete and save actions to it.
        titleBar = findViewById(R.id.title_bar);
        initView();

    }

    /**
     * Pairs with onResume so tracking records the "Page_preview" page while it is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_preview");
    }

    /**
     * Creates one PhotoView per path on demand. instantiateItem returns the view itself as the
     * page key, so isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    public class PhotoViewAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // The image is loaded from the path or URL at this position, so local and network
            // images share one code path.
            ImageLoadHelper.loadImageWithDefaults(photoView, paths.get(position), 1.0F);
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return photoView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return o == view;
        }

    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

}
