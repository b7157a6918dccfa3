/*
 * Keeps the photo list for one variant option, where each entry is either a photo or a trailing
 * upload entry marked isEnd, and an upload entry is appended only while fewer than eight entries
 * are present. Binding an item opens a centred menu: an upload entry offers camera or gallery, and
 * a photo offers preview and, if it has a local file, edit. Those actions go to the view model
 * with a name built from the option value and the position. The result comes back through
 * setVariantPhotoUrl or setVariantPhotoPath, which parse the position from that name. The option
 * given to setVariantOptions is shared state: its hasThumbnail flag is copied onto the entries,
 * and its images list tracks the URLs of uploaded photos.
 */
package com.sc.lazada.addproduct.adapter;

import service.ServiceLocator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.imageloader.api.IImageLoaderService;
import com.taobao.phenix.intf.Phenix;

import shared.ui.popup.Popups;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;
import d.app.main.res.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the photos of one variant option, ending with an item for adding a photo.
 */
public class PlVariantImgAdapter extends AbsListAdapter<PlPropertyOptions> {

    /**
     * Limit on list entries; an upload entry is added only while the list holds fewer than this
     * many, so eight photos leave no upload entry.
     */
    private static final int maxPhotoCount = 8;

    /**
     * Option whose photos are listed; supplies value and hasThumbnail for names and flags, and
     * owns the images list of uploaded URLs. The setters that add an upload entry after a photo
     * arrives read it without a null check, so set it first.
     */
    private PlPropertyOptions variantOptions;

    private SkuPropertyViewModel viewModel;

    public PlVariantImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_variant_photo_view;
    }

    /**
     * A null list leaves the current list unchanged. A fresh load replaces the list and adds an
     * upload entry when fewer than eight remain, so three photos give four entries and eight
     * photos give eight entries. A load-more appends the new entries as they are, without an
     * upload entry.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void updateData(List<PlPropertyOptions> newData, boolean isLoadMore) {
        if (newData ==null) {
            return;
        }
        if (!isLoadMore) {
            dataList.clear();
            dataList.addAll(newData);
            if (dataList.size() < maxPhotoCount) {
                PlPropertyOptions uploadItem = new PlPropertyOptions();
                uploadItem.isEnd = true;
                dataList.add(uploadItem);
            }
        } else {
            dataList.addAll(dataList.size(), newData);
        }
        syncThumbnailFlags();
        notifyDataSetChanged();
    }

    public void setVariantOptions(PlPropertyOptions variantOptions) {
        this.variantOptions = variantOptions;
    }

    /**
     * The index is the part after the last dash of a name from buildVariantName, so a value that
     * holds a dash still gives the index. A name with no index part gives -1, which matches no item.
     */
    private static int indexOf(String variantName) {
        if (!TextUtils.isEmpty(variantName) && variantName.contains("-")) {
            String[] arr = variantName.split("-");
            // A trailing dash such as "Red-" splits into one part, so it yields -1.
            if (arr.length <= 1) {
                return -1;
            }
            // With "Red-Dark-2" the text after the last dash, "2", is parsed, giving index 2.
            return Integer.parseInt(variantName.substring(variantName.lastIndexOf('-') + 1));
        }
        return -1;
    }

    /**
     * Stores an uploaded URL on the entry named by variantName; a name whose index is not in range
     * changes nothing. The URL is also recorded in the option's images list.
     */
    public void setVariantPhotoUrl(String variantName,String value) {
        int index = indexOf(variantName);
        if (index >= 0 && index < dataList.size()) {
            PlPropertyOptions option = dataList.get(index);
            option.isEnd =  false;
            option.imageUrl = value;
            // Filling the trailing upload entry needs a new one so more photos can be added. With
            // [photo, upload] and "Red-1", entry 1 becomes a photo and a third entry is appended;
            // at eight entries none is added.
            if (index == (dataList.size() - 1) && dataList.size() < maxPhotoCount) {
                PlPropertyOptions uploadItem = new PlPropertyOptions();
                uploadItem.hasThumbnail = variantOptions.hasThumbnail;
                uploadItem.isEnd = true;
                dataList.add(uploadItem);
            }

            addImage(value);
            notifyDataSetChanged();
        }
    }

    public void setVariantPhotoPath(String variantName,String value) {
        // variantName has the form "<value>-<index>", value is the local image path
        int index = indexOf(variantName);
        if (index >= 0 && index < dataList.size()) {
            PlPropertyOptions option = dataList.get(index);
            option.isEnd =  false;
            option.imageLocalPath = value;
            // Same upload-entry rule as setVariantPhotoUrl, but the path is not added to the
            // option's images list.
            if (index == (dataList.size() - 1) && dataList.size() < maxPhotoCount) {
                PlPropertyOptions uploadItem = new PlPropertyOptions();
                uploadItem.hasThumbnail = variantOptions.hasThumbnail;
                uploadItem.isEnd = true;
                dataList.add(uploadItem);
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Delete the specified position image
     * @param variantName  variantName
     * @param value  image path
     */
    public void removeVariantAt(String variantName,String value) {
        // Looks up the entry the same way as the setters and removes it through the same path as
        // the delete button.
        int index = indexOf(variantName);
        if (index >= 0 && index < dataList.size()) {
            deletePhotoItem(dataList.get(index), null);
        }
    }

    public void setViewModel(SkuPropertyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, final PlPropertyOptions item) {
        super.onBindItem(viewHolder, item);
        // Upload entries open the menu with camera and gallery; photo entries open it with preview
        // and edit.
        if (item.isEnd) {
            this.showPhotoMenu(item,(ImageView) viewHolder.findView(R.id.variant_photo_item),viewHolder.getPosition(),false);
        } else {
            this.showPhotoMenu(item,(ImageView) viewHolder.findView(R.id.variant_photo_item), viewHolder.getPosition(),true);
        }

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
    public void convertItem(BaseViewHolder viewHolder, final PlPropertyOptions item) {
        // The upload entry hides the delete button and shows the add icon after clearing any image
        // the view held.
        if (item.isEnd) {
            viewHolder.setVisible(R.id.variant_photo_item_del, false);
            RoundImageView iv = (RoundImageView) viewHolder.findView(R.id.variant_photo_item);
            iv.setImageBitmap(null);
            iv.setImageDrawable(null);
            iv.setImageResource(R.drawable.variant_photo_add);
        } else {
            viewHolder.setVisible(R.id.variant_photo_item_del, true);
            RoundImageView iv = (RoundImageView) viewHolder.findView(R.id.variant_photo_item);
            iv.setImageBitmap(null);
            iv.setImageDrawable(null);
            iv.setBackground(null);
            // A local file wins over the URL, so a picked or edited photo shows from disk; only
            // URL loads get a loading placeholder.
            if(!TextUtils.isEmpty(item.imageLocalPath)){
                Phenix.instance().load(item.imageLocalPath).into(iv);
            }else{
                Phenix.instance().load(item.imageUrl).placeholder(R.drawable.pic_loading_bg).into(iv);
            }

            viewHolder.setOnClickListener2(R.id.variant_photo_item_del, v -> deletePhotoItem(item, v));
        }
    }

    /**
     * Removes the entry by equality, then restores a trailing upload entry if the list is now
     * under eight and does not already end with one. Deleting from eight photos leaves seven and
     * appends an upload entry, while deleting with an upload entry already last adds nothing.
     */
    private void deletePhotoItem(PlPropertyOptions item, View view) {
        dataList.remove(item);
        if (dataList.size() < maxPhotoCount
                && (dataList.isEmpty() || !dataList.get(dataList.size() - 1).isEnd)) {
            PlPropertyOptions uploadItem = new PlPropertyOptions();
            uploadItem.isEnd = true;
            dataList.add(uploadItem);
            syncThumbnailFlags();
        }
        // Also drops the photo's URL from the option's images list so the two stay in step.
        removeImageUrl(item);
        notifyDataSetChanged();
    }

    /**
     * @param dialog Menu
     * @param view view
     */
    private void editPhoto(PlPropertyOptions item,int position, Dialog dialog, View view) {
        TrackUtil.trackEvent("Page_lightAddProduct", "sku_photo_edit");
        String variantName = this.buildVariantName(item,position);
        if (this.viewModel != null) {
            // The cast requires the adapter's context to be an Activity. Only the local path is
            // passed, which matches the menu offering edit only for photos that have one.
            viewModel.openPhotoEditor((Activity) context, item.imageLocalPath, variantName);
        }
        // The menu closes whether or not a view model is set.
        dialog.dismiss();
    }

    /**
     * @param imageUrl Image path or network URL
     * @param imageView Target diagram
     * @param dialog Menu
     * @param view view
     */

    private void previewImage(String imageUrl,ImageView imageView,Dialog dialog, View view) {
        PlVariantImgAdapter.showImagePreview(context,imageUrl,imageView);
        dialog.dismiss();
    }

    private static void showImagePreview(Context context, String imageUrl, ImageView imageView){
        // The viewer loads each image through the image loader service with its EXIF processor;
        // getImageFile returns null, so no file is supplied for the shown image.
        new Popups.Builder(context).asImageViewer(imageView, imageUrl, new XPopupImageLoader() {
            @Override
            public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                IImageLoaderService imageLoaderService = ServiceLocator.getInstance().getService(IImageLoaderService.class);
                imageLoaderService.displayImage(imageView, (String) uri, 1f, imageLoaderService.getExifBitmapProcessor());
            }
            @Override
            public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                return null;
            }
        }).show();
    }

    /**
     * The name carries the position so the photo result can find this entry again through indexOf.
     * When the option has no thumbnail the name is null, and a result passed back with it matches
     * no entry.
     */
    private void onCameraClick(PlPropertyOptions item,int position,Dialog dialog, View view) {
        String variantName = this.buildVariantName(item,position);
        if (this.viewModel != null) {
            viewModel.takePhoto(variantName);
        }
        dialog.dismiss();
    }

    private void onPhotoClick(PlPropertyOptions item,int position, Dialog dialog, View view) {
        String variantName = this.buildVariantName(item,position);
        if (this.viewModel != null) {
            viewModel.requestPickPhoto(variantName);
        }
        dialog.dismiss();
    }

    /**
     * Builds a new dialog each time it is called, centres it at 90 percent of the screen width,
     * and shows it.
     */
    private void showPhotoMenu(PlPropertyOptions item,ImageView imageView,int position, boolean hasImage) {
        if (item == null) {
            return;
        }
        Dialog bottomSheetDialog = new Dialog(context,
                R.style.AlertDialog);
        View bottomSheetView = LayoutInflater.from(context).inflate(
                R.layout.dialog_variation_photo, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        Window window = bottomSheetDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        window.setAttributes(lp);

        TextView tvView = bottomSheetView.findViewById(R.id.tv_view);
        TextView tvEdit = bottomSheetView.findViewById(R.id.tv_edit);
        TextView tvCamera = bottomSheetView.findViewById(R.id.tv_camera);
        TextView tvPhoto = bottomSheetView.findViewById(R.id.tv_photo);

        if(hasImage){
            tvCamera.setVisibility(View.GONE);
            tvPhoto.setVisibility(View.GONE);
            String imgUrl =this.getDisplayPath(item);

            // Preview appears only when the entry has a local path or a URL to show.
            if(!TextUtils.isEmpty(imgUrl)){
                tvView.setVisibility(View.VISIBLE);
                tvView.setOnClickListener(v -> previewImage(imgUrl,imageView,bottomSheetDialog,v));

            }else{
                tvView.setVisibility(View.GONE);
            }

            // Edit needs a local file, so a photo known only by its URL cannot be edited.
            if(!TextUtils.isEmpty(item.imageLocalPath)){
                tvEdit.setVisibility(View.VISIBLE);
                tvEdit.setOnClickListener(v -> editPhoto(item,position,bottomSheetDialog,v));
            }else{
                tvEdit.setVisibility(View.GONE);
            }

        }else{
            tvCamera.setVisibility(View.VISIBLE);
            tvPhoto.setVisibility(View.VISIBLE);
            tvView.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvCamera.setOnClickListener(v -> onCameraClick(item,position,bottomSheetDialog, v));
            tvPhoto.setOnClickListener(v -> onPhotoClick(item,position,bottomSheetDialog, v));

        }

        bottomSheetDialog.show();
    }

    /**
     * Copies the option's hasThumbnail onto every entry; does nothing before setVariantOptions is
     * called or when the list is empty.
     */
    private void syncThumbnailFlags() {
        if (this.variantOptions == null) {
            return;
        }
        if (this.dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.dataList.size(); i++) {
            this.dataList.get(i).hasThumbnail = this.variantOptions.hasThumbnail;
        }
    }

    /**
     * Returns "<value>-<position>", for example "Red-2" for value Red at position 2, which indexOf
     * turns back into 2. Returns null when no option is set or the option has no thumbnail.
     */
    public String buildVariantName(PlPropertyOptions item, int position){
        String key = null;
        if(this.variantOptions != null && this.variantOptions.hasThumbnail){
            key = this.variantOptions.value + "-" + position;
        }
        return key;
    }

    /**
     * Prefers the local path over the URL and returns null when neither is set.
     */
    private String getDisplayPath(PlPropertyOptions item){
        String path = null;
        if (item != null) {
            if (!TextUtils.isEmpty(item.imageLocalPath)) {
                path = item.imageLocalPath;
            } else if (!TextUtils.isEmpty(item.imageUrl)) {
                path = item.imageUrl;
            }
        }
        return path;
    }

    /**
     * Returns the option's own images list, which may be null if nothing was ever added. Without
     * an option it returns a new empty list that is not kept.
     */
    public List<String> getImages() {
        List<String> images = null;
        if(this.variantOptions !=null){
            images = this.variantOptions.images;
        } else {
            images=new ArrayList<>();
        }
        return images;
    }

    /**
     * Creates the images list on first use and skips empty URLs and ones already present, so each
     * URL appears once; with no option set nothing is stored.
     */
    public void addImage(String imageUrl) {

        if (this.variantOptions != null && !TextUtils.isEmpty(imageUrl)) {
            if (this.variantOptions.images == null) {
                this.variantOptions.images = new ArrayList<>();
            }
            if(this.variantOptions.images.contains(imageUrl)) {
                return;
            }
            this.variantOptions.images.add(imageUrl);
        }
    }

    /**
     * Only entries with a URL touch the list, and for those the option must already be set.
     */
    private void removeImageUrl(PlPropertyOptions item) {
        if (item != null && !TextUtils.isEmpty(item.imageUrl)){
            if (this.variantOptions.images == null){
                return;
            }

            if (!this.variantOptions.images.contains(item.imageUrl)){
                return;
            }
            this.variantOptions.images.remove(item.imageUrl);
        }
    }

}
