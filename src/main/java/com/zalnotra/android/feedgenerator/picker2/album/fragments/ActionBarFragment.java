package com.zalnotra.android.feedgenerator.picker2.album.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.shop.sellercenter.R;

/**
 * A picker screen part with a toolbar (the layout's {@code toolbar} view) as its activity's action
 * bar. The navigation button goes to {@link #onNavigationClick}, which by default goes back; back
 * closes the activity unless a subclass handles it.
 */
public abstract class ActionBarFragment extends BaseFragment {

    private Toolbar mToolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(R.id.toolbar);
        if (mToolbar == null) {
            return;
        }
        setHasOptionsMenu(true);
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void showActionBar() {
        if (mToolbar != null) {
            mToolbar.animate().translationY(0).start();
        }
    }

    public void hideActionBar() {
        if (mToolbar != null) {
            mToolbar.animate().translationY(-mToolbar.getBottom()).start();
        }
    }

    public void onNavigationClick(View view) {
        onBackPressed();
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
