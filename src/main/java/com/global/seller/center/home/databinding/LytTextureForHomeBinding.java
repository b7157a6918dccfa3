/*
 * Holds typed references to the fifteen child views of the lyt_texture_for_home layout and to its
 * RelativeLayout root, so callers can reach them without repeated lookups. Both inflate overloads
 * create the view tree and pass its root to bind. bind looks up each child by id in a fixed order
 * and builds the holder only when all fifteen are found. A missing child stops the lookup at once
 * and ends in a NullPointerException that names the first absent id. Every field is final and is
 * set once in the private constructor.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.sticker.PaletteView;
import com.global.seller.center.home.sticker.StickerViewLayout;

import app.resources.generated.home.values.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete layout type.
 */
public final class LytTextureForHomeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is typed RelativeLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerMaterials;

  @NonNull
  public final FrameLayout containerPen;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final LinearLayout llPen;

  @NonNull
  public final LinearLayout llPenSize;

  @NonNull
  public final LinearLayout llTexture;

  @NonNull
  public final ListView lvMaterials;

  @NonNull
  public final PaletteView palette;

  @NonNull
  public final ImageView src;

  @NonNull
  public final StickerViewLayout stickerLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvShare;

  /**
   * Private, so bind is the only way to build an instance, and every field therefore holds a view
   * that a lookup actually found.
   */
  private LytTextureForHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout containerMaterials,
      @NonNull FrameLayout containerPen, @NonNull ImageView ivNew, @NonNull LinearLayout llOperate,
      @NonNull LinearLayout llPen, @NonNull LinearLayout llPenSize, @NonNull LinearLayout llTexture,
      @NonNull ListView lvMaterials, @NonNull PaletteView palette, @NonNull ImageView src,
      @NonNull StickerViewLayout stickerLayout, @NonNull TextView tvCancel, @NonNull TextView tvHint,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.container = container;
    this.containerMaterials = containerMaterials;
    this.containerPen = containerPen;
    this.ivNew = ivNew;
    this.llOperate = llOperate;
    this.llPen = llPen;
    this.llPenSize = llPenSize;
    this.llTexture = llTexture;
    this.lvMaterials = lvMaterials;
    this.palette = palette;
    this.src = src;
    this.stickerLayout = stickerLayout;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LytTextureForHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a container and stays
    // detached, so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LytTextureForHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that match it.
    // attachToRoot stays false because inflate would otherwise return the parent, and bind would
    // then search the wrong root.
    View root = inflater.inflate(R.layout.lyt_texture_for_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LytTextureForHomeBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the view that is missing.
    int id;
    // The return inside this labelled block is reached only when every lookup succeeds. For
    // example, if ll_pen is absent, the five lookups before it pass, id is left as R.id.ll_pen,
    // and the lookups after it never run.
    missingId: {
      id = R.id.container;
      // findViewById searches the root and its descendants and returns null when no view carries
      // the id.
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_materials;
      FrameLayout containerMaterials = rootView.findViewById(id);
      if (containerMaterials == null) {
        break missingId;
      }

      id = R.id.container_pen;
      FrameLayout containerPen = rootView.findViewById(id);
      if (containerPen == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = rootView.findViewById(id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = rootView.findViewById(id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.ll_pen;
      LinearLayout llPen = rootView.findViewById(id);
      if (llPen == null) {
        break missingId;
      }

      id = R.id.ll_pen_size;
      LinearLayout llPenSize = rootView.findViewById(id);
      if (llPenSize == null) {
        break missingId;
      }

      id = R.id.ll_texture;
      LinearLayout llTexture = rootView.findViewById(id);
      if (llTexture == null) {
        break missingId;
      }

      id = R.id.lv_materials;
      ListView lvMaterials = rootView.findViewById(id);
      if (lvMaterials == null) {
        break missingId;
      }

      id = R.id.palette;
      PaletteView palette = rootView.findViewById(id);
      if (palette == null) {
        break missingId;
      }

      id = R.id.src;
      ImageView src = rootView.findViewById(id);
      if (src == null) {
        break missingId;
      }

      id = R.id.sticker_layout;
      StickerViewLayout stickerLayout = rootView.findViewById(id);
      if (stickerLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all
      // fifteen children exist.
      return new LytTextureForHomeBinding((RelativeLayout) rootView, container, containerMaterials,
          containerPen, ivNew, llOperate, llPen, llPenSize, llTexture, lvMaterials, palette, src,
          stickerLayout, tvCancel, tvHint, tvShare);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
