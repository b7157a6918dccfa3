/*
 * A full-screen swipeable viewer for images, where local file paths come first and web URLs after
 * them in one shared index space managed by FilePagerAdapter. The static launch helpers put the
 * lists, the start index and a mode flag into the Intent, and onCreate builds the views, creates
 * the adapter in initView, then loads the lists. In result mode the title bar gets a delete
 * action, and finish hands the remaining lists back to the caller. Otherwise a settings icon
 * offers to copy the current image into the storage image directory on a worker thread. The title
 * always reads "position/total", refreshed on every page change or delete.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.foundation.plugin.ui.base.BasePagerAdapter;
import com.global.seller.center.foundation.plugin.widget.GalleryViewPager;
import com.global.seller.center.foundation.plugin.widget.MultiBtnsDialog;
import com.global.seller.center.foundation.plugin.widget.UrlTouchImageView;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import lib.shared.app.base.foundation.plugin.R;
import lib.shared.app.base.foundation.plugin.util.ToastUtils;
import lib.shared.app.base.kit.common.util.CountryUtils;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.shared.app.base.kit.core.util.StorageUtils;
import lib.ext.runtime.api.io.FileUtils;
import lib.ext.ui.widget.titlebar.TitleBarAction;
import lib.ext.ui.widget.titlebar.TextTitleAction;

import java.io.File;
import java.util.ArrayList;

public class QTaskAttachmentDetailActivity extends FragmentActivity {

    /**
     * Private Intent keys shared by the launch helpers and onCreate; the local file list travels
     * under LOCAL_DELETED_LIST and the web URL list under LOCAL_WEB_LIST.
     */
    private static final String LOCAL_REMOTE_LIST = "r_r_l";
    private static final String LOCAL_DELETED_LIST = "r_d_l";
    private static final String LOCAL_WEB_LIST = "r_w_l";
    private static final String KEY_BOOL_EXTRA = "k_b_e";
    private static final String KEY_INDEX_EXTRA = "k_i_s";

    /**
     * Public keys of the result Intent built in finish, so the calling activity can read back the
     * lists left after deletions.
     */
    public static final String SAVED_REMOTE_LIST = "s_r_l";
    public static final String SAVED_DELETED_LIST = "s_d_l";
    public static final String SAVED_WEB_LIST = "s_w_l";

    public TitleBar titleBar;
    public Button saveButton;
    public GalleryViewPager viewPager;
    private FilePagerAdapter adapter;
    private boolean forResult;
    private TextTitleAction deleteAction;

    /**
     * Bound to the main looper so the worker thread in saveImage can post its toast back to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Removing the page at the current position goes through recount and notifyDataSetChanged, so
     * the pager rebuilds its pages and the title is recomputed afterwards.
     */
    private void onImageDeleted() {
        // update
        adapter.removeItem(adapter.getCurrentPosition());
        // quit when all pictures are deleted
        if (adapter.getCount() == 0) {
            // Deleting the last image closes the viewer; in result mode finish still returns the
            // now-empty lists.
            finish();
            return;
        }

        // show current
        updateTitle();
    }

    private void updateTitle() {
        int current = adapter.getCurrentPosition();
        // Positions are zero-based, so the second of five images shows "2/5".
        titleBar.setTitle((current + 1) + "/" + adapter.getCount());
    }


    /**
     * Maps a single pager position onto two lists: positions 0 to localCount-1 index localImages,
     * and positions localCount up to localCount+webCount-1 index webImages shifted down by
     * localCount. The cached counts must be refreshed by recount after any list change, since
     * every position check reads them instead of the lists.
     */
    public static class FilePagerAdapter extends BasePagerAdapter {

        private Context context;
        private ArrayList<String> localImages;
        private ArrayList<String> webImages;
        private int totalCount;
        private int localCount;
        private int webCount;
        private int pendingCount;
        private int screenWidth = -1;
        private int screenHeight;
        private DisplayImageOptions imageOptions;
        private DisplayImageOptions noCacheOptions;

        private int lastIndex = -1;

        public FilePagerAdapter(Context context) {
            this.context = context;
            //get the width and height params of the equipment.
            DisplayMetrics dm = AppContextHolder.getContext().getResources().getDisplayMetrics();
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
            // Web images are cached on disk, which getFile relies on to find a saved copy of a
            // remote image; local files are already on disk and use noCacheOptions.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.jdy_widget_default_pic)
                    .showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
                    .build();

            noCacheOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .showImageOnLoading(R.drawable.jdy_widget_default_pic)
                    .showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
                    .build();
        }

        /**
         * Local positions index localImages directly, while web positions are shifted: with 2
         * local and 3 web images, position 3 removes webImages index 1.
         */
        private void removeItem(int position) {
            if (isLocal(position)) {
                localImages.remove(position);
            } else if (isWeb(position)) {
                webImages.remove(position - localCount);
            }
            recount();
        }

        /**
         * A null list counts as empty, so the adapter works when either list was never supplied.
         */
        private void recount() {
            localCount = localImages == null ? 0 : localImages.size();
            webCount = webImages == null ? 0 : webImages.size();
            totalCount = localCount + webCount;
            notifyDataSetChanged();
        }

        private boolean isLocal(int position) {
            return position < localCount;
        }

        private boolean isWeb(int position) {
            return position < (localCount + webCount) && position >= localCount;
        }

        private String getItemUrl(int position) {
            if (isLocal(position)) {
                return "file://" + getItem(position);
            } else if (isWeb(position)) {
                return (String) getItem(position);
            }
            return "";
        }

        private boolean hasItem(int position) {
            return isLocal(position) || isWeb(position);
        }

        /**
         * For a web image, the same URL key used to display it is looked up in the ImageLoader
         * disk cache, so the file found is the copy cached while it was shown.
         */
        public File getFile(int position) {
            File file = null;
            if (isLocal(position)) {
                String path = (String) getItem(position);
                file = path == null ? null : new File(path);
            } else {
                String key = getItemUrl(position);
                if (key == null) {
                    return null;
                }
                file = ImageLoader.getInstance().getDiskCache().get(key);
            }
            return file;
        }


        @Override
        public int getCount() {
            return totalCount;
        }

        public Object getItem(int pos) {
            if (pos < localCount) {
                return localImages.get(pos);
            } else if (pos < (localCount + webCount)) {
                return webImages.get(pos - localCount);
            }
            return null;
        }

        /**
         * A position outside both lists adds no view and returns null; otherwise a full-size image
         * view is inserted and tagged with its raw path or URL.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            UrlTouchImageView imageView = null;

            if (hasItem(position)) {
                String url = getItemUrl(position);
                imageView = new UrlTouchImageView(context, isLocal(position) ? noCacheOptions : imageOptions);
                imageView.setUrl(url);
            }

            if (imageView != null) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                collection.addView(imageView, 0);
                imageView.setTag(getItem(position));
            }

            return imageView;
        }

        /**
         * When both the current and incoming list exist, the incoming entries are appended without
         * duplicates, so [a, b] merged with [b, c] gives [a, b, c]. Otherwise the incoming list
         * object itself replaces the field, even when it is null, and later deletions change that
         * same list.
         */
        public void setImages(ArrayList<String> localImgs, ArrayList<String> webImages) {
            if (this.localImages != null && localImgs != null) {
                for (String item : localImgs) {
                    if (!this.localImages.contains(item)) {
                        this.localImages.add(item);
                    }
                }
            } else {
                this.localImages = localImgs;
            }

            if (this.webImages != null && webImages != null) {
                for (String item : webImages) {
                    if (!this.webImages.contains(item)) {
                        this.webImages.add(item);
                    }
                }
            } else {
                this.webImages = webImages;
            }

            recount();
        }

        /**
         * Returning POSITION_NONE makes the pager drop and re-instantiate every page after
         * notifyDataSetChanged, which keeps pages aligned with the lists after a removal shifts
         * positions.
         */
        @Override
        public int getItemPosition(Object o) {
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Only a page built by instantiateItem is cast; the pager is given the current page's
            // image view as its touch target.
            if (hasItem(position)) {
                GalleryViewPager viewPager = (GalleryViewPager) container;
                viewPager.touchImageView = ((UrlTouchImageView) object).getImageView();
            }
        }
    }

    /**
     * Must run after titleBar, viewPager and saveButton are looked up and before setImages, since
     * it creates the adapter that onCreate then fills.
     */
    private void initView() {
        if (forResult) {
            deleteAction = new TextTitleAction(R.string.actionbar_delete,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onImageDeleted();
                        }
                    });
            titleBar.addRightAction(deleteAction);
        } else {
            titleBar.addRightAction(
                    new TitleBarAction(getResources().getDrawable(R.drawable.icon_chat_titlebar_setting_new),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The save dialog opens only when the current position maps to
                                    // an actual image.
                                    int pos = adapter.getCurrentPosition();
                                    if (adapter.hasItem(pos)) {
                                        showSaveDialog();
                                    }
                                }
                            }
                    )
            );
        }
        saveButton.setVisibility(View.GONE);
        adapter = new FilePagerAdapter(this);
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                updateTitle();
            }
        });
        viewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                toggleBars();
            }
        });
        viewPager.setAdapter(adapter);
    }

    public void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow()
                    .getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    private void saveImage() {
        int pos = adapter.getCurrentPosition();
        // A null file, such as a local entry with a null path, makes the save a no-op with no
        // toast.
        final File image = adapter.getFile(pos);
        if (image == null) {
            return;
        }
        CountryUtils.Worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The nanoTime-based name keeps repeated saves from overwriting one another;
                    // if a file with that name exists and can't be deleted, the save stops
                    // silently.
                    File destFile = new File(StorageUtils.getImageDir(), System.nanoTime() + ".jpg");
                    if (destFile.exists() && !destFile.delete()) {
                        return;
                    }
                    final boolean ok = FileUtils.copyFile(image, destFile);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(QTaskAttachmentDetailActivity.this,
                                    ok ? R.string.save_image_ok : R.string.save_image_failed);
                        }
                    });
                    // The media scanner broadcast lets gallery apps index the copied file.
                    if (ok) {
                        Uri uri = Uri.fromFile(destFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    }
                } catch (Exception ignored) {

                }
            }
        }, "");
    }

    private void showSaveDialog() {
        MultiBtnsDialog dialog = new MultiBtnsDialog(this);
        dialog.setButtonIds(new int[]{R.string.attachment_detail_save_img, R.string.cancel},
                new MultiBtnsDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // Index 0 is the save button and index 1 is cancel, which only dismisses.
                        if (position == 0) {
                            saveImage();
                        }
                    }
                });
        // Skipping show while finishing avoids displaying a dialog on an activity that is going
        // away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_ecloud_file_preview_layout);
        setStatusBarTranslucent();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        viewPager = (GalleryViewPager) findViewById(R.id.viewpager);
        saveButton = (Button) findViewById(R.id.pop_save_btn);
        // The mode flag must be read before initView, which picks the delete or save title action
        // from it.
        forResult = this.getIntent().getBooleanExtra(KEY_BOOL_EXTRA, false);
        initView();
        ArrayList<String> files = this.getIntent().getStringArrayListExtra(LOCAL_DELETED_LIST);
        ArrayList<String> images = this.getIntent().getStringArrayListExtra(LOCAL_WEB_LIST);
        adapter.setImages(files, images);
        int startIndex = this.getIntent().getIntExtra(KEY_INDEX_EXTRA, 0);
        // A start index at or beyond the image count falls back to the first image, so with 3
        // images an index of 5 opens position 0.
        startIndex = startIndex < adapter.getCount() ? startIndex : 0;
        viewPager.setCurrentItem(startIndex);
    }

    /**
     * Passes the urls as the local file list and disables result mode, so the viewer offers saving
     * instead of deleting.
     */
    public static void launch(Activity activity, long userId, ArrayList<String> urls, int currentPosition) {
        Intent intent = new Intent();
        intent.putExtra("key_user_id", userId);
        intent.putStringArrayListExtra(LOCAL_DELETED_LIST, urls);
        intent.putExtra(KEY_BOOL_EXTRA, false);
        intent.putExtra(KEY_INDEX_EXTRA, currentPosition);
        intent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivity(intent);
    }

    public static void launchWithWebImages(Activity activity, long userId, ArrayList<String> files, ArrayList<String> images, int currentPosition) {
        Intent intent = new Intent();
        intent.putExtra("key_user_id", userId);
        intent.putStringArrayListExtra(LOCAL_DELETED_LIST, files);
        intent.putStringArrayListExtra(LOCAL_WEB_LIST, images);
        intent.putExtra(KEY_BOOL_EXTRA, false);
        intent.putExtra(KEY_INDEX_EXTRA, currentPosition);
        intent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Enables result mode, so the viewer shows the delete action and reports the remaining lists
     * through onActivityResult with this requestCode.
     */
    public static void launchForResult(Activity activity, long userId, ArrayList<String> urls, int requestCode, int currentPosition) {
        Intent intent = new Intent();
        intent.putExtra("key_user_id", userId);
        intent.putStringArrayListExtra(LOCAL_DELETED_LIST, urls);
        intent.putExtra(KEY_BOOL_EXTRA, true);
        intent.putExtra(KEY_INDEX_EXTRA, currentPosition);
        intent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the title bar is toggled; a tap on the image shows or hides it.
     */
    private void toggleBars() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In result mode every finish, whether from the last deletion or otherwise, returns RESULT_OK
     * with the current lists, and a null list is simply left out of the Intent.
     */
    @Override
    public void finish() {
        if (!forResult) {
            super.finish();
        } else {
            Intent intent = new Intent();
            if (adapter.localImages != null) {
                intent.putStringArrayListExtra(SAVED_DELETED_LIST, adapter.localImages);
            }

            if (adapter.webImages != null) {
                intent.putStringArrayListExtra(SAVED_WEB_LIST, adapter.webImages);
            }
            setResult(RESULT_OK, intent);
            super.finish();
        }
    }
}
