/*
 * RecyclerView holder that keeps the item view's Context and offers generic child lookups by id,
 * with the view type inferred at the call site.
 */
package com.zalnotra.android.videoproduction.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseVH extends RecyclerView.ViewHolder {
    public final Context context;

    public BaseVH(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * 方便获取一个控件
     */
    public <V extends View> V findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * Same lookup as findView. Returns null when no child has this id.
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
