package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A picker screen part: inflates its layout, loads its data the first time it shows, and tells a listener
 * when it is hidden or shown. A part hosted inside another one leaves the page statistics to its host
 * ({@link #setNeedSelfStatistic}).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private OnHiddenChangedListener onHiddenChangedListener;
    private boolean dataLoaded;
    private boolean needSelfStatistic = true;

    protected abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        onContentViewCreated(view);
        return view;
    }

    /** Picker screen parts show no loading overlay of their own. */
    public boolean isAddLoadingView() {
        return false;
    }

    /** Called with the inflated layout, before onViewCreated. */
    protected void onContentViewCreated(View rootView) {
    }

    /** Called once, the first time the fragment is resumed while shown. */
    protected void onLazyLoadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded && !isHidden()) {
            dataLoaded = true;
            onLazyLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !dataLoaded && isResumed()) {
            dataLoaded = true;
            onLazyLoadData();
        }
        if (onHiddenChangedListener != null) {
            onHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    /** Clicks the subclass does not handle itself. */
    @Override
    public void onClick(View v) {
    }

    public boolean isNeedSelfStatistic() {
        return needSelfStatistic;
    }

    public void setNeedSelfStatistic(boolean needSelfStatistic) {
        this.needSelfStatistic = needSelfStatistic;
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        this.onHiddenChangedListener = listener;
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }
}
