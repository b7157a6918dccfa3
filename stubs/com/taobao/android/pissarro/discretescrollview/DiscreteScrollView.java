// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): DiscreteScrollView, with only what the app calls.
// A horizontal list whose current item is the one nearest the centre; listeners hear of it when the list settles.
package com.taobao.android.pissarro.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener> listeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the DiscreteScrollView library, whose own layout manager snaps the nearest item
        // to the centre, this stub uses a plain horizontal LinearLayoutManager, so the list can
        // stop between items.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) { listeners.add(listener); }

    public void removeOnItemChangedListener(OnItemChangedListener listener) { listeners.remove(listener); }

    /**
     * This stub ignores the flag, while the library uses it to let one fling move past more than
     * one item.
     */
    public void setSlideOnFling(boolean slideOnFling) { }

    /**
     * This stub ignores the value, while the library uses it as the duration of the animation that
     * brings an item to the centre.
     */
    public void setItemTransitionTimeMillis(int millis) { }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) { this.transformer = transformer; }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        if (adapter != null && adapter.getItemCount() > 0) {
            notifyCurrent(0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            transformer.transformItem(child, child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth());
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View centerChild = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        if (centerChild != null) {
            notifyCurrent(getChildAdapterPosition(centerChild));
        }
    }

    private void notifyCurrent(int position) {
        if (position == currentPosition || position == NO_POSITION) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(listeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }
}
