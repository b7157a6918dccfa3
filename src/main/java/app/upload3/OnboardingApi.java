/*
 * Wraps the onboarding network calls: most methods build a string map of parameters and send it to
 * a named mtop API through NetUtil, passing the caller's listener straight through for the reply.
 * Upload methods first push a file to storage, either to object storage with a token from
 * OnboardingOssTokenManager or through the TelviLix SDK, and then save the returned file metadata
 * with a second request on the same listener. A failed upload reports error code -1 with a
 * localized message and an empty JSON object. Object storage uploads also record success or
 * failure alarms along with size and time measures.
 */
package app.upload3;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.locale2.CountryLocale;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;
import tracking.LzdDimensionList;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.middleware.net.AliyunOssFileNetManager;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.track.UTTrackMeasure;
import com.global.seller.center.onboarding.OnboardingOssTokenManager;
import com.global.seller.center.onboarding.utils.Utils;
import com.shop.sellercenter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OnboardingApi {
    /**
     * Records one upload sample: the size in bytes, or 0 when the path is not an existing regular
     * file, and the milliseconds since startTime, which must come from SystemClock.elapsedRealtime
     * for the difference to make sense.
     */
    public static void reportUploadPerformance(String imagePath, long startTime) {
        File file = new File(imagePath);
        long fileSize = 0L;
        if (file.exists() && file.isFile()) {
            fileSize = file.length();
        }

        LzdDimensionList dimensions = new LzdDimensionList();
        ArrayList measures = new ArrayList();
        measures.add(new UTTrackMeasure("uploadSize"));
        measures.add(new UTTrackMeasure("uploadTime"));
        // The monitor is registered with its two measures before each commit, and the dimension
        // map is left empty.
        AnalyticsTracker.registerMonitor("Page_add_document", "ossUploadPerformance", measures, dimensions);
        HashMap dimensionValues = new HashMap();
        Map measureValues = new HashMap();
        measureValues.put("uploadSize", (double) fileSize);
        // For example, a start at 12000 ms and a commit at 15500 ms records 3500.
        measureValues.put("uploadTime", (double) (SystemClock.elapsedRealtime() - startTime));
        AnalyticsTracker.commitMonitorStat("Page_add_document", "ossUploadPerformance", dimensionValues, measureValues);
    }

    public static void queryTaskResult(String taskCode, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("taskCode", taskCode);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.task.app.result", params, listener);
    }

    public static void initAddressTree(AbsMtopListener listener) {
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.task.app.address.init", new HashMap(), listener);
    }

    public static void queryLevelTree(int level, String location, AbsMtopListener listener) {
        HashMap params = new HashMap();
        // A level of -1 leaves level out and an empty location leaves location out, so only the
        // upper-cased country is sent on every call.
        if (level != -1) {
            params.put("level", String.valueOf(level));
        }

        params.put("country", CountryLocale.getCountryCode().toUpperCase());
        if (!TextUtils.isEmpty(location)) {
            params.put("location", location);
        }

        NetUtil.requestMtop("mtop.lazada.merchant.onboard.address.app.leveltree", params, listener);
    }

    public static void submitAddress(String paramJson, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("country", CountryLocale.getCountryCode().toUpperCase());
        params.put("paramJson", paramJson);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.address.app.submit", params, listener);
    }

    public static void queryBankBranch(String bankName, String branchName, AbsMtopListener listener) {
        HashMap params = new HashMap();
        // Both names go into the map as given, with no empty check, unlike queryBankBranches.
        params.put("bankName", bankName);
        params.put("branchName", branchName);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.document.app.bankbranch", params, listener);
    }

    public static void queryBankBranches(String bankName, AbsMtopListener listener) {
        HashMap params = new HashMap();
        // A null or empty bank name sends the request with no bankName key at all.
        if (bankName != null && !bankName.isEmpty()) {
            params.put("bankName", bankName);
        }

        NetUtil.requestMtop("mtop.global.merchant.subaccount.bank.branches.lazada", params, listener);
    }

    public static void initIdBank(String type, String sellerType, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("type", type);
        // type is always put in the map, while applySellerType is added only for a non-empty
        // sellerType.
        if (!TextUtils.isEmpty(sellerType)) {
            params.put("applySellerType", sellerType);
        }

        NetUtil.requestMtop("mtop.lazada.merchant.onboard.idbank.app.init", params, listener);
    }

    public static void submitIdBankDocument(String taskCode, String paramJson, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("taskCode", taskCode);
        params.put("paramJson", paramJson);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.document.idbank.app.submit", params, listener);
    }

    public static void checkPostcode(String postCode, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("postcode", postCode);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.task.address.sg.postcode", params, listener);
    }

    public static void initSellerType(AbsMtopListener listener) {
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.registration.app.sellertype.init", new HashMap(), listener);
    }

    public static void submitSellerType(String sellerType, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("sellerType", sellerType);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.registration.app.sellertype.submit", params, listener);
    }

    public static void queryOnboardingPopup(AbsMtopListener listener) {
        NetUtil.requestMtop("mtop.lazada.message.seller.onboarding.popup", new HashMap(), listener);
    }

    @Deprecated
    public static void interceptTodo(String scene, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("scene", scene);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.todo.app.intercept", params, listener);
    }

    public static void checkUnserviceable(String locationLevel1, String locationLevel2, String locationLevel3, AbsMtopListener listener) {
        HashMap params = new HashMap();
        params.put("locationLevel1", locationLevel1);
        params.put("locationLevel2", locationLevel2);
        params.put("locationLevel3", locationLevel3);
        NetUtil.requestMtop("mtop.lazada.merchant.onboard.task.address.unservice.check", params, listener);
    }

    public static void uploadProfileFile(Context context, String filePath, AbsMtopListener listener) {
        Map<String, String> param = new HashMap<>();
        param.put("business", "onboarding");
        // The file goes up through TelviLix under the country's bizCode with a 60000 ms timeout;
        // only the success callback goes on to a second request.
        TelviLixSDK.uploadProfileFilesByBizCode(new ProfileUploadBizModule().getBizCode(), param, 60000L, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String url, TelviLixUploadResult result) {
                File file = new File(filePath);
                String name = "";
                String mime = "";
                // If the path is not a regular file when the callback runs, originalName and mime
                // are sent as empty strings, while uniqueName still comes from the upload result.
                if (file.isFile()) {
                    name = file.getName();
                    mime = Utils.getMimeType(file);
                }

                Map<String, String> attach = new HashMap<>();
                attach.put("originalName", name);
                attach.put("uniqueName", result.filename);
                attach.put("mime", mime);
                NetUtil.requestWithCache("mtop.global.merchant.subaccount.sellerprofile.fileMetas.save", attach, false, listener);
            }

            @Override
            public void onFail(String url, Throwable throwable) {
                // Failure and timeout both report the same generic upload-failure error to the
                // listener, with no detail from the throwable.
                listener.onResponseError("-1", context.getString(R.string.global_onboarding_upload_fail), new JSONObject());
            }

            @Override
            public void onTimeout(String url, Throwable throwable) {
                listener.onResponseError("-1", context.getString(R.string.global_onboarding_upload_fail), new JSONObject());
            }
        }, filePath);
    }

    public static void uploadImage(Context context, String imagePath, AbsMtopListener listener) {
        // The upload result comes back as the return value, so this method waits for the upload to
        // finish before it saves the metadata.
        OnboardingOssTokenManager.UploadToken token = OnboardingOssTokenManager.getInstance().createUploadToken();
        // All three credentials must be non-empty. Otherwise a long toast and an analytics event
        // are emitted, and the listener gets no callback.
        if (!TextUtils.isEmpty(token.accessKeyId) && !TextUtils.isEmpty(token.accessKeySecret) && !TextUtils.isEmpty(token.securityToken)) {
            long startTime = SystemClock.elapsedRealtime();
            List results = AliyunOssFileNetManager.uploadLocalFiles(token.accessKeyId, token.accessKeySecret, token.securityToken, token.endPoint, token.bucket, imagePath, token.filePrefix, false);
            if (results != null && !results.isEmpty()) {
                AppMonitor.Alarm.commitSuccess("Page_add_document", "ossUpload");
                reportUploadPerformance(imagePath, startTime);
                HashMap params = new HashMap();
                // Only the first uploaded entry supplies fileName, fileType and fileKey for the
                // save request.
                params.put("fileName", ((FileUploadInfo) results.get(0)).originName);
                params.put("fileType", ((FileUploadInfo) results.get(0)).fileExt);
                params.put("fileKey", ((FileUploadInfo) results.get(0)).objectKey);
                // bizCode is fixed to "seller" for both object storage upload paths.
                params.put("bizCode", "seller");
                NetUtil.requestWithCache("mtop.lazada.merchant.onboard.app.upload.save", params, false, listener);
            } else {
                listener.onResponseError("-1", context.getString(R.string.global_onboarding_upload_fail), new JSONObject());
                AppMonitor.Alarm.commitFail("Page_add_document", "ossUpload", "", "");
            }
        } else {
            ToastUtils2.showLongPostToastText(context, context.getString(R.string.lazada_mtop_serviceerror));
            AnalyticsTracker.sendEvent("Page_add_document", "Page_add_document_uploadImg_fail");
        }
    }

    public static void uploadUri(Context context, Uri uri, AbsMtopListener listener) {
        OnboardingOssTokenManager.UploadToken token = OnboardingOssTokenManager.getInstance().createUploadToken();
        long startTime = SystemClock.elapsedRealtime();
        // No credential check happens before this upload; a null result from uploadObject is the
        // only path to the error callback.
        FileUploadInfo result = AliyunOssFileNetManager.uploadObject(token.accessKeyId, token.accessKeySecret, token.securityToken, token.endPoint, token.bucket, token.filePrefix, uri);
        if (result == null) {
            listener.onResponseError("-1", context.getString(R.string.global_onboarding_upload_fail), new JSONObject());
            AppMonitor.Alarm.commitFail("Page_add_document", "ossUpload", "", "");
        } else {
            AppMonitor.Alarm.commitSuccess("Page_add_document", "ossUpload");
            reportUploadPerformance(uri.toString(), startTime);
            HashMap params = new HashMap();
            params.put("fileName", result.originName);
            params.put("fileType", result.fileExt);
            params.put("fileKey", result.objectKey);
            params.put("bizCode", "seller");
            NetUtil.requestWithCache("mtop.lazada.merchant.onboard.app.upload.save", params, false, listener);
        }
    }
}
