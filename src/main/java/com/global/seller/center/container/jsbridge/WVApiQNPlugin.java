/*
 * Handles JavaScript bridge calls from the web container. execute routes the actions mtop, caller,
 * toast, showLoading and hideLoading, and caller routes again on the "api" field of its JSON.
 * Those apis cover image selection, preview, cropping, file data and upload, event-bus posts,
 * sharing and native navigation. Most handlers get a service from ServiceLocator and relay its
 * success string or error message through the same WVCallBackContext. The crop and select services
 * are kept in fields so onActivityResult can forward the results of the activities they start,
 * which requires cropImage or selectFile to have run first.
 */
package com.global.seller.center.container.jsbridge;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.global.seller.center.image.api.IImageCallBack;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.services.ICropService;
import com.global.seller.center.image.api.services.ISelectService;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.KeyEncoder;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.shop.sellercenter.R;
import com.zalnotra.android.share.api.ShareFileProvider;

import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.task3.TaskExecutor2;
import imageprocess.ImageLoadHelper;
import permission.PermissionRequest2;
import service.ServiceLocator;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class WVApiQNPlugin extends WVContainerApiPlugin {

    /**
     * Set by each cropImage call and read by onActivityResult, which forwards request code 1
     * results to it.
     */
    private ICropService mCropService;
    /**
     * Set by each selectFile call so onActivityResult can compare incoming results against this
     * service's own request code.
     */
    private ISelectService mSelectService;

    /**
     * Parses params with fastjson and dispatches on "api", passing the "query" object unchanged to
     * the chosen handler. Unknown api names are answered with "action not found".
     */
    private void caller(String params, WVCallBackContext callback) {
        JSONObject paramsObj = JSON.parseObject(params);
        // A missing activity is treated like unparseable params because most handlers below pass
        // getActivity() to a service or share call.
        if (paramsObj == null || getActivity() == null) {
            callback.error("params error");
            return;
        }

        String api = paramsObj.getString("api");
        JSONObject apiParams = paramsObj.getJSONObject("query");

        if ("selectFiles".equals(api)) {
            selectFile(apiParams, callback);
        } else if ("previewFile".equals(api)) {
            previewFile(apiParams, callback);
        } else if ("cropImage".equals(api)) {
            cropImage(apiParams, callback);
        } else if ("getFileData".equals(api)) {
            getFileData(apiParams, callback);
        } else if ("secureParams".equals(api)) {
            secureParams(apiParams, callback);
        } else if ("sendProducts".equals(api)) {
            sendProducts(apiParams, callback);
        } else if ("sendOrders".equals(api)) {
            sendOrders(apiParams, callback);
        } else if ("sendVouchers".equals(api)) {
            sendVouchers(apiParams, callback);
        } else if ("socialShare".equals(api)) {
            socialShare(apiParams, callback);
        }  else if ("openConversation".equals(api)) {
            openConversation(apiParams, callback);
        } else if ("openNative".equals(api)) {
            openNative(apiParams, callback);
        } else if ("uploadFilesToAliyunOSS".equals(api)) {
            uploadFile(apiParams, callback);
        } else {
            callback.error("action not found");
        }

    }



    /**
     * Stores the activity-bound select service for onActivityResult, then wraps the service's JSON
     * string as {"code": "QAP_SUCCESS", "data": <parsed json>} inside a WVResult.
     */
    private void selectFile(JSONObject params, WVCallBackContext callback) {
        mSelectService = ServiceLocator.getInstance().getService(IImageService.class).getSelectService(getActivity());

        mSelectService.select(params, new IImageCallBack() {
            @Override
            public void success(String json) {
                org.json.JSONObject result = new org.json.JSONObject();

                try {
                    result.put("code", "QAP_SUCCESS");
                    // The service returns text, so it is reparsed into an org.json object to nest
                    // it under "data" instead of embedding it as a quoted string.
                    result.put("data", new org.json.JSONObject(json));
                    WVResult wvResult = new WVResult();
                    wvResult.setData(result);
                    callback.success(wvResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int code, String msg) {
                callback.error(msg);
            }
        });

    }


    /**
     * Default written into "format" when the page sends none; it reaches the preview service as
     * the string "0".
     */
    private static final int FORMAT_ONLINE_IMAGE = 0;


    /**
     * Forwards params to the preview service of the current activity, relaying its success string
     * or error message unchanged.
     */
    private void previewFile(JSONObject params, final WVCallBackContext callback) {
        String format = params.getString("format");
        // An empty or missing format is replaced by "0" in the caller's params object itself
        // before it is handed to the preview service.
        if (TextUtils.isEmpty(format)) {
            params.put("format", FORMAT_ONLINE_IMAGE + "");
        }

        ServiceLocator.getInstance().getService(IImageService.class).getPreviewService(getActivity()).preview(params, new IImageCallBack() {
            @Override
            public void success(String data) {
                callback.success(data);
            }

            @Override
            public void fail(int code, String msg) {
                callback.error(msg);
            }
        });
    }


    /**
     * Crops a single image given as a file url ("...=path"), a remote url or a data url.
     */
    private void cropImage(JSONObject params, final WVCallBackContext callback) {
        // Stored before doCrop so that onActivityResult can reach it when the crop screen returns
        // with request code 1.
        mCropService = ServiceLocator.getInstance().getService(IImageService.class).getCropService(getActivity());

        // The "uri" key takes precedence; "data" is read only when uri is empty or absent.
        String oriPathList = params.getString("uri");
        if (TextUtils.isEmpty(oriPathList)) {
            oriPathList = params.getString("data");
        }

        String oriType;
        if (oriPathList.startsWith("file")) {
            oriType = "fileurl";
            oriPathList = oriPathList.split("=")[1];
        } else if (oriPathList.startsWith("http")) {
            oriType = "remoteurl";
        } else {
            oriType = "dataurl";
        }


        // The crop service receives only this {"type", "data"} pair, not the page's original
        // params.
        JSONObject type = new JSONObject();
        type.put("type", oriType);
        type.put("data", oriPathList);

        // The 1 passed here is the same request code onActivityResult checks before routing a
        // result to mCropService.
        mCropService.doCrop(1, type, new IImageCallBack() {
            @Override
            public void success(String data) {
                callback.success(data);
            }
            @Override
            public void fail(int code, String msg) {
                callback.error(msg);
            }
        });

    }


    /**
     * Calls IImageService directly rather than a per-activity sub-service, so nothing is kept for
     * onActivityResult.
     */
    private void getFileData(JSONObject params, final WVCallBackContext callback) {
        IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
        imageService.getFileData(getActivity(), params, new IImageCallBack() {
            @Override
            public void success(String data) {
                callback.success(data);
            }
            @Override
            public void fail(int code, String msg) {
                callback.error(msg);
            }
        });
    }



    /**
     * Posts the "params" string on the local event bus under code 11. It reports success only when
     * that string is non-empty; a null query or an empty string gets "params error".
     */
    private void secureParams(JSONObject parseParams, WVCallBackContext callback) {
        if (parseParams == null) {
            callback.error("params error");
            return;
        }

        String params = parseParams.getString("params");
        if (!TextUtils.isEmpty(params)) {
            LocalEventBus.getInstance().postEventWithString(11, params);
            callback.success();
        } else {
            callback.error("params error");
        }
    }

    /**
     * sendProducts, sendOrders and sendVouchers each serialize their array back to JSON text and
     * post it on the local event bus under their own code (2, 3 and 8). Each answers success right
     * after posting.
     */
    private void sendProducts(JSONObject parseParams, WVCallBackContext callback) {
        JSONArray products = parseParams.getJSONArray("products");
        LocalEventBus.getInstance().postEventWithString(2, products.toString());
        callback.success();
    }

    private void sendOrders(JSONObject parseParams, WVCallBackContext callback) {
        JSONArray orders = parseParams.getJSONArray("orders");
        LocalEventBus.getInstance().postEventWithString(3, orders.toString());
        callback.success();
    }

    private void sendVouchers(JSONObject parseParams, WVCallBackContext callback) {
        JSONArray vouchers = parseParams.getJSONArray("vouchers");
        LocalEventBus.getInstance().postEventWithString(8, vouchers.toString());
        callback.success();
    }

    /**
     * After storage permission is granted, saves the loaded bitmap as "share/<md5 of
     * imageUrl>.jpg" and exposes it through a FileProvider content URI. It then opens a system
     * chooser with a SEND intent titled by title. Sharing the same URL again reuses that file
     * name.
     */
    private void shareImage(final Drawable localPath, final String imageUrl, final String title, final WVCallBackContext callback) {

        // On Android 13 (TIRAMISU) and later, the media read permissions are requested instead of
        // the external storage ones.
        String[] permissions =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

        PermissionRequest2.create(
                AppContext2.getContext(),
                permissions)
                .setHint(
                        AppContext2.getContext().getResources().getString(R.string.lazada_upgrade_version_storage_permission_request_hint))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap write and the chooser launch run inside a task named
                        // "socialShare" handed to TaskExecutor2, not directly in the grant
                        // callback.
                        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Only a BitmapDrawable exposes a Bitmap that can be written to a
                                // file; any other drawable kind ends in error.
                                if (!(localPath instanceof BitmapDrawable)) {
                                    callback.error();
                                    return;
                                }
                                File tmpFile1 = FileTools.saveBitmap("share/" + KeyEncoder.md5OfString(imageUrl) + ".jpg", ((BitmapDrawable) localPath).getBitmap());
                                // A failed save, or a directory at that path, ends in error
                                // instead of sharing a URI with no file behind it.
                                if (tmpFile1.exists() && tmpFile1.isFile()) {
                                    // The authority is the package name plus
                                    // ShareFileProvider.AUTHORITIES. It must match a provider
                                    // declared for the app, otherwise getUriForFile throws.
                                    Uri imageUri = FileProvider.getUriForFile(AppContext2.getContext(), AppContext2.getContext().getPackageName() + ShareFileProvider.AUTHORITIES, tmpFile1);
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction("android.intent.action.SEND");
                                    shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
                                    // Grants the receiving app read access to this content URI, so
                                    // it can open the image without storage permission of its own.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.setType("image/*");
                                    Intent chooser = Intent.createChooser(shareIntent, title);
                                    // NEW_TASK is required because the chooser is started from the
                                    // application context rather than an activity.
                                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContext2.getContext().startActivity(chooser);
                                    callback.success();
                                } else {
                                    callback.error();
                                }

                            }
                        }, "socialShare", true);
                    }
                }).onDenied(new Runnable() {
            @Override
            public void run() {
                callback.error("permission denied");
            }
        }).request();

    }

    /**
     * With shareType "nativeImage", the image at imageUrl is loaded first and the resulting
     * drawable is passed to shareImage. Any other shareType shares shareLink through
     * IShareService, together with title, imageUrl, subTitle and an empty string.
     */
    private void socialShare(JSONObject parseParams, final WVCallBackContext callback) {
        String shareType = parseParams.getString("shareType");

        if ("nativeImage".equals(shareType)) {
            final String imageUrl = parseParams.getString("imageUrl");
            final String title = parseParams.getString("title");

            IImageLoader.a_2 options = new IImageLoader.a_2();
            options.f = new BaseImageLoadFeature.LoadSuccListener() {
                @Override
                public void onSuccess(ImageView imageView, String path, Drawable drawable, boolean loadFromCache, Object... args) {
                    // A load reported as successful but without a drawable still answers with an
                    // error, because there is nothing to save.
                    if (drawable != null) {
                        shareImage(drawable, imageUrl, title, callback);
                    } else {
                        callback.error();
                    }
                }
            };
            options.g = new BaseImageLoadFeature.LoadFailListener() {
                @Override
                public void onFail(ImageView view, String errorMsg, int errorCode) {
                    callback.error(errorMsg);
                }
            };

            ImageLoadHelper.loadWithListeners(imageUrl, options);
        } else {
            String url = parseParams.getString("shareLink");
            // Default source id. containsKey is checked because getIntValue yields 0 for a missing
            // key, so an explicit 0 from the page is kept and a missing key falls back to 3200.
            int source = 3200;
            if (parseParams.containsKey("sourceId")) {
                source = parseParams.getIntValue("sourceId");
            }

            IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
            // If no share service is registered, the page gets an error instead of a crash.
            if (shareService != null) {
                shareService.shareUrl(getActivity(), url, source, parseParams.getString("title"), parseParams.getString("imageUrl"), "", parseParams.getString("subTitle"));
                callback.success();
            } else {
                callback.error();
            }

        }

    }

    /**
     * Builds a VIEW intent limited to this app's own package, with an http URI whose path is
     * chat_page and whose query carries targettype, targetid and from. Success is reported once
     * startActivity returns.
     */
    private void openConversation(JSONObject parseParams, WVCallBackContext callback) {
        Intent chatIntent = new Intent();
        chatIntent.setAction("android.intent.action.VIEW");
        chatIntent.setPackage(getContext().getApplicationInfo().packageName);
        chatIntent.setData(NavUri.get().scheme("http").host("native.m.seller.example").path("chat_page")
                .param("targettype", parseParams.getString("targettype"))
                .param("targetid", parseParams.getString("targetid"))
                .param("from", parseParams.getString("from"))
                .build());
        // NEW_TASK permits starting from a non-activity context. CLEAR_TOP closes any activities
        // above an existing instance of the target screen in its task.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(chatIntent);
        callback.success();
    }

    /**
     * Hands the "url" string to INavigatorService, which decides how to open it; an empty url
     * answers with error and does not navigate.
     */
    private void openNative(JSONObject parseParams, WVCallBackContext callback) {
        String scheme = parseParams.getString("url");
        if (!TextUtils.isEmpty(scheme)) {
            INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            navigatorService.navigate(AppContext2.getContext(), scheme);
            callback.success();
        } else {
            callback.error();
        }
    }

    /**
     * Reads the request with org.json. ecode, isHttps, isSec and post are true only for the string
     * "1", v defaults to "*" when empty, and timer is 0 when absent. For example
     * {"ecode":"1","v":""} gives needLogin true and version "*". The request goes to NetUtil with
     * a ContainerMtopListener built from the callback and the parsed params.
     */
    private void mtop(String params, final WVCallBackContext callback) {
        try {
            org.json.JSONObject parseParams = new org.json.JSONObject(params);
            String api = parseParams.optString("api");
            boolean needLogin = StringUtils2.isEqual(parseParams.optString("ecode"), "1");
            String version = StringUtils2.isEmpty(parseParams.optString("v")) ? "*" : parseParams.optString("v");
            boolean https = StringUtils2.isEqual(parseParams.optString("isHttps"), "1");
            boolean isSec = StringUtils2.isEqual(parseParams.optString("isSec"), "1");
            boolean post = StringUtils2.isEqual(parseParams.optString("post"), "1");

            int timer = parseParams.optInt("timer");

            String dataType = parseParams.optString("dataType");

            Map<String, String> paramMap = new HashMap<String, String>();
            org.json.JSONObject data = parseParams.optJSONObject("data");
            if (data != null) {
                Iterator<String> ir = data.keys();
                while (ir.hasNext()) {
                    String key = ir.next();
                    // optString stores every value as text, so a number 5 in "data" is sent as "5"
                    // and a nested object as its JSON text.
                    paramMap.put(key, data.optString(key));
                }
                // Added after the loop, so it overwrites any "sid" sent by the page; it is added
                // only when "data" is present.
                paramMap.put("sid", AppContext2.getLoginInterface().getSessionId());
            }

            NetUtil.sendBuiltPost(api, version, needLogin, true, paramMap, https, isSec, post, timer, dataType, new ContainerMtopListener(callback, parseParams));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error();
        }
    }

    /**
     * showLoading and hideLoading ignore params and switch the loading view of the web view's UI
     * model. The cast requires mWebView to be a WVUCWebView.
     */
    private void showLoading(String params, WVCallBackContext callback) {
        ((WVUCWebView)mWebView).getWvUIModel().showLoadingView();
        callback.success();
    }

    private void hideLoading(String params, WVCallBackContext callback) {
        ((WVUCWebView)mWebView).getWvUIModel().hideLoadingView();
        callback.success();
    }

    /**
     * Requires a non-empty "text". Empty params leave text empty and answer with error. A duration
     * above 3 picks LENGTH_LONG, so 5 gives a long toast while 3, 0 or a missing duration give a
     * short one.
     */
    private void toast(String params, WVCallBackContext callback) {
        int duration = 0;
        String text = "";
        if (!TextUtils.isEmpty(params)) {
            org.json.JSONObject parseParams = null;
            try {
                parseParams = new org.json.JSONObject(params);
                // getString throws when "text" is missing, which the catch turns into an error;
                // optInt gives 0 for a missing duration.
                text = parseParams.getString("text");
                duration = parseParams.optInt("duration");
            } catch (JSONException e) {
                callback.error();
                return;
            }
        }
        if (TextUtils.isEmpty(text)) {
            callback.error();
            return;
        }
        int toastDuration = Toast.LENGTH_SHORT;
        if (duration > 3) {
            toastDuration = Toast.LENGTH_LONG;
        }
        Toast toast = Toast.makeText(getContext(), text, toastDuration);
        // Centered on screen instead of the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        callback.success();
    }

    /**
     * Returns true only for the five actions handled here; any other action returns false and is
     * left for the container to handle elsewhere.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("mtop".equals(action)) {
            mtop(params, callback);
            return true;
        } else if ("caller".equals(action)) {
            caller(params, callback);
            return true;
        } else if ("toast".equals(action)) {
            toast(params, callback);
            return true;
        } else if ("showLoading".equals(action)) {
            showLoading(params, callback);
            return true;
        } else if ("hideLoading".equals(action)) {
            hideLoading(params, callback);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base plugin also sees every result.
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 goes to the crop service, and otherwise a result matching the select
        // service's own code goes to that service. Either is forwarded only if an earlier
        // cropImage or selectFile call created it.
        if (requestCode == 1 && mCropService != null) {
            mCropService.onActivityResult(requestCode, resultCode, data);
        } else if (mSelectService != null && requestCode == mSelectService.getRequestCode()) {
            mSelectService.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Passes params to IImageService.upload and parses the success string into the WVResult data.
     * A success string that is not JSON object text is answered with error.
     */
    private void uploadFile(JSONObject params, WVCallBackContext callback) {
        IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
        imageService.upload(getActivity(), params, new IImageCallBack() {
            @Override
            public void success(String data) {
                WVResult result = new WVResult();
                try {
                    result.setData(new org.json.JSONObject(data));
                    callback.success(result);
                } catch (JSONException e) {
                    callback.error();
                }

            }

            @Override
            public void fail(int code, String msg) {
                callback.error(msg);
            }
        });
    }

}
