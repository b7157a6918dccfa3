/*
 * A drop-off handler. It sends the first argument, as an OrderItem, to OrderApi.queryDropoffUrl.
 * When the response's module has a non-empty dropOffUrl, it opens that URL once location
 * permission is granted. A remote config switch can first add flag=tempWebview to the URL's query.
 * Navigation through INavigatorService happens only in the granted callback, and no denied
 * callback is set.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.orange.OrangeConfig;

import app.order.net.OrderApi;
import permission.PermissionRequest2;
import service.ServiceLocator;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXGmDropOffEventHandler extends DXAbsEventHandler {

    private void gotoDropOff(Context context, String url) {

        // A null or empty URL does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String[] permissions;
        // From API 31 only coarse location is requested; lower levels request coarse and fine
        // together.
        if (Build.VERSION.SDK_INT >= 31) {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        // Reads key order_dropOffUrl in namespace h5_core_control, defaulting to "false".
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other value
        // leaves the URL as it is.
        String h5watchFlag = OrangeConfig.getInstance().getConfig("h5_core_control", "order_dropOffUrl", "false");

        boolean h5watchEnabled = Boolean.parseBoolean(h5watchFlag);

        if (h5watchEnabled) {

            Uri uri = Uri.parse(url);
            url = new Uri.Builder().scheme(uri.getScheme())
                    .encodedAuthority(uri.getEncodedAuthority())
                    .encodedPath(uri.getEncodedPath())
                    .encodedQuery(uri.getEncodedQuery())
                    .appendQueryParameter("flag", "tempWebview")
                    .encodedFragment(uri.getEncodedFragment())
                    .build()
                    .toString();
        }

        // The lambda needs an effectively final copy, because url may have been reassigned above.
        final String finalUrl = url;
        PermissionRequest2.request(context, permissions)
                .onGranted(() -> {
                    INavigatorService service = ServiceLocator.getInstance().getService(INavigatorService.class);
                    service.navigate(context, finalUrl);
                })
                .start();
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        Context context = runtimeContext.e();

        if (context != null && args != null && args.length > 0) {
            // args[0] must be a JSONObject, or this cast throws.
            JSONObject arg0 = (JSONObject) args[0];
            OrderItem item = JSON.parseObject(arg0.toJSONString(), OrderItem.class);
            //查询DropOff链接
            OrderApi.queryDropoffUrl(item, new AbsMtopListener() {
                @Override
                public void onResponseError(String apiName, String responseErrorCode, org.json.JSONObject responseErrorMsg) {

                }

                @Override
                public void onResponseSuccess(String apiName, String responseSuccessCode, org.json.JSONObject responseSuccessInfo) {
                    JSONObject jsonObject = JSON.parseObject(responseSuccessInfo.toString());
                    JSONObject moduleObject = jsonObject.getJSONObject("module");
                    // The module object is optional; with no module, or an empty dropOffUrl, the
                    // response leads to nothing.
                    if (moduleObject != null) {
                        String dropOffUrl = moduleObject.getString("dropOffUrl");
                        if (!TextUtils.isEmpty(dropOffUrl)) {
                            gotoDropOff(context, dropOffUrl);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
