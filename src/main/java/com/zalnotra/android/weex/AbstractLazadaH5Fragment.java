/*
 * Hosts a web page inside a fragment. It picks the web engine, loads the URL from the fragment
 * arguments by GET or POST, and wires a view client and a chrome client whose callbacks lead back
 * into the fragment. The chrome client drives the progress bar and, at full progress, a short
 * banner for hosts that the URL check flags. The view client redirects request URLs, routes
 * navigation and error hooks to overridable fragment methods, and after each page reads a
 * unique-bizid meta tag; that value returns through onReceiveValue, which can release an older
 * fragment with the same id from the activity's page stack. Lifecycle callbacks report page appear
 * and disappear to the UT tracker, sync cookies, and pause or resume the webview, while release
 * tears the webview and toolbar down.
 */
package com.zalnotra.android.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.navigation.LazToolbarDefaultListener;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.NavUtils;
import com.zalnotra.android.weex.adapter.DomainRedirectUtils;
import com.zalnotra.android.weex.constant.UrlUtil;
import com.zalnotra.android.weex.navigationbar.BackEventUtils;
import com.zalnotra.android.weex.pageunique.PageStackManager;
import com.zalnotra.android.weex.pageunique.PageUniqueConfig;
import com.zalnotra.android.weex.ui.SearchViewContainer;
import com.zalnotra.android.weex.utils.AppOpenUtils;
import com.zalnotra.android.weex.utils.Utils;
import com.zalnotra.android.weex.web.LazadaWVUCWebChromeClient;
import com.ta.utdid2.device.UTDevice;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCExtension;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLazadaH5Fragment extends LazBaseFragment implements LazadaToolbar, UTTeamWork.H5JSCallback,
        android.os.Handler.Callback, ValueCallback<String> {

    private static final String TAG = "lzd.h5";
    /**
     * Message codes that handleMessage acts on through mTimeOutHandler. checkNonTrusted posts the
     * show message 100 ms and the hide message 3000 ms after a flagged page reaches full progress.
     */
    private static final int MSG_HIDE_NON_TRUSTED_REMIND = 1;
    private static final int MSG_SHOW_NON_TRUSTED_REMIND = 2;

    private LazToolbar mToolbar;

    /**
     * Null until onCreateView inflates the layout and null again after release, which is why every
     * use below checks it first.
     */
    private WVUCWebView mWvucWebView = null;
    private ProgressBar mProgress;

    private TextView mErrorDescVeiw;
    private ImageView mErrorImageView;
    private Button mErrorButton;
    private String mPageName;
    /**
     * URL read from the __original_url__ argument, possibly UTF-8 decoded by load. Both reload and
     * the downgrade or refresh path in onResume load it again by GET.
     */
    private String mCurrentUrl;

    private String mHost;

    /**
     * False for a freshly built view and true when onCreateView returns a kept root view.
     * pageAppear then tags the page view with isbk=1 and the cached spm-cnt, and onAttach resets
     * it to false.
     */
    private boolean mComplete = false;
    /**
     * First spm-cnt value received through onH5JSCall; once it is set, later calls never replace
     * it.
     */
    private String mSpmcnt;
    private RelativeLayout mContainerView = null;
    private View mErrorVeiw;
    private Activity mCurrentActivity;
    /**
     * Kept across onCreateView calls so the webview and its loaded page survive a view
     * re-creation; only release clears it.
     */
    public View mRootView;

    private View mNonTrustedRemind;
    /**
     * Handler on the main looper with this fragment as its callback, created in onCreate, so the
     * banner messages run on the UI thread.
     */
    private Handler mTimeOutHandler;

    /**
     * Guards updateAppbarTransState so it runs at most once per instance, even if
     * onActivityCreated fires again.
     */
    private volatile boolean mCreated = false;
    /**
     * Set through needRefresh. While it is true, every onResume reloads mCurrentUrl.
     */
    private boolean mNeedRefresh = false;

    private String mDomain;
    private AppBarLayout app_bar_layout;
    private SearchViewContainer mSearchContainer;

    /**
     * Set by setActionBarEvent and cleared in onPageStarted, so a handler that one page registered
     * never gets back clicks meant for the next page. When it is present, the toolbar's back click
     * is posted to it instead of running the default action.
     */
    public LazadaNavigationHandler mLazadaNavigationHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // Only the first call builds and loads the view. Later calls return the kept root view, so
        // the page is not reloaded.
        if (mRootView == null) {
            mRootView = inflater.inflate(viewId(), container, false);

            mNonTrustedRemind = mRootView.findViewById(R.id.non_trusted_remind);
            mProgress = mRootView.findViewById(R.id.lazada_web_loading_progress);
            mWvucWebView = mRootView.findViewById(R.id.lazada_windvane_webview);
            if (isPayFragment()) {
                mContainerView = mRootView.findViewById(R.id.lazada_temp_windvane_fragmnet_container);
            }
            mToolbar = mRootView.findViewById(R.id.tool_bar);
            app_bar_layout = mRootView.findViewById(R.id.app_bar_layout);
            mSearchContainer = new SearchViewContainer(mRootView);
            mErrorVeiw = mRootView.findViewById(R.id.lazada_error_page);
            mErrorDescVeiw = mRootView.findViewById(R.id.lazada_error_desc);
            mErrorImageView = mRootView.findViewById(R.id.lazada_error_image);
            mErrorButton = mRootView.findViewById(R.id.lazada_error_button);

            // The clients are attached before load so that the first page's progress, error and
            // navigation callbacks reach this fragment.
            setWebViewClient();
            // Here this only makes the webview visible; see showProgress(boolean).
            showProgress();
            initUcTrackProperties(getContext());
            Bundle bundle = getArguments();
            load(bundle);
            // Runs after load so the toolbar reads the title and URLs the webview holds once
            // loading has started.
            initToolbar(mToolbar, this.mCurrentActivity);
            mComplete = false;
        } else {
            mComplete = true;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resets the reuse flag; onCreateView sets it again only if it hands back a kept view.
        mComplete = false;
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentActivity = getActivity();
        Bundle bundle = this.getArguments();

        LazadaWeexAndWindVaneInit.initWindane(LazGlobal.sApplication);

        // setUseSystemWebView is a static switch, and the webview is inflated only later in
        // onCreateView, so the engine is chosen here. Pay fragments and URLs matching either
        // blacklist check get the system WebView; all other URLs get the UC core.
        String oriUrl = getOriUrl();
        if (isPayFragment() || UrlUtil.checkUCCore4Blacklist()
                || UrlUtil.checkBlackSubUrlForU4(oriUrl)) {
            WVUCWebView.setUseSystemWebView(true);
            Log.i(TAG, "set webcore systemview true!");
        } else {
            WVUCWebView.setUseSystemWebView(false);
            Log.i(TAG, "set webcore systemview false");
        }

        // packageAppStatus is 0 only when a webview exists, has no UC extension and the URL
        // matches checkDisbleTelvoTecUrls; every other case sets it to 2.
        if (mWvucWebView != null) {
            UCExtension ext = mWvucWebView.getUCExtension();
            if (ext == null && UrlUtil.checkDisbleTelvoTecUrls(
                    oriUrl)) {
                WVCommonConfig.commonConfig.packageAppStatus = 0;
            } else {
                WVCommonConfig.commonConfig.packageAppStatus = 2;
            }
        } else {
            WVCommonConfig.commonConfig.packageAppStatus = 2;
        }

        Log.d(TAG, "onCreate");
        // The callback is this fragment, so messages are consumed by handleMessage on the main
        // thread, where the banner views may be touched.
        mTimeOutHandler = new Handler(Looper.getMainLooper(), this);

        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, UTPageStatus.UT_H5_IN_WebView);
        // Lets onH5JSCall receive tracking parameters from pages; release undoes the registration.
        UTTeamWork.getInstance().registerH5JSCallback(this);

        I18NMgt sMgt = I18NMgt.getInstance(mCurrentActivity);
        mDomain = sMgt.getENVCountry().getDomain("pages.lazada");
        // createInstance must run before the CookieSyncManager.getInstance calls in onResume,
        // onPause and onPageFinished, which depend on an instance already existing.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mCurrentActivity);

    }

    /**
     * Returns an empty string when the fragment has no arguments, and whatever getString gives,
     * null for a missing key, otherwise.
     */
    private String getOriUrl() {
        String reStr = "";
        Bundle btmp = getArguments();
        if (btmp != null) {
            reStr = btmp.getString("__original_url__");
        }
        return reStr;
    }

    /**
     * Returning true forces the system WebView, looks up the temporary container view and skips
     * the untrusted-host banner.
     */
    public boolean isPayFragment() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();

        String tile = "";
        if (mToolbar != null && !TextUtils.isEmpty(mToolbar.getTitle())) {
            tile = mToolbar.getTitle().toString();
        }

        // The toolbar and search container are handed to the navigation bar manager on every
        // resume; onPause pauses it before the base class does.
        LazadaNavigationBarMgt.getInstance().onResume(mToolbar, this, mSearchContainer);

        // Reloads on every resume while the URL carries downgrade=1 or needRefresh(true) was set.
        // Any failure here is swallowed so the rest of resume still runs.
        try {
            String downgradeUrl = mCurrentUrl;
            Uri uri = Uri.parse(downgradeUrl);
            //reload when downgrade switch on
            String downgradeParam = uri.getQueryParameter("downgrade");
            if ((!TextUtils.isEmpty(downgradeParam) && TextUtils.equals(downgradeParam, "1")) || mNeedRefresh) {
                Log.i(TAG, "need refresh:" + mNeedRefresh);
                reload();
            }
        } catch (Throwable e) {
        }

        //每次返回的时候上传pv
        CookieSyncManager.getInstance().startSync();
        // Reports a page view on every resume, tagged as a return visit when the view was reused.
        pageAppear();
        if (mWvucWebView != null) {
            mWvucWebView.onResume();
        }
        Log.d(TAG, "onResume[" + mCurrentUrl + "]");
    }

    @Override
    public void onPause() {

        LazadaNavigationBarMgt.getInstance().onPause();
        super.onPause();
        // Page disappear is reported after super.onPause, mirroring pageAppear in onResume.
        pageDisappear();
        CookieSyncManager.getInstance().stopSync();

        if (mWvucWebView != null) {
            mWvucWebView.onPause();
        }
        Log.d(TAG, "onPause[" + mCurrentUrl + "]");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop[" + mCurrentUrl + "]");
    }

    @Override
    public void onDestroy() {
        // Teardown happens here rather than in onDestroyView, so a kept root view and its page can
        // outlive a view re-creation.
        release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView[" + mCurrentUrl + "]");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach[" + mCurrentUrl + "]");
    }

    @Override
    public void onH5JSCall(Object context, Map<String, String> trackParams) {
        // Ignores calls whose context is not this fragment's activity. Other fragments registered
        // on the same tracker receive the same call and filter it the same way.
        boolean isSame = context instanceof Activity && context == mCurrentActivity;
        if (isSame) {
            Log.i(TAG, "onH5JSCall[" + trackParams + "]");
            // spm-cnt is tried first and spmcnt second, and only while nothing is cached. For
            // example, a first call carrying only spmcnt=a.b caches a.b, and later calls keep a.b
            // even if they carry another value.
            if (TextUtils.isEmpty(mSpmcnt)) {
                mSpmcnt = trackParams.get("spm-cnt");
                if (TextUtils.isEmpty(mSpmcnt)) {
                    mSpmcnt = trackParams.get("spmcnt");
                }
            }
            if (!TextUtils.isEmpty(mSpmcnt)) {
                setH5SpmCnt(mSpmcnt);
            }

        }
    }

    /**
     * Hides the webview, detaches it from its parent, destroys it unless it already is, then drops
     * the toolbar and root view and unregisters the JS callback. The fields are nulled, so a
     * second call skips those steps. Any exception is logged, and the page status is still cleared
     * afterwards. Called from onDestroy and, on the UI thread, from a newer fragment's
     * onReceiveValue.
     */
    public void release() {
        Log.i(TAG, "release");
        try {
            if (mWvucWebView != null) {
                mWvucWebView.setVisibility(View.GONE);
                mWvucWebView.removeAllViews();
                ViewParent parent = mWvucWebView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) mWvucWebView.getParent()).removeView(mWvucWebView);
                }
                if (!mWvucWebView.isDestroied()) {
                    mWvucWebView.destroy();
                }
                mWvucWebView = null;
            }

            if (mToolbar != null) {
                mToolbar.onDestroy();
                mToolbar = null;
            }

            UTTeamWork.getInstance().unRegisterH5JSCallback(this);

            if (mRootView != null) {
                mRootView = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        Log.d(TAG, "onDestroy[" + mCurrentUrl + "]");
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, null);
    }

    /**
     * Default hook behind the view client's URL override: the result is whatever AppOpenUtils
     * decides for the URL. Subclasses may override it to claim more URLs.
     */
    public boolean interceptShouldOverrideUrlLoading(WebView webView, String url) {
        return AppOpenUtils.instance().interceptOpenApp(getContext(), url);
    }

    /**
     * Overridable layout. It must still contain every view id that onCreateView looks up, because
     * most of those views are used without null checks.
     */
    public int viewId() {
        return R.layout.lazada_windvane_fragment;
    }

    public abstract boolean navigation(WebView webView, String url);

    public abstract boolean hideToolar();

    /**
     * Returns false by default, so a transparent app bar needs both this override returning true
     * and the wx_navbar_transparent argument.
     */
    public boolean onAppBarTranslate(){
        return false;
    }

    /**
     * Takes effect on the next onResume, which reloads the page while the flag stays true.
     */
    public void needRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    /**
     * 重写这个方法， 如果你有自定义Toolbar UI， 需要自定义Toolbar初始化， 且不想用Lazada基类去处理
     */
    public void initToolbar(final LazToolbar lzdToolbar, final Context context) {
        // When the toolbar is not hidden, the title comes from the webview unless the original URL
        // has titleHidden=1. The bar hides when the original URL, or the current URL if the
        // original is empty, has lzd_navbar_hidden set to 1 or true. In both branches, menus are
        // cleared afterwards when the hideRMenus argument is set.
        if (lzdToolbar != null) {
            if (!hideToolar()) {
                LazToolbarDefaultListener toolbarListener = new LazToolbarDefaultListener(context) {
                    @Override
                    public void onNavigationClick(View v) {
                        if (mLazadaNavigationHandler != null) {
                            BackEventUtils.postBackEvent(mLazadaNavigationHandler);
                        } else {
                            super.onNavigationClick(v);
                        }
                    }
                };

                Bundle args = getArguments();

                lzdToolbar.initToolbar(toolbarListener);
                lzdToolbar.updateNavStyle();

                // initial title and navbar visibility from the webview urls
                if (mWvucWebView != null) {
                    String url_title = mWvucWebView.getTitle();
                    String oriUrl = mWvucWebView.getOriginalUrl();
                    String curUrl = mWvucWebView.getCurrentUrl();

                    boolean isHideTitle = false;
                    boolean lzd_navbar_hidden = false;
                    // titleHidden is read only from the original URL. A parse failure leaves both
                    // flags false, so the title shows and the bar stays visible.
                    try {
                        if (!TextUtils.isEmpty(oriUrl)) {
                            Uri uri = Uri.parse(oriUrl);
                            String titleHidden = uri.getQueryParameter("titleHidden");
                            if (TextUtils.equals("1", titleHidden)) {
                                isHideTitle = true;
                            }
                            lzd_navbar_hidden = getNavHide(oriUrl);
                        } else if (!TextUtils.isEmpty(curUrl)) {
                            lzd_navbar_hidden = getNavHide(curUrl);
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, " get show title error:", t);
                    }
                    if (!isHideTitle) {
                        if (!TextUtils.isEmpty(url_title)) {
                            lzdToolbar.setTitle(url_title);
                        }
                    }

                    if (lzd_navbar_hidden) {
                        lzdToolbar.setVisibility(View.GONE);
                    } else if (lzdToolbar.getVisibility() != View.VISIBLE) {
                        lzdToolbar.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                lzdToolbar.setVisibility(View.GONE);
            }
            updateToolbarMenus(lzdToolbar);
        }
    }


    /**
     * Returns true for lzd_navbar_hidden=1 or lzd_navbar_hidden=true. Any other value gives false,
     * including a missing parameter or TRUE in capitals, because the comparison is exact.
     */
    private boolean getNavHide(String url) {
        //lzd_navbar_hidden
        Uri uriTmp = Uri.parse(url);
        String lzd_navbar_hidden_s = uriTmp.getQueryParameter("lzd_navbar_hidden");
        Boolean lzd_navbar_hidden = Boolean.valueOf(TextUtils.equals("1", lzd_navbar_hidden_s));
        if (lzd_navbar_hidden || TextUtils.equals("true", lzd_navbar_hidden_s)) {
            return true;
        }
        return false;
    }

    /**
     * View client whose hooks are final and call back into the fragment, so subclasses change its
     * behaviour by overriding interceptShouldOverrideUrlLoading, navigation and showErrorView
     * rather than the client.
     */
    public class LazadaWVUCWebViewClient extends AbstractLazadaWVUCWebViewClient {

        public LazadaWVUCWebViewClient(Context context) {
            super(context);
            Log.e(TAG, "LazadaWVUCWebViewClient");
        }

        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // Each resource URL goes through DomainRedirectUtils first, so the base client handles
            // the redirected URL.
            String redirectUrl = DomainRedirectUtils.redirect(url);

            return super.shouldInterceptRequest(webView, redirectUrl);
        }

        @Override
        public final boolean onInterceptShouldOverrideUrlLoading(WebView view, String url) {
            return interceptShouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onErrorView(String toastMsg, String errorMsg, String moduleName) {
            showErrorView(toastMsg, errorMsg);
        }

        @Override
        public final boolean onNavigation(WebView view, String url) {
            return navigation(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The base client runs first; the fragment then logs the start and drops the previous
            // page's back handler.
            super.onPageStarted(view, url, favicon);

            Log.i(TAG, "onPageStarted[" + url + "]");

            //clear before action callback.
            mLazadaNavigationHandler = null;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            try {
            	super.onPageFinished(view, url);
            	// Flushes cookies set by the finished page.
            	CookieSyncManager.getInstance().sync();

                // read the page's unique-bizid meta; the result arrives in onReceiveValue
                if (PageUniqueConfig.uniqueEnable()) {
                    // Runs only while the page-unique feature is on. Any error here is logged and
                    // not rethrown, so page finishing continues.
                    mWvucWebView.evaluateJavascript("javascript:(function() {\n" +
                                    "      var metas = document.getElementsByTagName('meta');\n" +
                                    "      for (var i = 0; i < metas.length; i++) {\n" +
                                    "        if (metas[i].getAttribute('name') == 'unique-bizid') {\n" +
                                    "          var content = metas[i].getAttribute('content');\n" +
                                    "            return content;\n" +
                                    "        }\n" +
                                    "      }\n" +
                                    "return '';" +
                                    "    })()"
                            , AbstractLazadaH5Fragment.this);
                }
            } catch (Throwable e) {
                LLog.e(TAG, "onpagefinished error:", e);
            }
        }
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // Consumes every message by returning true, including codes other than the two defined
        // ones.
        switch (msg.what) {
            case MSG_HIDE_NON_TRUSTED_REMIND:
                hidNonTrustedRemind();
                break;
            case MSG_SHOW_NON_TRUSTED_REMIND:
                showNonTrustedRemind();
                break;
        }
        return true;
    }

    /**
     * For a host the URL check flags, and never on a pay fragment, the banner starts sliding in
     * after 100 ms and hides after 3000 ms. With the 1000 ms slide it is fully shown for about 1.9
     * s. Empty-host or unparsable URLs are ignored.
     */
    private void checkNonTrusted(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                if (!isPayFragment() && UrlUtil.checkNonTrusted(uri.getHost())) {
                    if (mTimeOutHandler != null) {
                        mTimeOutHandler.sendEmptyMessageDelayed(MSG_SHOW_NON_TRUSTED_REMIND, 100);
                    }
                    if (mTimeOutHandler != null) {
                        mTimeOutHandler.sendEmptyMessageDelayed(MSG_HIDE_NON_TRUSTED_REMIND, 3 * 1000);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    private void updateAppbarTransState(){
        Bundle bundle = this.getArguments();
        boolean navBarTranslateBool = false;
        if(bundle != null){
            navBarTranslateBool = bundle.getBoolean("wx_navbar_transparent", false);
        }

        // Both conditions must hold: the wx_navbar_transparent argument and onAppBarTranslate
        // returning true.
        if(navBarTranslateBool && onAppBarTranslate()){
            // The toolbar and app bar both get a transparent background. On API 21 and up their
            // elevation is set to zero, and the app bar's state list animator is removed as well.
            if (mToolbar != null) {
                ((ViewGroup)mToolbar).setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ViewGroup)mToolbar).setElevation(0F);
                }
            }

            if (app_bar_layout != null) {
                app_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    app_bar_layout.setElevation(0F);
                    app_bar_layout.setStateListAnimator(null);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!mCreated){
            mCreated = true;
            updateAppbarTransState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the webview; once release has run, they are dropped.
        if (mWvucWebView != null) {
            mWvucWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Slides the banner from one of its own heights above its place down into place over 1000 ms.
     */
    private void showNonTrustedRemind() {
        TranslateAnimation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        transAnimation.setDuration(1000);
        mNonTrustedRemind.setAnimation(transAnimation);
        mNonTrustedRemind.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of the show slide: moves the banner up by its own height over 1000 ms while setting
     * it gone.
     */
    private void hidNonTrustedRemind() {
        TranslateAnimation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        transAnimation.setDuration(1000);
        mNonTrustedRemind.setAnimation(transAnimation);
        mNonTrustedRemind.setVisibility(View.GONE);
    }

    /**
     * Shows the error page and hides the webview. An empty toastMsg leaves the toolbar title as it
     * was, and an empty errorMsg leaves the description as it was. Tapping either the page or the
     * button reloads mCurrentUrl.
     */
    public void showErrorView(String toastMsg, String errorMsg) {
        if (mErrorVeiw != null) {
            mErrorVeiw.setClickable(true);
            mErrorVeiw.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(toastMsg)) {
                mToolbar.setTitle(toastMsg);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                mErrorDescVeiw.setVisibility(View.VISIBLE);
                mErrorDescVeiw.setText(errorMsg);
            }

            mErrorImageView.setVisibility(View.VISIBLE);
            mErrorVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });

            mErrorButton.setVisibility(View.VISIBLE);
            mErrorButton.setClickable(true);
            mErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }

        if (mWvucWebView != null) {
            mWvucWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Always clears the toolbar title. With retainVisibility true, the webview's visibility is
     * left as it is; reload relies on this before its own showProgress call.
     */
    private void hideErrorView(boolean retainVisibility) {
        if (mErrorVeiw != null) {
            mErrorVeiw.setVisibility(View.GONE);
            mErrorVeiw.setClickable(false);
            mErrorDescVeiw.setVisibility(View.GONE);
            mErrorImageView.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        }

        if (mToolbar != null) {
            mToolbar.setTitle("");
        }

        if (mWvucWebView != null && !retainVisibility) {
            mWvucWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the URL, decodes it when needed, checks it with the JS bridge setup, then loads it by
     * GET or POST. An empty URL shows the error page, and a failed bridge check shows a dialog;
     * neither case loads anything. Other failures are logged.
     */
    private void load(Bundle bundle) {
        if (bundle != null) {
            try {
                mCurrentUrl = bundle.getString("__original_url__");
                if (TextUtils.isEmpty(mCurrentUrl)) {
                    Log.e(TAG, "ORIGINAL_URL==null");
                    showErrorView("url_null", String.format("%s[%s]", mCurrentActivity.getString(R.string.system_general_error), "url_null"));
                    return;
                }
                // getByte returns 0 for a missing key, so only an explicit 49 skips UTF-8
                // decoding. A decode failure keeps the raw URL.
                byte fromWebActivity = bundle.getByte("_from_web_activity_");
                if (fromWebActivity != (byte) 49) {
                    try {
                        mCurrentUrl = NavUtils.utf8Decode(mCurrentUrl);
                    } catch (Throwable t) {
                    }
                }
                boolean setResult = Utils.setWVJsBridgeEnable(mCurrentUrl, mCurrentActivity);
                if (!setResult) {
                    Utils.createNoInWhiteListDialog(mCurrentActivity, mCurrentUrl);
                    return;
                }

                // downgrade=1 switches to the system WebView
                Uri uri = Uri.parse(mCurrentUrl);
                String downgradeParam = uri.getQueryParameter("downgrade");
                if (!TextUtils.isEmpty(downgradeParam) && TextUtils.equals(downgradeParam, "1")) {
                    WVUCWebView.setUseSystemWebView(true);
                }

                // mPageName is the URL with its query removed, so tracking groups visits
                // regardless of parameters. For path?a=1&b=2 it keeps everything before the
                // question mark, plus any fragment part.
                mHost = uri.getHost();
                mPageName = uri.buildUpon().clearQuery().build().toString();
                Log.d(TAG, "onActivityCreated [" + mCurrentUrl + "]");
                // Only the exact lowercase value post sends postData; any other value, or a
                // missing key, loads by GET.
                String method = bundle.getString("method", "get");
                boolean isPost = TextUtils.equals(method, "post");
                if (isPost) {
                    byte[] postData = bundle.getByteArray("postData");
                    mWvucWebView.postUrl(mCurrentUrl, postData);
                } else {
                    mWvucWebView.loadUrl(mCurrentUrl);
                }
            } catch (Throwable t) {
                LLog.e(TAG, "load url error, url:===" + (mCurrentUrl == null ? "" : mCurrentUrl), t);
            }
        }
    }

    /**
     * Sends the app version and device utdid to the UC core as a core event, and only when a utdid
     * is available. Exceptions are printed and ignored.
     */
    static public void initUcTrackProperties(final Context ctx) {
        try {
            HashMap map = new HashMap();
            map.put("bver", GlobalConfig.getInstance().getAppVersion());
            String utdid = UTDevice.getUtdid(ctx);
            if (!TextUtils.isEmpty(utdid)) {
                map.put("uid", utdid);
                UCCore.notifyCoreEvent(15, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the view under mPageName. If a URL exists, it also reports the full URL and a
     * property map holding scm when the URL has it and, on a reused view, isbk=1 plus any cached
     * spm-cnt. The map is sent only when non-empty, so a first visit without scm sends no
     * properties.
     */
    private final void pageAppear() {
        try {
            if (mCurrentActivity != null) {
                Log.d(TAG, "pageAppear---->[" + mPageName + "]");
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(mCurrentActivity, mPageName);
                if (TextUtils.isEmpty(mCurrentUrl)) {
                    return;
                }
                Uri uri = Uri.parse(mCurrentUrl);
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(mCurrentActivity, uri);
                Map<String, String> paramsMap = new HashMap<>(5);
                if (uri.getQueryParameter("scm") != null) {
                    paramsMap.put("scm", uri.getQueryParameter("scm"));
                }
                if (mComplete) {
                    paramsMap.put("isbk", "1");
                    if (!TextUtils.isEmpty(mSpmcnt)) {
                        paramsMap.put("spm-cnt", mSpmcnt);
                    }
                }
                if (paramsMap.size() > 0) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mCurrentActivity, paramsMap);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "pageDisappear---->[" + mPageName + "]", e);
        }
    }

    /**
     * Reports the page as gone and clears its H5 page status, pairing with pageAppear in onResume.
     */
    private final void pageDisappear() {
        if (mCurrentActivity != null) {
            Log.d(TAG, "pageDisappear---->[" + mPageName + "]");
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(mCurrentActivity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, null);
        }
    }

    private void setWebViewClient() {
        mWvucWebView.setWebChromeClient(getWebChromeClient());
        mWvucWebView.setWebViewClient(getWebViewClient());
    }

    /**
     * Overridable factory; the default client sends its hooks back into this fragment and needs
     * mCurrentActivity, which onCreate sets before onCreateView calls it.
     */
    public WebViewClient getWebViewClient() {
        return new LazadaWVUCWebViewClient(mCurrentActivity);
    }

    /**
     * Below 100, the progress bar is shown with the new value. At 100 it is hidden, and the
     * finished page's URL is checked for the banner.
     */
    public WVUCWebChromeClient getWebChromeClient() {
        return new LazadaWVUCWebChromeClient(mToolbar, getContext()) {
            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                super.onProgressChanged(webview, newProgress);
                if (newProgress == 100) {
                    AbstractLazadaH5Fragment.this.hideProgress();
                    String url = webview.getUrl();
                    AbstractLazadaH5Fragment.this.checkNonTrusted(url);
                } else {
                    if (AbstractLazadaH5Fragment.this.mProgress != null) {
                        AbstractLazadaH5Fragment.this.mProgress.setVisibility(View.VISIBLE);
                        AbstractLazadaH5Fragment.this.mProgress.setProgress(newProgress);
                    }
                }
            }
        };
    }

    /**
     * Never hides the webview; it only makes sure the webview is visible.
     */
    public void showProgress() {
        showProgress(false);
    }

    /**
     * Hides the progress bar; the chrome client calls this when progress reaches 100.
     */
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the webview unless hideWebview is true.
     *
     * @param hideWebview true to leave the webview's visibility unchanged
     */
    public void showProgress(boolean hideWebview) {
        if (mWvucWebView != null && !hideWebview) {
            mWvucWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Net effect: the error page is hidden, the webview is visible and mCurrentUrl is loaded again
     * through loadUrl.
     */
    private void reload() {
        if (mWvucWebView != null) {
            mWvucWebView.loadUrl(mCurrentUrl);
        }
        hideErrorView(true);
        showProgress(false);
    }

    /**
     * Clears the toolbar menu only when the hideRMenus argument is true; a missing argument keeps
     * the menus.
     */
    private void updateToolbarMenus(LazToolbar toolbar) {
        Bundle args = getArguments();
        if (args != null && args.getBoolean("hideRMenus", false)) {
            if(toolbar != null) {
                toolbar.clearMenu();
            }
        }
    }

    @Override
    public final void setActionBarEvent(LazadaNavigationHandler handler) {
        mLazadaNavigationHandler = handler;
    }

    @Override
    public void onReceiveValue(String value) {
        LLog.i(TAG, "value:" + value);
        // evaluateJavascript returns a JSON-encoded string, so the quotes are stripped. An empty
        // result means the page has no unique-bizid meta.
        value = value.replace("\"", "");
        LLog.i(TAG, "onEvent unique-bizid:" + value);
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // Only the activity type that owns a page stack takes part; any other activity stops here.
        if (!(mCurrentActivity instanceof LazadaWebActivity)) {
            return;
        }

        PageStackManager stackManager = ((LazadaWebActivity) mCurrentActivity).getStackManager();

        // Stack positions count from 0, with the top at size-1. For a stack of size 3, find -1 or
        // find 2 releases nothing, while find 0 or find 1 releases that older fragment on the UI
        // thread. In every case this fragment is then recorded under the id.
        int find = stackManager.find(value);
        if (find < 0) {
            Log.i(TAG, "no duplicate instance");
        }

        if (find == stackManager.getSize() - 1) {
            Log.i(TAG, "unique-bizid exist both link and html meta, no need to release");
        }

        if (find >= 0 && find < stackManager.getSize() - 1) {
            Log.i(TAG, "unique-bizid duplicate, release previous one");

            // Records a custom analytics event for the duplicate hit, carrying the id.
            PageStackManager.commitCustomEvent("lazada_webview_page", 19999,
                    "lazada.lazadaWebView.pageUnique", value, "hit", null);

            final Fragment fragment = stackManager.get(find);
            if (fragment instanceof AbstractLazadaH5Fragment) {
                mCurrentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AbstractLazadaH5Fragment)fragment).release();
                    }
                });

            }
        }
        stackManager.update(this, value);
    }

    /**
     * Null before onCreateView and after release.
     */
    public WVUCWebView getWvucWebView() {
        return mWvucWebView;
    }

    /**
     * Set only for pay fragments; null otherwise.
     */
    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    public Activity getCurrentActivity() {
        return this.mCurrentActivity;
    }

    /**
     * Empty string when there is no webview, for example after release.
     */
    public String getTopUrl() {
        String url = "";
        if (mWvucWebView != null) {
            url = mWvucWebView.getCurrentUrl();
        }
        return url;
    }

    public LazToolbar getToolbar() {
        return mToolbar;
    }
}
