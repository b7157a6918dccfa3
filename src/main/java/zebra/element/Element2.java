/*
 * Models one node of a layout tree. Each node holds parsed position, size and style values, links
 * to a parent and children, and a builder of type T that subclasses set in createView.
 * parseAttributes fills the fields from an AttributeSet, flattening style entries into the same
 * attributes map. Loading runs top-down and completion bottom-up: load recurses into the children,
 * a leaf calls complete at once, and each complete notifies the parent through onChildLoaded. A
 * parent therefore completes only once every child is loaded. Numeric fields use -1 as the unset
 * value.
 */
package zebra.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.zebra.Zebra;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.ariver.zebra.core.ZebraOption;
import com.alibaba.ariver.zebra.core.a_2;
import zebra.style.StyleParser;
import zebra.view.ViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must supply createView and may override load, hasPlaceholder and parseAttributes.
 */
public abstract class Element2<T extends ViewBuilder> {
    /**协助孩子更新*/
    public Element2<? extends ViewBuilder>  parent;
    /**
     * complete reads the view from this builder, so it should be set before loading finishes;
     * while it is null the load callback receives a null view.
     */
    public T node;
    public String id;
    public String background;
    public String backgroundColor;
    public String borderColor;
    /**
     * load sets this to true, but ImageElement later overwrites it with the boolean result of
     * handleResource.
     */
    public boolean started;
    public boolean clickable;
    public boolean enShadow;
    /** 完成加载流程不代表布局流程完毕，但是前置条件 */
    public volatile boolean loaded;

    /**宽度百分比，已除以 100*/
    public float widthPercent = -1;
    /**高度百分比，已除以 100*/
    public float heightPercent = -1;
    /**
     * Absolute offsets. Each one is independent of its matching percent field, and both can stay
     * at -1 when unset.
     */
    public float left = -1;
    public float top = -1;
    public float right = -1;
    public float bottom = -1;
    /**
     * Percent offsets stored as fractions, so "25%" is kept as 0.25.
     */
    public float leftPercent = -1;
    public float topPercent = -1;
    public float rightPercent = -1;
    public float bottomPercent = -1;

    public float width = -1;
    public float height = -1;
    /**
     * The shorthand padding and the four side paddings are parsed separately, and none is derived
     * from another here.
     */
    public float padding = -1;
    public float paddingLeft = -1;
    public float paddingTop = -1;
    public float paddingRight = -1;
    public float paddingBottom = -1;
    public float borderRadius = -1;
    public float borderWidth = -1;

    /**
     * addChild and removeChild keep each child's parent link in step with this list, but direct
     * edits to the list do not.
     */
    public List<Element2> children = new ArrayList<>();
    /**
     * Holds every plain attribute and flattened style entry by key; a later entry with the same
     * key overwrites an earlier one.
     */
    public Map<String, String> attributes = new HashMap<>();
    public Zebra.OnLoadCallback loadCallback;
    /**
     * Never called in this class; ImageElement calls it when the real image arrives after a
     * placeholder has already completed the element.
     */
    public Zebra.OnUpdateCallback updateCallback;


    public float getLeftPercent() {
        return leftPercent;
    }

    public float getRightPercent() {
        return rightPercent;
    }

    public float getTopPercent() {
        return topPercent;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Base elements report no placeholder; ImageElement overrides this to report whether one is
     * set.
     */
    public boolean hasPlaceholder() {
        return false;
    }
    /**
     * 是否所有的子控件都已经加载完了，不代表布局完成
     */
    public boolean areChildrenLoaded() {
        // An element without children counts as fully loaded, which lets a leaf complete as soon
        // as it is asked.
        if (children.size() == 0) {
            return true;
        }
        // Only direct children are checked, which is enough because a child sets loaded only after
        // its own children are loaded.
        for (Element2 children1 : children) {
            if (!children1.loaded) {
                return false;
            }
        }
        return true;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEnShadow() {
        return enShadow;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Implementations build the Android view here and are expected to call setNode, since complete
     * and the callbacks reach the view through node.
     */
    public abstract View createView(Context context);

    public void load(ZebraLoader loader) {
        started = true;
        // A parent with children does not complete here; it waits for the last child's call to
        // onChildLoaded.
        if (children.size() == 0) {
            complete();
        } else {
            for (Element2 child : children) {
                child.load(loader);
            }
        }
    }

    public void onChildLoaded(Element2<? extends ViewBuilder>  child) {
        // Ignores notifications from elements that are not among this element's children.
        if (!children.contains(child)) {
            return;
        }
        // Every notification re-scans the whole list, and completion happens on the call that
        // finds all children loaded.
        if (areChildrenLoaded()) {
            complete();
        }
    }

    /**
     * Clearing parent stops the removed element from reporting to this one. Removing the last
     * unloaded child does not by itself trigger complete here.
     */
    public void removeChild(Element2 element) {
        children.remove(element);
        element.parent = null;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setEnShadow(boolean enShadow) {
        this.enShadow = enShadow;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNode(T node) {
        this.node = node;
    }

    /**
     * Adding a child after this element has loaded leaves loaded true, so the new child's
     * completion will not fire this element's callback again.
     */
    public void addChild(Element2 element2) {
        children.add(element2);
        element2.parent = this;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setLoadCallback(Zebra.OnLoadCallback  callback) {
        this.loadCallback = callback;
    }

    public void complete() {

        // Returning early once loaded keeps repeated calls, such as several child notifications,
        // from firing the callback again.
        if (loaded) {
            return;
        }
        // If children are still pending this does nothing, and the last child's notification calls
        // complete again. loaded is set before the callback and the parent notification, so a
        // re-entrant complete returns early.
        if(areChildrenLoaded()){
            loaded = true;
            if (loadCallback != null) {
                loadCallback.onLoad(node != null ? node.getView() : null, this, node);
            }
            if (parent!=null){
                // Propagates upward: the parent may now complete, which in turn notifies its own
                // parent.
                parent.onChildLoaded(this);
            }
        }
    }

    public void setUpdateCallback(Zebra.OnUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    /**
     * 解析属性以及 style 中的样式，百分比值按小数保存
     */
    public void parseAttributes(AttributeSet attrs, ZebraOption option) {
        // needDecode is false when option is null. When true, attribute keys and style keys pass
        // through a_2.b, while values are stored as given.
        boolean needDecode = option != null && option.c();

        int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String key = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);

            // The style value is split by a_2.a into entries that are stored as ordinary
            // attributes. The raw style string itself is not kept under the key style.
            if ("style".equals(key)) {
                Map<String, String> styleMap = a_2.a(value);
                for (Map.Entry<String, String> entry : styleMap.entrySet()) {
                    attributes.put(needDecode ? a_2.b(entry.getKey()) : entry.getKey(), entry.getValue());
                }
            } else {
                attributes.put(needDecode ? a_2.b(key) : key, value);
            }
        }

        // Assigned even when absent, so id becomes null if there is no id attribute.
        this.id = attributes.get("id");

        // A value with a trailing % has the rest parsed and divided by 100 into the percent field,
        // so "50%" gives widthPercent 0.5. Otherwise the number goes into width. A parse result of
        // -1 leaves the field unchanged.
        String tmp = attributes.get("width");
        if (tmp != null) {
            if (StyleParser.endsWith(tmp, '%')) {
                float w = StyleParser.parseFloat(tmp.substring(0, tmp.length() - 1), -1);
                if (w != -1) {
                    widthPercent = w / 100f;
                }
            } else {
                float w = StyleParser.parseFloat(tmp, -1);
                if (w != -1) {
                    width = w;
                }
            }
        }

        // Same percent-or-absolute rule as width; "30%" sets only heightPercent and leaves height
        // as it was.
        tmp = attributes.get("height");
        if (tmp != null) {
            if (StyleParser.endsWith(tmp, '%')) {
                float w = StyleParser.parseFloat(tmp.substring(0, tmp.length() - 1), -1);
                if (w != -1) {
                    heightPercent = w / 100f;
                }
            } else {
                float w = StyleParser.parseFloat(tmp, -1);
                if (w != -1) {
                    height = w;
                }
            }
        }

        // All four offsets follow the same rule, each filling either its percent field or its
        // absolute field.
        tmp = attributes.get("left");
        if (tmp != null) {
            if (StyleParser.endsWith(tmp, '%')) {
                float w = StyleParser.parseFloat(tmp.substring(0, tmp.length() - 1), -1);
                if (w != -1) {
                    leftPercent = w / 100f;
                }
            } else {
                float w = StyleParser.parseFloat(tmp, -1);
                if (w != -1) {
                    left = w;
                }
            }
        }

        tmp = attributes.get("top");
        if (tmp != null) {
            if (StyleParser.endsWith(tmp, '%')) {
                float w = StyleParser.parseFloat(tmp.substring(0, tmp.length() - 1), -1);
                if (w != -1) {
                    topPercent = w / 100f;
                }
            } else {
                float w = StyleParser.parseFloat(tmp, -1);
                if (w != -1) {
                    top = w;
                }
            }
        }

        tmp = attributes.get("right");
        if (tmp != null) {
            if (StyleParser.endsWith(tmp, '%')) {
                float w = StyleParser.parseFloat(tmp.substring(0, tmp.length() - 1), -1);
                if (w != -1) {
                    rightPercent = w / 100f;
                }
            } else {
                float w = StyleParser.parseFloat(tmp, -1);
                if (w != -1) {
                    right = w;
                }
            }
        }

        tmp = attributes.get("bottom");
        if (tmp != null) {
            if (StyleParser.endsWith(tmp, '%')) {
                float w = StyleParser.parseFloat(tmp.substring(0, tmp.length() - 1), -1);
                if (w != -1) {
                    bottomPercent = w / 100f;
                }
            } else {
                float w = StyleParser.parseFloat(tmp, -1);
                if (w != -1) {
                    bottom = w;
                }
            }
        }

        // The background strings are stored raw and become null when absent, replacing any earlier
        // setter value.
        background = attributes.get("background");
        backgroundColor = attributes.get("background-color");

        // Paddings accept only plain numbers with no % handling, so a percent string is passed
        // whole to parseFloat.
        tmp = attributes.get("padding");
        if (tmp != null) {
            float w = StyleParser.parseFloat(tmp, -1);
            if (w != -1) {
                padding = w;
            }
        }

        tmp = attributes.get("padding-left");
        if (tmp != null) {
            float w = StyleParser.parseFloat(tmp, -1);
            if (w != -1) {
                paddingLeft = w;
            }
        }

        tmp = attributes.get("padding-top");
        if (tmp != null) {
            float w = StyleParser.parseFloat(tmp, -1);
            if (w != -1) {
                paddingTop = w;
            }
        }

        tmp = attributes.get("padding-right");
        if (tmp != null) {
            float w = StyleParser.parseFloat(tmp, -1);
            if (w != -1) {
                paddingRight = w;
            }
        }

        tmp = attributes.get("padding-bottom");
        if (tmp != null) {
            float w = StyleParser.parseFloat(tmp, -1);
            if (w != -1) {
                paddingBottom = w;
            }
        }

        borderColor = attributes.get("border-color");

        tmp = attributes.get("border-radius");
        if (tmp != null) {
            float radius = StyleParser.parseFloat(tmp, -1);
            if (radius != -1) {
                borderRadius = radius;
            }
        }

        tmp = attributes.get("border-width");
        if (tmp != null) {
            // The local name width shadows the field, and only borderWidth is assigned here.
            float width = StyleParser.parseFloat(tmp, -1);
            if (width != -1) {
                borderWidth = width;
            }
        }

        tmp = attributes.get("clickable");
        if (tmp != null) {
            // Only a case-insensitive "true" gives true; any other value that is present sets
            // false.
            clickable = Boolean.valueOf(tmp);
        }

        tmp = attributes.get("en-shadow");
        if (tmp != null) {
            enShadow = Boolean.parseBoolean(tmp);
        }
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * Keys are looked up as stored, which means after the a_2.b transform when decoding was
     * enabled.
     */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getBackground() {
        return background;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setParent(Element2<? extends ViewBuilder> parent) {
        this.parent = parent;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBottomPercent(float bottomPercent) {
        this.bottomPercent = bottomPercent;
    }

    public float getBottom() {
        return bottom;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    /**
     * Returns the live list, so a caller's edits bypass the parent linking done by addChild.
     */
    public List<Element2> getChildren() {
        return children;
    }

    public void setLeftPercent(float leftPercent) {
        this.leftPercent = leftPercent;
    }

    public float getHeight() {
        return height;
    }

    public void setRightPercent(float rightPercent) {
        this.rightPercent = rightPercent;
    }

    public String getId() {
        return id;
    }

    public void setTopPercent(float topPercent) {
        this.topPercent = topPercent;
    }

    public T getNode() {
        return node;
    }

    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public float getLeft() {
        return left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public Zebra.OnLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public Zebra.OnUpdateCallback getUpdateCallback() {
        return updateCallback;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getPadding() {
        return padding;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public Element2<? extends ViewBuilder> getParent() {
        return parent;
    }

    public float getBottomPercent() {
        return bottomPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }
}
