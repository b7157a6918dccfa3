/*
 * Shows the edit tool panel with cut, pen and mosaic buttons plus a close button. Each tool tap is
 * reported as a statistics event and as an enum Type to the OnPanelClickListener. The visibility
 * of each tool follows the Config read when the view is created, and the close button forwards to
 * whatever closeClickListener is held at that moment.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;

import com.taobao.android.pissarro.external.Config;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables referenced
        // from resources before any panel view is built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public View.OnClickListener closeClickListener;

    public OnPanelClickListener panelClickListener;

    public enum Type {
        CUT,
        PEN,
        MOSAIC
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_bottom_edit_panel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = ImageLoader.getInstance().getConfig();
        View pen = view.findViewById(PissarroResources.Id.pen);
        pen.setOnClickListener(this);
        if (config.isGraffitiEnabled()) {
            pen.setVisibility(View.VISIBLE);
        }
        View cut = view.findViewById(PissarroResources.Id.cut);
        cut.setOnClickListener(this);
        // Cut needs both the general edit switch and the clip switch, while pen and mosaic each
        // depend on a single switch.
        if ( config.isEditEnabled() && config.isClipEnabled() ) {
            cut.setVisibility(View.VISIBLE);
        }
        View mosaic = view.findViewById(PissarroResources.Id.mosaic);
        mosaic.setOnClickListener(this);
        if ( config.isMosaicEnabled() ) {
            mosaic.setVisibility(View.VISIBLE);
        }
        // The listener is read here, so setCloseClickListener has to be called before the view is
        // created; a later call does not reach the button.
        view.findViewById(PissarroResources.Id.close).setOnClickListener(closeClickListener);
    }

    public void setCloseClickListener(View.OnClickListener listener){
        this.closeClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no panel listener, taps are ignored and no statistics event is logged.
        if ( panelClickListener == null ) {
            return;
        }
        String bizParams = "bizid="+ImageLoader.getInstance().getConfig().getBizId();
        int id = v.getId();
        if (id == PissarroResources.Id.cut) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Clip",bizParams);
            panelClickListener.onPanelClick(Type.CUT);
        } else if (id == PissarroResources.Id.pen) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Graffiti",bizParams);
            panelClickListener.onPanelClick(Type.PEN);
        } else if ( id == PissarroResources.Id.mosaic) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Mosaic",bizParams);
            panelClickListener.onPanelClick(Type.MOSAIC);
        }
    }

    public void setPanelClickListener(OnPanelClickListener listener) {
        this.panelClickListener = listener;
    }

    public interface OnPanelClickListener {
        public void onPanelClick(Type type);
    }
}
