/*
 * Keeps the user's option choices for each SKU property label and turns every change into numbered
 * actions for the UI layer, sent through the sendEvent and postEvent methods this class inherits.
 * A property definition comes in through setPropertyInfo or restoreFromDraft. Choices arrive
 * through putOptions, onOptionsResult or parseMemberOptions and are stored in propOptionMap. Each
 * choice sends its option text and, once every required member has options, a SkuVariationEntity.
 * The photo flows (pick, take, edit) queue the label when they make a request, and the matching
 * result method polls the oldest entry, so results must come back in request order. dealImage then
 * compresses and uploads the image on a worker thread and posts the started, succeeded or failed
 * action for that label.
 */
package com.sc.lazada.addproduct.mvvm;

import service.ServiceLocator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import com.sc.lazada.addproduct.bean.ProductDraftInfo;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuItem;
import com.sc.lazada.addproduct.bean.SkuVariationEntity;

import app.module.product.publish.R;
import app.imagepicker.ProductPublishBizCode;
import image.ImageInfo2;
import image.ThumbnailParams;
import app.context.AppContext2;
import com.global.seller.center.middleware.kit.utils.FileHelper;
import app.platform.core.common.kit.file.image.ImageFileHelper;
import com.global.seller.center.middleware.log.AppLogger;
import app.task3.TaskExecutor2;
import app.toast.ToastUtils2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 维护 sku 属性的选择状态，并通过 action 编号把命令发给 UI 层。
 */
public class SkuPropertyViewModel extends SimpleViewModel {
    /**
     * Tag for every AppLogger call, including those made from the upload callbacks.
     */
    private final String logTag = this.getClass().getName();

    /**
     * Null until setPropertyInfo or restoreFromDraft runs, and reset sets it back to null; while
     * it is null, isAllRequiredFilled returns true and findMember returns null.
     */
    private ProductPropertyInfo propertyInfo;
    /**
     * Maps a property label to its selected options; putting a label again replaces its list.
     * getPropOptionMap and the emitted entity hold this same map instance, so later changes show
     * through them.
     */
    private ArrayMap<String, List<PropertyOptions>> propOptionMap = new ArrayMap<>();
    private final CompositeDisposable uploadDisposables = new CompositeDisposable();
    /**
     * Pairs each takePhoto request with its temporary file; onTakePhotoResult polls the oldest
     * entry.
     */
    private Queue<Pair<String, File>> pendingPhotoQueue = new LinkedList<>();
    /**
     * Labels queued by requestPickPhoto and consumed one per onPickPhotoResult.
     */
    private Queue<String> pendingPickLabels = new LinkedList<>();
    /**
     * Labels queued when the photo editor launches and consumed one per onPhotoEditResult.
     */
    private Queue<String> pendingEditKeys = new LinkedList<>();

    /**
     * Ignores an empty label or a null list, which also absorbs the null that parseMemberOptions
     * passes when parsing yields nothing.
     */
    public void putOptions(String propLabel, List<PropertyOptions> selectedOptions) {
        if (TextUtils.isEmpty(propLabel) || selectedOptions == null) {
            return;
        }
        propOptionMap.put(propLabel, selectedOptions);
        // Flags the options as having a thumbnail before the text and the entity are sent, so both
        // already carry the flag.
        markThumbnailOptions(propLabel, selectedOptions);
        notifyOptionsText(propLabel, selectedOptions);
        emitSkuEntity();
    }

    /**
     * Joins the option texts with commas and appends a sub-label in brackets when it is present.
     * For example, "Red" with no sub-label and "Blue" with sub-label "Dark" build
     * "Red,Blue(Dark),", which is sent as "Red,Blue(Dark)".
     */
    public void notifyOptionsText(String propLabel, List<PropertyOptions> selectedOptions) {
        StringBuilder optionTextBuilder = new StringBuilder();
        for (PropertyOptions option : selectedOptions) {
            String optionText = option.text;
            if (!TextUtils.isEmpty(option.subLabel)) {
                optionText += "(" + option.subLabel + ")";
            }
            optionTextBuilder.append(optionText + ",");
        }
        // An empty list leaves the builder empty, so no text event is sent; the check also keeps
        // substring from getting an end index of -1.
        if (optionTextBuilder.length() > 0) {
            String optionText = optionTextBuilder.substring(0, optionTextBuilder.length() - 1);
            sendEvent(ACTION_NOTIFY_OPTIONS_TEXT, Pair.create(propLabel, optionText));
        }
    }

    /**
     * Resends the text for each member whose label and result are both set, but does not copy
     * those results into propOptionMap. The entity is sent at most once, after the loop.
     */
    public void refreshResultProperties() {
        if (propertyInfo == null) {
            return;
        }
        boolean dirty = false;
        ArrayList<PropertyMember> members = propertyInfo.member;
        if (members != null) {
            for (PropertyMember member : members) {
                String hyLabel = member.label;
                List<PropertyOptions> propertyOptions = member.result;
                if (hyLabel != null && propertyOptions != null) {
                    notifyOptionsText(hyLabel, propertyOptions);
                    dirty = true;
                }
            }
            if (dirty) {
                emitSkuEntity();
            }
        }
    }

    /**
     * Sends nothing while a required member still lacks options. The sub-member list in the entity
     * is null when the definition has no sub-properties.
     */
    public void emitSkuEntity() {
        if (isAllRequiredFilled()) {
            SkuVariationEntity skuVariationEntity = new SkuVariationEntity();
            skuVariationEntity.propMemberList = collectSelectedMembers();
            skuVariationEntity.subPropMemberList = getRequiredSubMembers();
            skuVariationEntity.propOitionMap = propOptionMap;
            sendEvent(ACTION_EMIT_SKU_ENTITY, skuVariationEntity);
        }
    }

    /**
     * 所有 required 的主属性都已有选项时返回 true
     */
    private boolean isAllRequiredFilled() {
        // A required member with an empty label is never checked, so it counts as filled.
        if (propertyInfo != null && propertyInfo.member != null) {
            for (PropertyMember member : propertyInfo.member) {
                if (member.required && !TextUtils.isEmpty(member.label) && !propOptionMap.containsKey(member.label)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 收集部分 required 的子对象
     */
    private ArrayList<PropertyMember> getRequiredSubMembers() {
        // Returns null when there are no sub-properties and an empty list when none of them are
        // required, so callers can tell the two cases apart.
        if (propertyInfo == null || propertyInfo.subProps == null) {
            return null;
        }
        ArrayList<PropertyMember> required = new ArrayList<>();
        for (PropertyMember member : propertyInfo.subProps) {
            if (member.required) {
                required.add(member);
            }
        }
        return required;
    }

    /**
     * 收集部分信息
     */
    private ArrayList<PropertyMember> collectSelectedMembers() {
        // Walks the map by index, which follows ArrayMap's internal order rather than the order
        // labels were put. Labels with no matching member are dropped, so the list can be shorter
        // than the map.
        ArrayList<PropertyMember> members = new ArrayList<>();
        if (!propOptionMap.isEmpty()) {
            String hyLabel;
            int propCount = propOptionMap.size();
            for (int i = 0; i < propCount; i++) {
                hyLabel = propOptionMap.keyAt(i);
                PropertyMember propertyMember = findMember(hyLabel);
                if (propertyMember != null) {
                    members.add(propertyMember);
                }
            }
        }
        return members;
    }

    /**
     * 获取 sku 的主属性
     */
    private PropertyMember findMember(String hyLabel) {

        // Returns the first member with that label. TextUtils.equals counts two nulls as equal, so
        // a null label matches a member without a label.
        if (propertyInfo != null && propertyInfo.member != null) {
            for (PropertyMember item : propertyInfo.member) {
                if (TextUtils.equals(item.label, hyLabel)) {
                    return item;
                }
            }
        }
        return null;
    }

    public ArrayMap<String, List<PropertyOptions>> getPropOptionMap() {
        return propOptionMap;
    }

    @Override
    public void onCleared() {
        // Stops every upload that is in flight so their callbacks do not post after the model is
        // cleared.
        uploadDisposables.dispose();
        super.onCleared();
    }

    public SkuPropertyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The intent must not be null, since its extras are read at once. The result extra is cast to
     * a list of options without a check.
     */
    public void onOptionsResult(Intent data) {
        String label = data.getStringExtra("label");
        List<PropertyOptions> result_data = (List<PropertyOptions>) data.getSerializableExtra("result");
        if (!TextUtils.isEmpty(label) && result_data != null) {
            putOptions(label, result_data);
        }
    }


    /**
     * Action codes the UI handles, with their payloads: 1 is the ProductPropertyInfo, 2 a
     * PropertyMember, 3 a Pair of label and text, 4 the SkuVariationEntity, 5 a Pair of editor
     * path and Bundle, 6 the temporary File, 7 a Pair of label and compressed path, 8 a Pair of
     * label and URL, 9 the label, 11 a SkuItem, 12 an empty string, and 13 a Pair of label and
     * file path.
     */
    public static final int ACTION_SET_PROPERTY_INFO = 1;
    public static final int ACTION_SELECT_MEMBER = 2;
    public static final int ACTION_NOTIFY_OPTIONS_TEXT = 3;

    /**
     * 　发送SKU VARIATION
     */
    public static final int ACTION_EMIT_SKU_ENTITY = 4;
    public static final int ACTION_OPEN_PHOTO_EDITOR = 5;
    public static final int ACTION_TAKE_PHOTO = 6;
    public static final int ACTION_UPLOAD_STARTED = 7;
    public static final int ACTION_UPLOAD_SUCCEEDED = 8;
    public static final int ACTION_PICK_PHOTO = 9;
    public static final int ACTION_RESERVED_10 = 10;
    public static final int ACTION_SELECT_SKU_ITEM = 11;
    public static final int ACTION_REFRESH_PROPERTIES = 12;
    public static final int ACTION_UPLOAD_FAILED = 13;


    /**
     * Returns the live queue, not a copy; the editor launch callback adds its label through it.
     */
    public static Queue getPendingEditKeys(SkuPropertyViewModel skuPropertyViewModel) {
        return skuPropertyViewModel.pendingEditKeys;
    }

    public static String getLogTag(SkuPropertyViewModel skuPropertyViewModel) {
        return skuPropertyViewModel.logTag;
    }

    /**
     * 属性带图片时，把选中的选项都标记为有 thumbnail
     */
    private void markThumbnailOptions(@NonNull String propLabel, @NonNull List<PropertyOptions> selectedOptions) {
        // Changes the caller's option objects in place. It only ever sets the flag, so options
        // passed for a label without images keep whatever value they had.
        if (propertyInfo != null && propertyInfo.member != null) {
            for (PropertyMember item : propertyInfo.member) {
                if (TextUtils.equals(item.label, propLabel) && item.hasImage) {
                    for (PropertyOptions options : selectedOptions) {
                        options.hasThumbnail = true;
                    }
                }
            }
        }
    }

    /**
     * The label is queued before the event is sent, so it is already in place when the result
     * arrives.
     */
    public void requestPickPhoto(String label) {
        pendingPickLabels.add(label);
        sendEvent(ACTION_PICK_PHOTO, label);
    }

    public void onPickPhotoResult(Intent data) {
        // The label is taken for every result, including a cancelled one.
        String hyLabel = pendingPickLabels.poll();
        if (data == null) {
            return;
        }
        // Only the first returned photo is uploaded.
        List<String> photoList = data.getStringArrayListExtra("k_photo_list");
        if (photoList != null && !photoList.isEmpty()) {
            dealImage(hyLabel, photoList.get(0));
        }
    }

    /**
     * A null definition, or one without a member list, is ignored and the current state is kept.
     * Otherwise all selections are cleared. The emitSkuEntity call then sends an entity with an
     * empty member list only when no labelled member is required.
     */
    public void setPropertyInfo(ProductPropertyInfo info) {
        if (info != null && info.member != null) {
            this.propertyInfo = info;
            propOptionMap.clear();
            sendEvent(ACTION_SET_PROPERTY_INFO, info);
            emitSkuEntity();
        }
    }

    public void requestRefresh() {
        sendEvent(ACTION_REFRESH_PROPERTIES, "");
    }

    /**
     * Clears state and queues but leaves uploadDisposables alone, so uploads already in flight
     * still post their actions.
     */
    public void reset() {
        this.propertyInfo = null;
        propOptionMap.clear();
        pendingPhotoQueue.clear();
        pendingPickLabels.clear();
        pendingEditKeys.clear();
    }

    public void selectMember(PropertyMember member) {
        sendEvent(ACTION_SELECT_MEMBER, member);
    }

    public void onPhotoEditResult(Intent data) {
        // Polls before returning, so a cancelled edit also removes its pending key.
        String key = pendingEditKeys.poll();
        if (data == null) {//已取消
            return;
        }
        // The editor writes its output path back under the same key that openPhotoEditor used for
        // the output directory.
        String imagePath = data.getStringExtra("output_image_path");
        dealImage(key, imagePath);
    }

    public void selectSkuItem(SkuItem skuItem) {
        if (skuItem == null) {
            return;
        }
        sendEvent(ACTION_SELECT_SKU_ITEM, skuItem);
    }

    /**
     * The label is queued only inside onSuccess, right before the editor action, so a failed
     * launch leaves the queue unchanged and uploads the unedited image instead.
     */
    public void openPhotoEditor(Activity activity, String imagePath, String hyLabel) {
        IDynamicService dynamicService = ServiceLocator.getInstance().getService(IDynamicService.class);
        dynamicService.launch(activity, "photoeditor", new OnLaunchListener() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                // The editor gets a file URI for the input, a forced crop, and the activity's
                // external cache directory as its output location.
                bundle.putString("input_image_uri", Uri.fromFile(new File(imagePath)).toString());
                bundle.putBoolean("force_crop_image", true);
                bundle.putString("output_image_path", activity.getExternalCacheDir().getPath());
                String editorPath = AppContext2.buildBaseUrl() + "/photoeditor";
                Pair<String, Bundle> info = Pair.create(editorPath, bundle);
                getPendingEditKeys(SkuPropertyViewModel.this).add(hyLabel);
                sendEvent(SkuPropertyViewModel.ACTION_OPEN_PHOTO_EDITOR, info);
            }

            @Override
            public void onFailure() {
                // 编辑器无法启动时直接上传原图
                dealImage(hyLabel, imagePath);
            }
        });
    }

    public void dealImage(String hyLabel, String imagePath) {
        // Compression and upload run on a TaskExecutor2 worker thread, which is why the upload
        // code sends actions with postEvent, not sendEvent.
        TaskExecutor2.getInstance().submitNamedRunnable(() -> {
            uploadImageToBroker(imagePath, hyLabel);
        }, "dealImg", false);
    }

    /**
     * Compresses the image first; the started action and the upload both use the compressed path,
     * not the original one.
     */
    private void uploadImageToBroker(String imagePath, String hyLabel) {
        final Context applicationContext = getApplication();
        final ImageInfo2 compressedImage = ServiceLocator.getInstance().getService(IImageService.class).compress(ThumbnailParams.buildParams(imagePath));
        postEvent(ACTION_UPLOAD_STARTED, Pair.create(hyLabel, compressedImage.path));
        AppLogger.info(logTag, "sdk property uploadTelviLix");
        String[] filePath = new String[]{compressedImage.path};

        Map<String, String> map = new HashMap<>();
        // Tags the upload with the sku_property business for the upload SDK.
        map.put("business", "sku_property");
        // Each upload is added to uploadDisposables, so onCleared disposes all of them.
        Disposable disposable = TelviLixSDK.uploadFilesByModule(ProductPublishBizCode.class, map, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String filepath, TelviLixUploadResult result) {
                // A success with no URL only logs and shows a toast; it posts neither the
                // succeeded nor the failed action.
                if (result != null && !TextUtils.isEmpty(result.url)) {
                    AppLogger.info(logTag, "sdk property uploadTelviLix success:" + result.url);
                    String uploadUrl = result.url;
                    postEvent(SkuPropertyViewModel.ACTION_UPLOAD_SUCCEEDED, Pair.create(hyLabel, uploadUrl));
                } else {
                    AppLogger.error(logTag, "sdk property uploadTelviLix:success data is null");
                    ToastUtils2.showLongToast(applicationContext, "The data returned from image upload is null");
                }
            }

            @Override
            public void onFail(String filepath, Throwable e) {
                // Failure and timeout both post the failed action with the path reported by the
                // SDK; only the toast text and the log differ.
                ToastUtils2.showLongToast(applicationContext, "Error uploading picture");
                postEvent(SkuPropertyViewModel.ACTION_UPLOAD_FAILED, Pair.create(hyLabel, filepath));
                AppLogger.error(logTag, "sdk property uploadTelviLix error:" + JSON.toJSONString(e));
            }

            @Override
            public void onTimeout(String filepath, Throwable e) {
                ToastUtils2.showLongToast(applicationContext, "Upload picture timeout");
                postEvent(SkuPropertyViewModel.ACTION_UPLOAD_FAILED, Pair.create(hyLabel, filepath));
                AppLogger.error(logTag, "sdk property uploadTelviLix timeout:" + JSON.toJSONString(e));
            }
        }, filePath);
        // A null disposable is not tracked, so onCleared cannot cancel that upload.
        if (disposable != null) {
            uploadDisposables.add(disposable);
        }
    }

    /**
     * Checks first for external storage and then for a camera, showing a different toast for each
     * failure. The temporary JPEG is created in the external cache.
     */
    public void takePhoto(String hyLabel) {
        Context appLogicContext = getApplication();
        if (FileHelper.isExternalStorageMounted()) {
            if (hasSystemFeature2(appLogicContext, "android.hardware.camera")) {
                File temporaryFile = ImageFileHelper.createTempFile(appLogicContext.getExternalCacheDir().getAbsolutePath(), ".jpg");
                Pair<String, File> info = Pair.create(hyLabel, temporaryFile);
                // Queued before the event, so onTakePhotoResult can find the file that belongs to
                // this request.
                pendingPhotoQueue.offer(info);
                sendEvent(SkuPropertyViewModel.ACTION_TAKE_PHOTO, temporaryFile);
            } else {
                ToastUtils2.showShortResToast(appLogicContext, R.string.no_carmera_forbid_op);
            }
        } else {
            ToastUtils2.showShortResToast(appLogicContext, R.string.no_sdcard_forbid_op);
        }
    }

    private boolean hasSystemFeature2(Context context, String featureName) {
        return context.getPackageManager().hasSystemFeature(featureName);
    }

    /**
     * The result intent is not read; the oldest queued file is uploaded for its label, and an
     * empty queue does nothing.
     */
    public void onTakePhotoResult(Intent data) {
        Pair<String, File> pairInfo = pendingPhotoQueue.poll();
        if (pairInfo == null) {
            return;
        }
        File temporaryFile = pairInfo.second;
        String hyLabel = pairInfo.first;
        if (hyLabel != null && temporaryFile != null) {
            dealImage(hyLabel, temporaryFile.getAbsolutePath());
        }
    }

    /**
     * Sends no events. The definition is replaced even when the draft has no saved options, and in
     * that case the existing selections stay.
     */
    public void restoreFromDraft(ProductDraftInfo initDraft) {
        if (initDraft != null && initDraft.renderInfo != null) {
            this.propertyInfo = initDraft.renderInfo.getSkuPropertyInfo();
            if (initDraft.getSkuPropertyOptions() != null) {
                propOptionMap.clear();
                propOptionMap.putAll(initDraft.getSkuPropertyOptions());
            }
        }
    }

    /**
     * 把每个属性成员 value 中的 JSON 解析成选项并放入已选属性
     */
    public void parseMemberOptions(ProductPropertyInfo propertyInfo) {
        // The parameter hides the field and is not stored. Each labelled member's JSON value is
        // parsed into options, each option gets the member's name, and putOptions then sends text
        // and may send an entity once per member.
        if (propertyInfo == null) {
            return;
        }
        ArrayList<PropertyMember> members = propertyInfo.member;
        if (members != null) {
            if (members.isEmpty()) {
                return;
            }
            for (PropertyMember member : members) {
                if (member != null && !TextUtils.isEmpty(member.label)) {
                    String label = member.label;
                    String value = member.value;
                    // A member whose value fails to parse is skipped quietly, and the remaining
                    // members are still processed.
                    try {
                        List<PropertyOptions> options = JSON.parseArray(value, PropertyOptions.class);
                        if (options != null && !options.isEmpty()) {

                            for (PropertyOptions obj : options) {
                                if (obj == null) {
                                    continue;
                                }
                                obj.name = member.name;
                            }
                        }
                        putOptions(label, options);
                    } catch (Exception ex) {
                    }
                }
            }
        }

    }

}
