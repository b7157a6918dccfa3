package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Makes the rows for one model type: which view type a model takes, and the holder for a view type.
 */
public interface SectionViewHolderProvider<T> {

    @NonNull
    SectionViewHolder<T> makeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    int provideItemViewType(T model);
}
