/*
 * Adapts models to RecyclerView rows. The subclass supplies the model at each position, and the
 * section manager turns that model into a view type and a view type into a holder. With
 * SectionManager, a type must first come out of getItemViewType before onCreateViewHolder can be
 * asked for it.
 */
package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows are made by the section manager's providers, one provider per model class.
 */
public abstract class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {

    private final ISectionManager sectionManager;

    public SectionAdapter(@NonNull ISectionManager sectionManager) {
        this.sectionManager = sectionManager;
    }

    @NonNull
    public abstract Object getModel(int position);

    @Override
    public int getItemViewType(int position) {
        return sectionManager.getItemViewType(getModel(position));
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return sectionManager.makeViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // The holder is raw-typed, so the model is passed unchecked. If the holder's T doesn't
        // match the model's class, its onBindData throws ClassCastException.
        holder.onBindData(position, getModel(position));
    }
}
