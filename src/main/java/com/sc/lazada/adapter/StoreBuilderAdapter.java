package com.sc.lazada.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows prebuilt views as rows. Each view becomes the itemView of one holder, so onBindViewHolder
 * has nothing to bind.
 */
public class StoreBuilderAdapter extends RecyclerView.Adapter<StoreBuilderAdapter.ComponentViewHolder> {

    private List<View> views;

    // Added to positions so untagged views added after clearViews get types no earlier view had.
    private int typeBase;

    public class ComponentViewHolder extends RecyclerView.ViewHolder{

        public ComponentViewHolder(View v){
            super(v);

        }

    }

    // 优先按tag匹配viewType，否则按位置取view
    private View findViewForType(int position){
        // viewType is a view's Integer tag or typeBase plus its position, so tags are tried first. A tag equal
        // to another untagged view's position takes that slot: if view 0 is tagged 2, type 2
        // resolves to view 0.
        for (View view : views) {
            if(view.getTag() instanceof Integer){
                if((Integer) view.getTag() == position){
                    return view;
                }
            }
        }
        int index = position - typeBase;
        if(index<views.size() && index >=0){
            return views.get(index);
        }
        // A null view here makes the ViewHolder constructor throw.
        return null;
    }

    public void addView(View view){
        views.add(view);
        notifyDataSetChanged();
    }

    public void clearViews(){
        int nextBase = typeBase;
        for (int i = 0; i < views.size(); i++) {
            nextBase = Math.max(nextBase, getItemViewType(i) + 1);
        }
        typeBase = nextBase;
        views.clear();
        notifyDataSetChanged();
    }

    {
        // The instance initializer runs before any constructor body, so views is never null.
        views = new ArrayList<>();
    }

    @NonNull
    @Override
    public ComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ComponentViewHolder(findViewForType(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each view gets its own type so a new holder is made for it rather than rebinding a view
        // that has only one parent.
        View view = views.get(position);
        if (view.getTag() instanceof Integer) {
            return (Integer) view.getTag();
        } else {
            return typeBase + position;
        }
    }
}
