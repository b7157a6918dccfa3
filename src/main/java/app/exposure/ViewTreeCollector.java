/*
 * Walks a view tree depth first and sorts visible views into valid and invalid rectangles for the
 * exposure calculators. Views tagged through ViewToken or given a priority by the
 * ViewProcessExtension, and loaded web views, are handled whole without descending. Other view
 * groups are descended, and other leaves count only if hasContent finds text, an edit field or an
 * unseen drawable. While walking, it also records a tagged page root, a manually marked view and
 * an edit-focus flag, which the caller reads after collect or collectList.
 */
package app.exposure;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.trace.TraceContext;

import com.taobao.monitor.impl.common.c_2;
import com.taobao.monitor.impl.extension.ViewProcessExtension;
import com.taobao.monitor.procedure.ViewToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.extension.ExtensionManager;
import app.view.ViewUtils;
import util.WebViewHelper;
import util.WebViewProgressProvider;

/**
 * 递归遍历视图树，返回有可视View信息的ViewInfo信息
 */
public class ViewTreeCollector {
    public final View rootView;//所有视图的父级
    public View pageRootView;//页面根视图
    public TraceContext monitorConfig;//传给ViewProcessExtension
    public View manualView;//手动标记的标记视图
    public boolean hasEditFocus = false;//最近处理的叶子视图是否为可聚焦的编辑框
    public final HashSet<Drawable> drawables = new HashSet<>();//缓存Drawables

    public ViewTreeCollector(TraceContext monitorConfig, View rootView, View pageRootView) {
        this.rootView = rootView;
        this.pageRootView = pageRootView;
        this.monitorConfig = monitorConfig;
    }

    public static boolean isVisibleView(View view, View rootView) {
        // Only the view's own visibility flag is checked, but because traverse stops at a hidden
        // view, its children are never reached.
        if (!ViewUtils.isSameWindow(view, rootView)) {
            return false;
        }
        int visibility = view.getVisibility();
        return visibility == View.VISIBLE;
    }

    public static boolean isManualCalculate(View view, View windowView) {
        // Requires the c_2.A flag, a Boolean TRUE tag, and ViewUtils.overlapRatioAtLeast(view,
        // windowView, 0.7f) to hold.
        if (c_2.A) {
            Object tag = view.getTag(ViewToken.VIEW_MANUAL_CALCULATE);
            if (Boolean.TRUE.equals(tag)) {
                return ViewUtils.overlapRatioAtLeast(view, windowView, 0.7f);
            }
        }
        return false;
    }

    public static boolean isPageRoot(View view, View windowView) {
        Object tag = view.getTag(ViewToken.APM_PAGE_ROOT_VIEW);
        // The window view itself never counts, so a tag on the traversal's reference view has no
        // effect.
        return Boolean.TRUE.equals(tag) && windowView != view;
    }

    public static boolean isMeaningfulDrawable(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        boolean hasDrawable = drawable instanceof BitmapDrawable
                || drawable instanceof NinePatchDrawable
                || drawable instanceof AnimationDrawable
                || drawable instanceof ShapeDrawable
                || drawable instanceof PictureDrawable
                || drawable instanceof StateListDrawable
                || drawable instanceof ColorDrawable;
        // The SDK checks keep VectorDrawable (API 21) and AnimatedImageDrawable (API 28) from
        // being tested on releases that lack those classes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hasDrawable = hasDrawable || drawable instanceof VectorDrawable;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hasDrawable = hasDrawable || drawable instanceof AnimatedImageDrawable;
        }
        return hasDrawable;
    }

    /**
     * 视图是否有内容
     *
     * @param view       对应视图
     * @param drawables  这其实是一个hashSet
     * @param hasContent 入参传引用的容器
     * @return 是否有内容 和 是否可编辑
     */
    public static boolean hasContent(View view, boolean isRoot, HashSet<Drawable> drawables, boolean[] hasContent) {

        // A null hasContent gets a local array, so the edit-focus result does not reach the
        // caller.
        if (hasContent == null) {
            hasContent = new boolean[1];
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            // DrawableWrapper exists from API 23, hence the check; the wrapped drawable is the one
            // tested and remembered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
            }
            // A drawable already in the set fails this test, so one Drawable instance shown by two
            // ImageViews counts only once per walk.
            if (isMeaningfulDrawable(drawable) && !drawables.contains(drawable)) {
                drawables.add(drawable);
                return true;
            }
            drawable = view.getBackground();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // For the background, unwrapping happens only when isRoot is false.
                if (!isRoot && drawable instanceof DrawableWrapper) {
                    drawable = ((DrawableWrapper) drawable).getDrawable();
                }
            }

            if (isMeaningfulDrawable(drawable) && !drawables.contains(drawable)) {
                drawables.add(drawable);
                return true;
            }
            return false;
        }
        if (view instanceof TextView) {
            if (view instanceof EditText) {
                // Any EditText counts as content, even an empty one, and its focusable flag is
                // passed back through hasContent[0].
                hasContent[0] = view.isFocusable();
                return true;
            }
            // A non-root Button counts even when its text is empty.
            if (!isRoot && view instanceof Button) {
                return true;
            }
            return !TextUtils.isEmpty(((TextView) view).getText().toString());
        }
        if (!isRoot && "com.taobao.android.pelrito.view.DXNativeFastText".equals(view.getClass().getName())) {
            return true;
        }
        // Other views count only when isRoot is true; traverse passes false, so during a walk they
        // add nothing.
        return isRoot;
    }

    public static boolean isWebViewGroup(ViewGroup viewGroup) {
        return viewGroup instanceof WebView || WebViewHelper.INSTANCE.isWebView(viewGroup);
    }

    public static boolean isWebViewLoaded(ViewGroup viewGroup) {
        if (viewGroup instanceof WebView) {
            // Only a progress of exactly 100 counts as loaded.
            return 100 == WebViewProgressProvider.INSTANCE.webViewProgress((WebView) viewGroup);
        } else if (WebViewHelper.INSTANCE.isWebView(viewGroup)) {
            return 100 == WebViewHelper.INSTANCE.webViewProgress(viewGroup);
        }
        return false;
    }

    /**
     * Resets the drawable set and the edit flag but not pageRootView or manualView, which keep any
     * values from an earlier walk.
     */
    public void collect(List<ViewInfo> validViewInfos, List<ViewInfo> invalidViewInfos) {
        drawables.clear();
        hasEditFocus = false;
        traverse(rootView, pageRootView, validViewInfos, invalidViewInfos);
    }

    public List<ViewInfo> collectList() {
        drawables.clear();
        hasEditFocus = false;
        List<ViewInfo> viewInfos = new ArrayList<>();
        // With no invalid list, views routed to the invalid side are not kept.
        traverse(rootView, pageRootView, viewInfos, null);
        return viewInfos;
    }

    /**
     * 递归遍历视图树节点，生成ViewInfo集合
     *
     * @param view             当前遍历到的视图
     * @param pageRoot         当前页面的根视图
     * @param validViewInfos   用于取得有效可见的ViewInfo
     * @param invalidViewInfos 用于取得无效可见的ViewInfo
     */
    public final void traverse(View view, View pageRoot, List<ViewInfo> validViewInfos, List<ViewInfo> invalidViewInfos) {
        // pageRoot stays fixed for the whole walk and is the reference for visibility, tags and
        // clipping, while the pageRootView field may change.
        if (!isVisibleView(view, pageRoot)) {
            return;
        }
        // Order of precedence: page-root and manual tags come before the string tag, which comes
        // before the extension priority. Any exception in these steps is ignored, and the view
        // falls through to the default handling below.
        int priority = 0;
        try {
            ViewProcessExtension viewProcessExtension = ExtensionManager.getInstance().getViewProcessExtension();
            if (viewProcessExtension != null && viewProcessExtension.b()) {
                priority = viewProcessExtension.a(monitorConfig, view);
            }
            if (isPageRoot(view, pageRoot)) {
                // A tagged page root is recorded and not descended, and a later one in traversal
                // order replaces an earlier one.
                pageRootView = view;
                return;
            }
            if (isManualCalculate(view, pageRoot)) {
                manualView = view;
                return;
            }
            Object tag = view.getTag(ViewToken.APM_VIEW_TOKEN);
            if (tag instanceof String) {
                // 优先处理内部TAG
                if ("ignore_view".equals(tag)) {
                    return;
                } else if ("valid_view".equals(tag)) {
                    addViewInfo(validViewInfos, ViewInfo.obtainClipped(view, pageRoot));
                    return;
                } else if ("invalid_view".equals(tag)) {
                    addViewInfo(invalidViewInfos, ViewInfo.obtainClipped(view, pageRoot));
                    return;
                }
            }
            // Priority 3 skips the view, 1 adds it as valid and 2 as invalid; any other value,
            // including the default 0, falls through.
            if (priority == 3) {
                return;
            } else if (priority == 1) {
                addViewInfo(validViewInfos, ViewInfo.obtainClipped(view, pageRoot));
                return;
            } else if (priority == 2) {
                addViewInfo(invalidViewInfos, ViewInfo.obtainClipped(view, pageRoot));
                return;
            }

        } catch (Exception ignore) {
        }

        if (view instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) view;
            // A fully loaded web view counts whole as valid, while one still loading is descended
            // like any other group.
            if (isWebViewGroup(parentView) && isWebViewLoaded(parentView)) {
                addViewInfo(validViewInfos, ViewInfo.obtainClipped(view, pageRoot));
                return;
            }
            View[] children = ViewUtils.getChildren((ViewGroup) view);
            for (View child : children) {
                // The children array is scanned only up to its first null entry.
                if (child == null) {
                    break;
                }
                traverse(child, pageRoot, validViewInfos, invalidViewInfos);
            }
        } else {
            // Only non-group views reach hasContent, so a ViewGroup's own background never counts.
            boolean[] scratch = new boolean[1];
            boolean withContent = hasContent(view, false, drawables, scratch);
            if (withContent) {
                addViewInfo(validViewInfos, ViewInfo.obtainClipped(view, pageRoot));
            }
            // Set after the content test whatever its result, so a later leaf overwrites an
            // earlier one.
            hasEditFocus = scratch[0];
        }
    }

    public View getManualView() {
        return manualView;
    }

    /**
     * 获取页面根视图
     */
    public View getPageRootView() {
        return pageRootView;
    }

    public boolean hasEditFocusValue() {
        return hasEditFocus;
    }

    /**
     * 计算视图信息后，清理drawables缓存，不占用内存
     */
    public void clearDrawables() {
        drawables.clear();
    }

    public final void addViewInfo(List<ViewInfo> viewInfos, ViewInfo viewInfo) {
        // A null list drops the ViewInfo, which is how collectList leaves out invalid views.
        if (viewInfos != null) {
            viewInfos.add(viewInfo);
        }
    }
}
