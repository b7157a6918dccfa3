/*
 * A full-screen image preview screen that shows a list of images and can return changes to whoever
 * opened it. The static getIntent and start overloads pack a path list or single path, an optional
 * start index and three feature flags into extras. initView reads these into paths and wires a
 * swipeable pager and a horizontal thumbnail strip that keep currentIndex in sync. The flags
 * decide whether delete, save and edit actions are shown. Confirm returns the whole list and
 * delete returns the current path. Edit runs an editor module whose result goes through
 * onActivityResult into replacePath, which swaps the entry and refreshes both adapters.
 */
package com.global.seller.center.image.preview;

import app.titlebar.TitleBarImageItem;
import app.titlebar.TitleBarTextItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.toast.ToastUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.globalui.xpopup.interfaces.OnDragChangeListener;
import com.global.seller.center.globalui.xpopup.photoview.PhotoView;
import com.global.seller.center.globalui.xpopup.widget.HackyViewPager;
import com.global.seller.center.globalui.xpopup.widget.PhotoViewContainer;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.download.DownloadListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import downloader.FileDownloader;

import imageprocess.ImageLoadHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.context.AppContext2;

import tracking.AnalyticsTracker;

import app.task3.TaskLauncher;

import service.ServiceLocator;

@Route(path = "/image/preview")
public class PhotoPreviewActivity extends AbsBaseActivity {
    public HackyViewPager viewPager;
    /**
     * Both adapters read this list. initView replaces it with the intent's list when one is given,
     * so list entries and pager positions share one index space.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Index of the page on screen. Page swipes and thumbnail taps update it, and the delete, save
     * and edit actions all act on the entry at this index.
     */
    public int currentIndex = 0;
    public PhotoViewAdapter photoAdapter;
    public TitleBar titleBar;
    public RecyclerView previewList;
    public SmallImagePreviewAdapter thumbnailAdapter;
    public PhotoViewContainer photoViewContainer;
    public TextView pictureNumText;
    public TextView confirmButton;
    public TextView editButton;

    /**
     * Multi-path form with no index extra, so initView starts on page 0.
     */
    public static Intent getIntent(Context context, ArrayList<String> paths, boolean isSupportDelete, boolean isSupportModify, boolean isSupportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("k_paths", paths);
        intent.putExtra("k_support_delete", isSupportDelete);
        intent.putExtra("k_support_modify", isSupportModify);
        intent.putExtra("k_support_save", isSupportSave);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public String getUTPageName() {
        return "Page_Photo_Picker";
    }

    public static void start(Context context, ArrayList<String> paths, boolean isSupportDelete, boolean isSupportModify, boolean isSupportSave) {
        context.startActivity(getIntent(context, paths, isSupportDelete, isSupportModify, isSupportSave));
    }

    /**
     * Single-path form. initView falls back to k_path only when k_paths is absent, giving a
     * one-element list.
     */
    public static Intent getIntent(Context context, String path, boolean isSupportDelete, boolean isSupportModify, boolean isSupportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("k_path", path);
        intent.putExtra("k_support_delete", isSupportDelete);
        intent.putExtra("k_support_modify", isSupportModify);
        intent.putExtra("k_support_save", isSupportSave);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Same as the multi-path form plus k_paths_index. The index is not range-checked here, and
     * initView passes it straight to the pager.
     */
    public static Intent getIntent(Context context, ArrayList<String> paths, int index, boolean isSupportDelete, boolean isSupportModify, boolean isSupportSave) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("k_paths", paths);
        intent.putExtra("k_support_delete", isSupportDelete);
        intent.putExtra("k_support_modify", isSupportModify);
        intent.putExtra("k_support_save", isSupportSave);
        intent.putExtra("k_paths_index", index);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String path, boolean isSupportDelete, boolean isSupportModify, boolean isSupportSave) {
        context.startActivity(getIntent(context, path, isSupportDelete, isSupportModify, isSupportSave));
    }

    public static void start(Context context, ArrayList<String> paths, int index, boolean isSupportDelete, boolean isSupportModify, boolean isSupportSave) {
        context.startActivity(getIntent(context, paths, index, isSupportDelete, isSupportModify, isSupportSave));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        setStatusBarTranslucent();
        // The title bar is looked up before initView because initView adds its right-hand actions
        // to it.
        titleBar = findViewById(R.id.title_bar);
        initView();
    }

    public final void replacePath(String originPath, String editedPath) {
        if (TextUtils.isEmpty(originPath)) {
            return;
        }
        // The editor hands the original back as a file:// URI
        String toCheck = originPath.startsWith("file://") ? Uri.parse(originPath).getPath() : originPath;
        int index = paths.indexOf(toCheck);
        if (index < 0 || index >= paths.size()) {
            return;
        }
        paths.set(index, editedPath);
        // Only that thumbnail position is notified, with a payload array that carries the new
        // path.
        thumbnailAdapter.notifyItemChanged(index, new String[]{"preview_update_one_item", editedPath});
        photoAdapter.setCurrentPosition(index);
        // Because getItemPosition returns POSITION_NONE, this rebuilds every pager page, so the
        // edited image is reloaded from its new path.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows progress, then does the file work on a background task named "save_photo". Every
     * branch that ends here hides the progress and shows a success or failure toast.
     */
    public final void savePhoto(final String picPath) {
        showProgress();
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The destination is named after a hash of the whole source URL and its file
                    // name, so a file that already exists with that name counts as saved and no
                    // download happens.
                    File path = FileUriHelper.createFileIn("/shopapp/photo/", Integer.toHexString(picPath.hashCode()) + "_" + FileUriHelper.getFileName(picPath));
                    // A null destination file is reported as a failed save.
                    if (path != null) {
                        if (path.exists()) {
                            hideProgress();
                            ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavesuccess);
                        } else {
                            // Only onFinish reacts. It hides the progress and reports success, and
                            // the other listener callbacks are empty.
                            FileDownloader.download(picPath, path.getAbsolutePath(), new DownloadListener() {
                                @Override
                                public void onDownloadStart(String url, String destFilePath) {

                                }

                                @Override
                                public void onDownloading(String url, long totalBytes, long currentBytes) {

                                }

                                @Override
                                public void onSupportPartialDownload() {

                                }

                                @Override
                                public void onFinish(String url, String destFilePath, long totalBytes, String md5) {
                                    hideProgress();
                                    ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavesuccess);
                                }
                            });
                        }
                    } else {
                        hideProgress();
                        ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavefailed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogHelper.info("PhotoPreviewActivity", e.getMessage());
                    hideProgress();
                    ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavefailed);
                }
            }
        }, "save_photo");
    }

    public final boolean isRemoteUrl(String url) {
        return StringUtils2.startsWith(url, "http") || StringUtils2.startsWith(url, "https");
    }

    /**
     * First loads the "photoeditor" dynamic module, then on success opens it for result with
     * request code 0X6, which onActivityResult checks. The image is passed as a file URI, and the
     * editor hands that URI back as input_image_uri for replacePath to match. isAvatar sets
     * force_crop_image.
     */
    public final void openEditor(final String imagePath, final boolean isAvatar) {
        ServiceLocator.getInstance().getService(IDynamicService.class).launch(this, "photoeditor", new OnLaunchListener() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                Uri uri = Uri.fromFile(new File(imagePath));
                bundle.putString("input_image_uri", uri.toString());
                bundle.putBoolean("force_crop_image",isAvatar);
                // The output location is the external cache directory. When that directory is
                // unavailable, the editor is not opened.
                if (getExternalCacheDir() == null){
                    return;
                }
                bundle.putString("output_image_path",getExternalCacheDir().getPath());

                String url = AppContext2.buildBaseUrl()+"/photoeditor";

                ServiceLocator.getInstance().getService(IDynamicService.class).navigateForResult(PhotoPreviewActivity.this, url, bundle, 0X6);
            }

            // A failed module launch does nothing, and the user gets no message.
            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Returns the current list under k_photo_list with RESULT_OK and closes the screen.
     */
    public final void finishWithPhotos(ArrayList<String> result) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("k_photo_list", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void initView() {
        viewPager = findViewById(R.id.pager);
        ImageView imgPicture = findViewById(R.id.img_picture);
        // paths must be filled before the adapters are built below, because both read it.
        if (getIntent().getStringArrayListExtra("k_paths") != null) {
            paths = getIntent().getStringArrayListExtra("k_paths");
            currentIndex = getIntent().getIntExtra("k_paths_index", 0);
        } else {
            // If the intent has neither key, the list holds a single null entry.
            paths.add(getIntent().getStringExtra("k_path"));
        }
        pictureNumText = findViewById(R.id.picture_num);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithPhotos(paths);
                AnalyticsTracker.sendEvent("Page_Photo_Preview", "Page_Photo_Preview_Confirm_Click");
            }
        });
        thumbnailAdapter = new SmallImagePreviewAdapter(paths, new SmallPreviewSwitchListener() {
            @Override
            public void switchToImagePath(int position, String path) {
                currentIndex = position;
                viewPager.setCurrentItem(currentIndex);
            }
        });
        // The offscreen limit equals the list size, so every page stays instantiated instead of
        // being recreated while swiping.
        viewPager.setOffscreenPageLimit(paths.size());
        photoAdapter = new PhotoViewAdapter();
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                thumbnailAdapter.setSelectedPosition(position);
                // Shows a 1-based number. For example, position 2 displays "3".
                pictureNumText.setText(position + 1 + "");
            }
        });
        photoViewContainer = findViewById(R.id.photoViewContainer);
        // Releasing a drag on the container closes the screen. Intermediate drag values are
        // ignored.
        photoViewContainer.setOnDragChangeListener(new OnDragChangeListener() {
            @Override
            public void onRelease() {
                PhotoPreviewActivity.this.finish();
            }

            @Override
            public void onDragChange(int dy, float scale, float alpha) {
            }
        });
        boolean supportDelete = getIntent().getBooleanExtra("k_support_delete", false);
        if (supportDelete) {
            // Delete does not change the list. It returns the current path under k_unselected_path
            // with RESULT_OK and closes the screen, leaving removal to the caller.
            titleBar.addRightAction(new TitleBarImageItem(R.drawable.ic_photo_delete_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent retIntent = new Intent();
                    retIntent.putExtra("k_unselected_path", paths.get(currentIndex));
                    setResult(RESULT_OK, retIntent);
                    finish();
                }
            }));
        }
        boolean supportSave = getIntent().getBooleanExtra("k_support_save", false);
        // The save action depends on the page shown when the screen opens; the click saves
        // whichever page is current at that moment, if that page is remote.
        if (!supportSave || !isRemoteUrl(paths.get(currentIndex))) {
        } else {
            titleBar.addRightAction(new TitleBarTextItem(getString(R.string.lazada_im_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again on click because the user may have swiped to a local image
                    // since the action was added.
                    if (isRemoteUrl(paths.get(currentIndex))) {
                        savePhoto(paths.get(currentIndex));
                    } else {
                        ToastUtils2.showShortResToast(PhotoPreviewActivity.this, R.string.lazada_me_imsavefailed);
                    }
                }
            }));
        }

        editButton = findViewById(R.id.tv_edit);
        boolean supportModify = getIntent().getBooleanExtra("k_support_modify", false);
        // When modify is supported, the screen gets an edit button and a change-avatar button. The
        // change-avatar button shows only if the component service exists and reports needCamera.
        if (supportModify) {
            //添加更改头像按钮
            ImageView iv_change_avatar = findViewById(R.id.iv_change_avatar);
            IComponentService componentService = ServiceLocator.getInstance().getService(IComponentService.class);
            if (componentService == null ? false : componentService.needCamera()) {
                iv_change_avatar.setVisibility(View.VISIBLE);
            } else {
                iv_change_avatar.setVisibility(View.GONE);
            }
            iv_change_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the photo picker with request code 2 and then closes this screen at
                    // once.
                    PhotoPicker.from().pickMode(2).startForResult(PhotoPreviewActivity.this, 2);
                    PhotoPreviewActivity.this.finish();
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit needs a valid index and a non-empty path. Passing currentIndex == 0 as
                    // isAvatar means only the first image is opened with forced cropping.
                    if (currentIndex >= 0 && currentIndex < paths.size() && !TextUtils.isEmpty(paths.get(currentIndex))) {
                        openEditor(paths.get(currentIndex), currentIndex == 0);
                        AnalyticsTracker.sendEvent("Page_Photo_Preview", "Page_Photo_Preview_Edit_Click");
                    }
                }
            });
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // The thumbnail strip scrolls horizontally and shares the paths list through
        // thumbnailAdapter.
        previewList = findViewById(R.id.preview_img_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        previewList.setLayoutManager(linearLayoutManager);
        previewList.setAdapter(thumbnailAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and a successful result are checked. The editor's input URI decides
        // which entry is replaced.
        if (requestCode == 0X6 && resultCode == RESULT_OK && data != null){
            String outPath = data.getStringExtra("output_image_path");
            // The editor echoes back the input URI it was given. replacePath uses it to find which
            // entry to replace with output_image_path.
            String originPath = data.getStringExtra("input_image_uri");
            data.getBooleanExtra("output_image_has_crop",false);
            replacePath(originPath,outPath);
        }
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page appear and disappear events are paired across onResume and onPause.
        AnalyticsTracker.onPageAppear(this, "Page_preview");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageDisappear(this);
    }

    /**
     * Builds one zoomable PhotoView per entry in paths. The view itself serves as the page key.
     */
    public class PhotoViewAdapter extends PagerAdapter {

        /**
         * Starts at -1, and replacePath sets it to the index of the edited entry.
         */
        public int currentPosition = -1;

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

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
            // A new view is created each time a page is instantiated. The image loads from the
            // entry at that position, and the view is tagged with its position.
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoadHelper.loadImageWithDefaults(photoView, paths.get(position), 1.0F);
            photoView.setTag(Integer.valueOf(position));
            container.addView(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return photoView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page makes each notifyDataSetChanged discard and
            // recreate all pages rather than keep them.
            return PagerAdapter.POSITION_NONE;
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view as the page key, so a view belongs to the page only
            // when the two are the same object.
            return o == view;
        }
    }
}
