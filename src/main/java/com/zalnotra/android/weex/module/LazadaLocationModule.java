/*
 * Gives Weex JS reload and replace for the current page. Each call first looks for a
 * LazadaWeexFragment under the tag "FRAGMENT_WEB" in the host FragmentActivity and drives that
 * fragment directly. If none is found, it falls back to the host context when the context
 * implements ILocationModule, and otherwise does nothing. Replace first works out the URL to
 * actually render from the target URL, then hands both URLs to the fragment.
 */
package com.zalnotra.android.weex.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.zalnotra.android.weex.LazadaWeexFragment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class LazadaLocationModule extends WXModule {

    @Nullable
    public LazadaWeexFragment findWeexPageFragment() {
        LazadaWeexFragment lazadaFragment = null;

        Context ctx = mWXSDKInstance.getContext();
        if (ctx instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) ctx).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag("FRAGMENT_WEB");
            if (fragment != null && fragment instanceof LazadaWeexFragment) {
                lazadaFragment = (LazadaWeexFragment) fragment;
            }
        }

        return lazadaFragment;
    }

    @JSMethod
    public void reload(Boolean forcedReload) {
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        LazadaWeexFragment fragment = findWeexPageFragment();
        if (fragment != null) {
            // The fragment path ignores forcedReload; only the ILocationModule fallback receives
            // it.
            fragment.reload();
        } else {
            if (context instanceof ILocationModule) {
                ((ILocationModule) context).reload(forcedReload);
            }
        }
    }

    @JSMethod
    public void replace(String url) {
        // A null or empty url is ignored before any lookup, on both the fragment path and the
        // fallback path.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        LazadaWeexFragment fragment = findWeexPageFragment();
        if (fragment != null) {
            replace(fragment, url);
        } else {
            if (context instanceof ILocationModule) {
                ((ILocationModule) context).replace(url);
            }
        }

    }

    private void replace(LazadaWeexFragment fragment, String originUrl) {
        Uri uri = Uri.parse(originUrl);
        String realUrl = uri.getQueryParameter("_wx_tpl");
        if (TextUtils.isEmpty(realUrl)) {
            // getBooleanQueryParameter treats a present value other than "false" or "0" as true,
            // so "wh_weex=1" also qualifies.
            if (uri.getBooleanQueryParameter("wh_weex", false)) {
                realUrl = originUrl;
            } else {
                realUrl = "";
            }
        }

        if (!TextUtils.isEmpty(realUrl) && fragment != null) {
            fragment.replace(originUrl, realUrl);
        }
    }
}
