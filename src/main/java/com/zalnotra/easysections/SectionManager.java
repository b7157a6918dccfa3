/*
 * Finds the provider for a model by its class or its nearest registered superclass, and asks that
 * provider for the view type. It then records the type with that provider, so makeViewHolder can
 * find the same provider from the bare int. Because of that record, makeViewHolder works only for
 * a type that getItemViewType has already returned. If two providers return the same view type,
 * the later lookup overwrites the earlier entry.
 */
package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one provider per model class. A model's view type is remembered with its provider, so the
 * holder for that type is made by the same provider.
 */
public class SectionManager implements ISectionManager {

    private final Map<Class<?>, SectionViewHolderProvider<?>> providers = new HashMap<>();
    private final Map<Integer, SectionViewHolderProvider<?>> providersByType = new HashMap<>();

    /**
     * Registering again for the same class replaces the earlier provider.
     */
    public <T> void registerProvider(@NonNull Class<T> modelClass, @NonNull SectionViewHolderProvider<T> provider) {
        providers.put(modelClass, provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(@NonNull Object model) {
        SectionViewHolderProvider<Object> provider = (SectionViewHolderProvider<Object>) providerOf(model.getClass());
        int viewType = provider.provideItemViewType(model);
        providersByType.put(viewType, provider);
        return viewType;
    }

    @NonNull
    @Override
    public SectionViewHolder makeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        SectionViewHolderProvider<?> provider = providersByType.get(viewType);
        // Reached when no model has produced this view type yet.
        if (provider == null) {
            throw new IllegalStateException("no provider for view type " + viewType);
        }
        return provider.makeViewHolder(inflater, parent, viewType);
    }

    private SectionViewHolderProvider<?> providerOf(Class<?> modelClass) {
        // Walks up from the model's own class, so a subclass with no provider of its own uses its
        // superclass's. Interfaces are never searched, and a miss all the way to Object throws.
        for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
            SectionViewHolderProvider<?> provider = providers.get(c);
            if (provider != null) {
                return provider;
            }
        }
        throw new IllegalStateException("no provider registered for " + modelClass.getName());
    }
}
