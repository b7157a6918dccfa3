/*
 * Turns parsed response JSON into a tree of WidgetNode objects, or into the root IDMComponent. The
 * parse methods feed the JSON to ParseResponseHelper over a data model and, on success, take its
 * root component; convertComponentWithListener then copies each component's fields into a
 * WidgetNode, resolves its template from containerInfo and recurses into its children, linking
 * each child to its parent as it goes.
 */
package app.container;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.life.EngineModelExchangeListener;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.android.ultron.datamodel.imp.a_2;

import java.util.ArrayList;
import java.util.List;

public class ModelParser {
    /**
     * Returns null for null input, for any type other than pelrito or nativex, and for a pelrito
     * item without a numeric version. A nativex item carries only its name.
     */
    public static DXTemplateItem parseTemplateItem(JSONObject containerInfo) {
        if (containerInfo == null) {
            return null;
        }
        DXTemplateItem dxTemplateItem = null;

        String type = containerInfo.getString("containerType");
        boolean isPelriTo = "pelrito".equals(type);
        // A pelrito item is kept only if its version parses as a long: "12" gives 12, while a
        // missing, empty or non-numeric value such as "1.2" leaves -1 and the method returns null.
        if (isPelriTo) {
            dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.a = containerInfo.getString("name");
            // -1 marks a version that was not parsed, so a literal version of "-1" is rejected as
            // well.
            dxTemplateItem.b = -1;
            String version = containerInfo.getString("version");
            if (!TextUtils.isEmpty(version)) {
                try {
                    dxTemplateItem.b = Long.valueOf(version);
                } catch (NumberFormatException e) {
                }
            }
            if (dxTemplateItem.b == -1) {
                return null;
            }
            dxTemplateItem.c = containerInfo.getString("url");
        } else if ("nativex".equals(type)) {
            dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.a = containerInfo.getString("name");
        }
        return dxTemplateItem;
    }

    public static WidgetNode parseModel(JSONObject data) {
        // Each call parses into a fresh data model, so no state carries over between calls.
        return parseModelWith(data, new a_2(true));
    }

    public static WidgetNode parseModelWith(JSONObject data, a_2 dataModel) {
        ParseResponseHelper helper = new ParseResponseHelper(dataModel);
        helper.o(data);
        // A failed parse yields null rather than a partial tree.
        if (helper.i()) {
            return convertComponent(dataModel.getRootComponent());
        }
        return null;
    }

    public static WidgetNode convertComponent(IDMComponent component) {
        return convertComponentWithListener(component, null);
    }

    public static WidgetNode convertComponentWithListener(IDMComponent component, EngineModelExchangeListener listener) {
        if (component == null) {
            return null;
        }
        WidgetNode element = new WidgetNode();
        element.setData(component.getData());
        element.setContainerType(component.getContainerType());
        element.setLayoutType(component.getLayoutType());
        element.setLayoutStyle(component.getLayoutStyle());
        element.setKey(component.getKey());
        element.setTag(component.getTag());

        // The template may be null, for example for an unknown containerType, and is still stored
        // on the node and passed to the listener.
        DXTemplateItem templateItem = parseTemplateItem(component.getContainerInfo());
        element.setTemplateItem(templateItem);

        if (null != listener) {
            listener.onTemplateCreated(templateItem);
        }

        List<WidgetNode> childList = null;
        List<IDMComponent> children = component.getChildren();
        // A component with null children keeps no child list, while an empty list still gets an
        // empty one; null entries in the list are skipped.
        if (children != null) {
            childList = new ArrayList<>();
            element.setChildren(childList);
            for (IDMComponent child : children) {
                WidgetNode childElement = convertComponentWithListener(child, listener);
                if (childElement != null) {
                    childElement.setParent(element);
                    childList.add(childElement);
                }
            }
        }
        // This fires after all descendants are converted, so the listener sees the children's
        // model callbacks before their parent's.
        if (null != listener) {
            listener.onDXCModelCreated(element);
        }
        return element;
    }


    public static IDMComponent parseComponent(JSONObject data) {
        return parseComponentWith(data, new a_2(true));
    }

    public static IDMComponent parseComponentWith(JSONObject data, a_2 dataModel) {
        // Unlike parseModelWith, null data or a null model returns null before any parsing starts.
        if (data == null || dataModel == null) {
            return null;
        }
        ParseResponseHelper helper = new ParseResponseHelper(dataModel);
        helper.o(data);
        if (helper.i()) {
            IDMComponent rootComponent = dataModel.getRootComponent();
            return rootComponent;
        }
        return null;
    }
}
