/*
 * Backs a RecyclerView grid of photo paths that can start with a camera cell at position 0, which
 * shifts every photo position by one while showCamera is set. The PlPhotoPicker supplies the
 * layout and the rules. Row count sets a square cell size, pick mode chooses between numbered
 * badges and preview, and max count and size bounds limit the selection. Badge numbers are each
 * path's 1-based index in the ordered selected list. Badge taps go through PhotoSelectListener and
 * PhotoSelectCallback, which edit that list and then refresh the cells with string payloads
 * handled by the three-argument onBindViewHolder.
 */
package com.global.seller.center.image.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.image.api.PlPhotoPicker;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import shared.image.R;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import imageprocess.ImageLoadHelper;
import shared.ui.popup.Popups;
import app.toast.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PhotoAdapter";
    /**
     * Paths in display order; when null, getItemCount reports an empty grid.
     */
    private List<String> photoList;
    /**
     * Ordered selection; a path's index here plus one is the number shown on its badge. The
     * picker's own list replaces it when the picker provides one.
     */
    private ArrayList<String> selectedPhotos;
    private PlPhotoPicker picker;
    private Callback callback;
    /**
     * Defaults to true, but a non-null picker overrides it with its own camera setting.
     */
    private boolean showCamera = true;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_TAKE_PHOTO = 1;

    /**
     * PhotoSelectCallback sends these same literals, so the two must change together.
     */
    private static final String PAYLOAD_SELECT_NUM_CHANGED = "select_num_changed";
    private static final String PAYLOAD_SELECT_NUM_REACHED_MAX = "select_num_reached_max";
    /**
     * Square cell size; stays null when no picker was given.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    public PlPhotoAdapter(Context context, Callback callback, List<String> photoList, PlPhotoPicker picker) {
        this.photoList = photoList;
        this.callback = callback;
        this.picker = picker;
        selectedPhotos = new ArrayList<>();
        if (this.picker != null) {
            // A 1080-pixel screen with 4 per row gives 270x270 cells; integer division drops any
            // remainder.
            int gridWidth = DisplayUtils.getScreenWidth() / this.picker.getRowCount();
            itemLayoutParams = new ViewGroup.LayoutParams(gridWidth, gridWidth);
            showCamera = picker.isNeedCamera();
            if (this.picker.getSelectedPhotos() != null) {
                selectedPhotos = this.picker.getSelectedPhotos();
            }
        }
    }

    /**
     * Accepts only positive sizes. With no picker, any positive size passes; otherwise both sides
     * must fall inside the picker's inclusive min and max. For example, 800x600 against 100..1000
     * on both axes passes, while 0x600 fails.
     */
    private static boolean checkImageSize(PlPhotoPicker picker, int width, int height) {
        if (width > 0 && height > 0) {
            if (picker == null) {
                return true;
            } else if (width >= picker.getMinWidth() && width <= picker.getMaxWidth()
                    && height >= picker.getMinHeight() && height <= picker.getMaxHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number is shown only for a selected photo with a positive index, and the mask follows
     * the selected flag.
     */
    private void updateCheckState(TextView checkbox, ImageView maskView, boolean selected, int index) {
        // 更新选中状态和数字
        checkbox.setSelected(selected);
        if (selected && index > 0) {
            checkbox.setText(String.valueOf(index));
        } else {
            checkbox.setText("");
        }

        // 更新黑色的半透明遮罩
        maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a photo cell held in a RecyclerViewHolder by looking up its views by id, with the same
     * sizing, preview click, badge visibility and selection numbering as the PhotoViewHolder path.
     */
    public void bindPhoto(RecyclerViewHolder holder, final String path) {
        holder.itemView.setLayoutParams(itemLayoutParams);
        ImageView photoImage = (ImageView) holder.findView(R.id.img_picture);
        TextView checkbox = (TextView) holder.findView(R.id.ic_checkbox_num);
        ImageView maskView = (ImageView) holder.findView(R.id.img_mask);
        // 取消已经加载的图片Tag
        if (photoImage.getTag() instanceof PhenixTicket) {
            ((PhenixTicket) photoImage.getTag()).cancel();
        }
        // The load ticket is kept in the tag so that a reused view can cancel its pending load
        // before starting another one.
        photoImage.setTag(ImageLoadHelper.loadImageWithDefaults(photoImage, path, 1.0f));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pick mode 2 passes the path to the callback for preview; any other mode opens
                // the image viewer popup.
                if (picker.getPickMode() == 2) {
                    callback.onPhotoPreview(path);
                } else {
                    new Popups.Builder(view.getContext())
                            .asImageViewer(null, path, new PreviewImageLoader())
                            .show();
                }
            }
        });
        // 是否显示多选
        checkbox.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);
        // A selected path shows its 1-based order; -1 clears the badge.
        if (selectedPhotos.contains(path)) {
            updateCheckState(checkbox, maskView, true, selectedPhotos.indexOf(path) + 1);
        } else {
            updateCheckState(checkbox, maskView, false, -1);
        }
    }

    @Override
    public int getItemCount() {
        if (photoList == null) {
            return 0;
        }
        // The camera cell adds one item, so 5 photos give 6 items.
        if (showCamera) {
            return photoList.size() + 1;
        }
        return photoList.size();
    }

    @Override
    public long getItemId(int position) {
        if (showCamera) {
            // The camera cell gets no id, and photo positions are shifted back by one before the
            // base class is asked.
            return position == 0 ? RecyclerView.NO_ID : super.getItemId(position - 1);
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return TYPE_TAKE_PHOTO;
        }
        return TYPE_PHOTO;
    }

    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getSelectedCount() {
        return selectedPhotos.size();
    }

    public int getMaxCount() {
        return picker.getMaxCount();
    }

    public void notifySelected() {
        // Does nothing when no callback was given or the list is null.
        if (callback != null && selectedPhotos != null) {
            callback.onPhotoSelected(selectedPhotos);
        }
    }

    public void setPhotoList(List<String> photoList) {
        // Compares references only, so passing the same list with changed contents does not
        // refresh the grid.
        if (this.photoList != photoList) {
            this.photoList = photoList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置选择的图片
     */
    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        // Must not be null, because binding calls contains on this list. Later badge taps edit the
        // new list.
        this.selectedPhotos = selectedPhotos;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TAKE_PHOTO) { //显示拍照按钮
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_picker_take_photo, parent, false);
            return new TakePhotoViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.picker_picture_item_layout, parent, false);
            return new PhotoViewHolder(itemView);
        }
    }

    public void removePhoto(String photo) {
        // Null input is ignored. The full rebind renumbers the badges that remain.
        if (photo != null && selectedPhotos != null) {
            selectedPhotos.remove(photo);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setLayoutParams(itemLayoutParams);
        int type = getItemViewType(position);
        if (type == TYPE_PHOTO) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // With the camera shown, position 1 maps to photo 0.
            final String path = photoList.get(showCamera ? position - 1 : position);
            // 取消已经加载的图片Tag
            if (photoViewHolder.photoImage.getTag() instanceof PhenixTicket) {
                ((PhenixTicket) photoViewHolder.photoImage.getTag()).cancel();
            }
            photoViewHolder.photoImage.setImageUrl(null);
            photoViewHolder.photoImage.setImageUrl(path);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (picker.getPickMode() == 2){
                        callback.onPhotoPreview(path);
                    } else {
                        new Popups.Builder(view.getContext())
                                .asImageViewer(null, path, new PreviewImageLoader())
                                .show();
                    }
                }
            });
            // 是否显示多选
            photoViewHolder.numberText.setVisibility(picker.getPickMode() == 1 ? View.VISIBLE : View.GONE);

            // The order number comes from the path's index in the selection plus one; -1 clears
            // the badge.
            if (selectedPhotos.contains(path)) {
                // 已经被选中
                int index = selectedPhotos.indexOf(photoList.get(showCamera ? position - 1 : position)) + 1;
                PhotoViewHolder.updateSelection(photoViewHolder, true, index);
            } else {
                PhotoViewHolder.updateSelection(photoViewHolder, false, -1);
            }

            ((ViewGroup) photoViewHolder.numberText.getParent()).setOnClickListener(new PhotoSelectListener(this, photoViewHolder, path, position));
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the selection is full, the camera is refused, since a taken photo would
                    // go past the maximum.
                    if (selectedPhotos.size() >= picker.getMaxCount()) {
                        ToastUtils2.showToast(view.getContext(), view.getContext().getResources().getString(R.string.qap_sdk_overThePhotoLimit));
                        return;
                    }
                    callback.onPhotoTaken();
                }
            });
        }
    }

    /**
     * These static accessors give PhotoSelectListener and PhotoSelectCallback the live fields, so
     * edits made through them change the adapter's own state.
     */
    public static PlPhotoPicker getPicker(PlPhotoAdapter adapter) {
        return adapter.picker;
    }

    public static Callback getCallback(PlPhotoAdapter adapter) {
        return adapter.callback;
    }

    public static ArrayList getSelectedList(PlPhotoAdapter adapter) {
        return adapter.selectedPhotos;
    }

    public static boolean isImageSizeAllowed(PlPhotoPicker picker, int width, int height) {
        return checkImageSize(picker, width, height);
    }

    public static boolean isShowCamera(PlPhotoAdapter adapter) {
        return adapter.showCamera;
    }

    public static List getPhotoList(PlPhotoAdapter adapter) {
        return adapter.photoList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() == 0 || getItemViewType(position) != TYPE_PHOTO || !(holder instanceof PhotoViewHolder)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The position > 0 guard only changes the index at position 0. With the camera shown,
            // position 0 is the camera type and never reaches this branch.
            final String path = photoList.get(showCamera ? (position > 0 ? position - 1 : position) : position);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            String numberText = photoViewHolder.numberText.getText().toString();
            // The number now on the badge, or -1 when it is blank or not numeric; used to skip
            // redraws that would change nothing.
            int numberBeforeRange = -1;
            if (!TextUtils.isEmpty(numberText) && TextUtils.isDigitsOnly(numberText)) {
                numberBeforeRange = Integer.parseInt(photoViewHolder.numberText.getText().toString());
            }
            int photoIndex = selectedPhotos.indexOf(photoList.get(showCamera ? (position > 0 ? position - 1 : position) : position)) + 1;
            // Only the first payload is read. A selected cell is redrawn only if its number moved,
            // for example from 3 to 2 after an earlier photo was removed. An unselected cell is
            // cleared.
            if (TextUtils.equals(PAYLOAD_SELECT_NUM_CHANGED, payloads.get(0).toString())) {
                if (photoIndex > 0 && numberBeforeRange != photoIndex) {
                    PhotoViewHolder.updateSelection(photoViewHolder, true, photoIndex);
                } else if (photoIndex <= 0) {
                    PhotoViewHolder.updateSelection(photoViewHolder, false, photoIndex);
                }
            } else if (TextUtils.equals(PAYLOAD_SELECT_NUM_REACHED_MAX, payloads.get(0).toString()) && photoIndex <= 0) {
                PhotoViewHolder.showDisabledMask(photoViewHolder);
            }
        }
    }

    /**
     * Feeds the viewer popup by loading each path with default options; getImageFile returns null,
     * so no local file is handed to the popup.
     */
    public class PreviewImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            ImageLoadHelper.loadImageWithDefaults(imageView, (String) uri, 1.0f);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }

    /**
     * Holder for the camera cell; its click handling is set in onBindViewHolder.
     */
    public class TakePhotoViewHolder extends RecyclerView.ViewHolder {

        public TakePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 照片的 View Holder
     *
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView photoImage;
        public TextView numberText;
        public ImageView maskView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (TUrlImageView) itemView.findViewById(R.id.img_picture);
            numberText = (TextView) itemView.findViewById(R.id.ic_checkbox_num);
            maskView = (ImageView) itemView.findViewById(R.id.img_mask);
        }

        /**
         * These static wrappers let the listener, the callback and the payload bind drive a
         * holder's private methods.
         */
        public static void updateSelection(PhotoViewHolder holder, boolean selected, int index) {
            holder.bindSelection(selected, index);
        }

        public static void showDisabledMask(PhotoViewHolder holder) {
            holder.showUnableSelectMask();
        }

        /**
         * A selected cell gets the selected mask and a numbered badge. An unselected cell gets an
         * empty badge, and no mask unless the list is at the maximum.
         */
        private void bindSelection(boolean selected, int index) {
            numberText.setSelected(selected);
            maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
            maskView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.photo_picker_mask_selected));
            // The number is set only while the list field is non-null; otherwise a selected cell
            // shows an empty badge.
            if (selected && selectedPhotos != null) {
                numberText.setText("" + index);
                numberText.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.plugin_photo_picker_num_selected));
            } else {
                numberText.setText("");
                numberText.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.plugin_photo_picker_num_unselected));
            }
            // Runs after the mask was hidden, so when nothing more can be chosen it shows the
            // disabled mask on unselected cells.
            if (!selected && PlPhotoAdapter.getSelectedList(PlPhotoAdapter.this).size() >= getMaxCount()) {
                showUnableSelectMask();
            }
        }

        private void showUnableSelectMask() {
            maskView.setVisibility(View.VISIBLE);
            maskView.setBackground(itemView.getContext().getResources().getDrawable(R.color.photo_picker_mask_unable_select));
        }
    }

    /**
     * Events sent to the owner of the grid: a camera tap, every change to the selection with the
     * full ordered list, and a preview request in pick mode 2.
     */
    public interface Callback {

        void onPhotoTaken();

        void onPhotoSelected(List<String> selectedPhotos);

        void onPhotoPreview(String url);
    }
}
