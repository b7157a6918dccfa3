/*
 * Drives a RecyclerView grid of photo or video paths, with an optional camera tile at position 0.
 * When needCamera is true, each later position maps to photoList index position minus one. The
 * selection is the ordered selectedPhotos list, and a cell's badge number is its index in that
 * list plus one. PickListener changes the selection, then calls notifyItemRangeChanged with a
 * string payload. The payload overload of onBindViewHolder uses that payload to refresh only
 * badges or the at-limit mask, without reloading images. Video thumbnails are built on a
 * background task and applied only if the cell still shows the same path.
 */
package com.global.seller.center.image.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;
import app.context.AppContext2;
import app.task3.TaskExecutor2;

import config.NavConfig;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.image.Utils;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import imageprocess.ExifOrientationProcessor;
import imageprocess.ImageLoadHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import popup.PopupDefaults;

import service.ServiceLocator;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The camera type is used only for position 0 when needCamera is set, and every other position
     * is a photo cell.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PHOTO = 2;

    public PhotoPicker picker;
    public Callback callback;
    public List<String> photoList;
    public ArrayList<String> selectedPhotos;
    public ViewGroup.LayoutParams itemLayoutParams;
    public PhenixOptions options;
    /**
     * This default of true is replaced by the picker's setting in the constructor. Every index
     * shift in this class depends on it.
     */
    public boolean needCamera = true;
    /**
     * PickListener sets this to the thumbnail URL held in a selected video cell's plain image tag,
     * and resets it to null on any deselection.
     */
    public String videoPath ;

    public PhotoAdapter(Context ctx, Callback callback, List<String> data, PhotoPicker picker) {
        this.photoList = data;
        this.callback = callback;
        this.picker = picker;
        // These cache options are passed to every still-image load in onBindViewHolder.
        this.options = new PhenixOptions().memoryCachePriority(34).diskCachePriority(17);
        this.selectedPhotos = new ArrayList<>();
        if (picker != null) {
            // Cells are square: the screen width is divided by the row count. For example, 1080 px
            // over 4 rows gives 270 by 270, and integer division drops any remainder.
            int itemSize = DisplayUtils.getScreenWidth() / picker.getRowCount();
            itemLayoutParams = new ViewGroup.LayoutParams(itemSize, itemSize);
            needCamera = picker.isNeedCamera();
        }
        // When the picker supplies a selection list, it replaces the empty default, so earlier
        // picks show as selected on the first bind.
        if (picker != null && picker.getSelectedPhotos() != null) {
            selectedPhotos = picker.getSelectedPhotos();
        }
    }

    /**
     * These static accessors give PickListener and SizeCheckCallback access to the adapter's
     * fields.
     */
    public static PhotoPicker getPicker(PhotoAdapter adapter) {
        return adapter.picker;
    }

    public static Callback getCallback(PhotoAdapter adapter) {
        return adapter.callback;
    }

    public static ArrayList getSelectedPhotoList(PhotoAdapter adapter) {
        return adapter.selectedPhotos;
    }

    /**
     * Returns the argument unchanged after storing it.
     */
    public static String setVideoPath(PhotoAdapter adapter, String videoPath) {
        adapter.videoPath = videoPath;
        return videoPath;
    }

    public static boolean isNeedCamera(PhotoAdapter adapter) {
        return adapter.needCamera;
    }

    public static List getPhotoList(PhotoAdapter adapter) {
        return adapter.photoList;
    }

    /**
     * The comparison is by identity, so passing the same list instance after changing it does not
     * refresh the grid.
     */
    public void setData(List<String> data) {
        if (photoList != data) {
            photoList = data;
            notifyDataSetChanged();
        }
    }

    /**
     * The number is shown only when the cell is selected and num is positive, and the mask follows
     * the selection flag.
     */
    public final void setCheckedState(TextView ivCheckedNum, ImageView mask, boolean isSelected, int num) {
        ivCheckedNum.setSelected(isSelected);
        if (isSelected && num > 0) {
            ivCheckedNum.setText(String.valueOf(num));
        } else {
            ivCheckedNum.setText("");
        }
        mask.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Partial rebind: only the selection number or the unselectable mask is refreshed
        if (payloads.size() != 0 && getItemViewType(position) == TYPE_PHOTO && holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // An empty or non-numeric badge text leaves shownNum at -1.
            String numText = photoHolder.check_num_view.getText().toString();
            int shownNum = -1;
            if (!TextUtils.isEmpty(numText) && TextUtils.isDigitsOnly(numText)) {
                shownNum = Integer.parseInt(photoHolder.check_num_view.getText().toString());
            }
            // The order is 1-based. For example, with the camera tile, position 3 maps to
            // photoList index 2; if that path is second in selectedPhotos the order is 2, and an
            // unselected path gives 0.
            int order = selectedPhotos.indexOf(photoList.get(needCamera && position > 0 ? position - 1 : position)) + 1;
            // Only the first payload is read. For select_num_changed, selected cells are redrawn
            // only when their number moved, and unselected cells are reset.
            if (StringUtils2.isEqual("select_num_changed", payloads.get(0).toString())) {
                if (order > 0 && shownNum != order) {
                    photoHolder.updateState(true, order);
                } else if (order <= 0) {
                    photoHolder.updateState(false, order);
                }
            } else if (StringUtils2.isEqual("select_num_reached_max", payloads.get(0).toString()) && order <= 0) {
                photoHolder.showUnselectableMask();
            }
            // Returning here skips the full bind, so the image is not reloaded.
            return;
        }
        // Empty payloads and the camera tile fall through to the full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            return new TakePhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_picker_take_photo, parent, false));
        }
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.picker_picture_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        holder.itemView.setLayoutParams(itemLayoutParams);
        if (getItemViewType(i) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the selection already holds the maximum count, the camera tile shows a
                    // toast instead of calling onPhotoTaken.
                    if (getSelectedPhotos().size() >= picker.getMaxCount()) {
                        ToastUtils2.showShortPostToastText(
                            view.getContext(),
                            view.getContext()
                                .getResources()
                                .getString(R.string.qap_sdk_overThePhotoLimit));
                        return;
                    }
                    callback.onPhotoTaken();
                }
            });
        } else {
            ((PhotoViewHolder) holder).check_num_view.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);
            // The index is shifted past the camera tile when it is present.
            String path = photoList.get(needCamera ? i - 1 : i);
            if (picker.pickVideo()) {
                ((PhotoViewHolder) holder).img_picture.setTag(R.id.img_picture, path);
                // The path tag set just before this task lets the posted UI step detect that this
                // holder has since been rebound to another item.
                TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap videoBitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                        File file = new File(path);
                        // The last four characters are replaced by .jpg, so clip.mp4 gives
                        // clip.jpg; only the suffix length is used, not its text.
                        String fileName = file.getName().substring(0, file.getName().length() - ".mp4".length()) + ".jpg";
                        String urlString = null;
                        try {
                            urlString = Utils.saveBitmapToCache(AppContext2.getContext(), videoBitmap, fileName);
                            final String finalUrlString = urlString;
                            ((PhotoViewHolder) holder).img_picture.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The thumbnail is applied only if the path tag still matches,
                                    // and otherwise it is dropped. The plain tag then holds the
                                    // cached URL, which PickListener reads.
                                    if (path.equals(((PhotoViewHolder) holder).img_picture.getTag(R.id.img_picture))) {
                                        ((PhotoViewHolder) holder).img_picture.setImageUrl(finalUrlString);
                                        ((PhotoViewHolder) holder).img_picture.setTag(finalUrlString);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // When saving fails, the bitmap is recycled and the cell keeps no
                            // thumbnail.
                            videoBitmap.recycle();
                        }
                    }
                }, "VideoPicker", false);
            } else {
                ((PhotoViewHolder) holder).img_picture.setImageUrl(path, options);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a video cell opens the video_play route, with the file path in the
                    // bundle, instead of a preview.
                    if (picker.pickVideo()) {
                        Bundle bundle  = new Bundle();
                        bundle.putString("key_video_path",path);
                        bundle.putString("key_video_id","123");
                        Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                                .path("/video_play").build();
                        INavigatorService captainNavigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                        captainNavigatorService.navigate(holder.itemView.getContext(),uri.toString(),bundle);
                        return;
                    }
                    // Pick mode 2 hands the preview to the callback; any other mode shows a
                    // single-image popup.
                    if(picker.getPickMode() == 2){
                        callback.onPhotoPreview(path);
                    }else{
                    new PopupDefaults.PopupBuilder(view.getContext()).showSingleImage(null, path, new PhotoPreviewLoader())
                        .show();
                    }
                }
            });
            // A full bind recomputes the badge from the selection list, so a recycled cell never
            // keeps a stale number.
            if (selectedPhotos.contains(path)) {
                ((PhotoViewHolder) holder).updateState(true, selectedPhotos.indexOf(photoList.get(needCamera ? i - 1 : i)) + 1);
            } else {
                ((PhotoViewHolder) holder).updateState(false, -1);
            }
            ((ViewGroup) ((PhotoViewHolder) holder).check_num_view.getParent()).setOnClickListener(new PickListener(this,(PhotoViewHolder) holder,path,i));

        }
    }

    /**
     * This loader draws the popup preview with EXIF orientation applied. It offers no file, so
     * getImageFile returns null.
     */
    public static class PhotoPreviewLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            ImageLoadHelper.loadImageWithProcessor(imageView, (String) url, 1.0f, new ExifOrientationProcessor());
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (photoList == null) {
            return 0;
        }
        // The extra slot is for the camera tile.
        return needCamera ? photoList.size() + 1 : photoList.size();
    }

    @Override
    public long getItemId(int position) {
        if(needCamera){
            if(0==position){
                // The camera tile gets id -1, and other positions use the base id of the shifted
                // position.
                return -1l;
            }else{
                return super.getItemId(position-1);
            }
        }else{
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return needCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
            // Replacing the list rebinds every cell, since any badge number may change.
            notifyDataSetChanged();
    }

    public void removeSelectedPhoto(String photo){
        // A null photo or a null list leaves the grid untouched.
        if(null!= photo && null!= selectedPhotos){
            selectedPhotos.remove(photo);
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    /**
     * This limit is used by PickListener, the camera tile and the cells' unselectable mask.
     */
    public int getMaxCount2() {
        return picker.getMaxCount();
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * onPhotoSelected receives the selection list after each change, onPhotoTaken fires from the
     * camera tile, and onPhotoPreview fires only in pick mode 2.
     */
    public interface Callback {
        public void onPhotoSelected(List<String> selectedPhotos);

        public void onPhotoTaken();
        public void onPhotoPreview(String path);

    }

    public class TakePhotoViewHolder extends RecyclerView.ViewHolder {

        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder  {
        public TUrlImageView img_picture;
        public TextView check_num_view;
        public ImageView img_mask;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            img_picture = (TUrlImageView) itemView.findViewById(R.id.img_picture);
            check_num_view = (TextView) itemView.findViewById(R.id.ic_checkbox_num);
            img_mask = (ImageView) itemView.findViewById(R.id.img_mask);
        }

        /**
         * The order value is printed as given when the cell is selected.
         */
        public final void updateState(boolean selected, int order) {
            check_num_view.setSelected(selected);
            img_mask.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The selected color is set on every update because showUnselectableMask replaces the
            // background. This restores the normal look after the count drops below the limit.
            img_mask.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.photo_picker_mask_selected));
            if (selected && selectedPhotos != null) {
                check_num_view.setText(order + "");
            } else {
                check_num_view.setText("");
            }
            // An unselected cell shows the unselectable mask while the selection is full.
            if (!selected && selectedPhotos.size() >= getMaxCount2()) {
                showUnselectableMask();
            }
        }
        public final void showUnselectableMask() {
            img_mask.setVisibility(View.VISIBLE);
            Drawable d = itemView.getContext().getResources().getDrawable(R.color.photo_picker_mask_unable_select);
            img_mask.setBackground(d);
        }
    }
}
