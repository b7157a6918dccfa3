/*
 * Shows a swipeable full-screen pager of images, with local file paths first and web URLs after
 * them, and a title that reads "current/total". The static starters pack the lists, a start index
 * and a mode flag into the launch intent, and onCreate reads them back, builds the adapter in
 * initView and then fills it. In result mode the title bar offers delete, and finish returns the
 * remaining lists to the caller. Otherwise the title bar opens a menu whose save button copies the
 * current image into the picture directory on a background task, then posts a toast back to the
 * main thread.
 */
package com.global.seller.center.image.preview;

import app.context.AppContext2;
import app.task3.TaskLauncher;
import app.titlebar.TitleBarImageItem;
import app.titlebar.TitleBarTextItem;
import app.toast.ToastUtils2;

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

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.foundation.plugin.widget.GalleryViewPager;
import com.global.seller.center.image.preview.wdiget.MultiBtnsDialog;
import com.global.seller.center.image.preview.wdiget.UrlTouchImageView;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import com.global.seller.center.middleware.kit.utils.StorageFileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shop.sellercenter.R;

import java.io.File;
import java.util.ArrayList;

public class QTaskAttachmentDetailActivity extends FragmentActivity {

    public TitleBar mCoTitle;
    public GalleryViewPager mViewPager;
    public Button mSaveBtn;
    public FilePagerAdapter adapter;

    /**
     * Read from the K_B_E extra in onCreate. It picks the delete action or the more menu in
     * initView, and it decides whether finish hands the lists back through setResult.
     */
    public boolean isForResult;
    public TitleBarTextItem deleteAction;

    private static final String K_R_D_L = "r_d_l";
    private static final String K_R_W_L = "r_w_l";
    private static final String S_D_L = "s_d_l";
    private static final String S_W_L = "s_w_l";

    private static final String K_I_S = "k_i_s";
    private static final String K_B_E = "k_b_e";
    public static final String KEY_USER_ID = "key_user_id";

    /**
     * Bound to the main looper so the save task, which runs through TaskLauncher, can show its
     * toast on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 启动浏览Activity
     *
     * @param localPaths 待浏览的本地图片列表
     * @param start      启动时要默认显示的图片索引值，默认取localPaths的第1张
     */
    public static void start(Activity activity, long userId, ArrayList<String> localPaths, int start) {
        // No web list is put in the intent, so onCreate gets null for K_R_W_L and the adapter
        // counts zero web items.
        Intent intent = new Intent();
        intent.putExtra(KEY_USER_ID, userId);
        intent.putStringArrayListExtra(K_R_D_L, localPaths);
        intent.putExtra(K_B_E, false);
        intent.putExtra(K_I_S, start);
        intent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动浏览Activity
     *
     * @param localPaths 待浏览的图片列表
     * @param start      启动时要默认显示的图片索引值，默认取localPaths的第1张
     */
    public static void start(Activity activity, long userId, ArrayList<String> localPaths, ArrayList<String> webPaths, int start) {
        // Local paths come before web paths in the pager, so start counts across both lists: with
        // 2 local and 3 web items, start 3 shows the second web image.
        Intent intent = new Intent();
        intent.putExtra(KEY_USER_ID, userId);
        intent.putStringArrayListExtra(K_R_D_L, localPaths);
        intent.putStringArrayListExtra(K_R_W_L, webPaths);
        intent.putExtra(K_B_E, false);
        intent.putExtra(K_I_S, start);
        intent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * K_B_E is true here, so the opened screen shows delete and returns the surviving lists to
     * requestCode under S_D_L and S_W_L.
     */
    public static void startActivityForResult(Activity activity, long userId, ArrayList<String> localPaths, int requestCode, int start) {
        Intent intent = new Intent();
        intent.putExtra(KEY_USER_ID, userId);
        intent.putStringArrayListExtra(K_R_D_L, localPaths);
        intent.putExtra(K_B_E, true);
        intent.putExtra(K_I_S, start);
        intent.setClass(activity, QTaskAttachmentDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void removeCurrentItem() {
        // removeItem recomputes the count and notifies the pager. When the last item is gone the
        // screen closes, and in result mode it returns the now-empty lists.
        adapter.removeItem(adapter.getCurrentPosition());
        if (adapter.getCount() == 0) {
            //已经删除完了，结束action
            QTaskAttachmentDetailActivity.this.finish();
        } else {
            refresh();
        }
    }

    public final void saveCurrentImage() {
        // For a local item this is a File built from the path; for a web item it is the image
        // loader's disk-cache file for the URL. Nothing is saved when no file is found.
        final File imageFile = adapter.getFile(adapter.getCurrentPosition());
        if (imageFile == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // The name comes from System.nanoTime(). If a file with that name already
                    // exists and cannot be deleted, the task returns without any toast.
                    final File save = new File(StorageFileUtils.getPictureDir(), System.nanoTime()+".jpg");
                    if(save.exists()){
                        if (!save.delete()) {
                            return;
                        }
                    }
                    final boolean ok = FileHelper.copyFile(imageFile, save);
                    // This runnable runs through TaskLauncher rather than on the UI thread, so the
                    // result toast is posted back through mainHandler.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.showShortResToast(QTaskAttachmentDetailActivity.this, ok ? R.string.save_image_ok : R.string.save_image_failed);
                        }
                    });
                    if (ok) {
                        Uri uri = Uri.fromFile(save);
                        // The media-scanner broadcast is sent only after a successful copy, so a
                        // failed save adds no entry to the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // 保存失败时忽略
                }
            }
        };
        TaskLauncher.execute(r, "");
    }

    public final void showMoreDialog() {
        MultiBtnsDialog dialog = new MultiBtnsDialog(this);
        // Index 0 is the save button and index 1 is cancel; cancel falls through and does nothing.
        dialog.addButtonsArray(new int[]{R.string.attachment_detail_save_img, R.string.cancel}, new MultiBtnsDialog.OnClickListener() {
            @Override
            public void onClick(View v, int item) {
                if (item == 0) {
                    saveCurrentImage();
                }
            }
        });
        // The dialog is not shown once the activity is finishing, because it would attach to a
        // window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public final void toggleTitleBar() {
        if (mCoTitle.getVisibility() == View.VISIBLE) {
            mCoTitle.setVisibility(View.GONE);
        } else {
            mCoTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        if (!isForResult) {
            super.finish();
        } else {
            // The adapter holds the same list objects it got from the launch intent, and
            // removeItem has shrunk them. A null list is left out of the result instead of being
            // put as an extra.
            Intent data = new Intent();
            if (adapter.localImages != null) {
                data.putStringArrayListExtra(S_D_L, adapter.localImages);
            }
            if (adapter.webImages != null) {
                data.putStringArrayListExtra(S_W_L, adapter.webImages);
            }
            this.setResult(Activity.RESULT_OK, data);
            super.finish();
        }
    }

    public final void initView() {
        if (isForResult) {
            // Delete removes whatever page is current, then either refreshes the title or closes
            // the screen.
            deleteAction = new TitleBarTextItem(R.string.actionbar_delete, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeCurrentItem();
                }

            });
            mCoTitle.addRightAction(deleteAction);
        } else {
            // 添加More菜单, 主要是添加保存图片功能
            mCoTitle.addRightAction(new TitleBarImageItem(getResources().getDrawable(R.drawable.icon_chat_titlebar_setting_new), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int curIndex = adapter.getCurrentPosition();
                    // The menu opens only when the current position maps to a real item.
                    if (adapter.hasItem(curIndex)) {
                        showMoreDialog();
                    }

                }
            }));
        }

        // The layout's save button is always hidden; saving is reached only through the menu.
        mSaveBtn.setVisibility(View.GONE);

        // mViewPager
        adapter = new FilePagerAdapter(this);
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // The title is rebuilt whenever the adapter reports that the current page changed.
                refresh();
            }
        });
        mViewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // A tap on a page shows or hides the title bar, giving an unobstructed view.
                toggleTitleBar();
            }
        });
        mViewPager.setAdapter(adapter);
    }

    public final void refresh() {
        int index = adapter.getCurrentPosition();
        // Evaluated left to right, index + 1 is added first and then joined with "/": index 0 of 5
        // items gives "1/5".
        mCoTitle.setTitle(index + 1 + "/" + adapter.getCount());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_ecloud_file_preview_layout);
        setStatusBarTranslucent();
        mCoTitle = (TitleBar) findViewById(R.id.title_bar);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewpager);
        mSaveBtn = (Button) findViewById(R.id.pop_save_btn);
        // The mode must be known before initView, which chooses the title-bar actions from it.
        isForResult = getIntent().getBooleanExtra(K_B_E, false);
        initView();
        //数据处理
        ArrayList<String> recv = getIntent().getStringArrayListExtra(K_R_D_L);
        ArrayList<String> recvWeb = getIntent().getStringArrayListExtra(K_R_W_L);
        adapter.addImages(recv, recvWeb);
        int start = getIntent().getIntExtra(K_I_S, 0);
        // A start index past the end falls back to the first page: start 7 with 5 items shows page
        // 0.
        start = (start < adapter.getCount()) ? start : 0;
        mViewPager.setCurrentItem(start);

    }

    public void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            // The translucent status flag is ORed into the existing window flags on KitKat and
            // later; older versions keep the window unchanged.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * Positions 0 to localCount-1 map to localImages and localCount to count-1 map to webImages;
     * every lookup below uses that split.
     */
    public static class FilePagerAdapter extends BasePagerAdapter {

        public DisplayImageOptions localOptions;
        public DisplayImageOptions webOptions;

        public Context context;

        /**
         * count is a cached sum that only updateCount recomputes, so the lists must be changed
         * through addImages or removeItem for the pager to see the new size.
         */
        public int count;

        public ArrayList<String> webImages;
        public ArrayList<String> localImages;
        public int webCount;
        public int localCount;
        public int extraCount;
        public int selectedIndex = -1;
        public int screenWidth = -1;
        public int screenHeight;

        public FilePagerAdapter(Context context) {
            this.context = context;
            DisplayMetrics dm = AppContext2.getContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // Web images are disk-cached so getFile can find the downloaded file later when
            // saving. Local images are read straight from storage with no cache.
            webOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.jdy_widget_default_pic)
                    .showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
                    .build();
            localOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .showImageOnLoading(R.drawable.jdy_widget_default_pic)
                    .showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
                    .build();
        }

        /**
         * 获取对应位置的文件实体，如果本地没有的话则尝试加载缓存文件
         */
        public File getFile(int pos) {
            if (isLocalItem(pos)) {
                String item = (String) getItem(pos);
                return item != null ? new File(item) : null;
            } else {
                String item = getUrl(pos);
                return item != null ? ImageLoader.getInstance().getDiskCache().get(item) : null;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        public Object getItem(int pos) {
            // With localCount 2 and webCount 3, position 1 is localImages[1], position 3 is
            // webImages[1] and position 5 returns null.
            if (pos < localCount) {
                return localImages.get(pos);
            } else if (pos < localCount + webCount) {
                return webImages.get(pos - localCount);
            } else {
                return null;
            }
        }

        /**
         * 获取本地图片 或者网络图片
         */
        public final String getUrl(int pos) {
            if (isLocalItem(pos)) {
                return "file://" + getItem(pos);
            } else if (isWebItem(pos)) {
                return (String) getItem(pos);
            } else {
                return "";
            }
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            UrlTouchImageView view = null;

            // A position with no item yields a null page, and nothing is added to the container.
            if (hasItem(position)) {
                String url = getUrl(position);
                view = new UrlTouchImageView(context, isLocalItem(position) ? localOptions : webOptions);
                view.setUrl(url);
            }
            if (view != null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The page is inserted at index 0 and tagged with its raw path or URL.
                collection.addView(view, 0);
                view.setTag(getItem(position));
            }
            return view;
        }

        /**
         * 返回当前条目是否存在
         */
        public final boolean hasItem(int pos) {

            return isLocalItem(pos) || isWebItem(pos);
        }

        public final boolean isLocalItem(int pos) {
            return pos < localCount;
        }

        public final boolean isWebItem(int pos) {
            return pos < (localCount + webCount) && pos >= localCount;
        }

        /**
         * 重新计算文件计数
         */
        public final void updateCount() {
            // A null list counts as zero items; notifyDataSetChanged then makes the pager ask for
            // the new count.
            this.localCount = (localImages == null) ? 0 : localImages.size();
            this.webCount = (webImages == null) ? 0 : webImages.size();
            this.count = localCount + webCount;
            notifyDataSetChanged();
        }

        /**
         * 删除Item
         */
        public final void removeItem(int pos) {
            if (isLocalItem(pos)) {
                // remove(int) drops by index; a web position is shifted back by localCount first,
                // so position 3 with 2 local items removes webImages[1].
                localImages.remove(pos);
            } else if (isWebItem(pos)) {
                webImages.remove(pos - localCount);
            }
            updateCount();
        }

        /**
         * 添加Item
         */
        public void addImages(ArrayList<String> localImages, ArrayList<String> webImages) {
            // When both the held list and the new list exist, new entries are appended and
            // duplicates skipped. Otherwise the new reference replaces the held one, so passing
            // null drops a list the adapter already had.
            if (this.localImages != null && localImages != null) {
                for (String item : localImages) {
                    if (!this.localImages.contains(item)) {
                        this.localImages.add(item);
                    }
                }
            } else {
                this.localImages = localImages;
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
            updateCount();

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after a data change, because
            // removing an item shifts the positions of all the items after it.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (hasItem(position)) {
                ((GalleryViewPager) container).touchImageView = ((UrlTouchImageView) object).getImageView();
            }
        }
    }
}
