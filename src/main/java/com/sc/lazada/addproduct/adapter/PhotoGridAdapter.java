/*
 * Backs a product-photo grid of at most eight cells: images first, then trailing cells that hold
 * an add-image placeholder, an add-video placeholder, an overflow image or a video. getItem reads
 * mDataList and then mAddList as one sequence, and getCount caps that sequence at getMaxCount().
 * Local images are de-duplicated, copied to cache, compressed, added to the grid and then
 * uploaded. Upload callbacks find each item again by its local path and set its url or clear its
 * uploading flag. Remote images with no local file are downloaded in the background. Every
 * subscription is kept in mDisposableList until destroy() disposes it.
 */
package com.sc.lazada.addproduct.adapter;

import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.observable.ImageDownloadObservable;
import com.sc.lazada.addproduct.view.SmallLoadingView;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.context.AppContext2;

import upload.DocumentUploadBiz;


import product.input.ImageFileUtils;

import tracking.AnalyticsTracker;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;


public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Leading image cells, in display order; index 0 is shown as the main image. addImageItem lets
     * this list grow to at most seven entries.
     */
    private List<ImageBean> mDataList; // main data
    /**
     * Starts as [add-image placeholder (type 4), add-video placeholder (type 5)]. Slot 0 can
     * instead hold an overflow image, and a video takes the place of the add-video placeholder.
     */
    private List<ImageBean> mAddList; // additional data
    private Context mContext;
    /**
     * Used as both the width and the height of every cell, so cells are square.
     */
    private int mColumnWidth;
    private ImageGridCallback mCallback;

    /**
     * Download and upload subscriptions stay here until destroy() disposes them.
     */
    private List<Disposable> mDisposableList = new ArrayList<>();

    /**
     * One holder per adapter position, reused on every getView call for that position in place of
     * convertView.
     */
    private SparseArray<PhotoGridAdapter.PhotoViewHolder> mViewHolders = new SparseArray<>();

    @Nullable
    private OnDataSetChangeListener mOnDataSetChangeListener;

    public interface OnDataSetChangeListener {
        void onDataSetChanged();
    }

    public PhotoGridAdapter(Context context, int columnWidth) {
        mDataList = new ArrayList<>();
        mAddList = new ArrayList<>();
        mContext = context;
        mColumnWidth = columnWidth;
    }

    public void initialize() {
        clearData();
    }

    /**
     * Disposes every tracked subscription and then empties the list, so later downloads or uploads
     * start a fresh set.
     */
    public void destroy() {
        if (!mDisposableList.isEmpty()) {
            for (Disposable disposable : mDisposableList) {
                disposable.dispose();
            }
        }
        mDisposableList.clear();
    }

    /**
     * Also the cap in getCount, so the grid never shows more than eight cells.
     */
    public int getMaxCount() {
        return 8;
    }

    /**
     * Returns the free image slots. Example: three images across both lists gives 8 - 3 = 5.
     * Placeholders and videos do not count.
     */
    public int getPickCount() {
        int selected = 0;
        for (ImageBean item : mDataList) {
            if (item.isImageType()) ++selected;
        }
        for (ImageBean item : mAddList) {
            if (item.isImageType()) ++selected;
        }
        return getMaxCount() - selected;
    }

    public int getAddedCount() {
        int count = 0;
        for (ImageBean item : mDataList) {
            if (item.isImageType()) ++count;
        }
        for (ImageBean item : mAddList) {
            if (item.isImageType()) ++count;
        }
        return count;
    }

    /**
     * True only when the main image (index 0) already has a remote url, which is set once its
     * upload succeeds.
     */
    public boolean hasUploadImage() {
        if (!mDataList.isEmpty()) {
            return !TextUtils.isEmpty(mDataList.get(0).url);
        }
        return false;
    }

    /**
     * Leaves only the add-image and add-video placeholders.
     */
    public void clearData() {
        // The placeholders go back in the order image, video. removeImageItem depends on this,
        // because it expects the add-image cell at mAddList index 0.
        mDataList.clear();
        mAddList.clear();
        // add-image placeholder
        mAddList.add(new ImageBean(4));
        // add-video placeholder
        mAddList.add(new ImageBean(5));
        notifyDataSetChanged();
    }

    /**
     * Moves an existing image to index 0 so it becomes the main image. If the bean is not in a
     * non-empty list, nothing moves but listeners are still notified.
     */
    public void updateMainImage(ImageBean bean) {
        if (!mDataList.isEmpty()) {
            if (mDataList.remove(bean)) {
                mDataList.add(0, bean);
            }
        } else {
            mDataList.add(0, bean);
        }
        notifyDataSetChanged();
    }

    public void removeImageItem(ImageBean bean) {
        if (mDataList.remove(bean)) {
            // If slot 0 of mAddList held an overflow image, that image moves into mDataList and
            // the add-image placeholder comes back. The grid then closes the gap left by the
            // removal.
            ImageBean first = mAddList.get(0);
            if (first.isImageType()) {
                mAddList.set(0, new ImageBean(4));
                mDataList.add(first);
            }
            notifyDataSetChanged();
        } else if (mAddList.remove(bean)) {
            // The removed bean was an overflow image in slot 0, so the add-image placeholder is
            // put back at the front.
            mAddList.add(0, new ImageBean(4));
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with seven images already in mDataList, the next image is written into mAddList
     * slot 0 and takes the add-image placeholder's place.
     */
    private void addImageItem(ImageBean bean) {
        if (mDataList.size() < 7) {
            mDataList.add(bean);
        } else {
            mAddList.set(0, bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Images are added one by one, in input order. Any image that has a url but no local path is
     * then downloaded, all in one background batch. Type-3 entries go to addVideoItem, and other
     * types are ignored.
     */
    public void addImageItems(List<ImageBean> imageItems) {
        if (imageItems == null || imageItems.isEmpty()) {
            return;
        }

        Queue<String> waitDownload = new LinkedList<>();
        for (ImageBean item : imageItems) {
            if (item.isImageType()) {
                addImageItem(item);
                if (item.hasImageUrl() && !item.hasImagePath()) {
                    waitDownload.add(item.url);
                }
            } else if (3 == item.type) {
                addVideoItem(item);
            }
        }

        if (!waitDownload.isEmpty()) {
            String[] imageUrls = new String[waitDownload.size()];
            waitDownload.toArray(imageUrls);
            downloadImages(imageUrls);
        }
    }

    /**
     * The lookup uses ImageBean equality with a new type-5 bean. If no add-video placeholder
     * matches, for example because a video is already there, the new video is dropped.
     */
    public void addVideoItem(ImageBean videoBean) {
        // replaces the add-video placeholder
        if (mAddList.remove(new ImageBean(5))) {
            mAddList.add(videoBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Wrapped in an ArrayList because isEmptyAfterFilter removes entries through the iterator, and
     * a list from Arrays.asList has a fixed size.
     */
    public void addLocalImage(String filePath) {
        addLocalImages(new ArrayList<>(Arrays.asList(filePath)));
    }

    /**
     * The steps run in order: filter empties and duplicates, copy to the cache directory,
     * compress, add the cells, then upload. Every later step works on the cached paths, not on the
     * input URIs.
     */
    public void addLocalImages(List<String> uriList) {
        if (isEmptyAfterFilter(uriList)) {
            return;
        }

        List<String> cacheList = ImageFileUtils.downloadToCacheDir1(uriList);
        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        ImageFileUtils.compressFileList(cacheList);

        for (String path : cacheList) {
            if (!TextUtils.isEmpty(path)) {
                // Each non-empty cache path becomes a type-2 item whose path is the key that
                // upload callbacks match on.
                addImageItem(new ImageBean(2, path, true));
            }
        }

        String[] paths = new String[cacheList.size()];
        cacheList.toArray(paths);
        // The whole batch goes to one upload call. Its callbacks report each file by the same
        // cache path.
        uploadImages(paths);
    }

    /**
     * originUrl is compared against item local paths, not remote urls. The matched item gets the
     * edited file as its new localPath, so the upload result for editPath finds it again.
     */
    public void updateEditImage(String originUrl, String editPath) {
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(editPath)) {
            return;
        }

        ImageFileUtils.compressFiles(editPath);

        ImageBean item = getImageItemByPath(originUrl);
        if (item != null) {
            item.uploading = true;
            item.localPath = editPath;
            notifyDataSetChanged();
        }
        uploadImages(editPath);
    }

    /**
     * Both lookups build a probe bean and rely on ImageBean equality through getImageItem.
     */
    private ImageBean getImageItemByPath(String localPath) {
        return getImageItem(new ImageBean(2, localPath));
    }

    private ImageBean getImageItemByUrl(String imageUrl) {
        ImageBean item = new ImageBean(2);
        item.url = imageUrl;
        return getImageItem(item);
    }

    /**
     * Searches mDataList before mAddList and returns the first equal item, or null if neither list
     * holds one.
     */
    private ImageBean getImageItem(ImageBean image) {
        int imageIndex = mDataList.indexOf(image);
        if (imageIndex >= 0) {
            return mDataList.get(imageIndex);
        }
        imageIndex = mAddList.indexOf(image);
        if (imageIndex >= 0) {
            return mAddList.get(imageIndex);
        }
        return null;
    }

    /**
     * 过滤图片列表，去除重复的图片
     *
     * @param images 待检验的图片列表
     */
    private boolean isEmptyAfterFilter(List<String> images) {
        if (images == null || images.isEmpty()) {
            return true;
        }

        // Lets the duplicate toast appear only once per call, however many duplicates are removed.
        AtomicBoolean sync = new AtomicBoolean(false);
        for (Iterator<String> iterator = images.iterator(); iterator.hasNext(); ) {
            String item = iterator.next();
            // 如果图片地址为空，则不处理
            if (TextUtils.isEmpty(item)) {
                iterator.remove();
                continue;
            }

            // 判断图片是否重复
            File file = ImageFileUtils.getCache1File(item);
            // An input counts as a duplicate when its cache file path already equals the local
            // path of an item in the grid.
            if (file != null && getImageItemByPath(file.getAbsolutePath()) != null) {
                iterator.remove();
                if (sync.compareAndSet(false, true)) {
                    ToastUtils2.showLongResToast(mContext, R.string.lazada_light_publish_duplicate_image);
                }
            }
        }

        // Changes the caller's list in place; callers go on to use the filtered list.
        return images.isEmpty();
    }

    /**
     * 检查图片是否可以用来上传和保存
     */
    private boolean isSavable(ImageBean image) {
        // Only images with a remote url and videos with a videoId count. Placeholders, loading
        // cells and images still uploading are excluded.
        if (image != null) {
            if (image.type == 2) {
                return !TextUtils.isEmpty(image.url);
            } else if (image.type == 3) {
                return !TextUtils.isEmpty(image.videoId);
            }
        }
        return false;
    }

    /**
     * Matches by local path, stores the remote url and clears the uploading flag. From then on
     * getView no longer shows loading or retry for that cell.
     */
    private void imageUploadSuccess(String filePath, String imageUrl) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageBean imageItem = getImageItemByPath(filePath);
        if (imageItem != null) {
            imageItem.url = imageUrl;
            imageItem.uploading = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing the uploading flag while the url stays empty makes getView show the retry control.
     */
    private void imageUploadFail(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        ImageBean imageItem = getImageItemByPath(filePath);
        if (imageItem != null) {
            imageItem.uploading = false;
            notifyDataSetChanged();
        }
    }

    private void downloadImages(String... imageUrls) {
        // Each url gets its own inner stream: it runs on the io scheduler, is delivered on the
        // main thread and times out after 20000 ms. A failure is logged and replaced by an empty
        // stream, so one bad url does not stop the rest of the batch. On success the file path is
        // stored as the item's localPath.
        Disposable d = Observable.fromArray(imageUrls)
                .flatMap(imageUrl -> Observable.create(new ImageDownloadObservable(imageUrl))
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(UiSchedulers.mainThread())
                        .timeout(20000, TimeUnit.MILLISECONDS)
                        .doOnNext(filePath -> {
                            LogHelper.warn("PhotoGridAdapter", "downloadImages succ, imageUrl: " + imageUrl + ", filePath: " + filePath);
                            // 图片下载成功，更新数据
                            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(imageUrl)) {
                                ImageBean imageItem = getImageItemByUrl(imageUrl);
                                if (imageItem != null) {
                                    imageItem.localPath = filePath;
                                }
                            }
                        })
                        .doOnError(throwable -> {
                            // 控制台显示，不需要告知用户。
                            LogHelper.info("PhotoGridAdapter", "downloadImages fail, imageUrl: " + imageUrl + ", throwable: " + throwable);
                        })
                        .onErrorResumeNext((Throwable throwable) -> Observable.empty()))
                .subscribe();

        mDisposableList.add(d);
    }

    /**
     * Needs a local file. The cell is marked uploading and redrawn as loading before that single
     * path is sent again.
     */
    private void retryUploadImage(ImageBean item) {
        if (item != null && !TextUtils.isEmpty(item.localPath)) {
            item.uploading = true;
            notifyDataSetChanged();
            String localPath = item.localPath;
            uploadImages(localPath);
        }
    }

    private void uploadImages(final String... filePaths) {
        Map<String, String> params = new HashMap<>();
        params.put("business","photo_grid");
        // The start time is shared by every callback of this batch, so the reported "time" is
        // measured from the batch start, not per file.
        final long st = System.currentTimeMillis();
        Disposable d = TelviLixSDK.uploadImagesByModuleNoTimeout(DocumentUploadBiz.class, params,
                new TelviLixSDK.Callback() {
                    @Override
                    public void onSuccess(String filePath, TelviLixUploadResult result) {
                        // The grid updates only when the result carries a url, but the success
                        // event is tracked either way.
                        if (result != null && !TextUtils.isEmpty(result.url)) {
                            imageUploadSuccess(filePath, result.url);
                        }

                        Map<String, String> propMap = new HashMap<>();
                        propMap.put("time", String.valueOf(System.currentTimeMillis() - st));
                        propMap.put("count", String.valueOf(filePaths != null ? filePaths.length : 0));
                        AnalyticsTracker.sendEventWithProperties(
                                "Page_lightAddProduct", "upload_images_success", propMap);
                    }

                    @Override
                    public void onFail(String filePath, Throwable throwable) {
                        LogHelper.info("PhotoGridAdapter", "uploadImages onFail, path: " + filePath + ", throwable: " + throwable);

                        // 网络不可用时提示“网络异常”，否则提示“上传失败，请重试。”
                        final int resId = NetworkUtil2.isNetworkAvailable(AppContext2.getContext()) ?
                                R.string.lazada_addproduct_image_upload_fail : R.string.lazada_mtop_networkerror;
                        // The message tells the user whether the network is unavailable or the
                        // upload itself failed.
                        ToastUtils2.showShortResToast(mContext, resId);

                        imageUploadFail(filePath);

                        Map<String, String> propMap = new HashMap<>();
                        propMap.put("time", String.valueOf(System.currentTimeMillis() - st));
                        propMap.put("count", String.valueOf(filePaths != null ? filePaths.length : 0));
                        propMap.put("filePath", filePath);
                        if (throwable != null) {
                            // Uses the cause's message when there is one, otherwise the
                            // throwable's own message.
                            propMap.put("error", throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage());
                        }
                        AnalyticsTracker.sendEventWithProperties(
                                "Page_lightAddProduct", "upload_images_fail", propMap);
                    }

                    @Override
                    public void onTimeout(String filePath, Throwable throwable) {
                        // 网络不可用时提示“网络异常”，否则提示上传超时
                        final int resId = NetworkUtil2.isNetworkAvailable(AppContext2.getContext()) ?
                                R.string.lazada_addproduct_image_upload_timeout : R.string.lazada_mtop_networkerror;
                        ToastUtils2.showShortResToast(mContext, resId);

                        // A timeout is handled like a failure, so the cell offers retry.
                        imageUploadFail(filePath);

                        Map<String, String> propMap = new HashMap<>();
                        propMap.put("time", String.valueOf(System.currentTimeMillis() - st));
                        propMap.put("count", String.valueOf(filePaths != null ? filePaths.length : 0));
                        propMap.put("filePath", filePath);
                        AnalyticsTracker.sendEventWithProperties(
                                "Page_lightAddProduct", "upload_images_timeout", propMap);
                    }
                },
                filePaths);

        mDisposableList.add(d);
    }

    @Override
    public Object getItem(int i) {
        // Positions run through mDataList and then mAddList. Example: with three images, position
        // 4 maps to mAddList index 1.
        if (i < mDataList.size()) {
            return mDataList.get(i);
        }

        return mAddList.get(i - mDataList.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        // Example: with seven images the total is 7 + 2 = 9, capped to 8, so the add-video cell at
        // position 8 is not shown.
        return Math.min(mDataList.size() + mAddList.size(), 8);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        PhotoGridAdapter.PhotoViewHolder holder = mViewHolders.get(i);
        if (holder == null) {
            View photoView = LayoutInflater.from(mContext).inflate(R.layout.item_product_photo, parent, false);
            // Square cells of the column width.
            photoView.setLayoutParams(new AbsListView.LayoutParams(mColumnWidth, mColumnWidth));
            holder = new PhotoGridAdapter.PhotoViewHolder(photoView);
            mViewHolders.put(i, holder);
        }

        final ImageBean currentItem = (ImageBean) getItem(i);
        // Types handled: 4 add-image placeholder, 5 add-video placeholder, 3 video, 2 image, 1
        // loading.
        switch (currentItem.type) {
            case 4: // add-image placeholder
                PhotoViewHolder.resetAddPlaceholder(holder);
                break;
            case 5: // add-video placeholder
                PhotoViewHolder.hideContentViewsOf(holder);
                break;
            case 3: // video
                holder.showVideoContent(currentItem);
                break;
            case 2: // image
                holder.showImageContent();

                // The local file is preferred over the remote url, so a freshly added image shows
                // before its upload finishes.
                if (!TextUtils.isEmpty(currentItem.localPath)) {
                    holder.photoImage.setImageUrl(currentItem.localPath);
                } else if (!TextUtils.isEmpty(currentItem.url)) {
                    holder.photoImage.setImageUrl(currentItem.url);
                }

                // Without a remote url the cell shows a spinner while uploading, or a retry
                // control once the upload has stopped.
                if (TextUtils.isEmpty(currentItem.url)) {
                    if (currentItem.uploading) {
                        holder.loadingView.showLoading();
                    } else {
                        holder.loadingView.showRetry(() -> retryUploadImage(currentItem));
                    }
                }

                // Set on every bind because holders are reused per position, and the image at
                // position 0 can change.
                if (i == 0) {
                    holder.mainTag.setVisibility(View.VISIBLE);
                } else {
                    holder.mainTag.setVisibility(View.GONE);
                }
                break;
            case 1:
                // 内容为None事先设置Loading状态
                holder.showImageContent();
                // Type 1 has no content yet, so the cell is set to loading in advance.
                holder.loadingView.showLoading();
                break;
        }

        // Listeners are bound again on each call, so they capture the item now at this position.
        holder.rootView.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onImageItemClick(i, currentItem);
        });

        holder.deleteIcon.setOnClickListener(v -> {
            if (3 == currentItem.type) {
                removeVideoItem(currentItem);
            } else {
                removeImageItem(currentItem);
            }
        });

        return holder.rootView;
    }

    /**
     * Keeps mDataList order before mAddList order and skips unsavable or repeated items. The
     * result is a new list.
     */
    public ArrayList<ImageBean> getImages() {
        ArrayList<ImageBean> images = new ArrayList<>();

        if (mDataList != null && !mDataList.isEmpty()) {
            for (ImageBean item : mDataList) {
                if (isSavable(item) && !images.contains(item)) {
                    images.add(item);
                }
            }
        }

        if (mAddList != null && !mAddList.isEmpty()) {
            for (ImageBean item : mAddList) {
                if (isSavable(item) && !images.contains(item)) {
                    images.add(item);
                }
            }
        }

        return images;
    }

    @Override
    public boolean isEmpty() {
        // A grid that shows only placeholders, or only an overflow image or video in mAddList,
        // still reports empty.
        return mDataList.isEmpty();
    }

    public void setCallback(ImageGridCallback callback) {
        mCallback = callback;
    }

    @Override
    public void notifyDataSetChanged() {
        // The optional listener runs before the base adapter tells its observers.
        if (mOnDataSetChangeListener != null) {
            mOnDataSetChangeListener.onDataSetChanged();
        }

        super.notifyDataSetChanged();
    }

    public void setOnDataSetChangeListener(@Nullable OnDataSetChangeListener onDataSetChangeListener) {
        mOnDataSetChangeListener = onDataSetChangeListener;
    }

    /**
     * The add-video placeholder is appended at the end, after any overflow image in slot 0.
     */
    private void removeVideoItem(ImageBean item) {
        if (mAddList.remove(item)) {
            ImageBean addVideo = new ImageBean(5);
            mAddList.add(addVideo);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the cell's child views once at construction. getView switches their visibility for
     * each item type.
     */
    public static class PhotoViewHolder {
        public View rootView;
        public ImageView photoAddIcon;
        public TUrlImageView photoImage;
        public ImageView videoPlayIcon;
        public ImageView deleteIcon;
        public TextView mainTag;
        public SmallLoadingView loadingView;

        public PhotoViewHolder(View itemView) {
            rootView = itemView;
            photoAddIcon = itemView.findViewById(R.id.photo_add);
            photoImage = itemView.findViewById(R.id.photo);
            videoPlayIcon = itemView.findViewById(R.id.video_play_btn);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            mainTag = itemView.findViewById(R.id.tv_main_tag);
            loadingView = itemView.findViewById(R.id.vw_loading);
        }

        /**
         * 显示加号占位符
         */
        public final void showAddPlaceholder() {
            mainTag.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);

            photoAddIcon.setVisibility(View.VISIBLE);
            photoAddIcon.setBackgroundResource(R.drawable.item_product_add_img_dash);
        }

        /**
         * 隐藏其余所有组件
         */
        public final void hideContentViews() {
            mainTag.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            photoImage.setVisibility(View.GONE);
        }

        /**
         * 显示图片和删除按钮，隐藏其余组件
         */
        public void showImageContent() {
            mainTag.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);

            // The loading view is hidden here, so getView must call showImageContent before it
            // shows loading or retry.
            loadingView.setVisibility(View.GONE);
            photoAddIcon.setVisibility(View.GONE);
            photoAddIcon.setBackgroundResource(R.drawable.item_product_image_added);
        }

        /**
         * 显示视频封面、播放按钮和删除按钮.
         * @param bean 视频数据
         */
        public void showVideoContent(ImageBean bean) {
            mainTag.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.VISIBLE);
            // The image view shows the video cover url, and the play icon marks the cell as a
            // video.
            photoImage.setImageUrl(bean.videoCoverUrl);

            loadingView.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
        }

        public static void resetAddPlaceholder(PhotoViewHolder holder) {
            holder.showAddPlaceholder();
        }

        public static void hideContentViewsOf(PhotoViewHolder holder) {
            holder.hideContentViews();
        }
    }

    /**
     * Receives the position and item of a tapped cell, placeholders included.
     */
    public interface ImageGridCallback {
        void onImageItemClick(int index, ImageBean item);
    }
}
