/*
 * A RecyclerView holder base that caches its item view's context and offers findView within that
 * view. Subclasses fill the row for a model in onBindData, which also receives the row's position.
 */
package com.zalnotra.easysections;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that binds one model of type T.
 */
public abstract class SectionViewHolder<T> extends RecyclerView.ViewHolder {

    protected final Context context;

    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public abstract void onBindData(int position, T model);
}
