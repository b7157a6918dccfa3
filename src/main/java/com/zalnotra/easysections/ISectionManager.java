package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Finds the row provider for a model and for a view type.
 */
public interface ISectionManager {

    int getItemViewType(@NonNull Object model);

    @NonNull
    SectionViewHolder makeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);
}
