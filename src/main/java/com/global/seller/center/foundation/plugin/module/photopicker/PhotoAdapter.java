/*
 * Feeds a grid of image paths to a RecyclerView, optionally with a camera cell first, and tracks
 * which paths the user has ticked. Settings come from a PhotoPicker that is read once in the
 * constructor. Its row count sets the size of the square cells, and its camera flag shifts every
 * photo index by one. The picker's preset list becomes the shared selection. onBindViewHolder
 * loads each thumbnail, cancels any earlier load on a recycled view, and wires the taps: the image
 * previews or pops up, the checkbox toggles selection within the picker's maximum, and the camera
 * cell asks the Callback to take a photo.
 */
package com.global.seller.center.foundation.plugin.module.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.middleware.ui.view.recyclerview.RecyclerViewHolder;
import com.taobao.phenix.intf.PhenixTicket;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import imageprocess.ImageLoadHelper;
import com.shop.sellercenter.R;
import popup.PopupDefaults;
import app.toast.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片的适配器
 *
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotoAdapter";
    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates the take-photo layout
     * only for TYPE_CAMERA and the picture layout for anything else.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    /**
     * Paths shown in the grid; a null list yields zero items. When needCamera is true, adapter
     * position p shows photoList entry p - 1.
     */
    private List<String> photoList;
    private PhotoPicker photoPicker;

    private Callback callback;
    /**
     * Current selection; when it comes from the picker it is the same list object, so changes here
     * are also visible through PhotoPicker.getSelectedPhotos. getSelectedPhotos and
     * onPhotoSelected hand out this list itself.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Square size applied to every cell on bind, one share of the screen width per column.
     */
    private ViewGroup.LayoutParams itemLayoutParams;
    private boolean needCamera = true;


    /**
     * Reads the picker's settings once, so later changes to the picker's row count or camera flag
     * do not reach this adapter. The rest of the adapter reads photoPicker, selectedPhotos and
     * itemLayoutParams without null checks, so a non-null picker is expected.
     */
    public PhotoAdapter(Context context,
                        Callback callback,
                        List<String> data,
                        PhotoPicker photoPicker) {
        this.photoList = data;
        this.callback = callback;
        this.photoPicker = photoPicker;

        if (photoPicker != null) {
            // Integer division gives the cell side: a 1080-pixel screen with 3 per row gives
            // 360x360, and with 4 per row gives 270x270; any remainder pixels are dropped.
            int width = DisplayUtils.getScreenWidth() / this.photoPicker.getRowCount();
            itemLayoutParams = new ViewGroup.LayoutParams(width, width);
            this.needCamera = photoPicker.isNeedCamera();
            selectedPhotos = this.photoPicker.getSelectedPhotos();
            // A picker with no preset selection gets a fresh list, so selection still works but is
            // not shared with the picker.
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
        }
    }

    /**
     * Image loader
     *
     */
    public class PopupImageLoader implements XPopupImageLoader {
        /**
         * Loads the popup's full image through the same helper used for thumbnails; uri must be a
         * String or the cast throws ClassCastException.
         */
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            ImageLoadHelper.loadImageWithDefaults(imageView, (String) uri, 1.0F);
        }

        /**
         * Reports no local file for any uri.
         */
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            return file;
        }
    }

    /**
     * Binds a photo item through a generic {@link RecyclerViewHolder}.
     */
    public void bindPhoto(RecyclerViewHolder holder, String url) {
        // Does the same work as the picture branch of onBindViewHolder, for a RecyclerViewHolder
        // that finds views by id; reaching the limit here returns without a toast.
        holder.itemView.setLayoutParams(itemLayoutParams);
        final ImageView picture = (ImageView) holder.findView(R.id.img_picture);
        final ImageView checkImage = (ImageView) holder.findView(R.id.ic_checkbox);
        final ImageView maskImage = (ImageView) holder.findView(R.id.img_mask);
        // The view's tag holds the ticket of the last load started on it; cancelling it before a
        // recycled view starts a new load keeps a late result for the old path from replacing the
        // new image.
        if (picture.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) picture.getTag()).cancel();
        }
        PhenixTicket ticket = ImageLoadHelper.loadImageWithDefaults(picture, url, 1.0F);
        picture.setTag(ticket);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick mode 2, the value of MODE_AVATAR, hands the path to the Callback for
                // preview; any other mode opens the image in a popup anchored on the thumbnail.
                if (photoPicker.getPickMode() == 2) {
                    callback.onPhotoPreview(url);
                } else {
                    // 展示大图
                    new PopupDefaults.PopupBuilder(holder.itemView.getContext())
                            .showSingleImage(picture, url, new PopupImageLoader())
                            .show();
                }
            }
        });
        // Checkboxes appear only in MODE_PICTURE, but the check state and mask below are set in
        // every mode.
        checkImage.setVisibility(photoPicker.getPickMode() == PhotoPicker.MODE_PICTURE ? View.VISIBLE : View.GONE);
        if (selectedPhotos.contains(url)) {
            // 设置图片被选中
            updateCheckState(checkImage, maskImage, true);
        } else {
            // 设置图片没有被选择
            updateCheckState(checkImage, maskImage, false);
        }

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next state is the inverse of the view's selected flag, which
                // updateCheckState keeps equal to whether the path is in selectedPhotos.
                boolean isChecked = !checkImage.isSelected();
                // Only adding is capped: with maxCount 3 and three selected, ticking a fourth is
                // ignored, but unticking one of the three goes through and leaves two.
                if (isChecked && selectedPhotos.size() >= photoPicker.getMaxCount()) {
                    // 已经达到图片的最大显示数目后，无法继续添加图片
                    return;
                }
                updateCheckState(checkImage, maskImage, isChecked);
                if (isChecked) {
                    selectedPhotos.add(url);
                } else {
                    selectedPhotos.remove(url);
                }
                callback.onPhotoSelected(selectedPhotos);
            }
        });
    }

    /**
     * Keeps the checkbox's selected flag, its icon and the overlay mask in step, so a checked cell
     * shows both the checked icon and the mask.
     */
    private void updateCheckState(ImageView checkImg, ImageView mask, boolean isChecked) {
        checkImg.setSelected(isChecked);
        checkImg.setImageResource(isChecked ? R.drawable.ic_checkbox_photo_checked : R.drawable.ic_checkbox_photo_nor);
        mask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the live list, not a copy; callers that change it change the adapter's selection.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    @Override
    public int getItemCount() {
        // Adds one item for the camera cell when it is enabled, so 10 paths give 11 items.
        if (photoList == null) {
            return 0;
        }
        if (needCamera) {
            return photoList.size() + 1;
        }
        return photoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Position 0 is the camera cell and gets -1; later positions are shifted down by one to
        // their photoList index before the base call.
        if (needCamera) {
            return position == 0 ? -1 : super.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return needCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    /**
     * Passes through the picker's current maximum, read at call time rather than cached.
     */
    public int getMaxCount2() {
        return photoPicker.getMaxCount();
    }

    /**
     * Replacing the paths also empties the selection in place, so a list shared with the picker is
     * cleared there too; the whole grid is then rebound.
     */
    public void setData(List<String> data) {
        // reset
        selectedPhotos.clear();
        photoList = data;
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list as the selection without copying it, so later changes by the caller
     * show on the next bind; then rebinds everything.
     */
    public void setSelectedPhotos(ArrayList<String> selected) {
        this.selectedPhotos = selected;
        notifyDataSetChanged();
    }

    /**
     * 从已选列表中移除图片并刷新
     */
    public void removeSelectedPhoto(String photoPath) {
        // Does nothing for a null path; remove drops only the first equal entry, and then the
        // whole grid is rebound so its check marks follow.
        if (photoPath != null && selectedPhotos != null) {
            selectedPhotos.remove(photoPath);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Applied to both view types so the camera cell is the same square as the photos.
        holder.itemView.setLayoutParams(itemLayoutParams);
        if (getItemViewType(position) == TYPE_PICTURE) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Maps adapter position to list index; with the camera cell, position 3 shows
            // photoList.get(2).
            final String photoPath = photoList.get(needCamera ? position - 1 : position);
            if (photoHolder.picture.getTag() instanceof PhenixTicket) {
                ((PhenixTicket) photoHolder.picture.getTag()).cancel();
            }
            PhenixTicket ticket = ImageLoadHelper.loadImageWithDefaults(photoHolder.picture, photoPath, 1.0F);
            photoHolder.picture.setTag(ticket);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoPicker.getPickMode() == 2) {
                        callback.onPhotoPreview(photoPath);
                    } else {
                        // 展示大图
                        new PopupDefaults.PopupBuilder(holder.itemView.getContext())
                                .showSingleImage(photoHolder.picture, photoPath, new PopupImageLoader())
                                .show();
                    }
                }
            });
            photoHolder.checkbox.setVisibility(photoPicker.getPickMode() == PhotoPicker.MODE_PICTURE ? View.VISIBLE : View.GONE);
            // State is recomputed from selectedPhotos on every bind, since a recycled holder may
            // still show the previous path's check mark.
            if (selectedPhotos.contains(photoPath)) {
                // 设置图片被选中
                PhotoViewHolder.setChecked(photoHolder, true);
            } else {
                // 设置图片没有被选择
                PhotoViewHolder.setChecked(photoHolder, false);
            }

            photoHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !photoHolder.checkbox.isSelected();
                    // Same cap as in bindPhoto, but here a toast tells the user the limit is
                    // reached before the tap is dropped.
                    if (isChecked && selectedPhotos.size() >= photoPicker.getMaxCount()) {
                        // 已经达到图片的最大显示数目后，无法继续添加图片
                        ToastUtils2.showToast(v.getContext(), v.getContext().getResources().getString(R.string.qap_sdk_overThePhotoLimit));
                        return;
                    }
                    PhotoViewHolder.setChecked(photoHolder, isChecked);
                    if (isChecked) {
                        selectedPhotos.add(photoPath);
                    } else {
                        selectedPhotos.remove(photoPath);
                    }
                    // Reports the live list after each accepted toggle.
                    callback.onPhotoSelected(selectedPhotos);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera is blocked once the selection is full: with maxCount 1 and one
                    // photo ticked, the tap only shows the limit toast.
                    if (selectedPhotos.size() >= photoPicker.getMaxCount()) {
                        // 已经达到图片的最大显示数目后，无法继续拍照
                        ToastUtils2.showToast(v.getContext(), v.getContext().getResources().getString(R.string.qap_sdk_overThePhotoLimit));
                        return;
                    }
                    callback.onPhotoTaken();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_CAMERA gets the picture layout.
        if (viewType == TYPE_CAMERA) {
            return new TakePhotoViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_view_picker_take_photo, parent, false));
        } else {
            return new PhotoViewHolder(
                    LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_view_picker_picture, parent, false));
        }
    }

    /**
     * 拍照按钮的 holder
     */
    public class TakePhotoViewHolder extends RecyclerView.ViewHolder {

        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 图片item 的holder
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;

        public ImageView checkbox;

        public ImageView mask;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here and reused on every bind of this holder.
            picture = (ImageView) itemView.findViewById(R.id.img_picture);
            checkbox = (ImageView) itemView.findViewById(R.id.ic_checkbox);
            mask = (ImageView) itemView.findViewById(R.id.img_mask);
        }

        private void applyChecked(boolean isChecked) {
            checkbox.setSelected(isChecked);
            mask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            checkbox.setImageResource(isChecked ? R.drawable.ic_checkbox_photo_checked : R.drawable.ic_checkbox_photo_nor);
        }

        /**
         * Static entry point to the private applyChecked, so the adapter can update a holder's
         * check state.
         */
        public static void setChecked(PhotoViewHolder photoHolder, boolean isChecked) {
            photoHolder.applyChecked(isChecked);
        }

    }

    /**
     * 回调通知
     */
    public interface Callback {
        /**
         * Receives the adapter's own selection list after each change.
         */
        void onPhotoSelected(List<String> selectedPhotos);

        /**
         * Called when the camera cell is tapped while the selection is below the maximum.
         */
        void onPhotoTaken();

        /**
         * Called with the tapped path when the pick mode is 2; other modes show a popup instead.
         */
        void onPhotoPreview(String url);
    }

}
