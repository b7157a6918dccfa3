/*
 * Base activity that creates its presenter in onCreate, binds itself as the presenter's view, and
 * clears that binding in onDestroy after the superclass teardown.
 */
package com.global.seller.center.middleware.ui.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.paging.ViewRef;

public abstract class MVPBaseActivity<P extends ViewRef> extends AbsBaseActivity {

    public P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.setView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.clearView();
    }

    /**
     * Called once per onCreate and must not return null.
     */
    public abstract P createPresenter();
}
