/*
 * Gives each adapter position a view type id and keeps, per id, the component name, render key and
 * render object. resolveType finds the node's render via TemplateRegistry and ComponentRegistry,
 * and reuses an id whenever the render key was seen before. New ids count up from 1. Negative ids
 * mark positions that cannot render: -1 null render object, -2 null node, -3 unusable template, -4
 * no render. clear forgets positions but keeps the type tables, so ids stay stable.
 */
package app.soltatra.render;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

import app.container.WidgetNode;
import app.template.TemplateModel;
import app.template.TemplateRegistry;

public class ViewTypeCache {
    public int typeCount = 0;
    public ComponentRegistry renderRegistry;
    public TemplateRegistry templateRegistry;
    public SparseIntArray positionToType;
    /**
     * Only getRenderKey keys are inserted here. getViewTypeId keys are looked up but never
     * inserted, so they hit only when equal to a stored render key.
     */
    public HashMap<String, Integer> typeIdByKey = new HashMap<String, Integer>(128);
    public SparseArray<Object> typeModels = new SparseArray<>();;
    public SparseArray<String> typeComponents = new SparseArray<>();
    public SparseArray<String> typeKeys = new SparseArray<>();
    public Map<String,Integer> positionByKey = new HashMap<String,Integer>();

    public ViewTypeCache(ComponentRegistry renderRegistry, TemplateRegistry templateRegistry)  {
        this.renderRegistry = renderRegistry;
        this.templateRegistry = templateRegistry;
        this.positionToType = new SparseIntArray();
    }

    public int getPositionByKey(String key) {
        if ( positionByKey.containsKey(key) ) {
            return positionByKey.get(key);
        }
        return -1;
    }

    public Object getModel(int typeId) {
        return this.typeModels.get(typeId);
    }

    public String getComponentName(int typeId)
    {
        return this.typeComponents.get(typeId);
    }

    public String getComponentNameOf(int position) {
        return getComponentName(getTypeId(position));
    }

    public int getTypeId(int position)  {
        // A position never resolved, or cleared, returns 0, which is not a valid type id since ids
        // start at 1.
        return positionToType.get(position);
    }

    public String getTypeKey(int typeId)
    {
        return this.typeKeys.get(typeId);
    }

    public void resolveType(int position, WidgetNode node) {
        if ( node == null )  {
            positionToType.put(position, -2);
            return ;
        }

        // Recorded before any check, so positions with negative ids can still be found by node id;
        // a repeated id keeps the last position.
        this.positionByKey.put(node.getId(), position);

        String componentName = node.getComponentName();
        String templateKey = node.getTemplateKey();
        if ( !TextUtils.isEmpty(templateKey) )
        {
            TemplateModel templateModel = this.templateRegistry.getTemplate(templateKey);
            if ( templateModel == null || !templateModel.isValid() || TextUtils.isEmpty(templateModel.getComponentName()) )  {
                // template null component null
                // template invalid component null
                // template valid component null
                positionToType.put(position, -3);
                return;
            }
            componentName = templateModel.getComponentName();
        }

        BaseRender render = this.renderRegistry.getRender(componentName);
        if ( render == null )  {
            // render null
            positionToType.put(position, -4);
            return;
        }

        String  viewTypeKey = render.getViewTypeId(node);
        // On a hit through viewTypeKey, getRenderObject is not called and the node's render object
        // stays as it was.
        if ( typeIdByKey.containsKey(viewTypeKey) )
        {
            positionToType.put(position,typeIdByKey.get(viewTypeKey));
        }
        else
        {
            Object viewModel = render.getRenderObject(node);
            node.setRenderObject(viewModel);
            if ( viewModel == null )
            {
                // renderobject is null
                positionToType.put(position,-1);
                return;
            }

            String typeKey = render.getRenderKey(viewModel);
            if ( typeIdByKey.containsKey(typeKey) )
            {
                positionToType.put(position,typeIdByKey.get(typeKey));
                return;
            }

            // Example: the first key "A" gets 1, then "B" gets 2; a later node keyed "A" reuses 1
            // without growing typeCount.
            typeCount = typeCount + 1;
            typeIdByKey.put(typeKey,typeCount);
            typeComponents.put(typeCount,componentName);
            typeKeys.put(typeCount,typeKey);
            typeModels.put(typeCount,viewModel);
            positionToType.put(position,typeCount);
        }
    }

    public void removeType(String key) {
        // Only the key mapping is removed. The id's component, key and model stay in the
        // SparseArrays, and the next node with that key receives a fresh id.
        this.typeIdByKey.remove(key);
    }
    public void clear() {
        this.positionToType.clear();
        this.positionByKey.clear();
    }
}
