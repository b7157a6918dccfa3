/*
 * Base for the picker's fragments: a subclass names its layout, and this class inflates it. It
 * also forwards each hidden or shown change to one optional listener, after the framework's own
 * handling has run.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A picker screen part: inflates {@link #getLayoutResId()} and tells a listener when it is hidden or shown.
 */
public abstract class BaseFragment extends Fragment {

    private OnHiddenChangedListener onHiddenChangedListener;

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only one listener is held: a later setter call replaces it, and null stops the
        // callbacks.
        if (onHiddenChangedListener != null) {
            onHiddenChangedListener.onHiddenChanged(this, hidden);
        }
    }

    public void setOnHiddenChangedListener(OnHiddenChangedListener listener) {
        this.onHiddenChangedListener = listener;
    }

    public interface OnHiddenChangedListener {
        void onHiddenChanged(Fragment fragment, boolean hidden);
    }
}
