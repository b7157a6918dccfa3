package com.global.seller.center.middleware.ui.view.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a block list: builds its view, binds the item at its position and follows the page's lifecycle.
 */
public interface IBlock {

    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onBindViewHolder(WidgetVH holder, int position);

    void setIsLast(boolean isLast);

    String getBlockeName();

    View getRootView();

    void dispatchLifeCirclesEvent(int eventId);

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
