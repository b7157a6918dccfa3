package com.global.seller.center.middleware.ui.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import app.paging.ViewRef;

/**
 * A fragment with a presenter, made when the fragment is created and bound to it until destroy.
 */
public abstract class MVPBaseFragment<P extends ViewRef> extends AbsBaseFragment {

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

    public abstract P createPresenter();
}
