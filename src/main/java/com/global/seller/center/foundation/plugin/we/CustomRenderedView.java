/*
 * Presents an already-rendered view as a right-hand title-bar action: createView gives it layout
 * params from the pixel width and height held by the ViewRenderListener that built it and assigns
 * the shared custom-plugin view id, getView returns that same instance, and the click, selection
 * and opacity overrides do nothing.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import lib.platform.ui.R;
import lib.platform.ui.component.titlebar.TitleAction;

public class CustomRenderedView extends TitleAction {
    private final ViewRenderListener viewRenderListener;
    private final View view;

    public CustomRenderedView(ViewRenderListener viewRenderListener, View view) {
        this.viewRenderListener = viewRenderListener;
        this.view = view;
    }

    @Override
    public View createView(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(viewRenderListener.width, viewRenderListener.height);
        view.setLayoutParams(layoutParams);
        view.setId(R.id.titlebar_plugin_custom);
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void setSelected(boolean bSelected) {

    }

    @Override
    public void setOpaque(boolean bCanvasOpacity) {

    }
}
