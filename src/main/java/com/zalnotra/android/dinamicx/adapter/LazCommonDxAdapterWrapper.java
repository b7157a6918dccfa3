/*
 * Wraps an existing RecyclerView adapter and places template-rendered items among its rows without
 * changing it. Item count and ids come from the inner adapter, while mDataProvider supplies the
 * item at each position. Template items get view types from the same per-key scheme as the
 * abstract adapter, and every other position uses the inner adapter's type. Creation and binding
 * reach CommonDxViewHolder for template types and the inner adapter otherwise. Attach, detach,
 * recycle and failed-recycle calls reach the inner adapter for every holder, template ones
 * included.
 */
package com.zalnotra.android.dinamicx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.dinamicx.entity.ICommonDxBean;
import com.zalnotra.android.dinamicx.entity.ICommonDxDataProvider;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.n0_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazCommonDxAdapterWrapper<T extends ICommonDxBean> extends RecyclerView.Adapter<ViewHolder> {
  public Context mContext;
  public n0_2 pelriToEngine;
  /**
   * Raw adapter type, so any holder can be passed without a cast; its positions must line up with
   * mDataProvider, since both are asked with the same index.
   */
  public RecyclerView.Adapter mInnerAdapter;
  public LayoutInflater mLayoutInflater;
  /**
   * Must answer for every index below the inner adapter's item count; a null or non-template item
   * at a position hands that row back to the inner adapter.
   */
  public ICommonDxDataProvider<T> mDataProvider;
  /**
   * Same numbering as the abstract adapter: the nth distinct template key gets base plus n-1, e.g.
   * 1000, then 1001. The inner adapter's own view types must avoid that range, because
   * onCreateViewHolder checks the template map first.
   */
  public int baseViewTypeOfDxVH = 1000;
  public Map<String, Integer> dynamicViewHolderViewTypes = new HashMap<>();
  public Map<Integer, CommonDxTemplate> dynamicIndexTemplateMap = new HashMap<>();

  public LazCommonDxAdapterWrapper(@NonNull Context context,
                                   @NonNull n0_2 pelriToEngine,
                                   @NonNull RecyclerView.Adapter innerAdapter,
                                   @NonNull ICommonDxDataProvider<T> dataProvider){
    mContext = context;
    this.pelriToEngine = pelriToEngine;
    mInnerAdapter = innerAdapter;
    mDataProvider = dataProvider;
    mLayoutInflater = LayoutInflater.from(mContext);
  }

  public RecyclerView.Adapter getInnerAdapter(){
    return mInnerAdapter;
  }

  @Override
  public int getItemCount() {
    // The count is the inner adapter's, so template rows occupy positions the inner adapter also
    // counts.
    return mInnerAdapter.getItemCount();
  }

  @Override
  public long getItemId(int position) {
    return mInnerAdapter.getItemId(position);
  }

  @Override
  public int getItemViewType(int position) {
    T dataInfo = mDataProvider.getDataByPosition(position);
    if (dataInfo != null && dataInfo.isDinamicComponent()) {
      CommonDxTemplate dinamicTemplate = dataInfo.getDinamicTemplate();
      if (dinamicTemplate != null) {
        if (dynamicViewHolderViewTypes.containsKey(dinamicTemplate.getTemplateKey())) {
          return dynamicViewHolderViewTypes.get(dinamicTemplate.getTemplateKey());
        } else {
          // Next type is the base plus the number of keys seen so far; a repeated key returns its
          // stored type and reuses the first template seen for it.
          int viewType = baseViewTypeOfDxVH + dynamicViewHolderViewTypes.size();
          dynamicViewHolderViewTypes.put(dinamicTemplate.getTemplateKey(), viewType);
          dynamicIndexTemplateMap.put(viewType, dinamicTemplate);
          return viewType;
        }
      }
    }
    return mInnerAdapter.getItemViewType(position);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    // Forwards without calling super; the wrapper keeps no state tied to a RecyclerView.
    mInnerAdapter.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    if (holder instanceof CommonDxViewHolder) {
      T dataInfo = mDataProvider.getDataByPosition(position);
      // A null item leaves the template holder unchanged; null JSON inside it hides the row.
      if (dataInfo != null) {
        ((CommonDxViewHolder)holder).bindData(dataInfo.getDinamicJSONData());
      }
    } else {
      mInnerAdapter.onBindViewHolder(holder, position);
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (dynamicIndexTemplateMap.containsKey(viewType)) {
      // Unlike the abstract adapter, the new holder is returned as is, with no conversion step.
      View rootView = mLayoutInflater.inflate(R.layout.laz_dinamic_layout, parent, false);
      CommonDxViewHolder dxViewHolder =
        new CommonDxViewHolder(mContext, pelriToEngine, dynamicIndexTemplateMap.get(viewType), rootView);
      return dxViewHolder;
    }
    return mInnerAdapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
  }

  @Override
  public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
    return mInnerAdapter.onFailedToRecycleView(holder);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // The template holder hears the event first, then the inner adapter gets it for every holder,
    // so it may receive holders it never created.
    if (holder instanceof CommonDxViewHolder) {
      ((CommonDxViewHolder)holder).onViewAttachedToWindow();
    }
    mInnerAdapter.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof CommonDxViewHolder) {
      ((CommonDxViewHolder)holder).onViewDetachedFromWindow();
    }
    mInnerAdapter.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewRecycled(ViewHolder holder) {
    super.onViewRecycled(holder);
    mInnerAdapter.onViewRecycled(holder);
  }

  /**
   * Only keys first seen after this call use the new base; earlier types keep their numbers.
   */
  public void setBaseViewTypeOfDxVH(int baseViewTypeOfDxVH){
    this.baseViewTypeOfDxVH = baseViewTypeOfDxVH;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // Payloads are passed on only to the inner adapter; template holders always re-render their
    // whole JSON.
    if (holder instanceof CommonDxViewHolder) {
      T dataInfo = mDataProvider.getDataByPosition(position);
      if (dataInfo != null) {
        ((CommonDxViewHolder)holder).bindData(dataInfo.getDinamicJSONData());
      }
    } else {
      mInnerAdapter.onBindViewHolder(holder, position, payloads);
    }
  }
}
