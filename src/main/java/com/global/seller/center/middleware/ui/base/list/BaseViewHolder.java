/*
 * Row holder that looks up child views by id through findView and caches each hit in a
 * SparseArray, so repeated binds of a recycled row avoid new tree searches. The chainable setters
 * each go through findView and return this, so one bind can set several views in a single
 * expression. The adapter stores the bound position with setPosition for later reading.
 */
package com.global.seller.center.middleware.ui.base.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseAdapter的ViewHolder，持有布局实例及其子View，使用SparseArray做View缓存
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache;
    private Context context;

    /**
     * Last position given by setPosition; 0 until the first bind.
     */
    private int position;

    public BaseViewHolder(Context context, @NonNull View itemView, ViewGroup parent) {
        super(itemView);
        this.context = context;
        viewCache = new SparseArray<>();
    }

    /**
     * 根据布局Id创建ViewHolder
     *
     * @param context  上下文
     * @param parent   父布局
     * @param layoutId 布局Id
     * @return 创建的ViewHolder
     */
    public static BaseViewHolder create(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView, parent);
    }

    public static BaseViewHolder createWithView(Context context, ViewGroup parent, View view) {
        return new BaseViewHolder(context, view, parent);
    }

    public int getBindPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, and an id missing from the row yields null.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        View view = viewCache.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);

            // A miss stores null, which get cannot tell apart from an empty slot, so such ids are
            // searched again the next time.
            viewCache.put(viewId, view);
        }

        return (T) view;
    }

    public BaseViewHolder setText2(@IdRes int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * false hides the view with GONE, so it also gives up its layout space; compare setInvisible.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean isVisible) {
        findView(viewId).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true uses INVISIBLE, which keeps the view's space.
     */
    public BaseViewHolder setInvisible(@IdRes int viewId, boolean isInvisible) {
        findView(viewId).setVisibility(isInvisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public BaseViewHolder setVisibility2(@IdRes int viewId, int isVisible) {
        findView(viewId).setVisibility(isVisible);
        return this;
    }

    public BaseViewHolder setSelected2(@IdRes int viewId, boolean isSelected) {
        findView(viewId).setSelected(isSelected);
        return this;
    }

    public BaseViewHolder setImageResource2(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView iv = findView(viewId);
        iv.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setOnClickListener2(@IdRes int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }
}
