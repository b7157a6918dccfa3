/*
 * Holds a tree node's fields as public mutable state, with accessors that are sometimes aliases:
 * getId and getKey both return key, getData and getJson both return data, and getType and
 * getLayoutType both return layoutType. Parent links are kept only by addChild, which creates the
 * child list on first use and points the child back at this node. setChildren stores the list as
 * given and leaves each child's parent as it was. Lookup by key searches the direct children only,
 * not the whole subtree.
 */
package app.container;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the container's page tree, as ModelParser builds it from a page component: its key
 * (which is also its id), tag, data, container and layout types, layout style, template and
 * children. The engine renders the tree; the node keeps what the renders put on it.
 */
public class WidgetNode {

    /**
     * The key doubles as the node's id, and getChildByKey matches children on it.
     */
    public String key;
    public String tag;
    public JSONObject data;
    /**
     * This field has a getter but no setter, so it is filled through direct field access.
     */
    public JSONObject legacyData;
    public String containerType;
    public String layoutType;
    public JSONObject layoutStyle;
    public String templateKey;
    public DXTemplateItem templateItem;
    public Object renderObject;
    /**
     * Stays null for a node with no children until addChild or setChildren runs, so callers of
     * getChildren must handle null.
     */
    public List<WidgetNode> children;
    public WidgetNode parent;
    public c_2 container;
    /**
     * Only goes from false to true here: markExposed sets it and nothing in this class clears it.
     */
    public boolean exposed;

    public String getId() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject getJson() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getLegacyData() {
        return legacyData;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    /** The render a node takes is named by its container type. */
    public String getComponentName() {
        return containerType;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public String getType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public JSONObject getStyle() {
        return layoutStyle;
    }

    public void setLayoutStyle(JSONObject layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public DXTemplateItem getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(DXTemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public Object getRenderObject() {
        return renderObject;
    }

    public void setRenderObject(Object renderObject) {
        this.renderObject = renderObject;
    }

    public List<WidgetNode> getChildren() {
        return children;
    }

    public void setChildren(List<WidgetNode> children) {
        // Parent fields of the given children are not touched, unlike addChild.
        this.children = children;
    }

    public void addChild(WidgetNode child) {
        // Created lazily, so a leaf keeps a null list rather than an empty one.
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
        // A child added to two nodes sits in both lists but points only at the last one it was
        // added to.
        child.setParent(this);
    }

    public WidgetNode getChildByKey(String key) {
        if (children != null) {
            for (WidgetNode child : children) {
                // TextUtils.equals treats two nulls as equal, so a null key finds the first child
                // without a key. With duplicate keys the earliest child in list order wins.
                if (TextUtils.equals(child.getKey(), key)) {
                    return child;
                }
            }
        }
        // Reached both when there are no children and when none matches.
        return null;
    }

    public WidgetNode getParent() {
        return parent;
    }

    public void setParent(WidgetNode parent) {
        this.parent = parent;
    }

    public c_2 getContainer() {
        return container;
    }

    public void setContainer(c_2 container) {
        this.container = container;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void markExposed() {
        exposed = true;
    }
}
