/*
 * Binds image items to preview list rows, showing each item's local file when it has one and
 * otherwise loading its placeholder URL through Phenix. Deleting a row does not remove the item:
 * its local path is cleared in place and the row is redrawn, then the inherited deleteListener
 * gets the row position. countPhotoItems and getPhotoPaths read the same inherited dataList and
 * keep only items whose hasPhotoValue is true.
 */
package com.sc.lazada.addproduct.takepic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.image.module.ImageBean;
import com.taobao.phenix.intf.Phenix;

import shared.addproduct.app.base.AppResources;

import java.util.ArrayList;

public class PreviewListAdapter extends AbsListAdapter<ImageBean> {

    public PreviewListAdapter(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.item_preview_list;
    }

    @Override
    public void convertItem(BaseViewHolder holder, final ImageBean data) {
        ImageView img = (ImageView) holder.findView(AppResources.id.item_preview_list_img);
        // A null or empty localPath takes the placeholder branch, which also hides the delete
        // button.
        if (!TextUtils.isEmpty(data.localPath)) {
            img.setImageURI(Uri.parse(data.localPath));
            holder.setVisible(AppResources.id.item_preview_list_delete, true);
        } else {
            Phenix.instance()
                    .load(data.placeholderUrl)
                    .into(img);
            holder.setVisible(AppResources.id.item_preview_list_delete, false);
        }
        // The listener is rebound on every bind, so it always captures this bind's data and
        // holder.
        holder.setOnClickListener2(AppResources.id.item_preview_list_delete, v -> {
            deleteItemAndNotify(data, holder, v);
        });
    }

    private void deleteItemAndNotify(ImageBean data, BaseViewHolder holder, View v) {
        // The path is cleared before the listener runs, so the listener sees the item already
        // emptied.
        clearLocalPath(data);

        if (null != deleteListener) {
            deleteListener.deleteItem(holder.getPosition(), data);
        }
    }

    public void clearLocalPath(ImageBean itemData) {
        if (itemData == null) {
            return;
        }

        // Items match by localPath and only the first match is cleared; two null paths count as
        // equal under TextUtils.equals.
        for (int i = 0; i < dataList.size(); i++) {
            if (TextUtils.equals(dataList.get(i).localPath, itemData.localPath)) {
                dataList.get(i).localPath = null;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public ImageBean findByLocalPath(String localPath) {
        if (null == dataList || dataList.isEmpty()) {
            return null;
        }

        for (ImageBean item : dataList) {
            if (item != null && TextUtils.equals(item.localPath, localPath)) {
                return item;
            }
        }
        return null;
    }

    public int countPhotoItems() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).hasPhotoValue()) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<String> getPhotoPaths() {
        ArrayList<String> photoPaths = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).hasPhotoValue()) {
                // Paths are returned in list order, one for each item counted by countPhotoItems.
                photoPaths.add(dataList.get(i).localPath);
            }
        }
        return photoPaths;
    }
}
