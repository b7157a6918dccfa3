/*
 * Holds the state behind editing a listing's SKU properties: the option list chosen for each
 * property label, an optional skuProperty describing the members, and three FIFO queues that pair
 * each camera, photo-editor or image-picker request with its label. Option lists come in through
 * setPropertyOptions, directly or via onPropertyResult and loadPropertyInfo. Each one is stored,
 * echoed as option text, and then, once every required labelled member has an entry, published as
 * a SKU variation. Image requests queue a label and send an event for the UI to act on. The
 * matching result method polls that queue, so results must arrive in request order. Uploads run on
 * a background task that compresses, uploads, and posts start and finish events keyed by label.
 */
package com.sc.lazada.addproduct.revamppage.vm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.image.api.IImageService;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuItem;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.PlSkuVariationEntity;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSkuProperty;
import com.sc.lazada.addproduct.mvvm.SimpleViewModel;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import service.ServiceLocator;
import app.toast.ToastUtils2;
import image.ImageInfo2;
import image.ThumbnailParams;
import app.context.AppContext2;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import com.global.seller.center.middleware.log.AppLogger;
import app.platform.core.common.kit.file.image.ImageFileHelper;
import app.task3.TaskExecutor2;
import shared.product.app.res.AppResources;
import app.imagepicker.ProductPublishBizCode;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * property view model, used for property operation
 */
public class ProductListingPropertyViewModel extends SimpleViewModel {

    /**
     * Event type codes for postEvent/sendEvent. Observers tell events apart only by these values,
     * so each code must stay unique.
     */
    public static final int TYPE_PROPERTY_ADDED = 1;
    public static final int TYPE_PROPERTY_MEMBER = 2;
    public static final int TYPE_OPTIONS_TEXT = 3;
    public static final int TYPE_SKU_VARIATION = 4;
    public static final int TYPE_PHOTO_EDITOR = 5;
    public static final int TYPE_CAMERA_FILE = 6;
    public static final int TYPE_UPLOAD_STARTED = 7;
    public static final int TYPE_UPLOAD_FINISHED = 8;
    public static final int TYPE_IMAGE_LABEL = 9;
    public static final int TYPE_SECONDARY_TAG = 10;
    public static final int TYPE_SKU_ITEM = 11;
    public static final int TYPE_CLEAR_ALL = 12;

    /**
     * getClass() is the runtime class, so a subclass logs under its own fully qualified name.
     */
    private final String logTag = getClass().getName();
    /**
     * Keyed by property label; a later put for the same label replaces its list. ArrayMap orders
     * keys by hash code, not insertion, and buildPropMemberList walks them by index in that order.
     */
    private ArrayMap<String, List<PlPropertyOptions>> propertyOptionsMap = new ArrayMap<>();
    /**
     * takePhoto offers label/temp-file pairs here and onPhotoTaken polls them, oldest first.
     */
    private Queue<Pair<String, File>> pendingCameraFiles = new LinkedList<>();
    /**
     * Filled by requestImageSelection and drained by onImagesSelected, one label per result.
     */
    private Queue<String> pendingImageLabels = new LinkedList<>();
    private ProductListingSkuProperty skuProperty;
    /**
     * Filled by launchPhotoEditor only after the editor module loads, and drained by
     * onPhotoEdited.
     */
    private Queue<String> pendingOutputLabels = new LinkedList<>();
    /**
     * Only the most recent upload's handle is kept; each new upload overwrites it, and onCleared
     * disposes whichever is current.
     */
    private Disposable uploadDisposable;

    public ProductListingPropertyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * mark all options as having a thumbnail when the member with this label has images
     */
    private void markThumbnailOptions(@NonNull String label, @NonNull List<PlPropertyOptions> propOptionList) {
        if (null == skuProperty) {
            return;
        }
        List<ProductPropertyMember> propMembers = skuProperty.member;
        if (null == propMembers) {
            return;
        }
        for (ProductPropertyMember propMember : propMembers) {
            // Every member whose label matches and has images marks the whole list, so a repeated
            // label only sets the flag again.
            if (TextUtils.equals(propMember.label, label) && propMember.hasImage) {
                for (PlPropertyOptions propOption : propOptionList) {
                    propOption.hasThumbnail = true;
                }
            }
        }
    }

    /**
     * find property member by label
     */
    private ProductPropertyMember findMemberByLabel(String label) {
        // Returns the first member whose label matches. Returns null when there is no skuProperty,
        // no member list or no match. TextUtils.equals treats two nulls as equal, so a null label
        // matches a member with a null label.
        if (null == skuProperty) {
            return null;
        }
        List<ProductPropertyMember> propMembers = skuProperty.member;
        if (null == propMembers) {
            return null;
        }
        for (ProductPropertyMember propMember : propMembers) {
            if (TextUtils.equals(propMember.label, label)) {
                return propMember;
            }
        }
        return null;
    }

    /**
     * get required sub members
     */
    private ArrayList<ProductPropertyMember> getRequiredSubMembers() {
        // Null, not an empty list, when there is nothing to read, so a variation's
        // subPropMemberList may be null. When sub-properties exist but none is required, the
        // result is an empty list.
        if (null == skuProperty || null == skuProperty.subProps) {
            return null;
        }
        ArrayList<ProductPropertyMember> requiredMembers = new ArrayList<>();
        for (ProductPropertyMember member : skuProperty.subProps) {
            if (member.required) {
                requiredMembers.add(member);
            }
        }
        return requiredMembers;
    }

    /**
     * Runs inside the task submitted by uploadImageAsync, so compression happens there too. It
     * reports through postEvent rather than sendEvent.
     */
    private void uploadImage(String label, String filePath) {
        // The application context is captured so the upload callbacks' toasts need no Activity.
        final Context context = getApplication();
        IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
        // Compression runs synchronously on this background task. The compressed path, not
        // filePath, is both announced and uploaded.
        ImageInfo2 compressedImage = imageService.compress(ThumbnailParams.buildParams(filePath));
        postEvent(TYPE_UPLOAD_STARTED, new Pair<>(label, compressedImage.path));

        AppLogger.info(logTag,"sdk property uploadTelviLix");

        String[] uploadPath = new String[]{compressedImage.path};
        Map<String, String> param = new HashMap<>();
        param.put("business", "sku_property");

        uploadDisposable = TelviLixSDK.uploadFilesByModule(ProductPublishBizCode.class, param,
                new TelviLixSDK.Callback() {
                    @Override
                    public void onSuccess(String callbackValue, TelviLixUploadResult data){
                        // A success callback with no data or an empty url only toasts and logs.
                        // Like fail and timeout, it posts no TYPE_UPLOAD_FINISHED, so an observer
                        // that saw TYPE_UPLOAD_STARTED for this label hears nothing further.
                        if (data != null && !TextUtils.isEmpty(data.url)) {
                            AppLogger.info(logTag, "sdk property uploadTelviLix success:" + data.url);
                            String url = data.url;
                            // Carries the same label as the started event, so the observer can
                            // swap the local path for the remote url.
                            postEvent(TYPE_UPLOAD_FINISHED, new Pair<>(label, url));
                        } else {
                            AppLogger.error(logTag, "sdk property uploadTelviLix:success data is null");
                            ToastUtils2.showShortToast(context, "The data returned from image upload is null");
                        }
                    }

                    @Override
                    public void onFail(String callbackValue, Throwable throwable) {
                        ToastUtils2.showShortToast(context, "Error uploading picture");
                        AppLogger.error(logTag, "sdk property uploadTelviLix error:" + JSON.toJSONString(throwable));
                    }

                    @Override
                    public void onTimeout(String callbackValue, Throwable throwable) {
                        ToastUtils2.showShortToast(context, "Upload picture timeout");
                        AppLogger.error(logTag, "sdk property uploadTelviLix timeout:" + JSON.toJSONString(throwable));
                    }
                },
                uploadPath);
    }

    /**
     * publish property options text
     */
    public void publishOptionsText(String propLabel, List<PlPropertyOptions> propOptionList) {
        // Joins options as text, or text(subLabel) when a sub-label is present, separated by
        // commas. For example, Red plus L with sub-label EU gives "Red,L(EU)".
        StringBuilder log = new StringBuilder();
        for (PlPropertyOptions propOption : propOptionList) {
            String optionText;
            if (TextUtils.isEmpty(propOption.subLabel)) {
                optionText = propOption.text;
            } else {
                optionText = propOption.text + "(" + propOption.subLabel + ")";
            }
            log.append(optionText);
            log.append(",");
        }
        // An empty list sends no event at all. The substring drops the trailing comma.
        if (log.length() > 0) {
            String logStr = log.substring(0, log.length() - 1);
            sendEvent(TYPE_OPTIONS_TEXT, new Pair<>(propLabel, logStr));
        }
    }

    /**
     * refresh result properties
     */
    public void refreshResultProperties() {
        // Replays each member's resultProperty as option text only; these lists are not stored in
        // propertyOptionsMap, so the variation check below still uses whatever the map already
        // holds.
        if (null == skuProperty) {
            return;
        }
        List<ProductPropertyMember> propMembers = skuProperty.member;
        if (null == propMembers) {
            return;
        }
        boolean hasOptionsText = false;
        for (ProductPropertyMember propMember : propMembers) {
            String label = propMember.label;
            ArrayList<PlPropertyOptions> options = propMember.resultProperty;
            if (label != null && options != null) {
                publishOptionsText(label, options);
                hasOptionsText = true;
            }
        }
        // The variation is published once after the loop, not once per member.
        if (hasOptionsText) {
            publishSkuVariation();
        }
    }

    /**
     * notify sku variation result
     */
    public void publishSkuVariation() {
        // Nothing is sent while a required member lacks options. Callers get no event, not a
        // partial entity.
        if (isRequiredFilled()) {
            PlSkuVariationEntity variationEntity = new PlSkuVariationEntity();
            variationEntity.propMemberList = buildPropMemberList();
            variationEntity.subPropMemberList = getRequiredSubMembers();
            // This assigns the live map, not a copy, so later setPropertyOptions calls show
            // through in entities already sent.
            variationEntity.propOitionMap = propertyOptionsMap;
            sendEvent(TYPE_SKU_VARIATION, variationEntity);
        }
    }

    /**
     * check is required properties filled or not
     */
    private boolean isRequiredFilled() {
        // With no skuProperty or no member list, everything counts as filled, so variations are
        // published on every option change.
        if (null == skuProperty) {
            return true;
        }
        List<ProductPropertyMember> propMembers = skuProperty.member;
        if (null == propMembers) {
            return true;
        }
        for (ProductPropertyMember propMember : propMembers) {
            // Required members with empty labels are skipped, because setPropertyOptions never
            // stores an empty label and they could never be satisfied. A label stored with an
            // empty list still counts as filled.
            if (propMember.required
                    && !TextUtils.isEmpty(propMember.label)
                    && !propertyOptionsMap.containsKey(propMember.label)) {
                return false;
            }
        }
        return true;
    }

    /**
     * build property member list
     */
    private ArrayList<ProductPropertyMember> buildPropMemberList() {
        // Maps each stored label to its skuProperty member and drops labels with no member. The
        // result follows the map's index order.
        ArrayList<ProductPropertyMember> memberList = new ArrayList<>();
        if (propertyOptionsMap.isEmpty()) {
            return memberList;
        }
        for (int i = 0; i < propertyOptionsMap.size(); i++) {
            String key = propertyOptionsMap.keyAt(i);
            ProductPropertyMember propMember = findMemberByLabel(key);
            if (null != propMember) {
                memberList.add(propMember);
            }
        }
        return memberList;
    }

    private boolean hasSystemFeature3(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * take a photo for the label
     */
    public void takePhoto(String label) {
        Context context = getApplication();
        if (!FileHelper.isExternalStorageMounted()) {
            ToastUtils2.showShortResToast(context, AppResources.StringRes2.no_sdcard_forbid_op);
            return;
        }

        if (!hasSystemFeature3(context, PackageManager.FEATURE_CAMERA)) {
            ToastUtils2.showShortResToast(context, AppResources.StringRes2.no_carmera_forbid_op);
            return;
        }

        // The temp .jpg goes in the external cache dir, which is why storage is checked first.
        File tempFile = ImageFileHelper.createTempFile(context.getExternalCacheDir().getAbsolutePath() , ".jpg");
        Pair<String, File> pair = new Pair<>(label, tempFile);
        // The pair must be queued before the event, so the result handled by onPhotoTaken finds
        // it.
        pendingCameraFiles.offer(pair);
        sendEvent(TYPE_CAMERA_FILE, tempFile);
    }

    /**
     * handle photo taken
     */
    public void onPhotoTaken(Intent intent) {
        // The intent is ignored; the photo is read from the temp file queued by the oldest
        // takePhoto. An entry is consumed even when its label or file is null and nothing is
        // uploaded.
        Pair<String, File> pair = pendingCameraFiles.poll();
        if(pair == null){
            return;
        }
        File file = pair.second;
        String label = pair.first;
        if(label != null && file != null) {
            uploadImageAsync(label, file.getAbsolutePath());
        }
    }

    /**
     * handle property result
     */
    public void onPropertyResult(Intent data) {
        // Reads the "label" and "result" extras; the cast to a list is unchecked. An empty label
        // or a missing list is ignored.
        String propLabel = data.getStringExtra("label");
        List<PlPropertyOptions> options = (List<PlPropertyOptions>) data.getSerializableExtra("result");
        if (TextUtils.isEmpty(propLabel) || options == null) {
            return;
        }
        setPropertyOptions(propLabel, options);
    }

    /**
     * save property options
     */
    public void setPropertyOptions(String propLabel, List<PlPropertyOptions> options) {
        // The order matters: store first, then flag thumbnails (this mutates the options before
        // their text goes out), then publish the text, then check the variation so the new entry
        // is counted.
        if (!TextUtils.isEmpty(propLabel) && options != null) {
            propertyOptionsMap.put(propLabel, options);
            markThumbnailOptions(propLabel, options);
            publishOptionsText(propLabel, options);
            publishSkuVariation();
        }

    }

    /**
     * async upload images
     */
    public void uploadImageAsync(String label, String filePath) {
        // Submits the upload under the name "dealImg", so compression and upload stay off the
        // calling thread. The label may be null when a queue was empty.
        TaskExecutor2.getInstance().submitNamedRunnable(() -> uploadImage(label, filePath), "dealImg", false);
    }

    /**
     * load property info
     */
    public void loadPropertyInfo(ProductPropertyInfo propertyInfo) {
        // Each member's value is a JSON array of options. Every parsed option gets the member's
        // name, and the list is stored under the member's label.
        if (null == propertyInfo) {
            return;
        }
        ArrayList<PropertyMember> members = propertyInfo.member;
        if (null == members || members.isEmpty()) {
            return;
        }
        for (PropertyMember member : propertyInfo.member) {
            if (null == member || TextUtils.isEmpty(member.label)) {
                continue;
            }
            String propName = member.label;
            String propValue =member.value;
            try {
                // A value that fails to parse is caught below and skipped silently; later members
                // still load. A null result is ignored by setPropertyOptions.
                List<PlPropertyOptions> options = JSON.parseArray(propValue, PlPropertyOptions.class);
                if(options != null && !options.isEmpty()){
                    for(PlPropertyOptions option : options){
                        if(option == null){
                            continue;
                        }
                        option.name = member.name;
                    }
                }
                // Each stored member sends its own text and variation events, so loading N members
                // can produce up to N of each.
                setPropertyOptions(propName, options);

            } catch (Exception e) {
            }
        }
    }

    /**
     * notify observer to clear all properties
     */
    public void notifyReset() {
        // Only tells observers to clear; the stored state is left as is and is cleared by reset().
        sendEvent(TYPE_CLEAR_ALL, "");
    }

    /**
     * reset property info
     */
    public void reset() {
        // An upload already in flight is not disposed here, so its events can still arrive after a
        // reset.
        skuProperty = null;
        propertyOptionsMap.clear();
        pendingCameraFiles.clear();
        pendingImageLabels.clear();
        pendingOutputLabels.clear();
    }

    /**
     * publish property member
     */
    public void publishPropMember(ProductPropertyMember propertyMember) {
        sendEvent(TYPE_PROPERTY_MEMBER, propertyMember);
    }

    /**
     * on photo edited
     */
    public void onPhotoEdited(Intent data) {
        if(data == null){
            return;
        }
        String fileAbsolutePath = data.getStringExtra("output_image_path");
        // One label is consumed per result, in the order launchPhotoEditor queued them, even if
        // the output path extra is missing.
        String label = pendingOutputLabels.poll();
        uploadImageAsync(label, fileAbsolutePath);
    }

    /**
     * publish sku item
     */
    public void publishSkuItem(SkuItem item) {
        if (null != item) {
            sendEvent(TYPE_SKU_ITEM, item);
        }
    }

    /**
     * launch photo editor
     */
    public void launchPhotoEditor(Activity context, final String inputImagePath, final String outputLabel) {
        // Loads the "photoeditor" dynamic module. On success the UI gets the class name plus a
        // bundle with the input file URI, forced cropping and the cache directory for output.
        IDynamicService dynamicService = ServiceLocator.getInstance().getService(IDynamicService.class);
        dynamicService.launch(context, "photoeditor", new OnLaunchListener() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("input_image_uri", Uri.fromFile(new File(inputImagePath)).toString());
                bundle.putBoolean("force_crop_image", true);
                bundle.putString("output_image_path", context.getExternalCacheDir().getPath());
                String dynamicClass = AppContext2.buildBaseUrl() + "/photoeditor";
                Pair<String, Bundle> pair = new Pair<>(dynamicClass, bundle);
                // The label is queued just before the event, and only on success. On failure
                // nothing is queued, so onPhotoEdited will not receive a label for this request.
                pendingOutputLabels.add(outputLabel);
                sendEvent(TYPE_PHOTO_EDITOR, pair);
            }

            @Override
            public void onFailure() {
                // editor unavailable: upload the original image directly
                uploadImageAsync(outputLabel, inputImagePath);
            }
        });
    }

    public ArrayMap<String, List<PlPropertyOptions>> getPropertyOptionsMap() {
        return propertyOptionsMap;
    }

    @Override
    public void onCleared() {
        // Disposes the current upload so its callbacks stop once the view model is cleared.
        if (null != uploadDisposable) {
            uploadDisposable.dispose();
        }
        super.onCleared();
    }

    /**
     * request image selection for the label
     */
    public void requestImageSelection(String label) {
        // Queued before the event so onImagesSelected can pair the picker result with this label.
        pendingImageLabels.add(label);
        sendEvent(TYPE_IMAGE_LABEL, label);
    }

    /**
     * image selection result
     */
    public void onImagesSelected(Intent data) {
        if(data == null){
            return;
        }
        // The label is consumed even when no photos come back. Only the first photo in the list is
        // uploaded.
        String label = pendingImageLabels.poll();
        List<String> photoList = data.getStringArrayListExtra("k_photo_list");
        if(photoList != null && !photoList.isEmpty()) {
            uploadImageAsync(label, photoList.get(0));
        }

    }
}
