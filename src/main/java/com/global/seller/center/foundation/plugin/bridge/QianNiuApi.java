/*
 * Bridges calls from web or mini-app pages to native Android features, reading JSON string
 * arguments and answering through a CallbackContext with PluginResult codes such as QAP_SUCCESS
 * and QAP_FAILURE. Most page events arrive through caller, which reads an event name and a biz
 * object and dispatches to helper modules, dialogs, sharing, navigation or gateway requests.
 * Events it does not know fall through to ExternalJsApi classes registered in a static map.
 * Gateway calls go through newRequest or newRequestPost, which build a parameter map carrying the
 * current session id and give NetUtil a CustomMTOPListener. On a session-invalid error that
 * listener re-logs in and replays the stored MtopRequestParams once, guarded by the shared static
 * mSessionInvalidRetry flag, while helpers that start activities register through saveRequest and
 * get their results back from onActivityResult.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.image.print.ModuleCommonPrint;
import com.global.seller.center.image.module.ModuleUpdateQaCount;
import com.global.seller.center.foundation.plugin.ui.activity.QapCaptureActivity;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.TimeUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.ui.view.DialogImp;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.bridge.api.QNApi;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.zalnotra.android.share.api.ShareFileProvider;

import deps.app.base.common.foundation.plugin.R;
import deps.app.base.common.foundation.plugin.external.ExternalJsApi;
import deps.app.base.common.foundation.plugin.modules.ConversationOpener;
import deps.app.base.common.foundation.plugin.modules.FeedbackHelper;
import deps.app.base.common.foundation.plugin.modules.FileDataReader;
import deps.app.base.common.foundation.plugin.modules.FileSelector;
import deps.app.base.common.foundation.plugin.modules.ImageCropHelper;
import deps.app.base.common.foundation.plugin.modules.OrderSender;
import deps.app.base.common.foundation.plugin.modules.OssUploader;
import deps.app.base.common.foundation.plugin.modules.ProductSender;
import deps.app.base.common.foundation.plugin.modules.VideoRecorder;
import deps.app.base.common.foundation.plugin.modules.VoucherSender;
import deps.app.base.common.foundation.plugin.modules.compress.ImageCompressor;
import deps.app.base.common.foundation.plugin.modules.preview.FilePreviewer;
import deps.app.base.common.foundation.plugin.utils.LocalFileParser;
import deps.app.base.common.foundation.plugin.utils.MessageUtil;
import deps.app.base.common.foundation.plugin.utils.ScanDataFormatter;
import com.global.seller.center.middleware.core.event.EventBus2;
import deps.app.base.common.middleware.core.permission.PermissionRequester;
import deps.app.base.common.middleware.core.resource.ActivityResourceManager;
import deps.app.base.common.middleware.core.util.CountryUtils;
import com.global.seller.center.middleware.core.util.LogUtil2;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import deps.app.base.common.middleware.runtime.text.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import deps.app.base.common.middleware.i18n.country.CountryConfig;
import app.task3.TaskExecutor2;
import deps.app.base.common.middleware.image.loader.ImageLoadHelper;
import com.global.seller.center.middleware.track.TrackUtil;
import deps.web.container.api.WebCacheManager;
import deps.web.container.api.bridge.PluginResult;
import deps.web.container.api.bridge.cache.CacheableCallback;
import deps.web.container.api.util.ErrorLog;
import deps.web.container.api.util.HashUtils;
import deps.web.container.api.util.TextUtil;
import app.display.DisplayUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Helper objects that start activities are kept in instance fields so onActivityResult can reach
 * them later, while the external API registry and the pending-callback map are static and shared
 * by every instance.
 */
public class QianNiuApi extends QNApi {
    /**
     * Replaced on each cropImage event and used by onActivityResult when the request key is
     * cropImage, so only the most recent crop gets its result.
     */
    private ImageCropHelper cropImage;
    /**
     * Set by the selectFiles event and used by onActivityResult for request codes 100 or 200;
     * onDestroy clears it.
     */
    private FileSelector selectFiles;
    /**
     * Used by onActivityResult for request code 300 whenever it is non-null.
     */
    private VideoRecorder videoRecord;

    public static final String TAG = "QianNiuApi";

    /**
     * Static registry from event name to ExternalJsApi class, filled by registerExternalJsApi and
     * read in the fallback branch of caller. Registering a name twice keeps only the last class,
     * because HashMap.put replaces the earlier value.
     */
    private static HashMap<String, Class<? extends ExternalJsApi>> apiCallerExternalMap = new HashMap<String, Class<? extends ExternalJsApi>>();
    /**
     * Holds ExternalJsApi instances that asked for an activity result, keyed by their requestCode,
     * until onActivityResult delivers the result and removes the entry.
     */
    private static SparseArrayCompat<ExternalJsApi> apiCallbackMap = new SparseArrayCompat<>();
    /**
     * Set by the openFeedback event; onActivityResult forwards to it when the request key is
     * openFeedback.
     */
    private FeedbackHelper mOpenFeedback;
    /**
     * The dialog built by showDialog, kept so that a second showDialog can see it is still visible
     * and hideDialog can dismiss it. Both of those run on the main thread through handler.
     */
    private DialogImp mCurrentDialog;

    /**
     * Bound to the main looper so caller can post dialog work and the QA count update onto the UI
     * thread, whatever thread caller itself runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static flag shared by all requests. newRequest resets it to false and
     * CustomMTOPListener.onEvent sets it to true before replaying, so onError takes the auto-login
     * path at most once until the next newRequest; newRequestPost leaves it unchanged.
     */
    public static boolean mSessionInvalidRetry = false;
    /**
     * Passed as the trace id to AppLogger.traceStart before each request and to traceEnd in
     * CustomMTOPListener.onSuccess.
     */
    public static int statCode = 1;

    /**
     * Dismisses the tracked dialog if it is visible and forgets it either way, then reports
     * success, so hiding when nothing is shown is not an error.
     */
    private void hideDialog(CallbackContext callbackContext) {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
            mCurrentDialog = null;
        } else if (mCurrentDialog != null) {
            mCurrentDialog = null;
        }
        PluginResult result = new PluginResult();
        result.setMessage("success");
        result.setCode("QAP_SUCCESS");
        callbackContext.success(result);
    }

    /**
     * Turns the page's JSON request into NetUtil.request arguments and captures the same values in
     * an MtopRequestParams, so CustomMTOPListener can replay the request after a re-login.
     */
    private void newRequest(CallbackContext callbackContext, JSONObject jsonObject) {
        // Each fresh request reopens the single retry allowed for a session-invalid error.
        mSessionInvalidRetry = false;

        String mtopRequest = jsonObject.getString("api");

        AppLogger.logInfo(LZDLogBase.Module.QAP, TAG, " mtopRequest:" + mtopRequest);

        String checkEcodeStr = jsonObject.getString("ecode");

        boolean checkEcode = StringUtils2.isSame(checkEcodeStr, "1");

        Map<String, String> hashMap = new HashMap<>();
        // Copies every param entry as a string and then writes sid, so a sid sent by the page is
        // overwritten by the current session. If param is absent, getJSONObject yields null and
        // keySet throws; the catch logs it and the request still goes out with an empty map and no
        // sid.
        try {
            JSONObject jsonParam = jsonObject.getJSONObject("param");
            for (String key : jsonParam.keySet()) {
                hashMap.put(key, jsonParam.getString(key));
            }

            // 同步SessionId
            if (AppContextHolder.isMainProcess()) {
                hashMap.put("sid", AppContextHolder.getAccount().getSessionId());
            } else {
                IMainInterface mainApi = QAPInstance.getInstance().getMainInterface();
                if (mainApi != null) {
                    hashMap.put("sid", mainApi.getSession());
                }
            }

        } catch (Exception e) {
            AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop Request Fail：" + e.getMessage());
        }

        // Version falls back to * when v is empty, and each flag is true only for the exact string
        // 1. For example, {"api":"x","post":"1"} gives version *, isPost true, checkEcode, isHttps
        // and isSecure false, timer 0 from getIntValue and dataType null.
        String versionStr =
            StringUtils2.isEmpty(jsonObject.getString("v")) ? "*" : jsonObject.getString("v");
        boolean isHttps = StringUtils2.isSame(jsonObject.getString("isHttps"), "1");
        boolean isSecure = StringUtils2.isSame(jsonObject.getString("isSec"), "1");
        boolean isPost = StringUtils2.isSame(jsonObject.getString("post"), "1");
        int timer = jsonObject.getIntValue("timer");
        String dataType = null;
        if (jsonObject.containsKey("dataType")) {
            dataType = jsonObject.getString("dataType");
        }

        // useSession is recorded as true to match the literal true passed to NetUtil.request
        // below, so a replay uses the same setting.
        MtopRequestParams paramWrapper = new MtopRequestParams();
        paramWrapper.api = mtopRequest;
        paramWrapper.version = versionStr;
        paramWrapper.checkEcode = checkEcode;
        paramWrapper.useSession = true;
        paramWrapper.isHttps = isHttps;
        paramWrapper.isSecure = isSecure;
        paramWrapper.isPost = isPost;
        paramWrapper.timer = timer;
        paramWrapper.dataType = dataType;
        paramWrapper.params = hashMap;
        // Starts the timing trace that CustomMTOPListener.onSuccess ends with the same statCode.
        AppLogger.traceStart(QianNiuApi.statCode, TAG);
        NetUtil.request(mtopRequest, versionStr, checkEcode, true,
                hashMap, isHttps, isSecure, isPost, timer, dataType,
                new CustomMTOPListener(callbackContext, paramWrapper));
    }

    /**
     * Reads the same keys as newRequest plus onlyCache, but sends through NetUtil.requestWithCache
     * or requestPost with a cache-aware listener that forwards results to a CustomMTOPListener.
     * The version, flags, timer and dataType only feed the MtopRequestParams kept for a replay,
     * since both NetUtil calls here take just the api and the parameter map.
     */
    private void newRequestPost(CallbackContext callbackContext, JSONObject jsonObject) {

        String mtopRequest = jsonObject.getString("api");
        // onlyCache stays false when the key is missing or null, because the Boolean from
        // getBoolean cannot be unboxed when it is null.
        boolean onlyCache;
        if (jsonObject.getBoolean("onlyCache") == null) {
            onlyCache = false;
        } else {
            onlyCache = jsonObject.getBoolean("onlyCache");
        }
        AppLogger.logInfo(LZDLogBase.Module.QAP, TAG, " mtopRequest:" + mtopRequest);

        String checkEcodeStr = jsonObject.getString("ecode");

        boolean checkEcode = StringUtils2.isSame(checkEcodeStr, "1");

        Map<String, String> hashMap = new HashMap<>();
        // Same parameter and sid handling as newRequest: a missing param object leaves the map
        // empty after the logged exception.
        try {
            JSONObject jsonParam = jsonObject.getJSONObject("param");
            for (String key : jsonParam.keySet()) {
                hashMap.put(key, jsonParam.getString(key));
            }

            // 同步SessionId
            if (AppContextHolder.isMainProcess()) {
                hashMap.put("sid", AppContextHolder.getAccount().getSessionId());
            } else {
                IMainInterface mainApi = QAPInstance.getInstance().getMainInterface();
                if (mainApi != null) {
                    hashMap.put("sid", mainApi.getSession());
                }
            }

        } catch (Exception e) {
            AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop Request Fail：" + e.getMessage());
        }

        String versionStr =
                StringUtils2.isEmpty(jsonObject.getString("v")) ? "*" : jsonObject.getString("v");
        boolean isHttps = StringUtils2.isSame(jsonObject.getString("isHttps"), "1");
        boolean isSecure = StringUtils2.isSame(jsonObject.getString("isSec"), "1");
        boolean isPost = StringUtils2.isSame(jsonObject.getString("post"), "1");
        int timer = jsonObject.getIntValue("timer");
        String dataType = null;
        if (jsonObject.containsKey("dataType")) {
            dataType = jsonObject.getString("dataType");
        }

        MtopRequestParams paramWrapper = new MtopRequestParams();
        paramWrapper.api = mtopRequest;
        paramWrapper.version = versionStr;
        paramWrapper.checkEcode = checkEcode;
        paramWrapper.useSession = true;
        paramWrapper.isHttps = isHttps;
        paramWrapper.isSecure = isSecure;
        paramWrapper.isPost = isPost;
        paramWrapper.timer = timer;
        paramWrapper.dataType = dataType;
        paramWrapper.params = hashMap;
        AppLogger.traceStart(QianNiuApi.statCode, TAG);
        CustomMTOPListener customMTOPListener = new CustomMTOPListener(callbackContext, paramWrapper);
        // Maps the cache-aware callbacks onto customMTOPListener, so the page sees success and
        // failure in the same shape as for newRequest.
        AbsMtopCacheResultListener absMtopCacheResultListener = new AbsMtopCacheResultListener() {
            // Holds the payload from the last onCache call so onCacheHit can deliver it. It stays
            // null if onCache never ran or received null.
            public JSONObject jsonmCache;
            @Override
            public void onCache(org.json.JSONObject jsonObject) {
                jsonmCache = jsonObject == null ? null :JSON.parseObject(jsonObject.toString());
                if(onlyCache){
                    customMTOPListener.onGetData(jsonmCache);
                }
            }

            @Override
            public void onCacheHit() {
                // Delivers whatever onCache stored, which may be null.
                customMTOPListener.onGetData(jsonmCache);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                customMTOPListener.onError(i,mtopResponse,o);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try{
                    JSONObject mtopObj = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                    customMTOPListener.onGetData(mtopObj);
                }catch (Exception e){

                    e.printStackTrace();
                    customMTOPListener.HandleError(i, mtopResponse, o, e);
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                customMTOPListener.onSystemError(i,mtopResponse,o);
            }

            // onResponseError and onResponseSuccess do nothing, so results reach the page only
            // through the callbacks above.
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
            }
        };
       // Either call reports back through absMtopCacheResultListener. A session retry triggered
       // from customMTOPListener.onError always replays through NetUtil.request with the stored
       // wrapper, not through these two methods.
       if(onlyCache){
           NetUtil.requestWithCache(mtopRequest, hashMap,absMtopCacheResultListener,null);
       }else{
           NetUtil.requestPost(mtopRequest, hashMap,absMtopCacheResultListener);
       }

    }

    /**
     * Lets an event name that caller does not handle itself resolve to the given class. A new
     * instance is created per call with newInstance, so the class needs an accessible no-argument
     * constructor. Names that match a built-in event never reach the registry.
     */
    public static void registerExternalJsApi(
            String functionName, Class<? extends ExternalJsApi> className) {
        if (apiCallerExternalMap != null) {
            apiCallerExternalMap.put(functionName, className);
        }
    }

    /**
     * Asks for storage permissions, then on a TaskExecutor2 task saves the bitmap under share/
     * with the HashUtils.hash of the URL plus .jpg as its name, so the same URL always maps to the
     * same file. The file is exposed through FileProvider under the package name plus
     * ShareFileProvider.AUTHORITIES and offered in a chooser. Every outcome, denial included, is
     * reported through success with code QAP_SUCCESS or QAP_FAILURE.
     */
    private void shareImage(final Drawable drawable, final String imageUrl, final String title, final CallbackContext callbackContext) {
        PermissionRequester.with(AppContextHolder.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE})
                .setRationale(AppContextHolder.getContext().getResources().getString(R.string.lazada_upgrade_version_storage_permission_request_hint))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        TaskExecutor2.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                String fileName = HashUtils.hash(imageUrl) + ".jpg";
                                // The cast relies on caller passing only a BitmapDrawable here.
                                File file = FileTools.saveBitmap("share/" + fileName , ((BitmapDrawable) drawable).getBitmap());
                                if (file != null && file.exists() && file.isFile()) {
                                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
                                    // the content URI. FLAG_ACTIVITY_NEW_TASK is needed because
                                    // the chooser is started from the application context rather
                                    // than from an activity.
                                    Uri imageUri = FileProvider.getUriForFile(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName() + ShareFileProvider.AUTHORITIES, file);
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setType("image/*");
                                    Intent chooser = Intent.createChooser(intent, title);
                                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContextHolder.getContext().startActivity(chooser);
                                    // Success means the chooser was launched, not that the user
                                    // shared anything.
                                    PluginResult result = new PluginResult();
                                    result.setCode("QAP_SUCCESS");
                                    callbackContext.success(result);
                                } else {
                                    PluginResult result = new PluginResult();
                                    result.setCode("QAP_FAILURE");
                                    callbackContext.success(result);
                                }

                            }
                        }, "socialShare", true);
                    }
                }).onDenied(new Runnable() {
            @Override
            public void run() {
                PluginResult result = new PluginResult();
                result.setCode("QAP_FAILURE");
                callbackContext.success(result);
            }
        }).start();
    }

    /**
     * Runs on the main thread through handler. If a dialog from this instance is still visible,
     * the request is answered with QAP_SUCCESS and the message dialog already showing, and no
     * second dialog is built. Title, content and each button are applied only when the matching
     * biz string is non-empty.
     */
    private void showDialog(final CallbackContext callbackContext, JSONObject jsonObject) {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            PluginResult result = new PluginResult();
            result.setMessage("dialog already showing");
            result.setCode("QAP_SUCCESS");
            callbackContext.success(result);
            return;
        }

        String title = jsonObject.getString("title");
        String content = jsonObject.getString("content");
        String confirm = jsonObject.getString("confirm");
        String cancel = jsonObject.getString("cancel");

        DialogImp.Builder builder = new DialogImp.Builder();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContent(content);
        }

        // One listener serves both buttons, and the page tells them apart by the event field,
        // onConfirm or onCancel. Of the two, only onConfirm dismisses the dialog in this code.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                PluginResult result = new PluginResult();
                JSONObject jso = new JSONObject();
                jso.put("event", "onCancel");
                result.setData(jso);
                result.setCode("QAP_SUCCESS");
                callbackContext.success(result);
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                PluginResult result = new PluginResult();
                JSONObject jso = new JSONObject();
                jso.put("event", "onConfirm");
                result.setData(jso);
                result.setCode("QAP_SUCCESS");
                callbackContext.success(result);
            }
        };

        if (!TextUtils.isEmpty(confirm)) {
            builder.setConfirmButton(confirm, listener);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setCancelButton(cancel, listener);
        }

        // Outside taps are turned off, so the dialog closes only through the buttons, the back key
        // or hideDialog.
        mCurrentDialog = builder.build(getRealContext());
        mCurrentDialog.setCanceledOnTouchOutside(false);
        // Back is reported to the page as onCancel and consumed by returning true. Other keys
        // return false, so default handling continues.
        mCurrentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PluginResult result = new PluginResult();
                    JSONObject jso = new JSONObject();
                    jso.put("event", "onCancel");
                    result.setData(jso);
                    result.setCode("QAP_SUCCESS");
                    callbackContext.success(result);

                    mCurrentDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        mCurrentDialog.show();
    }

    /**
     * Removes a registration. Instances already created keep running, and any entry they left in
     * apiCallbackMap stays.
     */
    public static void unregisterExternalApi(String functionName) {
        if (apiCallerExternalMap != null) {
            apiCallerExternalMap.remove(functionName);
        }
    }

    @Override
    public void caller(String param, final CallbackContext callbackContext) {
        LogUtil2.debug(TAG, "caller params:" + param);
        JSONObject templatePublishJsonObject = JSON.parseObject(param);
        String event = templatePublishJsonObject.getString("event");
        AppLogger.logInfo(LZDLogBase.Module.QAP, TAG, "caller：" + event);

        // Most branches read biz without a null check, so those events need the page to send a biz
        // object; updateQaCount is one of the branches that checks for null.
        final JSONObject biz = templatePublishJsonObject.getJSONObject("biz");
        // Same payload as userinfo, read from LoginModule on each call so the values match the
        // current login.
        if (TextUtils.equals(event, "getUserInfo")) {
            JSONObject ret = new JSONObject();
            ret.put("user_id", LoginModule.getInstance().getUserId());
            ret.put("user_nick", LoginModule.getInstance().getUserName());
            ret.put("avatar", LoginModule.getInstance().getAvatarUrl());
            ret.put("seller_id", LoginModule.getInstance().getRealSellerId());
            ret.put("shop_name", LoginModule.getInstance().getShopName());
            ret.put("login_email", LoginModule.getInstance().getLoginEmail());
            ret.put("phone_num", LoginModule.getInstance().getPhone());
            ret.put("seller_short_code", LoginModule.getInstance().getSellerShorCode());
            PluginResult res = new PluginResult();
            res.setData(ret);
            res.setCode("QAP_SUCCESS");
            callbackContext.success(res);
        } else if (TextUtils.equals(event, "openQAP")) {
            String appIdPath = biz.getString("path");
            if (!TextUtils.isEmpty(appIdPath)) {
                QAPInstance.getInstance().openQAP(getRealContext(), appIdPath);
            }
        } else if (TextUtils.equals(event, "uploadFilesToAliyunOSS")) {
            // Upload and preview still run without an activity, passing null to the helper.
            // selectFiles, cropImage, getFileData and commonPrint instead fail with sdk no
            // activity.
            if (getRealContext() instanceof Activity) {
                OssUploader play = new OssUploader((Activity) getRealContext());
                play.upload(biz, callbackContext);
            } else {
                OssUploader play = new OssUploader(null);
                play.upload(biz, callbackContext);
            }
        } else if (TextUtils.equals(event, "selectFiles")) {
            if (getRealContext() instanceof Activity) {
                // The helper is kept in a field, and the value returned by saveRequest for the key
                // selectFiles is handed to it. onActivityResult forwards results with request code
                // 100 or 200 to this helper.
                selectFiles = new FileSelector((Activity) getRealContext(), callbackContext);
                selectFiles.select(biz, callbackContext, saveRequest("selectFiles"));
            } else {
                PluginResult fail = new PluginResult();
                fail.setMessage("sdk no activity");
                fail.setCode("QAP_FAILURE");
                callbackContext.fail(fail);
            }
        } else if (TextUtils.equals(event, "previewFile")) {
            if (getRealContext() instanceof Activity) {
                FilePreviewer previewer = new FilePreviewer((Activity) getRealContext());
                previewer.preview(biz, callbackContext);
            } else {
                FilePreviewer previewer = new FilePreviewer(null);
                previewer.preview(biz, callbackContext);
            }
        } else if (TextUtils.equals(event, "cropImage")) {
            if (getRealContext() instanceof Activity) {
                // Kept so onActivityResult can forward the result when the request key is
                // cropImage.
                cropImage = new ImageCropHelper((Activity) getRealContext());
                cropImage.crop(biz, callbackContext, saveRequest("cropImage"));
            } else {
                PluginResult fail = new PluginResult();
                fail.setMessage("sdk no activity");
                fail.setCode("QAP_FAILURE");
                callbackContext.fail(fail);
            }
        } else if (TextUtils.equals(event, "compressImage")) {
            // Compression is always given a null activity.
            ImageCompressor compress = new ImageCompressor(null);
            compress.compress(biz, callbackContext);
        } else if (TextUtils.equals(event, "getFileData")) {
            if (getRealContext() instanceof Activity) {
                FileDataReader reader = new FileDataReader((Activity) getRealContext());
                reader.read(biz, callbackContext);
            } else {
                PluginResult fail = new PluginResult();
                fail.setMessage("sdk no activity");
                fail.setCode("QAP_FAILURE");
                callbackContext.fail(fail);
            }
        }else if (TextUtils.equals(event, "commonPrint")) {
            if (getRealContext() instanceof Activity) {
                ModuleCommonPrint moduleCommonPrint = new ModuleCommonPrint((Activity) getRealContext());
                moduleCommonPrint.print(biz, callbackContext);
            } else {
                PluginResult fail = new PluginResult();
                fail.setMessage("sdk no activity");
                fail.setCode("QAP_FAILURE");
                callbackContext.fail(fail);
            }

        } else if (TextUtils.equals(event, "showDialog")) {
            // Dialog work is posted to the main looper because caller may run on any thread, and
            // Android dialogs have to be shown from the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDialog(callbackContext, biz);
                }
            });
        } else if (TextUtils.equals(event, "hideDialog")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideDialog(callbackContext);
                }
            });
        } else if (TextUtils.equals(event, "updateQaCount")) {
            // The count goes two ways. It is sent through IMainInterface when that interface
            // exists and biz holds an integer count, with errors only printed, and it is also
            // posted to ModuleUpdateQaCount on the main thread, which receives getInteger of count
            // as it is.
            IMainInterface mainInterface = QAPInstance.getInstance().getMainInterface();
            if (mainInterface != null && biz != null && biz.containsKey("count") && biz.getInteger("count") != null) {
                try {
                    mainInterface.updateQAUnreadCount(biz.getInteger("count"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(biz != null) {
                        ModuleUpdateQaCount.getInstance().update(biz.getInteger("count"));
                    }
                }
            });
        } else if (TextUtils.equals(event, "getCountry")) {
            JSONObject countryObj = new JSONObject();
            // The country code is lowercased, so a code of SG becomes sg.
            countryObj.put("country", CountryConfig.getCountryCode().toLowerCase());
            PluginResult result = new PluginResult();
            result.setData(countryObj);
            result.setCode("QAP_SUCCESS");
            callbackContext.success(result);
        } else if (TextUtils.equals(event, "getLanguageCode")) {
            JSONObject languageObj = new JSONObject();
            // When the config reports isTaiwanSettingPage, the language is forced to en; otherwise
            // CountryConfig supplies it.
            if(AppConfigManager.getInstance().getConfig().isTaiwanSettingPage()){
                languageObj.put("languageCode", "en");
            }else{
                languageObj.put("languageCode", CountryConfig.getLanguageCode());
            }
            PluginResult result = new PluginResult();
            result.setData(languageObj);
            result.setCode("QAP_SUCCESS");
            callbackContext.success(result);
        } else if (TextUtils.equals(event, "getSellerNickname")) {
            JSONObject nameObj = new JSONObject();
            nameObj.put("sellerNickname", LoginModule.getInstance().getShopName());
            PluginResult result = new PluginResult();
            result.setData(nameObj);
            result.setCode("QAP_SUCCESS");
            callbackContext.success(result);
        } else if (TextUtils.equals(event, "publishPostToFacebookPage")) {
            // A broadcast with action REQUEST_TYPE_PUBLISH_CODE_TO_PAGE carrying msg, imageUrl and
            // shortLink; the page gets no callback.
            Intent intent = new Intent("REQUEST_TYPE_PUBLISH_CODE_TO_PAGE");
            intent.putExtra("msg", biz.getString("msg"));
            intent.putExtra("imageUrl", biz.getString("imageUrl"));
            intent.putExtra("shortLink", biz.getString("shortLink"));
            AppContextHolder.getContext().sendBroadcast(intent);
        } else if (TextUtils.equals(event, "updateTodo")) {
            // do nothing
        } else if (TextUtils.equals(event, "todoComplete")) {
            // A non-empty typeId goes through IMainInterface when it is available, and otherwise
            // onto EventBus2 as event type 10. A RemoteException is only logged.
            String typeId = biz.getString("typeId");
            if (!TextUtils.isEmpty(typeId)) {
                IMainInterface mainInterface = QAPInstance.getInstance().getMainInterface();
                if (mainInterface != null) {
                    try {
                        mainInterface.sendTodoParams(typeId);
                    } catch (RemoteException e) {
                        AppLogger.error("QianNiuApi", "sendTodoParams failed! " + e.getMessage());
                    }
                } else {
                    EventBus2.getInstance().post(10, typeId);
                }
            }
        } else if (StringUtils2.isEqual(event, "sendOrders")) {
            // The order, product and voucher senders and ConversationOpener receive the callback
            // and biz, and they answer the page themselves.
            OrderSender orderSender = new OrderSender();
            orderSender.send(callbackContext, biz);
        } else if (StringUtils2.isEqual(event, "sendProducts")) {
            ProductSender productSender = new ProductSender();
            productSender.send(callbackContext, biz);
        } else if (StringUtils2.isEqualIgnoreCase(event, "sendVouchers")) {
            VoucherSender voucherSender = new VoucherSender();
            voucherSender.send(callbackContext, biz);
        } else if (StringUtils2.isEqualIgnoreCase(event, "openConversation")) {
            new ConversationOpener().open(getRealContext(), callbackContext, biz);
        } else if (StringUtils2.isEqual(event, "openFeedback")) {
            // Kept in mOpenFeedback, and onActivityResult forwards to it by the request key
            // openFeedback.
            mOpenFeedback = new FeedbackHelper(getRealContext(), callbackContext);
            mOpenFeedback.open(saveRequest("openFeedback"));
        } else if (StringUtils2.isEqualIgnoreCase(event, "modifyContainerLoading")) {
            // Posts status as EventBus2 event type 7 and answers at once with success and
            // empty-string data.
            String status = biz.getString("status");
            EventBus2.getInstance().post(7, status);
            PluginResult result = new PluginResult();
            result.setCode("QAP_SUCCESS");
            result.setData("");
            callbackContext.success(result);
        } else if (StringUtils2.isEqual(event, "socialShare")) {
            // shareType nativeImage loads imageUrl and shares the bitmap as a file. Any other
            // value, or none, shares a link through IShareService.
            String shareType = biz.getString("shareType");
            if ("nativeImage".equals(shareType)) {
                AppLogger.logError(LZDLogBase.Module.QAP, TAG, "share to native");

                final String imageUrl = biz.getString("imageUrl");
                final String title = biz.getString("title");
                IImageLoader.a loadOptions = new IImageLoader.a();
                loadOptions.a_8 = new BaseImageLoadFeature.LoadSuccListener() {
                    @Override
                    public void onSuccess(ImageView imageView, String url, Drawable drawable, boolean b, Object... objects) {
                        AppLogger.logError(LZDLogBase.Module.QAP, TAG, "share to native, load success");
                        // Only bitmap results can be saved and shared. Other drawable types, like
                        // load failures, answer QAP_FAILURE through success.
                        if (drawable instanceof BitmapDrawable) {
                            shareImage(drawable, imageUrl, title, callbackContext);
                        } else {
                            PluginResult result = new PluginResult();
                            result.setCode("QAP_FAILURE");
                            callbackContext.success(result);
                        }
                    }
                };
                loadOptions.a_6 = new BaseImageLoadFeature.LoadFailListener() {
                    @Override
                    public void onFail(ImageView imageView, String url, int i) {
                        AppLogger.logError(LZDLogBase.Module.QAP, TAG, "share to native, load fail");
                        PluginResult result = new PluginResult();
                        result.setCode("QAP_FAILURE");
                        callbackContext.success(result);
                    }
                };
                ImageLoadHelper.load(imageUrl, loadOptions);
            } else {
                String shareLink = biz.getString("shareLink");
                // sourceId falls back to 3200 when biz has no sourceId key.
                int sourceId;
                if (biz.containsKey("sourceId")) {
                    sourceId = biz.getIntValue("sourceId");
                } else {
                    sourceId = 3200;
                }
                IShareService service = d.c.a.a.d.a.i().o(IShareService.class);
                // When no IShareService is found, the link is not shared and the page gets no
                // reply.
                if (service != null) {
                    service.shareUrl(AppContextHolder.getTopActivity(), shareLink, sourceId, biz.getString("title"), biz.getString("imageUrl"), "", biz.getString("subTitle"));
                }
            }
        } else if (StringUtils2.isEqual(event, "secureParams")) {
            // params is delivered as event type 11: through EventBus2 in the main process, or
            // through IMainInterface.postString in other processes, where failures are only
            // logged. The page gets success either way.
            String params = biz.getString("params");
            if (AppContextHolder.isMainProcess()) {
                EventBus2.getInstance().post(11, params);
            } else {
                try {
                    IMainInterface app = QAPInstance.getInstance().getMainInterface();
                    if (app != null) {
                        app.postString(11, params);
                    }
                } catch (Exception e) {
                    AppLogger.logError(LZDLogBase.Module.QAP, TAG, "postString Fail：" + e.getMessage());
                }
            }
            PluginResult result = new PluginResult();
            result.setCode("QAP_SUCCESS");
            callbackContext.success(result);
        } else if (StringUtils2.isEqual(event, "getActivityResource")) {
            PluginResult result = new PluginResult();
            // Refreshes with the current time before reading the resource. A null resource is sent
            // as an empty string.
            ActivityResourceManager.getInstance().refresh(TimeUtils.getCurrentTime());
            JSONObject jsonObject = ActivityResourceManager.getInstance().getResource();
            result.setData(jsonObject != null ? jsonObject : "");
            result.setCode("QAP_SUCCESS");
            callbackContext.success(result);
        } else if (StringUtils2.isEqual(event, "openNative")) {
            String url = biz.getString("url");
            // setFlags replaces any existing flags with CLEAR_TOP, then NEW_TASK is added because
            // the start uses the application context rather than an activity.
            Dragon.navigation(AppContextHolder.getContext(), NavUri.get().url(url))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        } else if (StringUtils2.isEqual(event, "openApp")) {
            // A url ending in Activity is treated as a fully qualified class name whose package is
            // everything before the last dot, so a.b.MainActivity starts class a.b.MainActivity in
            // package a.b. Such a name needs at least one dot, or substring is given an end index
            // of -1. Any other value is treated as a package name and opened through its launch
            // intent, and nothing happens if the package has none.
            String appName = biz.getString("url");
            if (!TextUtils.isEmpty(appName)) {
                PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
                if (appName.endsWith("Activity")) {
                    int index = appName.lastIndexOf(".");
                    Intent intent = new Intent();
                    intent.setClassName(appName.substring(0, index), appName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.getContext().startActivity(intent);
                } else {
                    Intent intent = packageManager.getLaunchIntentForPackage(appName);
                    if (intent != null) {
                        AppContextHolder.getContext().startActivity(intent);
                    }
                }
            } else {
                MessageUtil.showToast(AppContextHolder.getContext(), R.string.lazada_plugin_url_is_null);
            }
        } else if (StringUtils2.isEqual(event, "saveHtml")) {
            // Stores html in the shared web response cache under url or, when url is empty, under
            // the calling page's URL; that URL is only available when the callback is a
            // CacheableCallback, and other callbacks skip caching. An expireTime of 3600 becomes
            // 3,600,000 and an absent one becomes 0. No reply is sent.
            String html = biz.getString("html");
            String url = biz.getString("url");
            // 过期时间因为 h5 传过来的是秒单位,所以这里需要*1000转成毫秒.
            long expireTime = (biz.getLongValue("expireTime") * 1000);

            if (callbackContext instanceof CacheableCallback) {
                WebCacheManager.getInstance().getResponseCache().putCache(TextUtils.isEmpty(url)
                        ? ((CacheableCallback) callbackContext).getUrl() : url, html, expireTime);
            }
        } else if (StringUtils2.isEqual(event, "uploadFileToLazada")) {
            // Reading and Base64-encoding the file run on CountryUtils.executor. The localFile
            // path is URI-decoded first, so %20 becomes a space. A blank result fails with file
            // parse error; otherwise a posted request to the fixed upload API goes through mtop,
            // so the reply and any session retry follow newRequest.
            CountryUtils.executor.execute(new Runnable() {
                @Override
                public void run() {
                    String path = biz.getString("localFile");
                    path = Uri.decode(path);
                    String base64String = LocalFileParser.toBase64(path);
                    if (StringUtils2.isBlank(base64String)) {
                        PluginResult fail = new PluginResult();
                        fail.setMessage("file parse error");
                        fail.setCode("QAP_FAILURE");
                        callbackContext.fail(fail);
                    } else {
                        JSONObject mtopRequest = new JSONObject();
                        mtopRequest.put("api", "mtop.lazada.lsms.image.upload");
                        mtopRequest.put("v", "1.0");
                        mtopRequest.put("ecode", "0");
                        mtopRequest.put("post", "1");
                        mtopRequest.put("timeout", "50000");
                        JSONObject param = new JSONObject();
                        param.put("base64", base64String);
                        mtopRequest.put("param", param);
                        mtop(mtopRequest.toJSONString(), callbackContext);
                    }
                }
            }, "uploadFileToLazada");
        } else if (StringUtils2.isEqual(event, "flutterCrashReport")) {
            // Builds a RuntimeException whose message is msg and whose cause carries stacktrace as
            // its own message, then throws it out of caller. No callback is sent.
            String runtime_msg = biz.getString("msg");
            String error_msg = biz.getString("stacktrace");
            RuntimeException error = new RuntimeException(error_msg);
            RuntimeException runtime = new RuntimeException(runtime_msg, error);
            throw runtime;
        } else {
            // Creates a fresh instance of the registered class for each call. If the instance
            // needs an activity result, it gets a request code from saveRequest(event) and is
            // parked in the static apiCallbackMap under its requestCode for onActivityResult.
            // Instantiation errors are logged and the page gets no reply.
            Class<? extends ExternalJsApi> externalJsApiClass =
                    apiCallerExternalMap.get(event);
            if (externalJsApiClass != null) {
                try {
                    ExternalJsApi externalJsApi = externalJsApiClass.newInstance();
                    if (externalJsApi.needActivityResult()) {
                        externalJsApi.setRequestCode(saveRequest(event));
                        apiCallbackMap.put(externalJsApi.requestCode, externalJsApi);
                    }
                    externalJsApi.call(callbackContext, getRealContext(), biz);
                } catch (InstantiationException e) {
                    ErrorLog.error(TAG, "caller: " + e);
                } catch (IllegalAccessException e) {
                    ErrorLog.error(TAG, "caller: " + e);
                }
            }
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void commitClickEvent(final String jsonParam, final CallbackContext callbackContext) {
        final JSONObject jsonObject = JSON.parseObject(jsonParam);
        String pageName = jsonObject.getString("pageName");
        String controlName = jsonObject.getString("controlName");
        JSONObject paramObject = jsonObject.getJSONObject("params");
        Map<String, String> params =
                JSON.toJavaObject(paramObject, Map.class);
        TrackUtil.commitClick(pageName, controlName, params);
        AppLogger.debug(TAG, "commitClickEvent: pageName = " + pageName + ", controlName = " + controlName + ", params = " + (paramObject == null ? "null" : paramObject.toString()));
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void dialog(final String jsonParam, final CallbackContext callbackContext) {
        JSON.parseObject(jsonParam);

    }

    @QAPPluginAnno
    public void getStatusBarHeight(final CallbackContext callbackContext) {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getRealContext());
        PluginResult res = new PluginResult();
        res.setData(statusBarHeight);
        callbackContext.success(res);
    }

    /**
     * Writes the page's tag and msg to AppLogger at debug level; log_i below does the same at info
     * level. Neither one answers the callback.
     */
    public void log_d(final String jsonParam, final CallbackContext callbackContext) {

        JSONObject jsonObject = JSON.parseObject(jsonParam);
        String tag = jsonObject.getString("tag");
        String msg = jsonObject.getString("msg");

        AppLogger.debug(tag, msg);

    }

    public void log_i(final String jsonParam, final CallbackContext callbackContext) {

        JSONObject jsonObject = JSON.parseObject(jsonParam);
        String tag = jsonObject.getString("tag");
        String msg = jsonObject.getString("msg");

        AppLogger.info(tag, msg);

    }


    /**
     * Shows msg as a short toast on the application context and sends no callback.
     */
    public void showToast(final String jsonParam, final CallbackContext callbackContext) {
        JSONObject jsonObject = JSON.parseObject(jsonParam);
        String msg = jsonObject.getString("msg");
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();

    }

    @QAPPluginAnno(runOnUIThread = false)
    public void mtop(final String jsonParam, final CallbackContext callbackContext) {

        newRequest(callbackContext, JSON.parseObject(jsonParam));

    }

    @QAPPluginAnno(runOnUIThread = false)
    public void mtopPost(final String jsonParam, final CallbackContext callbackContext) {

        newRequestPost(callbackContext, JSON.parseObject(jsonParam));

    }

    @Override
    public void onActivityResult(CallbackContext callbackContext, String requestKey, int requestCode, int resultCode,
                                 Intent data) {
        // On RESULT_OK the page gets the formatted SCAN_RESULT and its format, or OTHER when the
        // format is empty, with no code set. Cancel fails with QAP_CANCELED and a localized
        // message. Any other result fails with QAP_FAILURE and the number in the message, for
        // example {activityResultCode:2 }.
        if ("scan".equals(requestKey)) {
            PluginResult result = new PluginResult();
            if (resultCode == Activity.RESULT_OK) {
                JSONObject jso = new JSONObject();
                String str = data.getStringExtra("SCAN_RESULT");
                jso.put("data", ScanDataFormatter.format(str));
                String type = data.getStringExtra("SCAN_RESULT_FORMAT");
                jso.put("type", TextUtil.isNotEmpty(type) ? type : "OTHER");
                result.setData(jso);
                callbackContext.success(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result.setCode("QAP_CANCELED");
                result.setMessage(AppContextHolder.getContext().getString(R.string.operator_canceled));
                callbackContext.fail(result);

            } else {
                result.setCode("QAP_FAILURE");
                result.setMessage("{activityResultCode:" + resultCode + " }");
                callbackContext.fail(result);
            }
        } else if ((requestCode == 100 || requestCode == 200)
                && selectFiles != null) {
            selectFiles.onActivityResult(requestCode, resultCode, data);
        } else if (TextUtils.equals("cropImage", requestKey) && cropImage != null) {
            cropImage.onActivityResult(requestCode, resultCode, data);
        } else if (StringUtils2.isEqual(requestKey, "openFeedback")) {
            mOpenFeedback.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 300 && videoRecord != null) {
            videoRecord.onActivityResult(requestCode, resultCode, data);
        } else {
            ExternalJsApi externalJsApi = apiCallbackMap.get(requestCode);
            if (externalJsApi != null) {
                externalJsApi.onActivityResult(callbackContext, requestCode, data);
                apiCallbackMap.remove(requestCode);
            }
        }
        super.onActivityResult(callbackContext, requestKey, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (selectFiles != null) {
            selectFiles = null;
        }
        super.onDestroy();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void scan(String jsonParam, CallbackContext callbackContext) {
        if (getRealContext() instanceof Activity) {
            d.j.d.p.a.a navigator = new d.j.d.p.a.a((Activity) getRealContext());
            navigator.q(QapCaptureActivity.class);
            navigator.j(saveRequest("scan"));
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void userinfo(String jsonParam, CallbackContext callbackContext) {
        JSONObject ret = new JSONObject();
        ret.put("user_id", LoginModule.getInstance().getUserId());
        ret.put("user_nick", LoginModule.getInstance().getUserName());
        ret.put("avatar", LoginModule.getInstance().getAvatarUrl());
        ret.put("seller_id", LoginModule.getInstance().getRealSellerId());
        ret.put("shop_name", LoginModule.getInstance().getShopName());
        ret.put("login_email", LoginModule.getInstance().getLoginEmail());
        ret.put("phone_num", LoginModule.getInstance().getPhone());
        ret.put("seller_short_code", LoginModule.getInstance().getSellerShorCode());
        PluginResult res = new PluginResult();
        res.setData(ret);
        res.setCode("QAP_SUCCESS");
        callbackContext.success(res);
    }

    /**
     * Receives the NetUtil results for one request and turns them into a success or fail on the
     * stored callback. On a session-invalid error it triggers an auto-login, and once that
     * finishes onEvent replays the request from MtopRequestParams with a fresh listener. The
     * static mSessionInvalidRetry flag keeps the replay from repeating.
     */
    public static class CustomMTOPListener implements IRemoteBaseListener, ILocalEventCallback {


        private CallbackContext mCallbackContext = null;

        private MtopRequestParams paramWrapper;

        public CustomMTOPListener(@NonNull CallbackContext callbackContext,
                                  @NonNull MtopRequestParams wrapper) {
            mCallbackContext = callbackContext;
            paramWrapper = wrapper;
        }

        /**
         * Fails with QAP_FAILURE, taking the exception message first and otherwise the response's
         * retMsg. An exception without a message gives the text null because of the string
         * concatenation, and with both arguments null the message stays unset.
         */
        public void HandleError(int i, MtopResponse mtopResponse, Object o, Exception e) {

            PluginResult result = new PluginResult();
            result.setCode("QAP_FAILURE");
            if (e != null) {
                result.setMessage(e.getMessage() + "");
                AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop error" + e.getMessage());

            } else if (mtopResponse != null) {
                result.setMessage(mtopResponse.getRetMsg());
                AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop error" + mtopResponse.getRetMsg());
            }
            mCallbackContext.fail(result);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            try {
                if (mtopResponse != null && mtopResponse.isSessionInvalid() && !QianNiuApi.mSessionInvalidRetry) { // SID过期

                    AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop Request Fail SessionInvalid");
                    // In the main process the login service is called directly, and its success
                    // callback replays through onEvent(null) while its error fails the page. When
                    // no service is found, the method returns without answering.
                    if (AppContextHolder.isMainProcess()) {
                        ILoginService service = d.c.a.a.d.a.i().o(ILoginService.class);
                        if (service != null) {
                            service.autoLogin(new ServiceResultListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    CustomMTOPListener.this.onEvent(null);
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    HandleError(i, mtopResponse, o, null);
                                }
                            });
                        }
                        return;
                    }
                    // In other processes the listener registers with EventBus2 before asking the
                    // main process to auto-login, so a login event cannot arrive before the
                    // listener is registered; onEvent unregisters it afterwards.
                    IMainInterface mainInterface = QAPInstance.getInstance().getMainInterface();
                    if (mainInterface == null) {
                        HandleError(i, mtopResponse, o, null);
                        return;
                    }
                    try {
                        EventBus2.getInstance().register(this);
                        mainInterface.doAutoLogin(QAPInstance.getInstance().getLoginCallback());
                    } catch (RemoteException e1) {
                        HandleError(i, mtopResponse, o, e1);
                        return;
                    }
                } else {

                    if (mtopResponse != null) {
                        AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop Request Fail sig expire");
                        // The byte body is decoded with the platform default charset and parsed as
                        // JSON for the page.
                        String msg = new String(mtopResponse.getBytedata());

                        JSONObject jsonmtop = JSON.parseObject(msg);
                        PluginResult result = new PluginResult();
                        result.setCode(mtopResponse.getRetCode());
                        result.setMessage(mtopResponse.getRetMsg());
                        result.setData(jsonmtop);
                        mCallbackContext.fail(result);

                    } else {
                        AppLogger.logError(LZDLogBase.Module.QAP, TAG, "mtop Request Fail response is null");
                        PluginResult result = new PluginResult();
                        result.setCode("QAP_FAILURE");
                        result.setMessage("mtop response is null");
                        mCallbackContext.fail(result);
                    }

                }
            } catch (Exception e) {
                HandleError(i, mtopResponse, o, e);
            }
        }

        @Override
        public void onEvent(LocalMessage localMessage) {
            if (localMessage == null || localMessage.getType() == 15) {
                AppLogger.logDebug(LZDLogBase.Module.QAP, TAG, "mtop retry");
                QianNiuApi.mSessionInvalidRetry = true;
                // The new listener carries the same callback and params, so the replayed request
                // answers the original page call.
                CustomMTOPListener callback = new CustomMTOPListener(mCallbackContext, paramWrapper);
                NetUtil.request(paramWrapper.api, paramWrapper.version,
                        paramWrapper.checkEcode,
                        paramWrapper.useSession,
                        paramWrapper.params, paramWrapper.isHttps, paramWrapper.isSecure,
                        paramWrapper.isPost, paramWrapper.timer, paramWrapper.dataType,
                        callback);
            }
            EventBus2.getInstance().unregister(this);
        }

        /**
         * Success without a result code; the data may be null, for example from a cache hit when
         * no payload was stored.
         */
        public void onGetData(JSONObject jsonmtop) {
            PluginResult result = new PluginResult();
            result.setData(jsonmtop);
            mCallbackContext.success(result);
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            AppLogger.traceEnd(QianNiuApi.statCode, LZDLogBase.Module.QAP, TAG, "mtop Request Success");
            try {
                String msg = new String(mtopResponse.getBytedata());
                JSONObject jsonmtop = JSON.parseObject(msg);
                onGetData(jsonmtop);

            } catch (Exception e) {
                HandleError(i, mtopResponse, o, e);
            }
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            onError(i, mtopResponse, o);
        }

        @Override
        public String getEventType() {
            return "custom_mtop";
        }
    }

    /**
     * Snapshot of one request's arguments in the order NetUtil.request takes them, so onEvent can
     * replay the request unchanged.
     */
    public static class MtopRequestParams {
        public String api;

        public String version;

        public boolean checkEcode;

        /**
         * The same map object that was passed to the original NetUtil call, not a copy.
         */
        public Map<String, String> params;

        public boolean useSession;

        public boolean isHttps;

        public boolean isSecure;

        public boolean isPost;

        /**
         * Copied from the page's timer key, and 0 when that key is absent.
         */
        public int timer;

        public String dataType;
    }
}
