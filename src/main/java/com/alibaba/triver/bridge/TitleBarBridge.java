/*
 * Bridge actions that a mini app page calls to change its native title bar: the menu and right
 * text, the left item, the back and back-home buttons, the favor button, the style and title,
 * showing or hiding the whole bar, and reading the status bar height. Every action runs on the UI
 * thread. Each action other than getStatusBarHeight unwraps the page's title bar, requires it to
 * be a GarberoTitleBar whose inner ITitleBar is not null, and otherwise refuses with
 * FORBIDDEN_ERROR, or NOT_FOUND for the global menu actions. Image parameters are resolved against
 * the app's "onlineHost" start param. Images that are not INTERNAL are passed on as strings, while
 * INTERNAL ones are loaded through the app's ResourceLoadPoint and decoded into a Bitmap. Click
 * listeners report taps by sending the caller's event name back to the page's render through
 * EngineUtils.sendToRender.
 */
package com.alibaba.triver.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.GarberoTitleBar;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.utils.ResourceUtils;

import app.util3.CommonUtils2;

/**
 * The TitleBar bridge extension. Use <code>TitleBarBridge</code> to configure the appearance of the tiny apps title bar.
 * The <code>TitleBarBridge</code> contains the following APIs:
 * <ul>
 * <li>"addMenu"</li>
 * <li>"setLeftItem"</li>
 * <li>"getStatusBarHeight"</li>
 * <li>"setNavigationBarStyle"</li>
 * <li>"setBackButton"</li>
 * <li>"showBackToHomepage"</li>
 * <li>"showGlobalMenu"</li>
 * <li>"hideGlobalMenu"</li>
 * <li>"registerFavorEvent"</li>
 * <li>"changeFavorStatus"</li>
 * <li>"showNavigatorBar"</li>
 * <li>"hideNavigatorBar"</li>
 * <li>"hideBackHome"</li>
 * </ul>
 */
public class TitleBarBridge implements BridgeExtension {

    /**
     * Add menu on the title bar menu button.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse addMenu(@BindingParam("event") String event, @BindingParam("data") JSONObject param, @BindingNode(Page.class) Page page) {
        // Only a GarberoTitleBar can take menu items. A null page, a page without a context or any
        // other title bar implementation is refused at the end of this method.
        if (page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            // GarberoTitleBar is a wrapper, and the actual work is done on the ITitleBar it
            // returns. If that ITitleBar is null, this method still returns SUCCESS.
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();

            if (garberoTitleBar != null) {
                // A bar that already has a favor action refuses extra menu text. This is the only
                // case in which a GarberoTitleBar makes this call fail.
                if (garberoTitleBar.getAction(IFavorAction.class) != null) {
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
                // The response is SUCCESS whether or not addRightText accepts the item, so callers
                // cannot tell from the response whether the text was added.
                if (garberoTitleBar.addRightText(event, param)) {
                    return BridgeResponse.SUCCESS;
                }
            }
            // no titleBar allow this 'addMenu' action
            return BridgeResponse.SUCCESS;
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Change favor status.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse changeFavorStatus(@BindingParam("status") boolean status, @BindingNode(Page.class) Page page) {
        // Sets the favor button to the given status. It only works once the bar has an
        // IFavorAction, for example after registerFavorEvent has called enableFavor. Without one,
        // the call returns FORBIDDEN_ERROR and nothing changes.
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                IFavorAction favorAction = garberoTitleBar.getAction(IFavorAction.class);
                if (favorAction != null) {
                    favorAction.switchFavorStatus(status);
                    return BridgeResponse.SUCCESS;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Returns the status bar height under the key "data", as measured by CommonUtils2 for the
     * app's Android context. A missing app or app context gives UNKNOWN_ERROR rather than
     * FORBIDDEN_ERROR, and this is the only action here that does not need a GarberoTitleBar.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse getStatusBarHeight(@BindingNode(App.class) App app) {
        if (app == null || app.getAppContext() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        return new BridgeResponse.NamedValue("data", CommonUtils2.getStatusBarHeight(app.getAppContext().getContext()));
    }

    /**
     * Hide the back home button.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideBackHome(@BindingNode(Page.class) Page page) {
        // The response follows the boolean from hideBackHome. A bar that declines gives
        // FORBIDDEN_ERROR, the same as a page whose bar is of another type.
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                if (garberoTitleBar.hideBackHome()) {
                    return BridgeResponse.SUCCESS;
                } else {
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Hide the global menu.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideGlobalMenu(@BindingNode(Page.class) Page page) {
        // Every failure here, including a missing page or app, a bar of another type or a bar
        // without an IMenuAction, is reported as NOT_FOUND rather than FORBIDDEN_ERROR.
        if (page == null || page.getApp() == null) {
            return BridgeResponse.NOT_FOUND;
        }

        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                IMenuAction menuAction = garberoTitleBar.getAction(IMenuAction.class);
                if (menuAction != null) {
                    menuAction.hideMenu();
                    return BridgeResponse.SUCCESS;
                }
            }
        }
        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Hide the whole title bar.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideNavigatorBar(@BindingParam("animationType") String animationType, @BindingParam("animation") String isAnimation, @BindingNode(Page.class) Page page) {
        // Hides the title bar with an optional animation. A page without a context is refused
        // before its title bar is read.
        if (page.getPageContext() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                // The animation type is chosen only when "animation" is exactly the string "true".
                // For example, animation "true" with animationType "alpha" gives ALPHA,
                // "translate" gives TRANS, and anything else, including null, gives OTHER. With
                // animation null or "false", the result is NULL whatever the type.
                NavigatorBarAnimType type = NavigatorBarAnimType.NULL;
                if ("true".equals(isAnimation)) {
                    if ("alpha".equals(animationType)) {
                        type = NavigatorBarAnimType.ALPHA;
                    } else if ("translate".equals(animationType)) {
                        type = NavigatorBarAnimType.TRANS;
                    } else {
                        type = NavigatorBarAnimType.OTHER;
                    }
                }
                // The page context switches to a transparent title only when hideTitleBar reports
                // success. A refused hide leaves the page's title setting as it was.
                if (garberoTitleBar.hideTitleBar(type)) {
                    page.getPageContext().applyTransparentTitle(true);
                    return BridgeResponse.SUCCESS;
                } else {
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Register favor event.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse registerFavorEvent(@BindingParam("event") final String event,
                                             @BindingParam("data") final JSONObject data,
                                             @BindingNode(Page.class) final Page page) {
        // Makes sure the bar has a favor button and binds its taps to the caller's event. If no
        // IFavorAction exists, enableFavor is called and the action is looked up again. The result
        // is FORBIDDEN_ERROR only if it is still missing after that.
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                IFavorAction favorAction = garberoTitleBar.getAction(IFavorAction.class);
                if (favorAction == null) {
                    garberoTitleBar.enableFavor();
                    favorAction = garberoTitleBar.getAction(IFavorAction.class);
                }
                if (favorAction != null) {
                    // Each tap sends the event named by the caller to this page's render with the
                    // payload {"data": data}. The data object is the one captured at registration
                    // time, so later calls do not change what earlier listeners send.
                    favorAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject params = new JSONObject();
                            params.put("data", data);
                            EngineUtils.sendToRender(page.getRender(), event, params, null);
                        }
                    });
                    return BridgeResponse.SUCCESS;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Set the back button style.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setBackButton(@BindingParam("color") String style, @BindingNode(Page.class) Page page) {
        // The "color" parameter is passed to setBackButton as it is, and the response follows that
        // call's boolean result.
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                if (garberoTitleBar.setBackButton(style)) {
                    return BridgeResponse.SUCCESS;
                } else {
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Set the left button and bind the click event.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setLeftItem(@BindingParam("icon") String image, @BindingParam("text") String str, @BindingParam("event") final String event, @BindingNode(Page.class) final Page page) {
        // Adds a left button, and a tap on it sends the caller's event to the page's render with
        // no payload. An icon takes precedence over text, and text is used only when the icon is
        // empty. If both are empty, nothing is added but the response is still SUCCESS.
        if (page == null || page.getApp() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EngineUtils.sendToRender(page.getRender(), event, null, null);
                    }
                };

                if (!TextUtils.isEmpty(image)) {
                    // "onlineHost" comes from the app's start params. The same value decides the
                    // resource type and serves as the prefix for INTERNAL paths.
                    String onlineHost = BundleUtils.getString(page.getApp().getStartParams(), "onlineHost");
                    ResourceUtils.ResourceType resourceType = ResourceUtils.getResourceType(image, onlineHost);
                    // An image that is not INTERNAL is given to the bar as a string. An INTERNAL
                    // image is loaded here and decoded into a drawable.
                    if (resourceType != ResourceUtils.ResourceType.INTERNAL) {
                        garberoTitleBar.addLeftButton(image, listener);
                    } else {
                        // A relative INTERNAL path is joined onto onlineHost so the resource
                        // loader gets a full URL. For example, "img/back.png" becomes
                        // FileUtils.combinePath(onlineHost, "img/back.png"). A path that already
                        // starts with onlineHost is kept as it is.
                        if (!image.startsWith(onlineHost)) {
                            image = FileUtils.combinePath(onlineHost, image);
                        }
                        // The loader is created for this page's app, so resources resolve within
                        // that app's package.
                        ResourceLoadPoint resourceLoadPoint = (ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp()).create();
                        Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(image).build());
                        // If the resource cannot be loaded, no button is added, yet the method
                        // still returns SUCCESS.
                        if (resource != null) {
                            byte[] imageData = resource.getBytes();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            garberoTitleBar.addLeftButton(new BitmapDrawable(bitmap), listener);
                        }
                    }
                } else if (!TextUtils.isEmpty(str)) {
                    garberoTitleBar.addLeftText(str, listener);
                }
                return BridgeResponse.SUCCESS;
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Set the title bar style.
     *
     * @param backgroundColor Set the background color of the title bar.
     * @param backgroundBg    Set the background image of the title bar.
     * @param barTextStyle    The page title text color, either white or black.
     * @param title           Set the page title text.
     * @param image           Set the page title image.
     * @param reset           Reset the title bar style.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setNavigationBarStyle(@BindingParam("backgroundColor") String backgroundColor,
                                                @BindingParam("backgroundBg") String backgroundBg,
                                                @BindingParam("barTextStyle") String barTextStyle,
                                                @BindingParam(value = "title", stringDefault = "notSetTitle") String title,
                                                @BindingParam("image") String image,
                                                @BindingParam("borderBottomColor") String borderBottomColor,
                                                @BindingParam("reset") boolean reset,
                                                @BindingNode(Page.class) Page page) {
        // Applies the style parameters in a fixed order: background, bottom border, title with
        // image, optional reset, then text style. Only non-empty values are applied, and SUCCESS
        // is returned even when an image cannot be loaded.
        if (page == null || page.getApp() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }

        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                // The background image takes precedence over the background color, so the color is
                // applied only when backgroundBg is empty.
                String onlineHost = BundleUtils.getString(page.getApp().getStartParams(), "onlineHost");
                if (!TextUtils.isEmpty(backgroundBg)) {
                    ResourceUtils.ResourceType resourceType = ResourceUtils.getResourceType(backgroundBg, onlineHost);
                    if (resourceType != ResourceUtils.ResourceType.INTERNAL) {
                        // A background image that is not INTERNAL is passed on as a string. An
                        // INTERNAL one is joined onto onlineHost when needed, loaded and decoded
                        // into a BitmapDrawable.
                        garberoTitleBar.setTitleBarBgDrawable(backgroundBg);
                    } else {
                        if (!backgroundBg.startsWith(onlineHost)) {
                            backgroundBg = FileUtils.combinePath(onlineHost, backgroundBg);
                        }
                        ResourceLoadPoint resourceLoadPoint = (ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp()).create();
                        Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(backgroundBg).build());
                        if (resource != null) {
                            byte[] imageData = resource.getBytes();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            garberoTitleBar.setTitleBarBgDrawable(new BitmapDrawable(bitmap));
                        }
                    }
                } else if (!TextUtils.isEmpty(backgroundColor)) {
                    garberoTitleBar.setTitleBarBgColor(backgroundColor);
                }
                if (!TextUtils.isEmpty(borderBottomColor)) {
                    garberoTitleBar.setBorderBottomColor(borderBottomColor);
                }
                // "notSetTitle" is the default value of the title parameter and means the caller
                // sent no title. The title and image are applied only when a title was sent, so an
                // image sent without a title is ignored. For example, image "logo.png" with no
                // title changes nothing.
                if (!TextUtils.isEmpty(image)) {
                    ResourceUtils.ResourceType resourceType = ResourceUtils.getResourceType(image, onlineHost);
                    if (resourceType != ResourceUtils.ResourceType.INTERNAL) {
                        if (!TextUtils.equals(title, "notSetTitle")) {
                            garberoTitleBar.setTitle(title, null, image, null);
                        }
                    } else {
                        // An INTERNAL title image is loaded the same way as the left item icon. If
                        // it cannot be loaded, the title is not set at all, even when one was
                        // sent.
                        if (!image.startsWith(onlineHost)) {
                            image = FileUtils.combinePath(onlineHost, image);
                        }
                        ResourceLoadPoint resourceLoadPoint = (ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(page.getApp()).create();
                        Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(image).build());
                        if (resource != null) {
                            byte[] imageData = resource.getBytes();
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            if (!TextUtils.equals(title, "notSetTitle")) {
                                garberoTitleBar.setTitle(title, null, new BitmapDrawable(bitmap), null);
                            }
                        }
                    }
                } else if (!TextUtils.equals(title, "notSetTitle")) {
                    // This path is reached only when image is empty, so setTitle receives the
                    // title together with that empty image value.
                    garberoTitleBar.setTitle(title, null, image, null);
                }
                // Synonyms are normalized: "white" and "light" both become "light", and "black"
                // and "dark" both become "dark". Any other non-empty value is passed to setStyle
                // unchanged.
                if ("white".equals(barTextStyle) || "light".equals(barTextStyle)) {
                    barTextStyle = "light";
                } else if ("black".equals(barTextStyle) || "dark".equals(barTextStyle)) {
                    barTextStyle = "dark";
                }
                // The reset runs after the background, border and title steps of this same call,
                // and before the text style is applied.
                if (reset) {
                    garberoTitleBar.reset();
                }
                if (!TextUtils.isEmpty(barTextStyle)) {
                    garberoTitleBar.setStyle(barTextStyle);
                }

                return BridgeResponse.SUCCESS;
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Show the back home button.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showBackToHomepage(@BindingNode(Page.class) Page page) {
        // The response follows the boolean from showBackToHomepage. A declined request and a bar
        // of another type both give FORBIDDEN_ERROR.
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                if (garberoTitleBar.showBackToHomepage()) {
                    return BridgeResponse.SUCCESS;
                } else {
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }

    /**
     * Show the global menu.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showGlobalMenu(@BindingParam("itemConfig") JSONObject config, @BindingNode(Page.class) Page page) {
        // Failures here are reported as NOT_FOUND, the same as in hideGlobalMenu. A null
        // itemConfig leaves any previously stored "menuItemConfig" in place.
        if (page == null || page.getApp() == null) {
            return BridgeResponse.NOT_FOUND;
        }

        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            if (config != null) {
                // The item config is stored on the app whenever the bar is a GarberoTitleBar. It is
                // stored before the menu action is checked, so it is kept even when this call
                // returns NOT_FOUND.
                page.getApp().putJsonValue("menuItemConfig", config);
            }

            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                IMenuAction menuAction = garberoTitleBar.getAction(IMenuAction.class);
                if (menuAction != null) {
                    menuAction.showMenu();
                    return BridgeResponse.SUCCESS;
                }
            }
        }
        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Show the whole title bar.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showNavigatorBar(@BindingParam("animationType") String animationType, @BindingParam("animation") String isAnimation, @BindingNode(Page.class) Page page) {
        // Shows the title bar, choosing the animation type by the same rules as hideNavigatorBar.
        // Unlike hideNavigatorBar, this method reads the page context without checking it first.
        if (page.getPageContext().getTitleBar() instanceof GarberoTitleBar) {
            GarberoTitleBar titleBar = (GarberoTitleBar) page.getPageContext().getTitleBar();
            ITitleBar garberoTitleBar = titleBar.getTitleBar();
            if (garberoTitleBar != null) {
                NavigatorBarAnimType type = NavigatorBarAnimType.NULL;
                if ("true".equals(isAnimation)) {
                    if ("alpha".equals(animationType)) {
                        type = NavigatorBarAnimType.ALPHA;
                    } else if ("translate".equals(animationType)) {
                        type = NavigatorBarAnimType.TRANS;
                    } else {
                        type = NavigatorBarAnimType.OTHER;
                    }
                }
                boolean success = garberoTitleBar.showTitleBar(type);
                // The page's transparent-title setting follows the bar's translucency even when
                // showTitleBar fails. Only a successful show goes on to check the start param
                // override below.
                page.getPageContext().applyTransparentTitle(garberoTitleBar.isTranslucent());
                if (success) {
                    if (page.getStartParams() != null && page.getStartParams().containsKey("transparentTitle")) {
                        String transparentTitle = BundleUtils.getString(page.getStartParams(), "transparentTitle");
                        // A "transparentTitle" start param equal to "none", compared without
                        // regard to case, forces an opaque title. It overrides the translucency
                        // that was just applied.
                        if ("none".equalsIgnoreCase(transparentTitle)) {
                            page.getPageContext().applyTransparentTitle(false);
                        }
                    }
                    return BridgeResponse.SUCCESS;
                } else {
                    return BridgeResponse.FORBIDDEN_ERROR;
                }
            }
        }
        return BridgeResponse.FORBIDDEN_ERROR;
    }
}
