/*
 * Adapter for a preview list of ImageBean slots. Each row shows its local image with a delete
 * button, or, when it has no local path, the placeholder URL with the delete button hidden. Delete
 * taps go to deleteListener, if one is set, together with the row position. clearPhoto empties a
 * slot's local path and rebinds that row so it falls back to the placeholder.
 */
package com.global.seller.center.image.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.taobao.phenix.intf.Phenix;

import com.global.seller.center.image.R;

import java.util.ArrayList;

public class PreviewListAdapter extends AbsListAdapter<ImageBean> {


    public PreviewListAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_preview_list;
    }

    @Override
    public View createCustomView() {
        return null;
    }


    @Override
    public void convertItem(BaseViewHolder holder, ImageBean data) {


        ImageView imageView = (ImageView) holder.findView(R.id.item_preview_list_img);
        // The delete button depends only on localPath, so a slot that has only urlPath still shows
        // the placeholder and no delete button.
        if (!TextUtils.isEmpty(data.localPath)){
            imageView.setImageURI(Uri.parse(data.localPath));
            holder.setVisible(R.id.item_preview_list_delete,true);
        }else {
            Phenix.instance().load(data.placeholderUrl)
                    .into(imageView);
            holder.setVisible(R.id.item_preview_list_delete,false);
        }
        holder.setOnClickListener2(R.id.item_preview_list_delete,v -> onDeleteClick(holder, data, v));
    }

    private void onDeleteClick(BaseViewHolder holder, ImageBean data, View v) {
        if (deleteListener!=null){
            deleteListener.deleteItem(holder.getPosition(),data);
        }
    }



    public void clearPhoto(ImageBean itemData) {

        if (itemData == null) {
            return;
        }

        final int count = dataList.size();
        for (int i = 0; i < count; i++) {
            // Matches on localPath alone and stops at the first hit; TextUtils.equals counts two
            // nulls as equal, so a null path matches the first slot whose path is already null.
            if (TextUtils.equals(dataList.get(i).localPath, itemData.localPath)) {
                dataList.get(i).localPath = null;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public ImageBean findByPath(String imagePath) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }

        for (ImageBean d : dataList) {
            if (d != null && TextUtils.equals(d.localPath, imagePath)) {
                return d;
            }
        }

        return null;
    }

    public int countPhotos() {
        int count = 0;
        final int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (dataList.get(i).hasPhotoValue()) {
                count++;
            }
        }
        return count;
    }

    public ArrayList<String> getPhotoPaths() {
        ArrayList<String> photoImageUrls = new ArrayList<>();
        final int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (dataList.get(i).hasPhotoValue()) {
                // Adds localPath for each slot that has a photo value, so the list is as long as
                // countPhotos() and holds null for a slot that has only urlPath.
                photoImageUrls.add(dataList.get(i).localPath);
            }
        }
        return photoImageUrls;
    }
}
