package com.global.seller.center.middleware.ui.view.recycler;

import android.content.Context;
import android.view.View;

/**
 * Base of the rows an {@link AbsRecyclerAdapter} shows: a subclass builds its view in onCreateView and reads
 * {@link #data} when bound; clicks it forwards to itself go to onClick.
 */
public abstract class ViewHolder implements IBlock, View.OnClickListener {

    public Context context;
    public IRecyclerItemCallback callback;
    public View rootView;
    public Object data;
    public int position;
    public boolean isLast;

    public ViewHolder(Context context, IRecyclerItemCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        this.position = position;
        if (holder != null) {
            data = holder.data;
        }
    }

    @Override
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    @Override
    public String getBlockeName() {
        return getClass().getSimpleName();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void dispatchLifeCirclesEvent(int eventId) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
