/*
 * Keeps static rule collections that outside code adds to and clears at run time, each paired with
 * a check method; the checks match a URL by substring, a device by model and release, or a domain
 * by exact entry. getDomainName separately cuts a host down to the label before its public suffix,
 * using a built-in suffix set.
 */
package com.zalnotra.android.weex.constant;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.weex.config.ConfigHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * url util

 */
public class UrlUtil {
    private static final String   TAG = "UrlUtil";
  
    private static final String COMMON_DOMAIN_SUFFIX_SET = "com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|" +
            "cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se";
    
    /**
     * Joins both pipe-separated lists and splits on the escaped pipe, since split takes a regex;
     * the set keeps only one copy of the repeated com.hk.
     */
    private static final Set<String> PUBLIC_SUFFIX_SET =
            new HashSet<String>(
                    Arrays.asList((COMMON_DOMAIN_SUFFIX_SET + "|" + ConfigHelper.APP_DOMAIN_SUFFIX_SET).split("\\|")));
    
    private static Pattern IP_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");
    
    private static final Set<String> FORCE_DOMAIN = new HashSet<String>();
    private static final Set<String> PAY_USEWIDEVIEWPORT_DOMAIN = new HashSet<>();
    private static final Set<String> UCCORE_U4 = new HashSet<>();

    static {
        UCCORE_U4.add("H60-L02/4.4.5");
        FORCE_DOMAIN.add(ConfigHelper.TAOBAO_COLLECTION);
        FORCE_DOMAIN.add(ConfigHelper.STATIC_PAGE_DOT);
        PAY_USEWIDEVIEWPORT_DOMAIN.add("maybank2u.com.my");
    }

    private static final List<String> FORBID_U4_URL = new ArrayList<String>();

    private static final List<String> DISABLE_ZACHE_URLS = new ArrayList<String>();

    public static void addDisableTelvoTecUrls(String url) {
        if(!DISABLE_ZACHE_URLS.contains(url)){
            DISABLE_ZACHE_URLS.add(url);
        }
    }

    public static void clearDisableTelvoTecUrls() {
        DISABLE_ZACHE_URLS.clear();
    }

    /**
     * A stored "all" matches any non-empty URL; otherwise a URL matches when it contains a stored
     * entry. The list is copied to an array before the loop.
     */
    public static boolean checkDisbleTelvoTecUrls(String url) {
        if (!TextUtils.isEmpty(url) && DISABLE_ZACHE_URLS != null && DISABLE_ZACHE_URLS.size() > 0) {
            Object[] urls = DISABLE_ZACHE_URLS.toArray();
            for (Object o : urls) {
                String str = (String) o;
                if (!TextUtils.isEmpty(str)) {
                    if (str.equals("all") || url.contains(str)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void addUCCore4Blacklist(String url) {
        // Entries are uppercased, and the check uppercases the device string too, so the
        // comparison ignores case.
        String model = url.toUpperCase();
        if(!UCCORE_U4.contains(model)){
            Log.i(TAG,"addUCCore4Blacklist--->"+model);
            UCCORE_U4.add(model);
        }
    }

    public static void clearUCCore4Blacklist() {
        UCCORE_U4.clear();
    }
    public static boolean checkUCCore4Blacklist() {
        try {
            if (UCCORE_U4.contains("*/*")) {
                Log.i(TAG, "force downleverl for U4!");
                return true;
            }
            // Builds MODEL/RELEASE, the same shape as the seeded entry.
            String model = Build.MODEL +"/"+Build.VERSION.RELEASE;
            Log.i(TAG, "checkUCCore4Blacklist--->" + model + " UCCORE_U4:" + UCCORE_U4);
            return UCCORE_U4.contains(model.toUpperCase());
        }catch (Throwable e){
            Log.i(TAG, "checkUCCore4Blacklist",e);
            return true;
        }
    }

    public static void addBlackSubUrlForU4(String url) {
        if (!FORBID_U4_URL.contains(url)) {
            Log.i(TAG, "addBlackSubUrlForU4--->" + url);
            FORBID_U4_URL.add(url);
        }
    }

    public static void clearBlackSubUrl() {
        FORBID_U4_URL.clear();
    }

    /**
     * True when url contains any non-empty stored entry; null entries are skipped, and an empty
     * url never matches.
     */
    public static boolean checkBlackSubUrlForU4(String url) {
        if(!TextUtils.isEmpty(url)) {
            for (Object o : FORBID_U4_URL.toArray()) {
                if(o == null) {
                    continue;
                }
                String blackurl = (String) o;
                if (TextUtils.isEmpty(blackurl)) {
                    continue;
                }
                if (url.contains(blackurl)) {
                    return true;
                }
            }
        }
        return false;
    }
  
    private static final List<String> BLACK_DOMAIN_LIST = new ArrayList<>();

    
    public static void addBlackDomainList(String s) {
        if (!BLACK_DOMAIN_LIST.contains(s)) {
            BLACK_DOMAIN_LIST.add(s);
        }
    }

    public static boolean checkBlackDomainList(String s) {
        // Exact match only, unlike the substring checks.
        return BLACK_DOMAIN_LIST.contains(s);
    }

    public static void clearBlackDomainList() {
        BLACK_DOMAIN_LIST.clear();
    }

    /**
     * Strips a trailing dot, returns an IPv4-shaped value unchanged, then drops the leftmost label
     * until the part after the next dot is a known suffix: a.b.example.com gives b.example.com,
     * then example.com, whose remainder com is a suffix, so example.com is returned. If no suffix
     * matches, the last label is returned; a null argument throws.
     */
    public static String getDomainName(String url) {
        if (url.endsWith(".")) {
            url = url.substring(0, url.length() - 1);
        }
        
        // For IP address
        if (IP_PATTERN.matcher(url).matches()) {
            return url;
        }
        
        int dotIdx;
        String currentDomain;
        
        while ((dotIdx = url.indexOf('.')) >= 0) {
            currentDomain = url.substring(dotIdx + 1);
            if (PUBLIC_SUFFIX_SET.contains(currentDomain)) {
                return url;
            }
            url = currentDomain;
        }
        return url;
    }
    
    /**
     * Returns the SSID of the current Wi-Fi connection, or null when there is no connection info
     * or the lookup throws.
     */
    private static String getWifiName(Context context) {
        String name = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                name = wifiInfo.getSSID();
            }
        } catch (Throwable ignore) {
        }
        return name;
    }


    /**
     * True when url contains any non-empty entry of FORCE_DOMAIN, so any address containing a
     * seeded prefix qualifies.
     */
    public static boolean forceH5(String url) {
        boolean force = false ;
        if (!TextUtils.isEmpty(url)) {
            for (String mFORCE_DOMAIN : FORCE_DOMAIN) {
                if (!TextUtils.isEmpty(mFORCE_DOMAIN) && (TextUtils.indexOf(url, mFORCE_DOMAIN) != -1)) {
                    force = true;
                    break;
                }
            }
        }
        return  force;
    }

    /**
     * Same substring test against the wide-viewport domains.
     */
    public static boolean checkUseWideViewPort(String url) {
        boolean wideViewPort = false ;
        if (!TextUtils.isEmpty(url)) {
            for (String mPAY_USEWIDEVIEWPORT_DOMAIN : PAY_USEWIDEVIEWPORT_DOMAIN) {
                if(!TextUtils.isEmpty(mPAY_USEWIDEVIEWPORT_DOMAIN) &&
                        (TextUtils.indexOf(url, mPAY_USEWIDEVIEWPORT_DOMAIN) != -1)){
                    wideViewPort = true;
                    break;
                }
            }
        }
        return wideViewPort;
    }

    public static void addForceHost(String host) {
        if(!FORCE_DOMAIN.contains(host)){
            Log.i(TAG,"addForceHost--->"+host);
            FORCE_DOMAIN.add(host);
        }
    }
  public static void clearForceHost(){
      FORCE_DOMAIN.clear();
  }

    public static void addUsewideviewportDomain(String host) {
        Log.i(TAG, "addUsewideviewportDomain--->" + host);
        // A duplicate host leaves the set unchanged, though it is still logged.
        PAY_USEWIDEVIEWPORT_DOMAIN.add(host);
    }


    public static void clearUsewideviewportDomain(){
        PAY_USEWIDEVIEWPORT_DOMAIN.clear();
    }

    /**
     * non-trusted url check, no url is treated as non-trusted
     */
    public static boolean checkNonTrusted(String url){
        // Always returns false, whatever the argument.
        boolean result = false;
        return  result;
    }

}
