/*
 * Indexes widget nodes by id and by tag for one business name, and reports lookup misses through
 * the app monitor. collectModels walks a node tree depth first: it sets each node's container and
 * fills maps and a template list supplied by the caller. putAllModels and putAllModelsByTag then
 * merge those maps into the registry. addModel and removeModel maintain both indexes for a single
 * node.
 */
package app.container;

import android.text.TextUtils;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.DXContainerAppMonitor;
import com.taobao.android.dxcontainer.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelRegistry {

  public String bizName;
  public Map<String, WidgetNode> modelsById;
  public Map<String, List<WidgetNode>> modelsByTag;

  public ModelRegistry(String bizName) {
    this.modelsById = new HashMap<String, WidgetNode>();
    this.modelsByTag = new HashMap<String, List<WidgetNode>>();
    this.bizName = bizName;
  }

  public void addModel(WidgetNode model) {
    // The id is stored even if null or empty. A later model with the same id replaces the earlier
    // one here, while the tag list keeps both.
    this.modelsById.put(model.getId(), model);
    String tagName = model.getTag();
    if (!TextUtils.isEmpty(tagName)) {
      // Tag lists keep insertion order; adding the same model twice lists it twice.
      List<WidgetNode> existing = modelsByTag.get(model.getTag());
      if (existing != null) {
        existing.add(model);
      } else {
        List<WidgetNode> list = new ArrayList<>();
        list.add(model);
        modelsByTag.put(tagName, list);
      }
    }
  }

  public void clear() {
    this.modelsByTag.clear();
    this.modelsById.clear();
  }

  public WidgetNode getModelById(String id) {
    // A null or empty id returns null without logging; only an unknown non-empty id is reported,
    // with code 4017.
    if (!TextUtils.isEmpty(id)) {
      WidgetNode model = this.modelsById.get(id);
      if (model == null) {
        DXContainerAppMonitor.n(this.bizName, null, "SoltaTra_EngineModel", 4017, "modelId=" + id + "get model by id model not found");
        return null;
      }
      return model;
    }
    return null;
  }

  public List<WidgetNode> getModelsByTag(String tag) {
    List<WidgetNode> models = null;
    if (!TextUtils.isEmpty(tag)) {
      // The registry's own list is returned, so changes by the caller alter the index.
      models = this.modelsByTag.get(tag);
      if (models == null) {
        DXContainerAppMonitor.n(this.bizName, null, "SoltaTra_EngineModel", 4018, "tag=" + tag + "get model by tag model not found");
      }
    }
    return models;
  }

  public void removeModel(WidgetNode model) {
    if (model == null) {
      return;
    }
    // An emptied tag list stays in the map, so getModelsByTag then returns an empty list instead
    // of null and logs nothing.
    this.modelsById.remove(model.getId());
    String tagName = model.getTag();
    if (!TextUtils.isEmpty(tagName)) {
      List<WidgetNode> existing = this.modelsByTag.get(model.getTag());
      if (existing != null) {
        // List.remove(Object) removes only the first equal occurrence.
        existing.remove(model);
      }
    }
  }

  public void collectModels(c_2 container, List<DXTemplateItem> list, Map<String, WidgetNode> map, Map<String, List<WidgetNode>> map2, WidgetNode model) {
    // Any null argument stops the walk at this node, including its whole subtree.
    if (model == null || list == null || map == null || map2 == null) {
      return;
    }
    model.setContainer(container);
    DXTemplateItem templateItem = model.getTemplateItem();
    if (templateItem != null) {
      list.add(templateItem);
    }
    String id = model.getId();
    // Unlike addModel, nodes with an empty id are left out of the id map here.
    if (!TextUtils.isEmpty(id)) {
      map.put(id, model);
    }
    String tagName = model.getTag();
    if (!TextUtils.isEmpty(tagName)) {
      if (map2.get(tagName) == null) {
        List<WidgetNode> arrayList = new ArrayList<>();
        arrayList.add(model);
        map2.put(tagName, arrayList);
      } else {
        map2.get(tagName).add(model);
      }
    }
    if (model.getChildren() != null && model.getChildren().size() > 0) {
      // Recursion depth matches the tree's depth.
      for (WidgetNode child : model.getChildren()) {
        collectModels(container, list, map, map2, child);
      }
    }
  }

  public void putAllModels(Map<String, WidgetNode> map) {
    if (map == null || map.isEmpty()) {
      return;
    }
    // putAll overwrites any entry whose id already exists.
    this.modelsById.putAll(map);
  }

  public void putAllModelsByTag(Map<String, List<WidgetNode>> map) {
    if (map == null || map.isEmpty()) {
      return;
    }
    for (String key : map.keySet()) {
      List<WidgetNode> list = map.get(key);
      if (list != null && !list.isEmpty()) {
        List<WidgetNode> list2 = this.modelsByTag.get(key);
        if (list2 != null) {
          // Appends without checking for duplicates, so merging the same map twice lists each node
          // twice.
          list2.addAll(list);
        } else {
          // Copied, so later changes to the caller's list do not reach the registry.
          this.modelsByTag.put(key, new ArrayList<WidgetNode>(list));
        }
      }
    }
  }
}
