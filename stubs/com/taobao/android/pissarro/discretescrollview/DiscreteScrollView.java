// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): DiscreteScrollView, with only what the app calls.
package com.taobao.android.pissarro.discretescrollview;

import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public interface DiscreteScrollView {
    public interface OnItemChangedListener {
        int getLayoutResId();
        void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition);
        void onDestroy();
        void onHiddenChanged(boolean hidden);
        void onViewCreated(View view, Bundle savedInstanceState);
    }
    void removeOnItemChangedListener(Object p0);
    void addOnItemChangedListener(Object p0);
    void setAdapter(Object p0);
    void setSlideOnFling(boolean p0);
    void setItemTransitionTimeMillis(int p0);
}
