/*
 * Base RecyclerView adapter that mixes items rendered from templates with items a subclass builds
 * itself. getItemViewType asks the subclass for the item at a position. A template item gets a
 * view type handed out per distinct template key and remembered in two maps; any other item gets
 * the subclass's own type. onCreateViewHolder later looks the type up in the template map, so it
 * depends on getItemViewType having seen that type first, which RecyclerView does before creating
 * a holder. Template holders are bound and told about window attach and detach here, while
 * creation and binding of other holders go to the onInner methods.
 */
package com.zalnotra.android.dinamicx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.dinamicx.entity.ICommonDxBean;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.n0_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLazCommonDxAdapter<VH extends RecyclerView.ViewHolder, T extends ICommonDxBean>
  extends RecyclerView.Adapter<VH> {

  public Context mContext;
  public LayoutInflater mLayoutInflater;
  public n0_2 mPelriToEngine;
  /**
   * First view type given to a template; the nth distinct template key gets this value plus n-1.
   * Types from getInnerItemViewType must stay outside that range, because onCreateViewHolder
   * checks the template map before asking the subclass.
   */
  public int baseViewTypeOfDxVH = 1000;
  /**
   * Template key to its view type; the map's size is the offset of the next new type.
   */
  public Map<String, Integer> dynamicViewHolderViewTypes = new HashMap<>();
  /**
   * Reverse lookup of dynamicViewHolderViewTypes: view type to the template first seen with that
   * key, which onCreateViewHolder hands to the new holder.
   */
  public Map<Integer, CommonDxTemplate> dynamicIndexTemplateMap = new HashMap<>();

  public AbstractLazCommonDxAdapter(@NonNull Context context,
                                    @NonNull n0_2 pelriToEngine){
    mContext = context;
    mPelriToEngine = pelriToEngine;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  public abstract T getDataByPosition(int position);

  /**
   * Receives each holder made for a template type. The instanceof checks in bind and attach only
   * reach CommonDxViewHolder code if the returned VH is, or extends, that holder.
   */
  public abstract VH convertViewHolder(CommonDxViewHolder dxViewHolder);

  public abstract int getInnerItemViewType(int i);

  @Override
  public abstract int getItemCount();

  @Override
  public int getItemViewType(int position) {
    T dataInfo = getDataByPosition(position);
    // A null item, a non-template item or one with no template falls through to the subclass's
    // view type.
    if (dataInfo != null && dataInfo.isDinamicComponent()) {
      CommonDxTemplate dinamicTemplate = dataInfo.getDinamicTemplate();
      if (dinamicTemplate != null) {
        // Example with base 1000: key A first gets 1000 and key B gets 1001; a later A returns
        // 1000 again without adding entries, so items sharing a key share the first template
        // object stored for it.
        if (dynamicViewHolderViewTypes.containsKey(dinamicTemplate.getTemplateKey())) {
          return dynamicViewHolderViewTypes.get(dinamicTemplate.getTemplateKey());
        } else {
          int viewType = baseViewTypeOfDxVH + dynamicViewHolderViewTypes.size();
          dynamicViewHolderViewTypes.put(dinamicTemplate.getTemplateKey(), viewType);
          dynamicIndexTemplateMap.put(viewType, dinamicTemplate);
          return viewType;
        }
      }
    }
    return getInnerItemViewType(position);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    if (holder instanceof CommonDxViewHolder) {
      T dataInfo = getDataByPosition(position);
      // A null item leaves the holder showing whatever it last rendered; null JSON inside the item
      // hides the row instead.
      if (dataInfo != null) {
        ((CommonDxViewHolder)holder).bindData(dataInfo.getDinamicJSONData());
      }
    } else {
      onInnerBindViewHolder(holder, position);
    }
  }

  @Override
  public VH onCreateViewHolder(ViewGroup parent, int viewType) {
    if (dynamicIndexTemplateMap.containsKey(viewType)) {
      // Inflating against parent without attaching gives the root layout params from the parent,
      // which CommonDxViewHolder.reSizeHeight reads and changes.
      View rootView = mLayoutInflater.inflate(R.layout.laz_dinamic_layout, parent, false);
      CommonDxViewHolder dxViewHolder =
        new CommonDxViewHolder(mContext, mPelriToEngine, dynamicIndexTemplateMap.get(viewType), rootView);
      return convertViewHolder(dxViewHolder);
    }
    return onInnerCreateViewHolder(parent, viewType);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
  }

  @Override
  public boolean onFailedToRecycleView(@NonNull VH holder) {
    return super.onFailedToRecycleView(holder);
  }

  /**
   * Returns -1, the value RecyclerView uses as NO_ID, for every position.
   */
  @Override
  public long getItemId(int position) {
    return -1;
  }

  @Override
  public void onViewAttachedToWindow(@NonNull VH holder) {
    super.onViewAttachedToWindow(holder);
    if (holder instanceof CommonDxViewHolder) {
      ((CommonDxViewHolder)holder).onViewAttachedToWindow();
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull VH holder) {
    super.onViewDetachedFromWindow(holder);
    // Only template holders are forwarded; other holders get just the base behaviour.
    if (holder instanceof CommonDxViewHolder) {
      ((CommonDxViewHolder)holder).onViewDetachedFromWindow();
    }
  }

  @Override
  public void onViewRecycled(VH holder) {
    super.onViewRecycled(holder);
  }

  /**
   * Changing the base only affects keys not yet seen; types already handed out keep their numbers,
   * and new ones still add the current map size.
   */
  public void setBaseViewTypeOfDxVH(int baseViewTypeOfDxVH){
    this.baseViewTypeOfDxVH = baseViewTypeOfDxVH;
  }

  public abstract void onInnerBindViewHolder(VH vh, int i);
  public abstract VH onInnerCreateViewHolder(ViewGroup viewGroup, int i);
  /**
   * Ignores payloads and goes back through onBindViewHolder(holder, position), which for a
   * non-template holder ends in onInnerBindViewHolder(holder, position).
   */
  public void onInnerBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads){
    onBindViewHolder(holder, position);
  }

  @Override
  public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
    // Template holders ignore payloads and re-render the full JSON each time.
    if (holder instanceof CommonDxViewHolder) {
      T dataInfo = getDataByPosition(position);
      if (dataInfo != null) {
        ((CommonDxViewHolder)holder).bindData(dataInfo.getDinamicJSONData());
      }
    } else {
      onInnerBindViewHolder(holder, position, payloads);
    }
  }
}
