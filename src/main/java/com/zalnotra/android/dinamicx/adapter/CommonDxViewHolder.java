/*
 * Puts a template-rendered view inside the dynamic_container of its item layout and redraws it
 * with JSON on each bind. The constructor copies the template's name, url and version into a
 * DXTemplateItem, fetches the template through CommonDinamicTracker and creates a root view. If
 * creation fails, bindData tries again. bindData hides and collapses the row for null JSON,
 * otherwise shows it, renders the JSON into the root view and calls P on pelriToEngine with it,
 * while window detach calls R on pelriToEngine with the same view.
 */
package com.zalnotra.android.dinamicx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamicx.CommonDinamicTracker;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.e0;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Holds one PelriTo view for a single template. The view is created once per holder, ideally in
 * the constructor, and rendered again on every bind.
 */
public class CommonDxViewHolder extends RecyclerView.ViewHolder implements onViewToWindowListener {
  private static final String TAG = "CommonDxViewHolder";
  /**
   * The container from the item layout; after each successful creation the root view is its only
   * child.
   */
  private ViewGroup parentViewGroup;
  public LayoutInflater mLayoutInflater;
  public Context mContext;
  public n0_2 pelriToEngine;
  private CommonDxTemplate dinamicTemplate;

  /**
   * Built once in onViewCreated and reused for fetching, creating and every render.
   */
  private DXTemplateItem dxTemplateItem;

  /**
   * Null until a root view is created; cast to DXRootView on each render and on detach.
   */
  private View dynamicView;

  public CommonDxViewHolder(Context context, n0_2 pelriToEngine, CommonDxTemplate commonDxTemplate,
                            View itemView) {
    super(itemView);
    mContext = context;
    this.pelriToEngine = pelriToEngine;
    this.dinamicTemplate = commonDxTemplate;
    mLayoutInflater = LayoutInflater.from(mContext);
    // Both calls run from the constructor, so a subclass override executes before that subclass's
    // own field initializers and constructor body.
    onViewCreated(this.itemView);
    onApplyStyle();
  }

  public void onApplyStyle() {

  }

  @Override
  public void onViewAttachedToWindow() {
  }

  @Override
  public void onViewDetachedFromWindow() {
    // Passes the same root view that bindData hands to P.
    getPelriToEngine().R((DXRootView)dynamicView);
  }

  /**
   * 注册相关事件
   */
  @Deprecated
  private void registerDXLifeCycle(final DXRootView dx3RootView) {
    // Registers through f0 a listener whose only active callback is visibility: VISIBLE calls P
    // and any other value calls R, the same pair bindData and onViewDetachedFromWindow use.
    if (getPelriToEngine() != null) {
      getPelriToEngine().f0(dx3RootView, new DXRootView.a_2() {
        @Override
        public void onAttachedToWindow(DXRootView dx3rootView) {

        }

        @Override
        public void onDetachedFromWindow(DXRootView dx3rootView) {

        }

        @Override
        public void onWindowVisibilityChanged(DXRootView dx3rootView, int visibility) {

        }

        @Override
        public void onVisibilityChanged(@NonNull View view, int visibility) {
          if (getPelriToEngine() != null) {
            if (visibility == View.VISIBLE) {
              getPelriToEngine().P(dx3RootView);
            } else {
              getPelriToEngine().R(dx3RootView);
            }
          }
        }
      });
    }
  }

  public void onViewCreated(@NonNull View itemView) {
    parentViewGroup = (ViewGroup)itemView.findViewById(R.id.dynamic_container);
    dxTemplateItem = new DXTemplateItem();
    // With no template, the item keeps its default fields. version must be a decimal string that
    // fits a long, or Long.parseLong throws NumberFormatException and the constructor fails; for
    // example "3" gives 3.
    if (dinamicTemplate != null) {
      dxTemplateItem.a = dinamicTemplate.name;
      dxTemplateItem.c = dinamicTemplate.url;
      dxTemplateItem.b = Long.parseLong(dinamicTemplate.version);
    }
    dynamicView = getDynamicView();
    if (dynamicView != null) {
      // Clears the container before adding, so it never holds more than this one root view.
      parentViewGroup.removeAllViews();
      parentViewGroup.addView(dynamicView);
    }
  }

  public View getDynamicView() {
    // Stays null when pelriToEngine is null, fetchTemplate returns nothing, createView throws (the
    // exception is swallowed) or returns null, or the result's c() is true; otherwise the result's
    // field a becomes the view.
    View rootView = null;
    if (getPelriToEngine() != null) {
      DXTemplateItem remoteItem = CommonDinamicTracker.fetchTemplate(
        getPelriToEngine(), dxTemplateItem);
      if (remoteItem != null) {
        try {
          e0 dxResult = CommonDinamicTracker.createView(
            getPelriToEngine(), mContext, remoteItem);
          if (dxResult != null && !dxResult.c()) {
            rootView = (View) dxResult.a;
          }
        } catch (Exception ignored) {
        }
      }
    }
    return rootView;
  }

  public n0_2 getPelriToEngine() {
    return pelriToEngine;
  }

  public void bindData(JSONObject jsonData) {
    if (jsonData == null) {
      setViewHolderVisible(false);
    } else {
      setViewHolderVisible(true);
      // A creation that failed in the constructor is retried on each bind until a view exists.
      if (dynamicView == null) {
        dynamicView = getDynamicView();
        if (dynamicView != null) {
          parentViewGroup.removeAllViews();
          parentViewGroup.addView(dynamicView);
        }
      }
      if (dynamicView != null) {
        CommonDinamicTracker.renderTemplate(getPelriToEngine(), dxTemplateItem,
                                            (DXRootView)dynamicView, jsonData);
        // Invalidates the item after the render so the row redraws.
        itemView.invalidate();
        getPelriToEngine().P((DXRootView)dynamicView);
      }
    }
  }

  public void setViewHolderVisible(boolean visible) {
    // The height switch keeps a GONE row at zero size and lets a shown row measure to its content.
    if (visible) {
      itemView.setVisibility(View.VISIBLE);
      reSizeHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    } else {
      itemView.setVisibility(View.GONE);
      reSizeHeight(0);
    }
  }

  public void reSizeHeight(int height) {
    // Needs layout params to be set, as they are when the item was inflated against a parent.
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    params.height = height;
    itemView.setLayoutParams(params);
  }
}
