/*
 * Configures a page's navigation bar from per-page settings and turns its buttons and search bar
 * into page events. initNavBar is the entry point: it chooses between title bar and action bar,
 * runs setupActions, switches into search mode when the configured navbar type is search, and
 * hides the bar or shows the page title according to getNavbarConfig. getNavbarConfig looks
 * through the page params, an arguments bundle, the page URL and the page's titlebar JSON in turn.
 * addButton adds right-hand actions from an icon font, an image, a separately rendered view or
 * plain text, and taps on icon, image and text buttons and every search callback become fireEvent
 * calls on the navigator handler aimed at QAPPageEventCenter. The static accessors hand inherited
 * BaseNavigator state to anonymous classes and to ViewRenderListener, which finishes the
 * rendered-view button asynchronously.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.container.INavigatorHandler;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qui.component.titlebar.CoTitleBar;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.app.core.common.framework.base.util.StringUtils;
import com.global.seller.center.middleware.log.AppLogger;
import lib.app.core.common.module.web.R;
import lib.app.core.common.module.web.util.ParamUtils;
import lib.platform.container.core.AdapterRegistry;
import lib.platform.container.core.bridge.SimpleCallbackContext;
import lib.platform.container.core.plugin.BaseNavigator;
import lib.platform.container.core.util.StringHelper;
import app.display.DisplayUtils;
import lib.platform.ui.component.titlebar.TextTitleAction;
import lib.platform.ui.component.titlebar.TitleAction;
import lib.platform.ui.component.titlebar.TitleBarAction;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * 导航插件
 */
public class LazadaNavigator extends BaseNavigator {
    /**
     * Query key read by isTransparentNavbar; its value goes through Boolean.valueOf, so "true" in
     * any letter case gives true and anything else, such as "1", gives false.
     */
    private static final String WX_NAVBAR_TRANSPARENT_KEY = "wx_navbar_transparent";
    private String TAG = "LazadaNavigator";
    /**
     * Compiled lazily on the first jsBundle button and then shared by every instance; it deletes
     * each non-digit, so "88px" becomes "88" before the size check.
     */
    private static Pattern nonDigitPattern;
    /**
     * The three search views stay null until initSearchBar inflates them in search mode, so code
     * outside applySearchMode must check for null, as updateKeyboardVisibility does.
     */
    public EditText searchEditText;
    public RelativeLayout searchBar;
    public TextView searchCancelView;
    /**
     * Source of every navbar setting and of the title; isTransparentNavbar and some
     * getNavbarConfig steps call it without a null check, and the resulting exception is caught
     * and logged, so a null record yields false or falls through to the next source.
     */
    public QAPAppPageRecord pageRecord;
    public BottomNavBar bottomNavBar;
    /**
     * Set from the page params' title in initNavBar when the bar is visible; once non-null it
     * overrides any title passed to applyTitle.
     */
    private String pageTitle;


    public LazadaNavigator(Fragment fragment, INavigatorHandler container, QAPAppPageRecord qapAppPageRecord) {
        super(fragment, container);
        pageRecord = qapAppPageRecord;
    }

    /**
     * These static helpers read or set state inherited from BaseNavigator so that anonymous
     * listeners and ViewRenderListener can reach it; several return the same field under different
     * names, so a change to one field shows through all of its aliases.
     */
    public static CoTitleBar getTitleBar(LazadaNavigator navigator) {
        return navigator.titleBar;
    }

    public static boolean isLightNavBar(LazadaNavigator navigator) {
        return navigator.useWhiteTint;
    }

    public static Fragment getFragment(LazadaNavigator navigator) {
        return navigator.fragment;
    }

    public static Map getButtonMap(LazadaNavigator navigator) {
        return navigator.actionMap;
    }

    /**
     * Stores the action as customAction; addButton's jsBundle branch removes that action from the
     * title bar before requesting a new rendered view, so a newer bundle view replaces the older
     * one.
     */
    public static TitleAction setRightAction(LazadaNavigator navigator, TitleAction action) {
        navigator.customAction = action;
        return action;
    }

    public static TitleAction getRightAction(LazadaNavigator navigator) {
        return navigator.customAction;
    }

    public static CoTitleBar getTitleBarView(LazadaNavigator navigator) {
        return navigator.titleBar;
    }

    public static TitleAction getRightActionView(LazadaNavigator navigator) {
        return navigator.customAction;
    }

    public static INavigatorHandler getHandlerForFocus(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static Map getActionMapForBundle(LazadaNavigator navigator) {
        return navigator.actionMap;
    }

    public static TitleAction getRightActionItem(LazadaNavigator navigator) {
        return navigator.customAction;
    }

    public static Map getButtonMapAlt(LazadaNavigator navigator) {
        return navigator.actionMap;
    }

    public static INavigatorHandler getHandlerForButtonClick(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static INavigatorHandler getHandlerForBlur(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static INavigatorHandler getHandlerForTextChange(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static INavigatorHandler getHandlerForSearch(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static INavigatorHandler getHandlerForCancel(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static boolean isLightNavBarForImage(LazadaNavigator navigator) {
        return navigator.useWhiteTint;
    }

    public static INavigatorHandler getHandlerForImageClick(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    public static CoTitleBar getTitleBarForAction(LazadaNavigator navigator) {
        return navigator.titleBar;
    }

    /**
     * Returns goBack's result; the back-arrow click in setupActions ignores it.
     */
    public static boolean callBackAction(LazadaNavigator navigator) {
        return navigator.goBack();
    }

    public static void callHomeAction(LazadaNavigator navigator) {
        navigator.close();
    }

    public static Map getActionMapForImage(LazadaNavigator navigator) {
        return navigator.actionMap;
    }

    public static INavigatorHandler getHandlerForIcon(LazadaNavigator navigator) {
        return navigator.navigatorHandler;
    }

    /**
     * Runs once, guarded by searchBar being null: inflates the search layout into rootView, places
     * it below the title bar with status-bar top padding, then re-anchors the page container and
     * progress bar below the search bar so the bar does not cover them. Each cast assumes the
     * parents are RelativeLayouts; any other layout type throws ClassCastException here.
     */
    private void initSearchBar() {
        if (searchBar == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(fragment.getContext());
            View view = layoutInflater.inflate(R.layout.qap_actionbar_edittext, rootView);

            searchBar = (RelativeLayout) view.findViewById(R.id.search_bar);

            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)searchBar.getLayoutParams();
            titleParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
            searchBar.setLayoutParams(titleParams);


            searchBar.setBackgroundResource(R.drawable.bg_title_bar);
            applyStatusBarPadding(searchBar);

            View container = rootView.findViewById(R.id.qap_frag_root);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            containerParams.addRule(RelativeLayout.BELOW, R.id.search_bar);
            container.setLayoutParams(containerParams);

            View pbar = rootView.findViewById(R.id.progress_bar);
            RelativeLayout.LayoutParams pbarParams = (RelativeLayout.LayoutParams) pbar.getLayoutParams();
            pbarParams.addRule(RelativeLayout.BELOW, R.id.search_bar);
            pbar.setLayoutParams(pbarParams);

            searchEditText = (EditText)view.findViewById(R.id.editext);
            searchCancelView = (TextView) view.findViewById(R.id.search_cancel_action);
        }
    }

    /**
     * Chosen in initNavBar: SEARCH when the navbar type equals "search" in any letter case,
     * DEFAULT otherwise, including when no type is configured.
     */
    public enum TYPE {
        DEFAULT,
        SEARCH
    }

    /**
     * Callbacks from the search bar; createSearchListener turns each one into a page event.
     */
    public interface SearchListener {
        void onFocus();

        void onLostFocus();

        void onSearchAction(String value);

        void onCancle();

        void onTextChange(String text);
    }

    /**
     * Returns the "title" entry of the page params, or null when the record, intent, params or key
     * is missing.
     */
    private String getPageTitle() {
        String res = null;
        if (pageRecord != null && pageRecord.getQAPAppPageIntent() != null) {
            JSONObject jsonObject = pageRecord.getQAPAppPageIntent().getPageParams();
            if (jsonObject != null) {
                if (jsonObject.containsKey("title")) {
                    res = jsonObject.getString("title");
                }
            }
        }
        return res;
    }

    /**
     * Shows the title bar only in DEFAULT and the search bar only in SEARCH. The search listeners
     * are wired only when a listener is given; the set* calls replace earlier listeners, but
     * addTextChangedListener adds one more watcher each time this runs in SEARCH mode. In DEFAULT
     * an existing search bar is hidden and a never-built one is left alone.
     */
    private void applySearchMode(TYPE mType, final SearchListener listener) {
        titleBar.setVisibility(mType == TYPE.DEFAULT ? View.VISIBLE : View.GONE);
        if (TYPE.SEARCH == mType) {
            initSearchBar();
            searchBar.setVisibility(View.VISIBLE);
            setupSearchIcon();
            if (listener != null) {
                searchCancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifying before clearing fixes the order the page sees: setText("")
                        // then triggers afterTextChanged, so searchActionDidCancel arrives first,
                        // followed by searchBarTextDidChange with an empty value.
                        listener.onCancle();
                        updateKeyboardVisibility(false);
                        searchEditText.setText("");
                    }
                });
                searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the IME search key is consumed; other actions return false so the
                        // default editor handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            listener.onSearchAction(searchEditText.getEditableText().toString());
                            return true;
                        }
                        return false;
                    }
                });
                searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // The tag records that focus has been seen: the first gain of focus
                            // reports onFocus after 1000 ms, later gains report it at once. The
                            // delayed call runs even if focus was lost in the meantime, so the
                            // page can then receive blur before focus.
                            if (searchEditText.getTag() == null) {
                                searchEditText.setTag(new Object());
                                searchEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFocus();
                                    }
                                }, 1000L);
                            } else {
                                listener.onFocus();
                            }
                        } else {
                            listener.onLostFocus();
                        }
                    }
                });
                searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Fires after every change, including programmatic ones such as the cancel
                        // button's clear.
                        listener.onTextChange(s.toString());
                    }
                });
            }
        } else {
            if (searchBar != null) {
                searchBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the transparency flag from the page URL query, e.g. a URL ending in
     * ?wx_navbar_transparent=true gives true. A missing intent, URL or value, or any exception,
     * gives false.
     */
    public boolean isTransparentNavbar(){
        try{
            if (pageRecord.getQAPAppPageIntent() != null) {
                String pageUrl = pageRecord.getQAPAppPageIntent().getPageValue();
                if(pageUrl != null){
                    Uri uri = Uri.parse(pageUrl);
                    String isTransparent = uri.getQueryParameter(WX_NAVBAR_TRANSPARENT_KEY);
                    if (StringHelper.isNotEmpty(isTransparent)) {
                        return Boolean.valueOf(isTransparent);
                    }
                }
            }
        }catch (Exception e){
            AppLogger.error(TAG,e);
        }

        return false;
    }

    /**
     * Puts a 20 dp square search icon at the right of the edit text; the bounds must be set
     * because setCompoundDrawables uses the drawable's bounds as they are. It needs
     * searchEditText, so it runs only after initSearchBar.
     */
    public void setupSearchIcon() {
        Drawable searchIcon = fragment.getResources().getDrawable(R.drawable.qap_titlebar_search);
        int px16 = DisplayUtils.dpToPx(fragment.getContext(), 20.0F);
        searchIcon.setBounds(0, 0, px16, px16);
        searchEditText.setCompoundDrawables(null, null, searchIcon, null);
    }

    /**
     * Returns the first navbar config found, trying in order: the page params' navbar JSON string
     * if it holds key; a non-empty navbar sub-bundle in the arguments, turned into {visible}
     * whatever key is asked; the URL's navbar query value, as JSON if it holds key, or, when it is
     * not a JSON object, {visible} from ParamUtils.parseBoolean of the raw text; the page params
     * again; and the page's titlebar JSON if it holds key. Each step catches and logs its own
     * exceptions and moves on; null means no source matched.
     */
    public JSONObject getNavbarConfig(String key) {
        try {
            if (pageRecord != null && pageRecord.getQAPAppPageIntent() != null) {
                JSONObject jsonObject = pageRecord.getQAPAppPageIntent().getPageParams();
                if (jsonObject != null) {
                    if (jsonObject.containsKey("navbar")) {
                        String navbar = jsonObject.getString("navbar");
                        if (navbar != null && navbar.length() > 0) {
                            JSONObject result = JSON.parseObject(navbar);
                            if (result != null && result.containsKey(key)) {
                                return JSON.parseObject(navbar);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        try {
            if (pageRecord.getQAPAppPageIntent() != null) {
                Bundle extBundle = pageRecord.getQAPAppPageIntent().getArgumentsBundle();
                if (extBundle != null && extBundle.containsKey("navbar")) {
                    // Bundle.getBoolean defaults to false, so a non-empty navbar bundle without a
                    // visible entry hides the bar; this result never carries a type, so
                    // getNavbarType gets null from this source.
                    Bundle bundle = extBundle.getBundle("navbar");
                    if (bundle != null && bundle.size() > 0) {
                        JSONObject result = new JSONObject();
                        boolean navbar = bundle.getBoolean("visible");
                        result.put("visible", navbar);
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }


        try {
            if (pageRecord.getQAPAppPageIntent() != null) {
                String pageUrl = pageRecord.getQAPAppPageIntent().getPageValue();
                if (pageUrl != null) {
                    Uri uri = Uri.parse(pageUrl);
                    String navbar = uri.getQueryParameter("navbar");
                    if (StringHelper.isNotEmpty(navbar)) {
                        // Examples with key visible: navbar={"visible":false} returns that object;
                        // navbar={"type":"search"} parses to an object without the key, so
                        // isJsonObject is true and the lookup moves on to later sources;
                        // navbar=false is not a JSON object, so it takes the parseBoolean path.
                        boolean isJsonObject = false;
                        try {
                            JSONObject result = JSON.parseObject(navbar);
                            if (result != null && result.containsKey(key)) {
                                return result;
                            }
                            isJsonObject = result != null;
                        } catch (Exception e) {
                            AppLogger.error(TAG, e);
                        }
                        if (!isJsonObject) {
                            JSONObject result = new JSONObject();
                            boolean visible = ParamUtils.parseBoolean(navbar);
                            result.put("visible", visible);
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }

        // Repeats the first step's lookup on the page params, differing only in skipping the
        // containsKey check.
        try {
            if (pageRecord != null && pageRecord.getQAPAppPageIntent() != null) {
                JSONObject jsonObject = pageRecord.getQAPAppPageIntent().getPageParams();
                if (jsonObject != null) {
                    String navbar = jsonObject.getString("navbar");
                    if (navbar != null && navbar.length() > 0) {
                        JSONObject result = JSON.parseObject(navbar);
                        if (result != null && result.containsKey(key)) {
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }

        // Last source: the page's titlebar string parsed as JSON, used only if it holds key.
        try {
            if (pageRecord != null && pageRecord.getQAPAppPage() != null && pageRecord.getQAPAppPage().getTitlebar() != null) {
                JSONObject result = JSON.parseObject(pageRecord.getQAPAppPage().getTitlebar());
                if (result != null && result.containsKey(key)) {
                    return result;
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        return null;
    }

    /**
     * Builds a listener that forwards each search callback to the navigator handler as a
     * QAPPageEventCenter event, sharing one SimpleCallbackContext across all of its events; search
     * and text-change events carry the text under value, the others send an empty object.
     */
    public SearchListener createSearchListener() {
        final CallbackContext callbackContext = new SimpleCallbackContext();
        return new SearchListener() {
            @Override
            public void onFocus() {
                getHandlerForFocus(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                        "searchBarDidFocus", new JSONObject(), callbackContext);
            }

            @Override
            public void onLostFocus() {
                getHandlerForBlur(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                        "searchBarDidBlur", new JSONObject(), callbackContext);
            }

            @Override
            public void onSearchAction(String value) {
                JSONObject object = new JSONObject();
                object.put("value", value);
                getHandlerForSearch(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                        "searchActionDidTrigger", object, callbackContext);
            }

            @Override
            public void onCancle() {
                getHandlerForCancel(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                        "searchActionDidCancel", new JSONObject(), callbackContext);
            }

            @Override
            public void onTextChange(String text) {
                JSONObject object = new JSONObject();
                object.put("value", text);
                getHandlerForTextChange(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                        "searchBarTextDidChange", object, callbackContext);
            }
        };
    }

    /**
     * Adds a right-hand title-bar button from JSON arguments, keyed in actionMap by tapEvent; a
     * tapEvent already present returns false and changes nothing. Sources are tried in order:
     * iconName as an icon font, iconImg as an image (both only when an image loader adapter is
     * registered, and both return true before loading finishes), then jsBundle as a separately
     * rendered view, then plain text. The async and bundle paths register the button later, so a
     * second call with the same tapEvent before then is not rejected.
     */
    @Override
    public boolean addButton(String arguments) {
        final JSONObject params = JSON.parseObject(arguments);
        final String iconName = params.getString("iconName");
        final String iconImg = params.getString("iconImg");
        final JSONObject jsBundle = params.getJSONObject("jsBundle");
        final String tapEvent = params.getString("tapEvent");
        if (actionMap.containsKey(tapEvent)) {
            return false;
        }
        IQAPImgLoaderAdapter.ImageListener imageListener = new IQAPImgLoaderAdapter.ImageListener() {
            @Override
            public void onImageFinish(String s, Drawable drawable) {
                // A loaded drawable becomes an image button; a null drawable falls back to a text
                // button built from the arguments' text. Only icon-font drawables are tinted grey;
                // on a light nav bar the LightingColorFilter multiplies each colour channel by 0
                // and adds 255, turning every pixel white while keeping its alpha.
                if (drawable != null) {
                    Drawable dp16 = drawable;
                    if (!TextUtils.isEmpty(iconName)) {
                        dp16 = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTintList(dp16, ColorStateList.valueOf(0xFF5F646E));
                        if (isLightNavBarForImage(LazadaNavigator.this)) {
                            dp16.setColorFilter(new LightingColorFilter(0xFF000000, 0xFFFFFFFF));
                        }
                    }
                    final TitleAction titleAction = new TitleBarAction(dp16, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Image buttons send null as the event params, while text buttons send
                            // an empty JSONObject.
                            getHandlerForImageClick(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                                    tapEvent, null, new SimpleCallbackContext());
                        }
                    });
                    // Every custom right action, image or text, gets the same view id, as does a
                    // rendered view in CustomRenderedView.
                    titleAction.setViewId(lib.platform.ui.R.id.titlebar_plugin_custom);
                    getTitleBarForAction(LazadaNavigator.this).addRightAction(titleAction);
                    getActionMapForImage(LazadaNavigator.this).put(tapEvent, titleAction);
                } else {
                    String text = params.getString("text");
                    final TextTitleAction textTitleAction = new TextTitleAction(text, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getHandlerForIcon(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                                    tapEvent, new JSONObject(), new SimpleCallbackContext());
                        }
                    });
                    textTitleAction.setViewId(lib.platform.ui.R.id.titlebar_plugin_custom);
                    getTitleBar(LazadaNavigator.this).addRightAction(textTitleAction);
                    if (isLightNavBar(LazadaNavigator.this)) {
                        textTitleAction.setTextColor(getFragment(LazadaNavigator.this).getResources()
                                .getColor(lib.platform.container.core.R.color.white));
                    }
                    getButtonMap(LazadaNavigator.this).put(tapEvent, textTitleAction);
                }
            }
        };
        if (!TextUtils.isEmpty(iconName) && AdapterRegistry.getInstance().getImgLoaderAdapter() != null) {
            AdapterRegistry.getInstance().getImgLoaderAdapter().loadIconFont(iconName, imageListener);
            return true;
        } else if (!TextUtils.isEmpty(iconImg) && AdapterRegistry.getInstance().getImgLoaderAdapter() != null) {
            AdapterRegistry.getInstance().getImgLoaderAdapter().loadImage(iconImg, imageListener);
            return true;
        } else if (jsBundle != null) {
            if (customAction != null) {
                titleBar.removeAction(customAction);
            }
            String bundleName = jsBundle.getString("url");
            JSONObject param = jsBundle.getJSONObject("param");
            if (nonDigitPattern == null) {
                nonDigitPattern = Pattern.compile("[^0-9]");
            }
            String widthStr = nonDigitPattern.matcher(String.valueOf(jsBundle.getString("width"))).replaceAll("").trim();
            String heightStr = nonDigitPattern.matcher(String.valueOf(jsBundle.getString("height"))).replaceAll("").trim();
            DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;
            if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)
                    && TextUtils.isDigitsOnly(widthStr) && TextUtils.isDigitsOnly(heightStr)) {
                // sizes are given for a 750-unit wide screen
                int width = displayWidth * Integer.parseInt(widthStr) / 750;
                // Height is scaled by the display width too, not by the display height. Example:
                // width "120px" on a 1080 px wide screen gives 1080 * 120 / 750 = 172.8, truncated
                // to 172 by integer division.
                int height = displayWidth * Integer.parseInt(heightStr) / 750;
                // Returns true once rendering is requested; ViewRenderListener adds the button and
                // its actionMap entry when the view arrives.
                navigatorHandler.renderView(bundleName, param, new ViewRenderListener(LazadaNavigator.this, width, height, tapEvent));
                return true;
            } else {
                return false;
            }
        }
        // Reached when no icon or image can be loaded, including when no loader adapter is
        // registered, and there is no jsBundle; the text is white when the bar uses a white tint.
        String text = params.getString("text");
        TextTitleAction textTitleAction = new TextTitleAction(text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHandlerForButtonClick(LazadaNavigator.this).fireEvent("QAPPageEventCenter",
                        tapEvent, new JSONObject(), new SimpleCallbackContext());
            }
        });
        textTitleAction.setViewId(lib.platform.ui.R.id.titlebar_plugin_custom);
        titleBar.addRightAction(textTitleAction);
        if (useWhiteTint) {
            textTitleAction.setTextColor(fragment.getResources().getColor(lib.platform.container.core.R.color.white));
        }
        actionMap.put(tapEvent, textTitleAction);
        return true;
    }

    /**
     * Only a bar set before setupActions runs gets its visibility and web view set; returns this
     * for chaining.
     */
    public LazadaNavigator setBottomNavBar(BottomNavBar bottomNavBar) {
        this.bottomNavBar = bottomNavBar;
        return this;
    }

    /**
     * Order matters: setupActions and the action-bar switch depend on the title bar's visibility
     * before applySearchMode changes it, and the title is only read and shown when getNavbarConfig
     * does not mark the bar invisible. Padding is zeroed and the divider made transparent last.
     */
    @Override
    public void initNavBar() {
        decorViewPaddingTop = true;

        resumeCalled = true;

        if (titleBar.getVisibility() == View.VISIBLE) {
            setupActions();
            actionBar.hide();
            primaryHeader.setVisibility(View.GONE);
        } else {
            actionBar.show();
            primaryHeader.setVisibility(View.VISIBLE);
            secondaryHeader.setVisibility(View.GONE);
        }
        // createSearchListener runs even in DEFAULT mode, where applySearchMode does not use the
        // listener.
        applySearchMode("search".equalsIgnoreCase(getNavbarType()) ? TYPE.SEARCH : TYPE.DEFAULT, createSearchListener());

        if(!isNavbarVisible()){
            setNavBarHide();
        }else{
            pageTitle = getPageTitle();
            if(pageTitle != null){
                showTitle(pageTitle);
            }
        }

        rootView.setPadding(0, 0, 0, 0);

        titleBar.setDividerColor(Color.TRANSPARENT);
    }

    /**
     * Only hides the keyboard: passing true does nothing, and hiding happens only when the search
     * field exists and has focus.
     */
    public void updateKeyboardVisibility(boolean visible) {
        if (!visible && searchEditText != null && searchEditText.hasFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Replaces the inherited back action with one whose icon and behaviour come from a boolean
     * string resource: true gives a back arrow that calls goBack, false a close icon that closes
     * the page. A bottom nav bar, when set, is shown only in close style with a visible navbar.
     */
    @Override
    public void setupActions() {
        super.setupActions();
        boolean visibleNavBar = isNavbarVisible();
        final boolean backStyle = StringUtils.parseBoolean(AppContextHolder.getContext().getString(R.string.lazada_h5_nav_style));
        final TitleBarAction titleAction = new TitleBarAction(
                backStyle ? R.drawable.ic_back_arrow : R.drawable.home_close_white, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (backStyle) {
                    callBackAction(LazadaNavigator.this);
                } else {
                    callHomeAction(LazadaNavigator.this);
                }
            }
        });

        titleBar.removeAction(backAction);
        titleBar.addLeftAction(titleAction);

        if(bottomNavBar != null){
            //set the webView into bottomNavBar
            bottomNavBar.setVisibility(backStyle || !visibleNavBar ? View.GONE : View.VISIBLE);
            // Assumes the first child of the view container is the web view; a missing container
            // or another child type throws here and is only logged, and setWebView is then
            // skipped.
            try{
                ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.lyt_ge_view_container);
                QAPUCWebView webView = (QAPUCWebView) viewGroup.getChildAt(0);
                bottomNavBar.setWebView(webView);
            }catch (Exception e){
                AppLogger.error(TAG, e);
            }
        }
    }

    /**
     * True unless a config holding visible is found and that value is false; no config at all
     * means visible. Example: a page URL with navbar={"visible":false} hides the bar, while no
     * navbar setting anywhere shows it.
     */
    public boolean isNavbarVisible(){
        JSONObject navbar = getNavbarConfig("visible");
        if (navbar == null || navbar.getBoolean("visible")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the type from the first config source holding it, or null; initNavBar compares it
     * case-insensitively with "search".
     */
    public String getNavbarType(){
        JSONObject navbar = getNavbarConfig("type");
        if(navbar != null){
            return navbar.getString("type");
        }else{
            return null;
        }
    }

    /**
     * Only on API 19 and later: sets v's top padding to the status-bar height and copies the other
     * three sides from rootView's padding, not from v's own, so a view with its own side padding
     * loses it.
     */
    public void applyStatusBarPadding(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(fragment.getContext());
            v.setPadding(rootView.getPaddingLeft(),
                    statusBarHeight, rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    /**
     * A title from the page params wins over any title passed in here.
     */
    @Override
    public void applyTitle(String title) {
        if(pageTitle != null){
            title = pageTitle;
        }
        super.applyTitle(title);
    }
}
