/*
 * Manages the product photos section: a horizontal strip of ImageBean items held by
 * PlPhotoItemAdapter, which switches with an empty prompt. Photos come in through setData (image
 * URLs from a SPU property), setImageList (picked local paths, with duplicates skipped and new
 * ones reported to the ProductViewModel) or addImageItem. They leave through the adapter's delete
 * callback or removeImageItem. The upload, take-photo, add-more and item-tap actions go to a
 * PhotoItemActionListener set by the host. isEmpty and hasExceededMaxNum count the adapter's
 * photos, and obtainValue turns them into JSON.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.adapter.PlPhotoItemAdapter;
import com.global.seller.center.image.module.ImageBean;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.mvvm.ProductViewModel;

import app.toast.ToastUtils2;
import shared.res.app.base.R;

import java.util.ArrayList;
import java.util.List;

public class PlPhotoItemView extends BasePlItemView implements AbsListAdapter.OnDeleteItemListener<ImageBean>, AbsListAdapter.OnClickItemListener<ImageBean> {

    /**
     * Two content areas that take turns: noPhotoView when there are no photos, havePhotoLayout for
     * the strip. The show methods below always set both together.
     */
    private View noPhotoView;
    private View havePhotoLayout;
    private View uploadBt;
    private View takePhotoBt;
    private RecyclerView photoLv;
    private PlPhotoItemAdapter photoAdapter;
    private TextView imageSelectedNumTv;
    private TextView addMoreBt;

    /**
     * Separate from the base class's ItemActionListener; it receives the photo-specific actions.
     */
    private PhotoItemActionListener listener;

    /**
     * Optional; when it is set, setImageList reports each newly added path to it.
     */
    private ProductViewModel productListViewModel;

    public PlPhotoItemView(@NonNull Context context) {
        super(context);
    }

    public PlPhotoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlPhotoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pl_photo;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        noPhotoView = findViewById(R.id.product_photo_list_no_photo_layout);
        havePhotoLayout = findViewById(R.id.product_photo_list_have_photo_layout);

        uploadBt = findViewById(R.id.product_photo_upload);
        takePhotoBt = findViewById(R.id.product_photo_take_photo);
        photoLv = findViewById(R.id.product_photo_list);
        imageSelectedNumTv = findViewById(R.id.product_photo_selected_num);
        addMoreBt = findViewById(R.id.product_photo_add_more);

        // The adapter is wired to this view for delete and tap events before it is attached to the
        // list.
        photoLv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        photoAdapter = new PlPhotoItemAdapter(getContext());
        photoAdapter.setOnDeleteItemListener(this);
        photoAdapter.setOnClickItemListener(this);
        photoLv.setAdapter(photoAdapter);

        // Must come after the lookups above, because it toggles the two content areas.
        initItem();

        uploadBt.setOnClickListener(this);
        takePhotoBt.setOnClickListener(this);
        addMoreBt.setOnClickListener(this);
    }

    private void initItem() {
        // The base add and edit controls stay hidden; this section uses its own upload, take-photo
        // and add-more buttons.
        setStatusVisible(false);
        setEditVisible(false);
        setAddVisible(false);

        showEmptyView();
    }

    private void showEmptyView() {
        havePhotoLayout.setVisibility(View.GONE);
        noPhotoView.setVisibility(View.VISIBLE);

        setStatusVisible(false);
    }

    private void showHavePhotoView() {
        havePhotoLayout.setVisibility(View.VISIBLE);
        noPhotoView.setVisibility(View.GONE);

        setStatusVisible(true);
    }

    @Override
    public String obtainValue() {
        List<ImageBean> list = photoAdapter.getPhotos();
        // A null list from the adapter gives an empty string rather than JSON; an empty list
        // becomes "[]".
        return list == null ? "" : JSON.toJSONString(list);
    }

    @Override
    public boolean isEmpty() {
        // Covers calls made before initView has created the adapter.
        if (photoAdapter == null) {
            return true;
        }
        if (obtainImgNum() > 0) {
            return false;
        }

        return true;
    }

    public boolean hasExceededMaxNum(int maxFields) {
        // Inclusive: with maxFields 8, eight photos already count as exceeded, so this tells
        // whether another photo would go over the limit.
        if (obtainImgNum() >= maxFields) {
            return true;
        }
        return false;
    }

    public int obtainImgNum() {
        if (photoAdapter == null) {
            return 0;
        }
        List<ImageBean> list = photoAdapter.getPhotos();
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    public List<ImageBean> obtainImageList() {
        return photoAdapter.getPhotos();
    }

    public void removeImageItem(String imgPath) {
        photoAdapter.removeByLocalPath(imgPath);
        // Updates the counter and goes back to the empty prompt if that was the last photo.
        refreshItemView();
    }

    public void addImageItem(String imgPath) {
        // Unlike setImageList, this does no duplicate check, counter update or switch to the
        // strip.
        ImageBean bean = new ImageBean(1, imgPath);
        photoAdapter.addPhoto(bean);
    }

    public ImageBean getPhotoItem(String localPath) {
        return photoAdapter.findByLocalPath(localPath);
    }

    public void updateMainImg(ImageBean bean) {
        photoAdapter.setMainPhoto(bean);
    }

    public void updateImagePath(String photoPath, String uplodaPath) {
        photoAdapter.updateLocalPath(photoPath, uplodaPath);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its add and edit controls first; this section's own buttons are
        // checked afterwards.
        super.onClick(v);
        if (v == uploadBt) {
            if (listener != null) {
                listener.uploadPhoto();
            }
        } else if (v == takePhotoBt) {
            if (listener != null) {
                listener.takePhoto();
            }
        } else if (v == addMoreBt) {
            if (listener != null) {
                listener.addMore();
            }
        }
    }

    @Override
    public boolean deleteItem(int position, ImageBean bean) {
        // Removes through the adapter, then updates the counter and the empty state the same way
        // removeImageItem does.
        photoAdapter.removePhoto(bean);

        refreshItemView();
        return true;
    }

    @Override
    public void clickItem(int position, ImageBean bean) {
        if (listener != null) {
            listener.clickPhotoItem(bean);
        }
    }

    private void refreshItemView() {
        // This only switches to the empty prompt; returning to the strip is done only by
        // setImageList and setData.
        if (photoAdapter.isEmpty()) {
            showEmptyView();
        }

        setImageAddedNum();
    }

    public void setActionListener(PhotoItemActionListener listener) {
        this.listener = listener;
    }

    public void setImageList(List<String> photoList) {
        // A path the adapter already holds by local path shows a duplicate toast and is skipped.
        // Otherwise it is added, marked as main only if the adapter reports empty at that moment,
        // so on an empty adapter the first new path becomes the main photo.
        for (String p : photoList) {
            if (!photoAdapter.containsLocalPath(p)) {
                boolean isMainPhoto = photoAdapter.isEmpty();
                ImageBean bean = new ImageBean(1, p, isMainPhoto);
                photoAdapter.addPhoto(bean);

                // Only newly added paths are reported; duplicates are not.
                if (productListViewModel != null) {
                    productListViewModel.onImageAdded(p, false);
                }
            } else {
                ToastUtils2.showShortResToast(getContext(), R.string.lazada_light_publish_duplicate_image);
            }
        }

        // The strip is shown after the loop whatever the outcome, even when every path was a
        // duplicate.
        showHavePhotoView();
        setImageAddedNum();
    }

    public void updateImageUrl(String imgPath, String url) {
        photoAdapter.updateUrlPath(imgPath, url);
    }

    public void updateImageLocalPath(String imgPath, String localPath) {
        photoAdapter.updateLocalPath(imgPath, localPath);
    }

    private void setImageAddedNum() {
        int num = photoAdapter.getItemCount();
        // Puts the count into the resource's format string; for example, 3 photos fill its
        // placeholder with 3.
        imageSelectedNumTv.setText(String.format(getContext().getString(R.string.product_listing_photo_selected_num), num));
    }

    @Override
    public String currentItemCode() {
        return ITEM_CODE_PHOTOS;
    }

    public void setData(ProductListingSpuProperty spuProperty) {
        // With no images, the call does nothing and the adapter keeps what it already holds.
        if (spuProperty == null || spuProperty.mainImageUrls == null || spuProperty.mainImageUrls.isEmpty()) {
            return;
        }

        List<ImageBean> beans = new ArrayList<>();
        for (int i = 0; i < spuProperty.mainImageUrls.size(); i++) {
            ImageBean bean = new ImageBean(1);
            // Remote images use the URL as both local and upload path, so local-path lookups such
            // as getPhotoItem and removeImageItem match on the URL.
            bean.localPath = spuProperty.mainImageUrls.get(i).url;
            bean.urlPath = spuProperty.mainImageUrls.get(i).url;

            // The first URL becomes the main photo.
            if (i == 0) {
                bean.mainPhoto = true;
            }
            beans.add(bean);
        }

        // All beans go to the adapter at once, without the duplicate check or view model reports
        // that setImageList makes.
        photoAdapter.setData2(beans);
        showHavePhotoView();
        setImageAddedNum();
    }

    public void setProductListViewModel(ProductViewModel productListViewModel) {
        this.productListViewModel = productListViewModel;
    }

    public interface PhotoItemActionListener {
        void addMore();

        void takePhoto();

        void uploadPhoto();

        void clickPhotoItem(ImageBean bean);
    }
}
