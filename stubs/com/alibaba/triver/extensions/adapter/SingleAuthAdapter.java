package com.alibaba.triver.extensions.adapter;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: SingleAuthAdapter, with what the app calls. */
public class SingleAuthAdapter extends RecyclerView.Adapter {
    public int getItemCount() {
        return 0;
    }
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int value) {
    }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int value) {
        return null;
    }
    public void setDatas(List<AuthScopeEntity> list) {
    }
}
