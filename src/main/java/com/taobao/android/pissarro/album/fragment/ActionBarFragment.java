/*
 * Turns the layout's toolbar into the hosting AppCompat activity's action bar once the view
 * exists, then slides that toolbar in and out of view. The toolbar is looked up in onViewCreated,
 * so before then getToolbar returns null and showActionBar and hideActionBar do nothing.
 * getActionBar reads the activity's action bar directly and returns null outside an
 * AppCompatActivity.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taobao.android.pissarro.PissarroResources;

/**
 * A picker screen part whose layout's {@code toolbar} is its activity's action bar.
 */
public abstract class ActionBarFragment extends BaseFragment {

    private Toolbar mToolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = view.findViewById(PissarroResources.Id.toolbar);
        // With no toolbar, or outside an AppCompatActivity, the activity keeps its own action bar
        // and no options menu is requested.
        if (mToolbar != null && getActivity() instanceof AppCompatActivity) {
            setHasOptionsMenu(true);
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ActionBar getActionBar() {
        return getActivity() instanceof AppCompatActivity
                ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    public void showActionBar() {
        if (mToolbar != null) {
            mToolbar.animate().translationY(0).start();
        }
    }

    public void hideActionBar() {
        if (mToolbar != null) {
            // Moving up by the toolbar's bottom edge takes it fully off screen: a toolbar whose
            // bottom is at 56 px moves to -56.
            mToolbar.animate().translationY(-mToolbar.getBottom()).start();
        }
    }

    public void onBackPressed() {
        // Back closes the whole activity, not just this fragment; a detached fragment does
        // nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
