/*
 * Base RecyclerView adapter whose row count follows the navigation's current directory and whose
 * row updates come from the navigation's child list through an AdapterListChangedCallback.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.tixel.android.databinding.AdapterListChangedCallback;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;

public abstract class ExtBaseDownloadableContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final CatalogNavigation navigation;

    private final AdapterListChangedCallback<? extends ObservableList<ContentNode>> listChangedCallback;

    public ExtBaseDownloadableContentAdapter(CatalogNavigation navigation) {
        this.navigation = navigation;
        listChangedCallback = new AdapterListChangedCallback<>(this);
        // The navigation keeps this callback until unbind removes it, so call unbind once the
        // adapter is no longer used.
        navigation.getChildListObservable().addOnListChangedCallback(listChangedCallback);
    }

    @Override
    public int getItemCount() {
        return navigation.getChildCount();
    }

    /**
     * Every row reports the navigation's current type as its view type, so all rows share one view
     * type at a time.
     */
    @Override
    public int getItemViewType(int id) {
        return navigation.getCurType();
    }

    public void unbind() {
        navigation.getChildListObservable().removeOnListChangedCallback(listChangedCallback);
    }
}
