/*
 * Hosts web pages in one activity by turning each incoming intent into an H5 or a Weex fragment
 * inside the lazada_content container. loader reads the source URL from the intent data or extras
 * and rewrites it to the request scheme. It handles lazada deep links, dragon http links and
 * scheme-less URLs, and stops on blacklisted hosts. It then reuses a fragment that
 * PageStackManager finds by biz id, or instantiates a new one. Pages kept in history go on the
 * back stack and are recorded in FragUrlRecordMgr and PageStackManager, and onBackPressed pops the
 * back stack and the page stack together. Result and permission callbacks go to the fragment
 * tagged FRAGMENT_WEB.
 */
package com.zalnotra.android.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.LazHostWhiteList;
import com.zalnotra.android.LazWhiteListMonitor;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.NavUtils;
import com.zalnotra.android.webcontainer.IWebContainer;
import com.zalnotra.android.weex.constant.UrlUtil;
import com.zalnotra.android.weex.constant.WXVConfig;
import com.zalnotra.android.weex.navigationbar.NavigationBarInteractionMgr;
import com.zalnotra.android.weex.pageunique.PageStackManager;
import com.zalnotra.android.weex.pageunique.PageUniqueConfig;
import com.ut.mini.internal.UTTeamWork;

import app.context.split.install.compat.helper.ActivityHelper;
import com.zalnotra.nav.NavRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own back stack so the URL records follow every push and pop, and reports the top
 * page URL through IWebContainer.
 */
public final class LazadaWebActivity extends AppCompatActivity implements
                                                               FragmentManager.OnBackStackChangedListener, IWebContainer {

    private static final String TAG = "lzd.act";
    /**
     * Every web fragment is placed by replace under this one tag, so findFragmentByTag with it
     * returns the fragment currently shown.
     */
    public static final String FRAGMENT_TAG = "FRAGMENT_WEB";
    /**
     * Deep-link paths starting with this prefix carry a subdomain tag in their second segment and
     * are rebuilt into a full web host and path.
     */
    private static final String URL_LAZADA_WEB = "/web";
    private static final String URL_PATH_SPLIT = "/";

    private FragmentManager mFragmentManager = null;

    private PageStackManager mPageStackManager;

    private Context mContext = null;
    private String mBackUrl = null;
    /**
     * Set when the target host or URL is blacklisted; no fragment is then added, and onBackPressed
     * uses the flag to close the empty activity.
     */
    private boolean isHitBlackDomain = false;

    //Maintain stack with back url information
    private FragUrlRecordMgr mFragUrlRecordMgr = new FragUrlRecordMgr();
    /**
     * Counter for back-stack entry names; it starts at 1 and only grows, so each name made in
     * loader is distinct within this activity instance.
     */
    private int mFrgCreatedID = 1;

    /**
     * Returns the current value and then increments it, e.g. the first two calls give 1 and 2.
     */
    private int generateID() {
        return mFrgCreatedID++;
    }

    @Override
    public void onBackStackChanged() {
        Log.i(TAG, "onBackStackChanged, current size:" + mFragmentManager.getBackStackEntryCount());
        // Keeps the URL records in step with the back stack after any push or pop, including pops
        // made by the system back handling.
        mFragUrlRecordMgr.updateFragRecordStack(mFragmentManager);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.attach(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.Theme_Lazada_Material2);
        setContentView(R.layout.lazada_weex_activity);
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        // A recreated activity can restore old back-stack entries; they are all popped so the
        // stack only holds pages that this instance's loader added.
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        mFragmentManager.addOnBackStackChangedListener(this);
        mPageStackManager = new PageStackManager();

        // The launching intent is loaded here; onNewIntent sends later intents down the same path.
        loader(getIntent());
        UTTeamWork.getInstance().startExpoTrack(this);
    }

    public void hideSoftWindow(){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) this.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusView = this.getCurrentFocus();
            // The keyboard is hidden only when a view has focus, because the window token comes
            // from that view.
            if (focusView!=null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(
                        focusView.getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        try {
            // The navigation bar binding is released before pausing; onResume and onNewIntent bind
            // it again.
            NavigationBarInteractionMgr.getInstance().unBindContext(mContext);
            super.onPause();
            hideSoftWindow();
        }catch (Throwable t){
            Log.e(TAG, "onStop failed" ,t);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationBarInteractionMgr.getInstance().bindContext(this);
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            Fragment f = getActiveFragment();
            // If loading never added a fragment (a blacklisted URL, an early return or an error),
            // the activity closes itself once stopped instead of staying as an empty screen.
            if(f == null && !isFinishing()) {
                finish();
                return;
            }
        }catch (Throwable t){
            Log.e(TAG, "onStop failed" ,t);
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the result set in onBackPressed, see the
        // new intent.
        setIntent(intent);

        loader(getIntent());
        NavigationBarInteractionMgr.getInstance().bindContext(this);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        try {
            super.onDestroy();
        } catch (Throwable e) {
            Log.e(TAG, "onDestroy", e);
        }

        // 释放资源
        if (mPageStackManager != null) {
            // The page stack is created in onCreate, so it is checked before release.
            mPageStackManager.release();
        }
    }

    /**
     * The WindVane server blacklist is consulted only when the remote config
     * url_check_switch/is_check reads as "true" (ignoring case); any other value turns the check
     * off.
     */
    private boolean isBlackUrl(Uri uri) {

        if(!Boolean.valueOf(RemoteConfigSys.getInstance().getConfig("url_check_switch","is_check","").getDataString())) {
            return false;
        }
        return WVServerConfig.isBlackUrl(uri.toString());
    }

    /**
     * Builds the target URL for one intent and shows it in a fragment; every failure is caught and
     * logged, and the early returns leave the current page as it was.
     */
    private void loader(Intent intent) {
        if (intent == null) {
            return;
        }

        Bundle extras = null;
        String sourceUrl = null;
        try {
            extras = new Bundle();

            Uri uri = intent.getData();
            // If the intent has no data URI, this throws, the outer handler catches it and nothing
            // is loaded.
            String uriPath = uri.getPath();

            // The URL source defaults to 48 when the extra is absent. Only 49 takes the URL and
            // its decode flag from extras; any other value reads the URL from the data URI query
            // parameter and always decodes it.
            byte urlfrom = intent.getByteExtra("_urlfrom_", (byte) 48);
            // isHistory is true unless the intent has FLAG_ACTIVITY_NO_HISTORY; pages without
            // history get no back-stack entry.
            boolean isHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) == 0;
            boolean needUrlEncode = false;
            if (urlfrom != 49) {
                sourceUrl = uri.getQueryParameter("__original_url__");
                needUrlEncode = true;
            } else {
                sourceUrl = intent.getStringExtra("__original_url__");
                needUrlEncode = intent.getBooleanExtra("needUrlEncode", false);
            }
            if(needUrlEncode) {
                // A decoding failure is ignored, leaving sourceUrl as it was read.
                try{
                    sourceUrl = NavUtils.utf8Decode(sourceUrl);
                }catch (Throwable t){
                }
            }

            // The data path picks the default fragment: /_lzd_h5_ gives H5 and anything else Weex;
            // a lazada deep link without wh_weex=true later switches to H5.
            Class<? extends Fragment> frgClass = LazadaWeexFragment.class;
            if (TextUtils.equals(uriPath, "/_lzd_h5_")) {
                frgClass = LazadaH5Fragment.class;
                String flag = intent.getStringExtra("flag");
            } else if (TextUtils.equals(uriPath, "/_lzd_weex_")) {
                frgClass = LazadaWeexFragment.class;
            }

            String originUrl = sourceUrl;
            Uri targetUri = null;
            Uri originUri = Uri.parse(originUrl);
            String scheme = originUri.getScheme();
            // There are three cases. A non-lazada scheme goes through updateDragonUri, a lazada
            // scheme is rebuilt as a web URL, and a URL without a scheme only gets the request
            // scheme.
            if (!TextUtils.isEmpty(scheme)) {
                if (!TextUtils.equals(scheme, "lazada")) {
                    targetUri = updateDragonUri(intent, originUri, scheme);
                } else {
                    String host = originUri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        Log.i(TAG, "deepLinkHost==null");
                        return;
                    }

                    String deepLinkPath = originUri.getPath();
                    if (TextUtils.isEmpty(deepLinkPath)) {
                        Log.i(TAG, "deepLinkPath==null");
                        return;
                    }

                    Uri.Builder builder = originUri.buildUpon();
                    // Deep links outside /web keep their host, path and query and only switch to
                    // the request scheme.
                    if (!deepLinkPath.startsWith(URL_LAZADA_WEB)) {
                        builder.scheme(WXVConfig.REQUEST_SCHEME);
                    } else {
                        String[] subPath = deepLinkPath.split(URL_PATH_SPLIT);
                        if (subPath == null) {
                            Log.i(TAG, "subPath.array==null");
                            return;
                        }

                        int subPathArrayLen = subPath.length;
                        // eg1：subPath.array[0]= ; subPath.array[1]=web; subPath.array[2]=www; subPath.array[3]=车险; subPath.array[4]=team
                        if (subPathArrayLen < 2) {
                            Log.i(TAG, "subPath.array.length<2");
                            return;
                        }

                        String subDomainTag = subPath[2];
                        if (TextUtils.isEmpty(subDomainTag)) {
                            Log.i(TAG, "subDomainTag==null");
                            return;
                        }

                        String host2 = subDomainTag.toLowerCase() + ".lazada";

                        // The deep-link host is lowercased and read as a country code, and that
                        // country's getDomain maps host2 to the final authority; an empty result
                        // stops loading.
                        Country country = Country.valueOfCode(host.toLowerCase());
                        host = country.getDomain(host2);
                        if (!TextUtils.isEmpty(host)) {
                            builder.authority(host);
                        } else {
                            return;
                        }

                        StringBuffer sb = new StringBuffer();
                        // The segments from index 3 on are joined with "/" and no leading slash,
                        // e.g. a and b become a/b, which replaces the /web/... path.
                        for (int i = 3; i < subPathArrayLen; i++) {
                            sb.append(subPath[i]);
                            if (i < subPathArrayLen - 1) {
                                sb.append(URL_PATH_SPLIT);
                            }
                        }
                        builder.path(sb.toString());

                        builder.scheme(WXVConfig.REQUEST_SCHEME);
                    }

                    // Unless the link has wh_weex=true, the page is shown in H5, and hybrid=1 is
                    // appended when the link has no hybrid value.
                    boolean isWeex = originUri.getBooleanQueryParameter("wh_weex", false);
                    if (!isWeex) {
                        if (TextUtils.isEmpty(originUri.getQueryParameter("hybrid"))) {
                            builder.appendQueryParameter("hybrid", "1");
                        }
                        frgClass = LazadaH5Fragment.class;
                    }
                    targetUri = builder.build();
                }
            } else {
                targetUri = originUri.buildUpon()
                        .scheme(WXVConfig.REQUEST_SCHEME)
                        .build();
            }

            try {
                String targetStr = targetUri.toString();
                String host = targetUri.getHost();
                String targetScheme = targetUri.getScheme();
                boolean betweenFrontAndBack = host == null && targetScheme != null && targetScheme.equals(WXVConfig.REQUEST_SCHEME);
                if (betweenFrontAndBack) {
                    targetStr = targetStr.replaceFirst(WXVConfig.REQUEST_SCHEME + ":/", WXVConfig.REQUEST_SCHEME + "://");
                    Uri targetUriDiff = Uri.parse(targetStr);
                    host = targetUriDiff.getHost();
                }

                // A blacklisted host or URL stops loading and sets isHitBlackDomain. An exception
                // in these checks is only logged, and loading goes on.
                if (UrlUtil.checkBlackDomainList(host)||isBlackUrl(targetUri)) {
                    isHitBlackDomain = true;
                    return;
                }

                // Hosts missing from the white list are only reported, along with whether the page
                // runs as Weex; they are not blocked.
                if (!LazHostWhiteList.matchWhiteList(targetStr)) {
                    boolean isWeex = frgClass == LazadaWeexFragment.class;
                    LazWhiteListMonitor.report(targetStr, isWeex);
                }
            } catch (Throwable t) {
                Log.e(TAG, "check white list error:", t);
            }

            boolean appBarStatus = targetUri.getBooleanQueryParameter("wx_navbar_transparent", false);
            // wxvNoHistory=true in the URL keeps the page off the back stack, in the same way as
            // FLAG_ACTIVITY_NO_HISTORY on the intent.
            boolean isOpenHistory = !targetUri.getBooleanQueryParameter("wxvNoHistory", false);
            boolean clearitems = targetUri.getBooleanQueryParameter("hideRMenus", false);
            updateBackUrl(targetUri);

            Log.e(TAG, " appBarStatus=" +
                    appBarStatus + " urlHistory=" + isOpenHistory + " history=" + isHistory + " clearitems:" + clearitems+
                    this);

            boolean shouldAdd2Stack = isHistory && isOpenHistory;
            String navbarPageUrl = targetUri.toString();
            // The fragment receives the rewritten URL, not sourceUrl, together with a byte marker
            // of 49 for being opened from this activity.
            extras.putString("__original_url__", navbarPageUrl);
            extras.putByte("_from_web_activity_", (byte) 49);
            extras.putBoolean("wx_navbar_transparent", appBarStatus);
            extras.putBoolean("hideRMenus", clearitems);

            // Pages with the same biz id can share one fragment; reuse applies only to H5
            // fragments, and only when PageUniqueConfig enables it.
            String bizId =mPageStackManager.getUniqueBizId(navbarPageUrl);
            boolean refresh=mPageStackManager.getRefresh(navbarPageUrl);

            // fill idx & fragInst if fragment can be reused.
            int idx = -1;
            Fragment fragInst = null;
            if(frgClass == LazadaH5Fragment.class){
                if(!TextUtils.isEmpty(bizId)) {
                    idx = mPageStackManager.find(bizId);
                }
            }
            PageStackManager.commitCustomEvent("lazada_webview_page",
                    19999,
                    "lazada.lazadaWebView.pageUnique",
                    bizId,
                    "open",
                    null);
            // idx stays -1 when the fragment is not H5, when the biz id is empty, or when find
            // reports no match; in those cases a new fragment is created.
            if (idx >= 0 && PageUniqueConfig.uniqueEnable()) {
                //instance reused
                Log.i(TAG, "reuse instance, idx:" + idx);
                fragInst = mPageStackManager.get(idx);
                PageStackManager.commitCustomEvent("lazada_webview_page",
                        19999,
                        "lazada.lazadaWebView.pageUnique",
                        bizId,
                        "hit",
                        null);
            } else {
                //create a new instance
                Log.i(TAG, "no instance for reuse, create instance");
                // The extras reach new instances only; a reused fragment keeps the arguments it
                // was first created with.
                fragInst = Fragment.instantiate(mContext, frgClass.getName(), extras);
            }

            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (shouldAdd2Stack) {
                Log.e(TAG, "addToBackStack[" + uriPath + "]-->[" + sourceUrl + "][" + navbarPageUrl + "][" + frgClass.getName() + "]" + "successfully"
                );
                // The entry name joins the class string and a fresh ID, e.g. "class
                // ...LazadaH5Fragment:3"; the same name keys the FragUrlRecord so the record
                // matches its back-stack entry.
                String format = String.format("%s:%s", frgClass.toString(), generateID());
                // commitAllowingStateLoss lets a load coming from onNewIntent commit even after
                // state has been saved, but the transaction can be lost if the activity is later
                // restored.
                ft.replace(R.id.lazada_content, fragInst, FRAGMENT_TAG).addToBackStack(format).commitAllowingStateLoss();
                FragUrlRecord firstRecord = new FragUrlRecord(format, sourceUrl);
                mFragUrlRecordMgr.addFragUrlRecord(firstRecord);
                // Only pages put on the back stack are pushed to the page stack, so its entries
                // line up with the ones onBackPressed pops.
                mPageStackManager.push(fragInst, bizId, refresh);
            } else {
                Log.e(TAG, "add[" + uriPath + "]-->[" + sourceUrl + "][" + navbarPageUrl + "][" + frgClass.getName() + "]" + "successfully"
                );
                // No back-stack entry, URL record or page-stack push is made for a page without
                // history.
                ft.replace(R.id.lazada_content, fragInst, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            Log.e(TAG, "add-->[" + sourceUrl + "]failed", e);

            try {
                Map<String, Object> map = new HashMap<>();
                map.put("uri", intent.getData());
                map.put("sourceurl", sourceUrl);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

        }
    }

    /**
     * A non-empty wxvBackURL always replaces mBackUrl. An empty one clears it only when
     * wxvBUFU=true, so a later page without these parameters keeps the earlier back URL.
     */
    private void updateBackUrl(Uri uri) {
        try {
            String backUrl = uri.getQueryParameter("wxvBackURL");

            boolean useBackURL = uri.getBooleanQueryParameter("wxvBUFU", false);

            if (TextUtils.isEmpty(backUrl)) {
                if (useBackURL) {
                    mBackUrl = backUrl;
                }
            } else {
                mBackUrl = backUrl;
            }

            Log.i(TAG, "back url=" + backUrl + " mBackUrl=" + mBackUrl);
        }catch (Throwable t){
            Log.e(TAG, "updateBackUrl error", t);
        }
    }

    /**
     * When the URL has cpp=1 and the back stack is not empty, pops the top entry at once; errors
     * are logged.
     */
    private void processCpp(Uri targetUri) {
        try {
            String cpp = targetUri.getQueryParameter("cpp");
            if (!TextUtils.equals(cpp, "1")) {
                return;
            }
            int count = mFragmentManager.getBackStackEntryCount();
            if (count <= 0) {
                return;
            }
            mFragmentManager.popBackStackImmediate();
        }catch (Throwable e){
            Log.e(TAG, "processCpp-->[" + targetUri + "]failed", e);
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("uri", targetUri);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    private Uri updateDragonUri(Intent intent, Uri targetUri, String scheme) {
        try {
            // 根据config判断dragon请求的scheme，如果dragon请求协议为https，因为目前intent只携带了http者，要换成https
            if (!TextUtils.equals(WXVConfig.REQUEST_SCHEME, "https")) {
                return targetUri;
            }
            boolean isFromDragon = intent.getBooleanExtra("__from_dragon__", false);
            if (!isFromDragon) {
                return targetUri;
            }
            if (!TextUtils.equals(scheme, "http")) {
                return targetUri;
            }
            String oldUrl = intent.getStringExtra("__original_url__"); // 需要替换的url
            if (TextUtils.isEmpty(oldUrl)) {
                return targetUri;
            }

            Uri oldUri = Uri.parse(oldUrl);
            if (!TextUtils.isEmpty(oldUri.getScheme())) {
                return targetUri;
            }

            Uri.Builder builder = oldUri.buildUpon();
            builder.scheme("http");

            // 要替换的url对不上，不用替换
            if (!targetUri.equals(builder.build())) {
                return targetUri;
            }

            builder.scheme("https");
            Uri originalUri = targetUri;
            targetUri = builder.build();
            Log.i(TAG, "dragon update targetUri=" + originalUri);
            Log.i(TAG, "dragon update result=" + targetUri);
        }catch (Throwable t){
            Log.e(TAG, "updateDragonUri ", t);
        }
        return targetUri;
    }

    /**
     * Returns the fragment currently added under FRAGMENT_TAG, or null when loading never added
     * one.
     */
    private Fragment getActiveFragment() {
        return mFragmentManager.findFragmentByTag(LazadaWebActivity.FRAGMENT_TAG);
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG,"onBackPressed");
        try {
            Fragment frg = getActiveFragment();
            if (frg != null) {
                // Only fragments that implement LazadaBackPressHandler take part; for other
                // fragment types back does nothing. A true from allowBackPressed means the
                // fragment handled back itself.
                if (frg instanceof LazadaBackPressHandler) {
                    int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
                    if (((LazadaBackPressHandler) frg).allowBackPressed()) {
                        return;
                    }
                    // With more than one entry, the top page is popped from both stacks. With one
                    // entry or none, the activity finishes and opens mBackUrl if one is set.
                    if (backStackEntryCount > 1) {
                        mFragmentManager.popBackStackImmediate();
                        mPageStackManager.pop();

                        // Auto pop reused fragment
                        while (mPageStackManager.getSize() > 0 && mPageStackManager.peek().mIsReused) {
                            Log.i(TAG, "pop reused fragment automatically");
                            mPageStackManager.pop();
                            // pop fragment from back stack
                            mFragmentManager.popBackStackImmediate();
                            if (mFragmentManager.getBackStackEntryCount() < 1) {
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                                if (!TextUtils.isEmpty(mBackUrl)) {
                                    NavRouter.navigate(this, mBackUrl).start();
                                }
                                break;
                            }
                        }
                    } else {
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                        if (!TextUtils.isEmpty(mBackUrl)) {
                            NavRouter.navigate(this, mBackUrl).start();
                        }
                    }
                }
            }else{//black url, no fragment was added
                // Nothing was added because the URL was blacklisted, so back just closes the
                // activity.
                if(isHitBlackDomain){
                    finish();
                }
            }
        } catch (Throwable ex) {
            Log.e(TAG , "onBackPressed failed", ex);
        }
    }

    @Override
    public Boolean isTopPayWeb() {
        //no need
        return null;
    }

    /**
     * Asks the last fragment in the manager's list for its top URL; an empty list, another
     * fragment type or an exception gives "".
     */
    @Override
    public String getTopUrl() {
        try {
            FragmentManager manager = mFragmentManager;
            if (manager != null) {
                List<Fragment> fragmentList = manager.getFragments();

                if (fragmentList != null && fragmentList.size() > 0) {
                    Fragment fragment = fragmentList.get(fragmentList.size() - 1);

                    if (fragment instanceof AbstractLazadaH5Fragment) { // H5 page
                        return ((AbstractLazadaH5Fragment) fragment).getTopUrl();
                    } else if (fragment instanceof LazadaWeexFragment) { // weex page
                        return ((LazadaWeexFragment) fragment).getTopUrl();
                    }
                }
            }
        } catch (Exception e) {
            LLog.e(TAG, "get top url error:" ,e);
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the default dispatch, the result is forwarded only to the fragment under
        // FRAGMENT_TAG.
        Fragment activeFragment = getActiveFragment();
        if (activeFragment != null) {
            activeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // reset the package app status to its default
        WVCommonConfig.commonConfig.packageAppStatus = 2;
        // The slide animation is applied because overridePendingTransition runs right after
        // finish.
        overridePendingTransition(com.zalnotra.android.widgets.R.anim.laz_slide_left_in,
                com.zalnotra.android.widgets.R.anim.laz_slide_left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment activeFragment = getActiveFragment();
        if(activeFragment != null) {
            activeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public PageStackManager getStackManager() {
        return mPageStackManager;
    }
}
