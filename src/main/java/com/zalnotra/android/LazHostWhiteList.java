/*
 * Decides whether a URL's host is allowed by checking three lists in turn: a built-in exact-host
 * list, a remote-config list, and a built-in suffix list. The remote list is cached in a static
 * field. It is filled either lazily on the first lookup or by the listener that
 * registerWhitelistConfig installs, and that listener replaces the list's contents on every config
 * update. Every path returns false on any exception.
 */
package com.zalnotra.android;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.remoteconfig.RemoteConfigListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.remoteconfig.RemoteData;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.LazHostListUtils;

import java.util.ArrayList;
import java.util.List;

public class LazHostWhiteList {

    private static List<String> HOST_WHITE_LIST = LazHostListUtils.getHostWhiteList();
    private static List<String> HOST_SUFFIX_WHITE_LIST = LazHostListUtils.getHostSuffixList();
    /**
     * Null until the first non-empty remote fetch or the first config update. An empty list counts
     * the same as null and makes the next lookup read the config again.
     */
    private static List<String> REMOTE_HOST_WHITE_LIST = null;

    public static boolean matchWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        LLog.e("LazHostWhiteList", "url: " + url);
        try {
            // The URL is trimmed and lower-cased before parsing, but the lists are not
            // lower-cased. List entries must therefore be lower case to match.
            Uri asUri = Uri.parse(url.trim().toLowerCase());
            if (asUri == null) {
                return false;
            }
            String host = asUri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // Short-circuits in order: built-in exact list, then remote list, then suffix list.
            return HOST_WHITE_LIST.contains(host) || matchWhiteListbyConfig(host) || matchWhiteListBySuffix(host);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean matchWhiteListBySuffix(String host) {
        try {
            LLog.e("LazHostWhiteList", "matchWhiteListBySuffix");
            for (String item : HOST_SUFFIX_WHITE_LIST){
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                // Example: the item "example.com" becomes ".example.com". Then "m.example.com"
                // matches, "badexample.com" does not, and "example.com" itself matches through the
                // equals check.
                String suffix = item.startsWith(".") ? item : "." + item;
                if(host.equals(item) || host.endsWith(suffix)){
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean matchWhiteListbyConfig(String host) {
        try {
            LLog.e("LazHostWhiteList", "matchWhiteListbyConfig");
            // A non-empty cached list is used directly. Otherwise the config is read on this call
            // and cached only if it is non-empty.
            if(REMOTE_HOST_WHITE_LIST!=null&&REMOTE_HOST_WHITE_LIST.size()>0){
                return REMOTE_HOST_WHITE_LIST.contains(host);
            }
            List<String> whiteListDatas = RemoteConfigSys.getInstance().getConfig("laz_host_white_list", "white_list", "").getDataStringList();
            if(whiteListDatas!=null&&whiteListDatas.size()!=0){
                REMOTE_HOST_WHITE_LIST = new ArrayList<>();
                REMOTE_HOST_WHITE_LIST.addAll(whiteListDatas);
                return REMOTE_HOST_WHITE_LIST.contains(host);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void registerWhitelistConfig(){
        RemoteConfigSys.getInstance().registerListener("laz_host_white_list", new RemoteConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, RemoteConfigUpdateInfo info) {
                try {
                    new StringBuilder().append("data from cache:").append(info.isFromCache).append(" version:").append(info.latestVersion);
                    RemoteData result = RemoteConfigSys.getInstance().getConfig("laz_host_white_list", "white_list", "");
                    if(REMOTE_HOST_WHITE_LIST==null){
                        REMOTE_HOST_WHITE_LIST = new ArrayList<>();
                    }
                    // Each update replaces the cached entries instead of merging them. An update
                    // with no entries leaves the list empty, so the next lookup falls back to
                    // reading the config.
                    REMOTE_HOST_WHITE_LIST.clear();
                    REMOTE_HOST_WHITE_LIST.addAll(result.getDataStringList());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
