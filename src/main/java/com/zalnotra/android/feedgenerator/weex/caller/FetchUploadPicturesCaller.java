/*
 * Uploads a list of local image paths for the script side and returns the uploaded URLs. call
 * checks every path, converts content URIs to file paths and starts one multi-file image upload.
 * On success the URL list goes back as a JSON array; on failure the exception message is parsed
 * into an ErrorInfo, whose code and subcode may be replaced with readable names, and returned as
 * JSON.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.entry.ErrorInfo;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.ContentUriConvertHelper;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;
import com.zalnotra.android.videoenable.module.upload.MultiTaskCallback;
import com.zalnotra.android.videoenable.module.upload.MultiTaskModel;
import com.zalnotra.android.videoenable.module.upload.TaskApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetchUploadPicturesCaller extends FetchBaseCaller {
    public FetchUploadPicturesCaller(CallerPlatform mCallerPlatform,
                                     HashMap<String, Object> mParamsMap) {
        super(mCallerPlatform, mParamsMap);
    }


    /**
     * Rewrites code and subcode in place only when code is 300 and subcode is 20012, turning them
     * into UPLOAD_PIC_ERROR_PARA and PIC_TOO_LARGE; any other pair is left as parsed.
     */
    private void parseErrorInfo(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }

        String ERROR_PIC_TOO_LARGE_CODE = "300";
        String ERROR_PIC_TOO_LARGE_SUBCODE = "20012";
        if (!TextUtils.isEmpty(errorInfo.code) && ERROR_PIC_TOO_LARGE_CODE.equals(errorInfo.code)) {
            if (!TextUtils.isEmpty(errorInfo.subcode) && ERROR_PIC_TOO_LARGE_SUBCODE.equals(errorInfo.subcode)) {
                errorInfo.code = "UPLOAD_PIC_ERROR_PARA";
                errorInfo.subcode = "PIC_TOO_LARGE";
            }
        }
    }

    /**
     * Pulls code, subcode and info out of a message shaped like ...{code='a', subcode='b',
     * info='c'}. The text between the first '{' and the last '}' is split on commas, and each
     * piece yields the text between its first and last single quote, filed by its prefix. For
     * example "x{code='300', subcode='20012', info='big'}" gives the pieces "code='300'", "
     * subcode='20012'" and " info='big'", so code is 300 and subcode is 20012, which
     * parseErrorInfo then renames.
     */
    private ErrorInfo parseErrorMsg(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return null;
        }

        ErrorInfo errorInfo = new ErrorInfo();
        // msg always holds the full message, so even an unparseable one returns a non-null
        // ErrorInfo; a parse exception is swallowed and keeps whatever fields were already set.
        errorInfo.msg = errMsg;

        try {
            int index1 = errMsg.indexOf("{");
            int index2 = errMsg.lastIndexOf("}");

            // Pre-incrementing index1 steps past the brace, so the text between the braces must be
            // non-empty.
            if (index1 >= 0 && index2 >= 0 && ++index1 < index2) {
                String subStr = errMsg.substring(index1, index2);
                String[] codeSevStrArray = subStr.split(",");
                if (codeSevStrArray != null && codeSevStrArray.length > 0) {
                    for (int i = 0; i < codeSevStrArray.length; i++) {
                        if (!TextUtils.isEmpty(codeSevStrArray[i])) {
                            int p1 = codeSevStrArray[i].indexOf("'");
                            int p2 = codeSevStrArray[i].lastIndexOf("'");

                            // The same pre-increment check needs a non-empty quoted value; a piece
                            // with a single quote mark fails it, because p1 then equals p2.
                            if (p1 >= 0 && p2 >= 0 && ++p1 < p2) {

                                // The leading spaces in the later prefixes match the space after
                                // each comma; a piece with other spacing matches no prefix and is
                                // ignored.
                                if (codeSevStrArray[i].startsWith("code")) {
                                    errorInfo.code = codeSevStrArray[i].substring(p1, p2);
                                } else if (codeSevStrArray[i].startsWith(" subcode")) {
                                    errorInfo.subcode = codeSevStrArray[i].substring(p1, p2);
                                } else if (codeSevStrArray[i].startsWith(" info")) {
                                    errorInfo.info = codeSevStrArray[i].substring(p1, p2);
                                }
                            }
                        }
                    }
                }
            }

            parseErrorInfo(errorInfo);
        } catch (Exception e) {
        }

        return errorInfo;
    }

    @Override
    public void call(final FetchResultCallback fetchResultCallback) {
        try {
            // A value that is not a JSONArray makes this cast throw, which the catch reports as a
            // failure.
            JSONArray localImgList = (JSONArray) getParams().get("localImgList");
            if (localImgList == null) {
                buildFailWithDataPara(null, fetchResultCallback);
                return;
            }

            ArrayList<String> filePathList = new ArrayList<>();
            for (int i = 0; i < localImgList.size(); i++) {
                String filePath = localImgList.getString(i);
                // One empty or null path fails the whole request with error FeedGener_1, before
                // anything is converted or uploaded.
                if (!TextUtils.isEmpty(filePath)) {
                    filePathList.add(filePath);
                } else {
                    JSONObject jsonObjectError = new JSONObject();
                    jsonObjectError.put("error_code", "FeedGener_1");
                    jsonObjectError.put("error_message", "error_image_paths_have_null");
                    String errmsg = JSON.toJSONString(jsonObjectError);
                    buildFailWithDataPara(errmsg, fetchResultCallback);
                    return;
                }
            }

            ContentUriConvertHelper.convertFilePathByContentUri(filePathList, new ContentUriConvertHelper.Callback() {
                @Override
                public void callback(ArrayList<String> paths) {

                    MultiTaskModel taskModel = MultiTaskModel.create("lzd-social-img", paths, "image", null);
                    TaskApi.uploadPictures(taskModel, new MultiTaskCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            CommonUtils.e("FetchUploadPicturesCaller", "onFailure() called with: throwable = [" + throwable + "]");

                            ErrorInfo errorInfo = null;
                            if (throwable != null) {
                                errorInfo = parseErrorMsg(throwable.getMessage());
                            }
                            // Without a throwable or a message, the failure carries no data.
                            buildFailWithDataPara(errorInfo != null ? JSON.toJSONString(errorInfo) : null, fetchResultCallback);
                        }

                        @Override
                        public void onSuccess(List<String> result) {
                            CommonUtils.e("FetchUploadPicturesCaller", "onSuccess() called with: result = [" + result + "]");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("targetImgList", result);
                            // The reply is the bare URL list serialized as a JSON array.
                            buildSuccessWithDataPara(JSON.toJSONString(result), fetchResultCallback);
                        }

                        @Override
                        public void onStart() {
                            CommonUtils.e("FetchUploadPicturesCaller", "onStart() called");
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            buildFailWithDataPara(null, fetchResultCallback);
        }
    }
}
