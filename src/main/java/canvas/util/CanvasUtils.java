/*
 * Helpers for hosting a canvas view. They turn loosely typed style, prop and key maps into a
 * RenderRequest, parse colors and booleans, walk a view's parents, and attach a child that fills
 * its container. createCanvasWidget is the main path and relies on stripPxSuffix, toFloat, toText,
 * isScrollDisabled, getBackgroundColor, joinPageId and getKeys. The static density field is shared
 * state: initScale fills it once and dpToPx reads it.
 */
package canvas.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.canvas.CanvasInfo;
import app.canvas.ValueConverter;
import com.alibaba.garbero.flutter.canvas.widget.RenderRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CanvasUtils {
    /**
     * Screen density cached process-wide; 0 means it has not been read yet, so initScale fills it
     * on its first successful call.
     */
    public static float density;

    /**
     * Only 9-character input is parsed. Null, empty and any other length return 0, and malformed
     * hex makes Color.parseColor throw IllegalArgumentException.
     */
    public static int parseColor(String color, boolean hasAlpha) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        // #RRGGBBAA 转为 #AARRGGBB 后解析
        int colorResult = 0;
        if (color.length() == 9) {
            // For "#11223344" this parses "#44112233", giving alpha 0x44, red 0x11, green 0x22 and
            // blue 0x33.
            colorResult = Color.parseColor("#" + color.substring(7, 9) + color.substring(1, 7));
            if (hasAlpha) {

                // With hasAlpha the channels are repacked as RGBA, so the same input yields
                // 0x11223344; a red channel of 0x80 or more makes the int negative.
                colorResult =
                        Color.red(colorResult) << 24 | Color.green(colorResult) << 16 | Color.blue(colorResult) << 8 | Color.alpha(
                                colorResult);
            }
        }
        return colorResult;
    }

    /**
     * 获取View对应的Parent
     *
     */
    public static View getParentView(View child) {
        // A view with no parent gives null; otherwise the parent is cast to View.
        ViewParent parent = child.getParent();
        if (parent != null) {
            return (View) parent;
        }
        return null;
    }

    public static View getGrandParentView(View child) {
        View parent = CanvasUtils.getParentView(child);
        if (parent != null) {
            // Null when the child has no parent; otherwise the parent's parent, which may itself
            // be null.
            return (View) parent.getParent();
        }
        return null;
    }

    /**
     * 移除属性名的"px"后缀
     *
     */
    public static Object stripPxSuffix(Object value) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof String)) {
            return value;
        }
        String strValue = (String) value;
        // "100px" becomes "100"; other strings, including "", and non-string values come back
        // unchanged.
        return !TextUtils.isEmpty(strValue) && strValue.endsWith("px") ?
                strValue.substring(0, strValue.length() - 2) : strValue;
    }

    /**
     * 获取背景颜色
     *
     */
    public static String getBackgroundColor(Map<String, Object> style) {
        if (style != null && style.containsKey("backgroundColor")) {
            Object backgroundColor = style.get("backgroundColor");
            if (backgroundColor instanceof String) {
                String result = (String) backgroundColor;
                // Null, missing, non-string or empty values all collapse to "", so callers always
                // get a non-null string.
                return !TextUtils.isEmpty(result) ? result : "";
            }
        }
        return "";
    }

    /**
     * canvas 是否禁止使用滑动手势
     *
     */
    public static boolean isScrollDisabled(Map<String, Object> style) {
        if (style != null && style.containsKey("disableScroll")) {
            Object disableScroll = style.get("disableScroll");
            // Only a String value counts, so a Boolean true stored under disableScroll still
            // yields false.
            if (disableScroll instanceof String) {
                return parseBoolean((String) disableScroll);
            }
        }
        return false;
    }

    /**
     * 初始化屏幕信息
     *
     */
    public static void initScale(Context ctx) {
        try {
            // Density is read once; later calls return at once unless the first read failed and
            // left it at 0.
            if (density == 0) {
                DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
                density = metrics.density;
            }
        } catch (Throwable ex) {
            TallaVexLogger.errorThrowable("initScale failed", ex);
        }
    }

    /**
     * 判断当前View的parent的parent是否是FrameLayout
     *
     */
    public static boolean isInFrameLayout(View ele) {
        View parent = CanvasUtils.getParentView(ele);
        if (parent != null) {
            if (parent.getParent() != null) {
                if (parent.getParent() instanceof FrameLayout) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拼接pageId
     */
    public static String joinPageId(String engineId, String eleId) {
        // "e1" and "c2" give "e1_c2"; an empty engineId gives "c2" and an empty eleId gives "e1_".
        return (TextUtils.isEmpty(engineId) ? "" : (engineId + "_")) +
                (TextUtils.isEmpty(eleId) ? "" : eleId);
    }

    /**
     * 创建Canvas
     *
     */
    public static RenderRequest createCanvasWidget(Map<String, Object> style, Map<String, Object> props,
                                         Map<String, Object> keys, CanvasInfo canvasInfo) {
        boolean isOffscreen = false;
        String elementId = "";
        int width = 0;
        int height = 0;
        boolean isScrollDisabled = false;
        boolean isWebGL = false;
        if (props != null) {
            if (props.containsKey("element")) {
                elementId = CanvasUtils.toText(props.get("element"));
            }
            if (props.containsKey("id")) {
                // When both element and id are present, id wins because it is assigned second.
                elementId = CanvasUtils.toText(props.get("id"));
            }
            if (props.containsKey("offscreen")) {
                isOffscreen = CanvasUtils.toBoolean(props.get("offscreen"), false);
            }
            if (props.containsKey("width")) {
                // "300px" is stripped to "300", converted to 300.0 and truncated to int, so 12.7
                // would become 12; the converter gets 0 as its fallback.
                width = (int) CanvasUtils.toFloat(CanvasUtils.stripPxSuffix(props.get("width")));
            }
            if (props.containsKey("height")) {
                height = (int) CanvasUtils.toFloat(CanvasUtils.stripPxSuffix(props.get("height")));
            }
            // Reads disableScroll from props, not from style.
            isScrollDisabled = isScrollDisabled(props);
            if (props.containsKey("type")) {
                // An exact, case-sensitive match; any other type value leaves isWebGL false.
                isWebGL = TextUtils.equals(CanvasUtils.toText(props.get("type")), "webgl");
            }
        }
        RenderRequest renderRequest = new RenderRequest();
        // canvasInfo is dereferenced without a check, so it must be non-null.
        renderRequest.setSessionName(canvasInfo.getName());
        renderRequest.setDomId(elementId);
        TallaVexLogger.trace("the env getpageid is " + canvasInfo.getLabel());
        // The canvas name joins the info's label with the element id, so label "p1" and id "c"
        // give "p1_c".
        renderRequest.setCanvasName(joinPageId(canvasInfo.getLabel(), elementId));
        renderRequest.setWidth(width);
        renderRequest.setHeight(height);
        renderRequest.setScrollDisabled(isScrollDisabled);
        renderRequest.setOffscreen(isOffscreen);
        renderRequest.setBackgroundColor(CanvasUtils.getBackgroundColor(style));
        // Only the key names of keys are passed on; their values are dropped.
        renderRequest.setPointEvents(getKeys(keys));
        renderRequest.setWebGL(isWebGL);
        return renderRequest;
    }

    /**
     * 按屏幕密度换算数值（除以density并四舍五入）
     *
     */
    public static int dpToPx(Context ctx, float dip) {
        initScale(ctx);
        // Divides by the cached density and rounds half up: with density 2.0, an input of 31 gives
        // 15.5 + 0.5, truncated to 16.
        return (int) (dip / density + 0.5f);
    }

    public static boolean parseBoolean(String value) {
        // Case-insensitive: "TRUE" and "True" give true; anything else, and null or empty input,
        // give false.
        return !TextUtils.isEmpty(value) && TextUtils.equals(value.toLowerCase(), "true");
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        return ValueConverter.toBoolean(value, defaultValue);
    }

    public static float toFloat(Object value) {
        return ValueConverter.toFloat(value, 0F);
    }

    public static String toText(Object value) {
        return ValueConverter.toText(value);
    }

    public static List<String> getKeys(Map<String, Object> keys) {
        if (keys == null || keys.isEmpty()) {
            return new ArrayList<>();
        } else {
            // Returns a new mutable list of the key names in the map's iteration order; null or
            // empty maps give an empty list.
            return new ArrayList<>(keys.keySet());
        }
    }

    public static void setFullSizeChild(ViewGroup container, View child) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Existing children are removed first, so the container ends up holding only this child,
        // stretched to its full size.
        container.removeAllViews();
        container.addView(child, lp);
    }

}
