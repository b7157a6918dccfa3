/*
 * Holds the one AusAdapter and the one MtopAdapter that host code supplies. The singleton is
 * created when the class loads. Setters return the manager so calls can be chained, and each
 * getter returns null until its setter has run.
 */
package com.zalnotra.android.videoenable.adapter;

import com.zalnotra.android.videoenable.utils.Predictions;

public class AdapterManager {

    private static final AdapterManager ADAPTER_MANAGER = new AdapterManager();

    private AusAdapter ausAdapter;
    private MtopAdapter mtopAdapter;

    private AdapterManager() { }

    public static AdapterManager getInstance() {
        return ADAPTER_MANAGER;
    }

    public AusAdapter getAusAdapter() {
        return ausAdapter;
    }

    public MtopAdapter getMtopAdapter() {
        return mtopAdapter;
    }

    public AdapterManager setAusAdapter(AusAdapter ausAdapter) {
        Predictions.notNull(ausAdapter);
        this.ausAdapter = ausAdapter;
        return this;
    }

    public AdapterManager setMtopAdapter(MtopAdapter mtopAdapter) {
        Predictions.notNull(mtopAdapter);
        this.mtopAdapter = mtopAdapter;
        return this;
    }
}
