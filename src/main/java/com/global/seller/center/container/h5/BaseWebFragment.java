/*
 * Base fragment for the H5 container. Subclasses supply the web view and its clients. onCreate
 * records the url argument and the creation time, onCreateView adds the web view under the title
 * bar, and onViewCreated wires the clients, a load listener that tracks the last error, the error
 * page with retry, the title bar and a WV event listener before loading the url. The event
 * listener is removed in onPause and registered again in onResume. onStop may send a white-screen
 * report built from the load error and stay time. onDestroy hands the web view to the reuse pool
 * or destroys it, and detaches the load listener.
 */
package com.global.seller.center.container.h5;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.container.h5.def.LazadaWebViewClient;
import com.global.seller.center.container.h5.monitor.WhiteScreenDetector;
import com.global.seller.center.container.h5.uc.LazadaUCWebViewClient;
import com.global.seller.center.container.h5.ui.ContainerTitleBar;
import com.global.seller.center.container.h5.ui.ContainerWVUIModel;
import com.global.seller.center.container.h5.ui.ContainerWebWaitingView;
import com.shop.sellercenter.R;
import com.taobao.orange.ConfigCenter;

import webview.WebViewPool;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * H5 容器基础Fragment
 */
public abstract class BaseWebFragment extends Fragment {

    /**
     * Holds the title bar and, below it, the web view added by initWebView.
     */
    public LinearLayout rootLayout;
    public IBaseWebView webView;
    /**
     * Read from the "url" argument in onCreate; it is what the blacklist and whitelist checks
     * compare against.
     */
    public String url = null;
    /**
     * The url actually loaded; the error page's retry button reloads this value.
     */
    public String loadedUrl = null;
    /**
     * Keys set by addMark; a key counts as marked when it has any value, so only the ""
     * placeholder is stored.
     */
    public Map<String, String> keyMarks;
    public LoadError loadError;
    public IBaseWebViewClient webViewClient;
    public IBaseWebChromeClient webChromeClient;
    public ContainerTitleBar titleBar;
    public WVEventListener eventListener;

    /**
     * Milliseconds at onCreate; the stay time and the minimum-stay check both measure from here.
     */
    public long createTime;

    /**
     * Replaced on each received error. onPageStarted clears only hasError, so the code and
     * description from the last failure stay until the next error.
     */
    public class LoadError {
        public boolean hasError;
        public int errorCode;
        public String errorDescription;

        public LoadError(boolean error, int code, String desc) {
            this.hasError = error;
            this.errorCode = code;
            this.errorDescription = desc;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h5, container, false);
        rootLayout = view.findViewById(R.id.root_view);
        titleBar = view.findViewById(R.id.title_bar);
        initWebView();
        return view;
    }

    /**
     * createWebView must return a View that also implements IBaseWebView, or the cast throws. A
     * height of 0 with weight 1 makes the web view take the space rootLayout has left after its
     * other children.
     */
    public final void initWebView() {
        View webView = createWebView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        rootLayout.addView(webView, params);
        this.webView = (IBaseWebView) webView;
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent first, so a pooled instance can be attached
        // elsewhere. Only a WVUCWebView that the pool accepts is kept alive; any other view is
        // cleared, pointed at about:blank and destroyed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView.getSelf());
            }
            // 被复用池接管的WebView不销毁
            if (!(webView instanceof WVUCWebView) || !WebViewPool.getInstance().recycle((WVUCWebView) webView)) {
                webView.removeAllViews();
                webView.loadUrl("about:blank");
                webView.destroy();
            }

            webView = null;
        }
        webChromeClient.onDestroy();
        // Clearing the load listener stops the client from calling back into this fragment's
        // loadError after it is destroyed.
        if (webViewClient instanceof LazadaWebViewClient) {
            ((LazadaWebViewClient) webViewClient).setIWebViewLoadListener(null);
        } else if (webViewClient instanceof LazadaUCWebViewClient) {
            ((LazadaUCWebViewClient) webViewClient).setLoadListener(null);
        }
        super.onDestroy();
    }

    /**
     * A null loadError counts as no error. The stay time is the elapsed milliseconds as a string,
     * for example created at 1000 and stopped at 6500 gives "5500". The error code and description
     * are filled in only when the last load failed.
     */
    public final WhiteScreenDetector.DetectRequest buildWhiteScreenInfo() {
        boolean error = false;
        if (loadError != null) {
            error = loadError.hasError;
        }
        WhiteScreenDetector.DetectRequest async = new WhiteScreenDetector.DetectRequest(webView.getView(), this.url, error);
        async.stayTime = String.valueOf(System.currentTimeMillis() - createTime);
        if (error) {
            async.describe = loadError.errorDescription;
            async.errorCode = String.valueOf(loadError.errorCode);
        }
        return async;
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isWhiteScreenEnabled() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shouldCheckWhiteScreen()) {
            WhiteScreenDetector.detect(buildWhiteScreenInfo());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so webView and titleBar already exist. The clients must be set
        // before the first loadUrl further down.
        webChromeClient = createWebChromeClient(titleBar);
        webView.setWebChromeClient(webChromeClient);
        webViewClient = createWebViewClient();
        webView.setWebViewClient(webViewClient);
        //监听加载result
        IBaseWebViewClient.IWebViewLoadListener listener = new IBaseWebViewClient.IWebViewLoadListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                loadError = new LoadError(true, errorCode, description);
            }

            @Override
            public void onPageStarted() {
                if (loadError != null) {
                    loadError.hasError = false;
                }
            }
        };
        if (webViewClient instanceof LazadaWebViewClient) {
            ((LazadaWebViewClient) webViewClient).setIWebViewLoadListener(listener);
        } else if (webViewClient instanceof LazadaUCWebViewClient) {
            ((LazadaUCWebViewClient) webViewClient).setLoadListener(listener);
        }
        // Tapping retry on the error page reloads loadedUrl, not the raw url argument.
        ContainerWVUIModel wvUIModel = new ContainerWVUIModel(getContext(), view);
        View errorPageView = LayoutInflater.from(getContext()).inflate(R.layout.error_page_h5, null);
        errorPageView.findViewById(R.id.include_error_view).findViewById(R.id.error_retry_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (webView != null) {
                            webView.loadUrl(loadedUrl); // 再次加载一次
                        }
                    }
                });
        wvUIModel.setErrorView(errorPageView);
        webView.setWvUIModel(wvUIModel);
        webView.getWvUIModel().enableShowLoading();
        webView.getWvUIModel().setLoadingView(new ContainerWebWaitingView(getContext()));
        titleBar.setWebView(webView);
        titleBar.setBackActionListener(this::onBackClick);
        // normalizeUrl runs for every url, so its title-bar side effect always takes place. The
        // rewritten string is kept only for captcha urls; every other url is loaded as it came in.
        loadedUrl = normalizeUrl(url);
        if (!isCaptchaUrl(url)) {
            loadedUrl = url;
        }
        webView.loadUrl(loadedUrl, true);
        // One listener instance is kept across the fragment's life so onPause and onResume can
        // remove and add that same object.
        if (eventListener == null) {
            eventListener = (eventId, eventContext, objects) -> {
                return onWVEvent(eventId, eventContext, objects);
            };
        }
        WVEventService.getInstance().addEventListener(eventListener);
    }

    /**
     * Any event id other than 1002 is ignored, and the result is always null.
     */
    private WVEventResult onWVEvent(int eventId, WVEventContext eventContext, Object[] objects) {
        if (1002 == eventId) { // 修改title
            applyTitleFromArgs();
        }
        return null;
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public abstract IBaseWebViewClient createWebViewClient();

    public abstract IBaseWebChromeClient createWebChromeClient(ContainerTitleBar title);

    public abstract View createWebView();

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        if (eventListener != null) {
            WVEventService.getInstance().removeEventListener(eventListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        // Removing before adding means the listener is registered only once, even after
        // onViewCreated has already added it.
        if (eventListener != null) {
            WVEventService.getInstance().removeEventListener(eventListener);
            WVEventService.getInstance().addEventListener(eventListener);
        }
        super.onResume();
    }

    /**
     * True only for a non-empty url that contains "captcha" anywhere, the query and path included.
     */
    public final boolean isCaptchaUrl(String sourceUrl) {
        return !TextUtils.isEmpty(sourceUrl) && sourceUrl.contains("captcha");
    }

    /**
     * 如果url是有navbar字段 需要拦截等号,把系统默认的title隐藏掉
     */
    public final String normalizeUrl(String sourceUrl) {
        try {
            URL url = new URL(sourceUrl);
            String query = url.getQuery();
            StringBuilder builder = new StringBuilder(url.getProtocol() + "://" + url.getHost()
                    + (url.getPort() != -1 ? ":" + url.getPort() : "") + url.getPath());
            int index = -1;
            if (!TextUtils.isEmpty(query) && query.contains("navbar")) {
                String[] split = query.split("&");
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    if (s.contains("navbar")) {
                        if (s.split("=").length == 1) {
                            titleBar.gone(s.contains("false"));
                        } else {
                            String isNavbar = s.split("=")[1];
                            titleBar.gone(!TextUtils.isEmpty(isNavbar) && isNavbar.contains("false"));
                        }
                        index = i;
                    }
                }
                if (split.length > 1) { // 需要拼上?
                    builder.append("?");
                    for (int i = 0; i < split.length; i++) {
                        if (index != i) {
                            if (builder.toString().endsWith("?")) {
                                builder.append(split[i]);
                            } else {
                                builder.append("&").append(split[i]);
                            }
                        }
                    }
                }
                if (url.getRef() != null) {
                    builder.append("#").append(url.getRef());
                }
                sourceUrl = builder.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return sourceUrl;
    }

    public ContainerTitleBar getTitleBar() {
        return titleBar;
    }

    public IBaseWebView currentWebView() {
        return webView;
    }

    /**
     * The map is created on first use even when the key is empty, and empty keys are never stored.
     */
    public void addMark(String key) {
        if (keyMarks == null) {
            keyMarks = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            keyMarks.put(key, "");
        }
    }

    public boolean isMarked(String key) {
        return keyMarks != null && keyMarks.get(key) != null;
    }

    /**
     * Checks run in order: the global switch, then a minimum stay time, then the remote blacklist,
     * and finally, when whitelist-only mode is "true", membership in the whitelist. Outside that
     * mode every page that is not blacklisted is checked. Any exception, such as malformed config
     * JSON, skips the check.
     */
    public final boolean shouldCheckWhiteScreen() {
        if (!WhiteScreenDetector.isDetectEnabled()) {   // 先判断开关
            return false;
        }
        // 停留时间太短的页面不检测
        if (System.currentTimeMillis() - createTime < WhiteScreenDetector.loadMinStayTime()) {
            return false;
        }
        try { // 遍历黑白名单
            String black = ConfigCenter.getInstance().getConfig("container_config", "black_list", "");
            JSONArray blackArray = JSON.parseArray(black);
            if (blackArray != null && blackArray.contains(url)) {
                return false;
            }
            String only_detect_white_list = ConfigCenter.getInstance().getConfig("container_config", "only_detect_white_list", "");
            if ("true".equals(only_detect_white_list)) {
                String white = ConfigCenter.getInstance().getConfig("container_config", "white_list", "");
                JSONArray whiteArray = JSON.parseArray(white);
                return whiteArray != null && whiteArray.contains(url);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createTime is taken here, before the view exists, so stay time includes view creation
        // and loading.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        createTime = System.currentTimeMillis();
        if (arguments != null) {
            url = arguments.getString("url");
        }
    }

    /**
     * 应用title设置
     */
    public final void applyTitleFromArgs() {
        // The "params" argument is parsed as JSON, and the title is applied only when it is
        // present and non-empty.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(arguments.getString("params"));
        if (jsonObject != null) {
            String title = jsonObject.getString("title");
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTitle(title);
            }
        }
    }
}
