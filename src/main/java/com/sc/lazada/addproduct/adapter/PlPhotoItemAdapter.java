/*
 * Keeps an ordered, size-capped list of image beans for a photo grid, where the item at index 0
 * normally carries the cover flag. Items are looked up by their local path, so path and URL
 * updates and removals all go through findByLocalPath or a matching scan. addPhoto trims the list
 * back to maxCount, and removePhoto and removeByLocalPath pass the cover flag on to the next item
 * when the cover is removed. convertItem binds each row: it loads the local path in preference to
 * the URL, shows the cover label, and forwards taps on the image or the remove button to the
 * inherited click and delete listeners along with the holder's position.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.image.module.ImageBean;
import com.taobao.phenix.intf.Phenix;

import app.resources.generated.bundle.AppResources;

import java.util.Iterator;
import java.util.List;

public class PlPhotoItemAdapter extends AbsListAdapter<ImageBean> {
    /**
     * Upper bound enforced by addPhoto; defaults to 8 until setMaxCount changes it.
     */
    private int maxCount = 8;

    public PlPhotoItemAdapter(Context context) {
        super(context);
    }

    /**
     * 设置最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void updateLocalPath(String lastLocalPath, String newLocalPath) {
        ImageBean imageBean = findByLocalPath(lastLocalPath);
        if (imageBean != null) {
            imageBean.localPath = newLocalPath;
        }
        // The refresh runs even when no item matched, so the grid is redrawn regardless.
        notifyDataSetChanged();
    }

    /**
     * No refresh is requested here; convertItem shows urlPath only when localPath is empty, so the
     * new URL is not drawn by this call alone.
     */
    public void updateUrlPath(String localPath, String urlPath) {
        ImageBean imageBean = findByLocalPath(localPath);
        if (imageBean != null) {
            imageBean.urlPath = urlPath;
        }
    }

    public void setMainPhoto(ImageBean mainPhoto) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The flag on the current first item is cleared first, so only the moved item ends up
        // flagged; for [A*, B, C] and C, the result is [C*, A, B], and passing A itself puts it
        // back at index 0 still flagged.
        dataList.get(0).mainPhoto = false;
        if (dataList.remove(mainPhoto)) {
            mainPhoto.mainPhoto = true;
            dataList.add(0, mainPhoto);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_pl_photo_item;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public void convertItem(BaseViewHolder holder, ImageBean item) {
        // localPath wins when both are set; urlPath is used only as a fallback.
        if (!TextUtils.isEmpty(item.localPath)) {
            Phenix.instance().load(item.localPath).
                placeholder(AppResources.Drawable.add_product_image_bg).
                into((ImageView)holder.findView(AppResources.Id.photo_item_img));
        } else if (!TextUtils.isEmpty(item.urlPath)) {
            Phenix.instance().load(item.urlPath).
                placeholder(AppResources.Drawable.add_product_image_bg).
                into((ImageView)holder.findView(AppResources.Id.photo_item_img));
        }
        if (item.mainPhoto) {
            holder.setVisible(AppResources.Id.photo_item_cover, true);
            holder.setText2(AppResources.Id.photo_item_cover, context.getString(
                AppResources.StringRes2.product_listing_photo_cover_photo));
        } else {
            holder.setVisible(AppResources.Id.photo_item_cover, false);
        }
        // Listeners are set again on every bind, and the position is read from the holder only
        // when the click happens.
        holder.setOnClickListener2(AppResources.Id.photo_item_remove, view -> {
            onDeleteClicked(holder, item, view);
        });
        holder.setOnClickListener2(AppResources.Id.photo_item_img, view -> {
                onItemClicked(holder, item, view);
            });
    }

    public boolean isEmpty() {
        if (dataList == null || dataList.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first match and skips null items; TextUtils.equals treats two nulls as equal, so
     * a null argument matches an item whose localPath is null.
     */
    public ImageBean findByLocalPath(String localPath) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        for (ImageBean item : dataList) {
            if (item != null && TextUtils.equals(item.localPath, localPath)) {
                return item;
            }
        }
        return null;
    }

    public void addPhoto(ImageBean image) {
        if (dataList == null) {
            return;
        }
        dataList.add(image);
        // With maxCount 8 and 8 items, the ninth is appended and then removed again at index 8, so
        // the list stays at 8 and the newest photo is dropped.
        if (dataList.size() >= maxCount + 1) {
            dataList.remove(maxCount);
        }
        notifyDataSetChanged();

    }

    public boolean containsLocalPath(String localPath) {
        // Unlike findByLocalPath, a null path never matches here.
        if (dataList != null && localPath != null) {
            for (ImageBean item : dataList) {
                if (item.localPath != null && TextUtils.equals(item.localPath, localPath)) {
                    return true;
                }
            }
        }
        return false;

    }

    public void removePhoto(ImageBean image) {
        if (dataList == null) {
            return;
        }
        // Promotion runs while the image is still in the list; for [A*, B, C], removing A gives
        // [B*, A, C] and then [B*, C]. With a single item there is nothing to promote and the list
        // simply empties.
        promoteToMain(image);
        dataList.remove(image);
        notifyDataSetChanged();
    }

    public void removeByLocalPath(String localPath) {
        if (dataList != null && !dataList.isEmpty()) {
            boolean removed = false;
            // An iterator allows removing during traversal, and every item with the path is
            // removed, not only the first.
            Iterator<ImageBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                ImageBean item = iterator.next();
                if (item != null && TextUtils.equals(item.localPath, localPath)) {
                    removed = true;
                    iterator.remove();
                    if (item.mainPhoto) {
                        item.mainPhoto = false;
                        if (!dataList.isEmpty()) {
                            // The new first item is flagged only when the removed item was the
                            // cover.
                            dataList.get(0).mainPhoto = true;
                        }
                    }
                }
            }
            // notifyDataSetChanged runs only if at least one item was removed.
            if (removed) {
                notifyDataSetChanged();
            }
        }
    }

    // When the main photo is about to be removed, the second photo becomes the main one.
    private void promoteToMain(ImageBean image) {
        if (!image.mainPhoto) {
            return;
        }
        if (dataList.size() >= 2) {
            setMainPhoto(dataList.get(1));
        }
    }

    private boolean hasVideo() {
        if (dataList == null) {
            return false;
        }
        boolean hasVideo = false;
        for (int i = 0; i < dataList.size(); i++) {
            ImageBean item = dataList.get(i);
            if (item.type == 3) {
                hasVideo = true;
                break;
            }
        }
        return hasVideo;
    }

    public List<ImageBean> getPhotos() {
        // Returns the adapter's own list, so changes made by the caller alter what the grid shows.
        return dataList;
    }

    private void onDeleteClicked(BaseViewHolder holder, ImageBean data, View view) {
        // Both handlers report the holder's current position, not the position it was bound at.
        if (deleteListener != null) {
            deleteListener.deleteItem(holder.getPosition(), data);
        }
    }

    private void onItemClicked(BaseViewHolder holder, ImageBean data, View view) {
        if (clickListener != null) {
            clickListener.clickItem(holder.getPosition(), data);
        }
    }
}
