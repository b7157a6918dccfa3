/*
 * Base for recycler blocks. It holds the context and the item, click, remove, refresh and
 * network-finish callbacks that a block is given, and records the position and data of the last
 * bind. It turns numeric lifecycle events into calls to hook methods, which subclasses override
 * together with onClick; the default hooks do nothing. The root view gets an Integer tag taken
 * from the class name, which RecyclerViewAdapter reads as the item view type.
 */
package com.global.seller.center.business.dynamic.framework;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.view.recycler.IBlock;
import com.global.seller.center.middleware.ui.view.recycler.IBlockRefresh;
import com.global.seller.center.middleware.ui.view.recycler.IBlockRemove;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.OnNetJobFinish;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

public abstract class BaseBlock implements IBlock, View.OnClickListener {

    public View rootView;
    public IBlockRemove removeListener;
    public IRecyclerItemCallback itemCallback;
    public IBlockRefresh refreshListener;
    public Context context;
    public int position;
    public Object data;
    public String blockName;
    public boolean isLast;
    public WidgetClickListener clickListener;
    public OnNetJobFinish netJobFinishListener;
    public boolean enabled = false;

    @Override
    public String getBlockeName() {
        return "";
    }

    public void ensureRootTag() {
        // The tag is the hash of the class name string, so every block of the same class gets the
        // same tag; a tag that is already set is kept. getRootView applies the same rule.
        if (rootView != null && rootView.getTag() == null) {
            rootView.setTag(getClass().toString().hashCode());
        }
    }

    public void setNetJobFinishListener(OnNetJobFinish finishListener) {
        this.netJobFinishListener = finishListener;
    }

    public void setRefreshListener(IBlockRefresh refreshListener) {
        this.refreshListener = refreshListener;
    }

    public BaseBlock(Context context, IRecyclerItemCallback itemCallback, WidgetClickListener listener) {
        this.context = context;
        this.itemCallback = itemCallback;
        this.clickListener = listener;
        // blockName holds the simple class name, while getBlockeName returns "" unless a subclass
        // overrides it.
        blockName = getClass().getSimpleName();
    }

    public void setRemoveListener(IBlockRemove listener) {
        this.removeListener = listener;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public View getRootView() {
        if (rootView != null && rootView.getTag() == null) {
            rootView.setTag(getClass().toString().hashCode());
        }
        return rootView;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        this.position = position;
        if (holder != null) {
            // position is always updated, but data is taken only when a holder is given, so a null
            // holder keeps the previous data.
            data = holder.data;
        }
    }

    @Override
    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }


    public void setTitle(String title) {
    }

    public void onPositionChanged(int newPosition) {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * -1 means no event has been dispatched yet, so the first event runs its hook, even event 0.
     */
    public int lifecycleState = -1;

    /**
     * 生命周期分发
     */
    @Override
    public final void dispatchLifeCirclesEvent(int eventId) {
        // A repeated event id is ignored: 1 then 1 calls onResume once, but 1, 2, 1 calls it
        // twice. Ids outside 0 to 4 still update the state but call no hook. Note that 3 maps to
        // onDestroy and 4 to onStop.
        if (eventId == lifecycleState) {
            return;
        }
        lifecycleState = eventId;
        switch (eventId) {
            case 0:
                onCreate();
                break;
            case 1:
                onResume();
                break;
            case 2:
                onPause();
                break;
            case 3:
                onDestroy();
                break;
            case 4:
                onStop();
                break;
        }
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
