/*
 * Asks for the permissions the crop flow needs, opens CropImageActivity with CropImageParams built
 * from a JSON request, and turns the activity's result into calls on an IImageCallBack. doCrop
 * stores the callback in a field, and onActivityResult later hands it with the result intent to
 * handleCropResult, so doCrop must run first. Responses are sorted by their fail, error or success
 * key. Some successes go to ImageUploadPlugin for upload instead of straight back to the caller.
 */
package app.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.CropImageParams;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.services.ICropService;
import com.global.seller.center.image.crop.CropImageActivity;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import app.imagecompress.AttachmentFileUtils;
import app.imagecompress.PermissionUtils;
import app.upload.ImageUploadPlugin;
import app.context.AppContext2;
import app.media.BaseActivityHelper;
import permission.PermissionRequest2;

public class ImageCropPlugin extends BaseActivityHelper implements ICropService {

    /**
     * Accepted values of the "fixedRatio" request field; launchCropActivity maps each to the
     * FixedRatio constant of the same name and ignores any other value.
     */
    public final String fixedRatioKey = "fixedRatio";
    public final String nonfixedKey = "nonfixed";
    public final String fixedSizeKey = "fixedSize";
    public final String ossKey = "oss";
    /**
     * Key under which handleCropResult places the local file path read from success.res.data.
     */
    public final String localFileKey = "localFile";

    /**
     * Set on every doCrop call and read when a result arrives; a second doCrop before the first
     * result replaces it, so that result goes to the newer callback.
     */
    public IImageCallBack callback;

    public ImageCropPlugin(Activity ac) {
        super(ac);
    }

    @Override
    public void doCrop(final int requestCode, final JSONObject param, final IImageCallBack callback) {

        this.callback = callback;
        // On grant the crop activity is launched with the caller's request code; on denial a toast
        // is shown and the callback fails with code 1 without launching anything.
        PermissionRequest2.create(activity, PermissionUtils.getRequiredPermissions())
                .setHint(activity.getResources().getString(
                        R.string.lazada_plugin_cropimage_permission_request_hint))
                .setGrantedAction(new Runnable() {
                    @Override
                    public void run() {
                        launchCropActivity(param, requestCode);
                    }
                })
                .setDeniedAction(new Runnable() {
                    @Override
                    public void run() {
                        showToast(activity.getResources().getString(
                                R.string.lazada_plugin_cropiamge_permission_request_failed));
                        callback.fail(1, activity
                                .getResources()
                                .getString(
                                        R.string.lazada_plugin_cropiamge_permission_request_failed));
                    }
                }).request();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The request code is not checked, so any result delivered here is treated as a crop
        // result for the stored callback.
        handleCropResult(callback, data, resultCode);
    }

    /**
     * If activity or request is null nothing is launched, and the stored callback is never
     * called.
     */
    public final void launchCropActivity(JSONObject param, Integer request) {
        Intent intent = new Intent(AppContext2.getContext(), CropImageActivity.class);
        CropImageParams cropImageParams = new CropImageParams();
        cropImageParams.type = param.getString("type");
        cropImageParams.data = Uri.decode(param.getString("data"));
        cropImageParams.returnType = param.getString("returnType");
        cropImageParams.needClip = true;

        // One try covers all numeric fields: if a value such as initWidth is "abc", parseInt
        // throws, so that field, every field after it and the fixed-ratio mode keep the values
        // CropImageParams starts with, and the activity still launches.
        try {
            // 对拍摄或裁剪图片限制最大宽度，默认为无限制
            cropImageParams.maxWidth = param.get("clipWidth") != null ? Integer
                    .parseInt(param.getString("clipWidth")) : Integer.MAX_VALUE;
            // 对拍摄或裁剪图片限制最大高度，默认为无限制
            cropImageParams.maxHeight = param.get("clipHeight") != null ? Integer
                    .parseInt(param.getString("clipHeight")) : Integer.MAX_VALUE;
            // 初始化裁剪区域宽度
            cropImageParams.clipWidth = param.get("initWidth") != null ? Integer.parseInt(param
                    .getString("initWidth")) : -1;
            // 初始化裁剪区域高度
            cropImageParams.clipHeight = param.get("initHeight") != null ? Integer.parseInt(param
                    .getString("initHeight")) : -1;
            String strFixedRatio = param.getString("fixedRatio") != null ? param
                    .getString("fixedRatio") : "";
            if (StringUtils2.isNotEmpty(strFixedRatio)) {
                if (strFixedRatio.equals(fixedRatioKey)) {
                    cropImageParams.mFixedRatio = CropImageParams.FixedRatio.fixedRatio;
                } else if (strFixedRatio.equals(nonfixedKey)) {
                    cropImageParams.mFixedRatio = CropImageParams.FixedRatio.nonfixed;
                } else if (strFixedRatio.equals(fixedSizeKey)) {
                    cropImageParams.mFixedRatio = CropImageParams.FixedRatio.fixedSize;
                }
            }
        } catch (NumberFormatException e) {
            LogHelper.info("ModuleCropImage", "doCropImage() encountered NumberFormatException !");
        }

        Bundle bundle = new Bundle();
        // The params travel as one serializable extra; handleCropResult reads the same key back
        // from the result intent, so the upload branch there runs only if the crop activity
        // returns them.
        bundle.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", cropImageParams);
        intent.putExtras(bundle);
        if (activity != null && request != null) {
            activity.startActivityForResult(intent, request.intValue());
        }
    }

    /**
     * Rewrites attachment or cropped-image markers in the text via AttachmentFileUtils; the
     * attachments check wins when both are present, and text with neither comes back unchanged.
     */
    public String normalizeResponse(String result) {
        if (AttachmentFileUtils.hasAttachmentsMarker(result)) {
            result = AttachmentFileUtils.inlineAttachmentFiles(result);
        } else if (AttachmentFileUtils.hasCropMarker(result)) {
            result = AttachmentFileUtils.inlineCropImage(result);
        }
        return result;
    }

    /**
     * 输出结果类型判断
     *
     * @param callbackContext 回调
     * @param intent          内容
     */
    public final void handleCropResult(final IImageCallBack callbackContext, Intent intent, int resultCode) {
        // result stays null when there is no intent or the RESPONSE extra is empty; resultCode is
        // never consulted, so the outcome depends only on the RESPONSE text.
        JSONObject result = null;
        String response = null;
        if (intent != null) {
            response = intent.getStringExtra("RESPONSE");
            if (!TextUtils.isEmpty(response)) {
                result = JSON.parseObject(response);
            }
        }

        // 回调类型
        if (null == result) {

            // A non-empty response that did not yield a JSON object is passed to success
            // unchanged; no response at all fails with code 1 and "unknown".
            if (!TextUtils.isEmpty(response)) {
                callbackContext.success(response);
            } else {
                callbackContext.fail(1, "unknown");
            }
        } else if (result.containsKey("fail")) {
            callbackContext.fail(1, result.get("fail").toString());
        } else if (result.containsKey("error")) {
            callbackContext.fail(1, result.get("error").toString());
        } else if (result.containsKey("success")) {
            // res is read after normalizing and reparsing, while localFile comes from the raw
            // response; e.g. {"success":{"res":{"data":"/sdcard/a.jpg"}}} gives localFile
            // "/sdcard/a.jpg" and res as the normalized res object's JSON text.
            String tmpString = normalizeResponse(result.toJSONString());
            JSONObject obj = JSON.parseObject(tmpString);
            obj = obj.getJSONObject("success");
            String res = obj.getString("res");

            JSONObject resultObj = new JSONObject();
            resultObj.put(localFileKey, parseResponseData(response));
            resultObj.put("res", res);
            CropImageParams cropImageParams = (CropImageParams) intent
                    .getSerializableExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser");

            // 如果是获取fileurl，且需要上传oss
            if ((cropImageParams != null && "fileurl".equalsIgnoreCase(cropImageParams.type)
                    && "oss".equalsIgnoreCase(cropImageParams.returnType))) {
                JSONObject object = new JSONObject();
                object.put("uris", parseResponseData(response));
                object.put("isPrivate", "0");

                ImageUploadPlugin ossUploadService = new ImageUploadPlugin(activity);
                ossUploadService.uploadWithPermission(object, callbackContext);
            } else {
                callbackContext.success(resultObj.toJSONString());
            }
        } else {
            // Objects with none of the three keys are normalized and returned whole as success
            // text.
            callbackContext.success(JSON.parseObject(normalizeResponse(result.toJSONString())).toJSONString());
        }
    }

    /**
     * Any failure, such as invalid JSON or a missing success, res or data level, is swallowed and
     * yields null, which then becomes the localFile or uris value.
     */
    public final String parseResponseData(String imageResult) {

        try {
            return JSON.parseObject(imageResult).getJSONObject("success").getJSONObject("res")
                    .getString("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
