/*
 * Base activity that handles layout inflation itself, so that views the framework returns null for
 * are built by BeaconViewFactory. installViewFactory registers the activity as the inflater's
 * Factory2 before super.onCreate, and onCreateView asks the superclass first and falls back to
 * that factory.
 */
package com.global.seller.center.globalui.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui2.BeaconViewFactory;

public class RootActivity extends FragmentActivity {

    private View doCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return BeaconViewFactory.createView(name, context, attrs);
    }

    private void installViewFactory() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // LayoutInflater accepts a factory only once and throws on a second set, so registration
        // is skipped when a factory is already present.
        if (layoutInflater.getFactory() == null) {
            layoutInflater.setFactory2(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate so the factory is in place before any layout is
        // inflated.
        installViewFactory();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = super.onCreateView(parent, name, context, attrs);
        // BeaconViewFactory is asked only for tags the superclass could not create.
        if (null == view) {
            view = doCreateView(parent, name, context, attrs);
        }
        return view;
    }
}
