/*
 * Shows a bottom bar of up to three buttons (filter, sticker and edit) and turns a tap on one of
 * them into a statistics event plus a typed callback. onViewCreated wires every button to this
 * fragment and reveals each one only when the shared Config allows it; for edit, the feature
 * checks must also allow it. onClick maps the tapped view id to TYPE_FILTER, TYPE_STICKER or
 * TYPE_EDIT and hands that value to the OnBottomClickListener set through setListener.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import shared.media.pissarro.core.util.FeatureUtils;

import com.taobao.android.pissarro.external.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read once, when the fragment is constructed; onClick asks ImageLoader for the config again
     * on each tap instead of using this field.
     */
    public Config config = ImageLoader.getInstance().getConfig();
    @Type
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    public OnBottomClickListener listener;

    public void setListener(OnBottomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_bottom_adsorb_fragment;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing at all, not even the statistics event.
        if ( listener == null ) {
            return;
        }
        // Every event carries the business id; for example, a config whose biz id is 7 gives
        // "bizid=7".
        String bizParams = "bizid="+ImageLoader.getInstance().getConfig().getBizId();
        int id = v.getId();
        if (id == PissarroResources.Id.bottom_filter) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Filter",bizParams);
            listener.onBottomClick(TYPE_FILTER);
        } else if (id == PissarroResources.Id.bottom_sticker) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Sticker",bizParams);
            listener.onBottomClick(TYPE_STICKER);
        } else if ( id == PissarroResources.Id.bottom_edit) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbumEdit","Edit",bizParams);
            listener.onBottomClick(TYPE_EDIT);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View filterView = view.findViewById(PissarroResources.Id.bottom_filter);
        filterView.setOnClickListener(this);
        if ( config.isFilterEnabled() ) {
            filterView.setVisibility(View.VISIBLE);
        }
        View stickerView = view.findViewById(PissarroResources.Id.bottom_sticker);
        stickerView.setOnClickListener(this);
        if ( config.isStickerEnabled() ) {
            stickerView.setVisibility(View.VISIBLE);
        }
        View editView = view.findViewById(PissarroResources.Id.bottom_edit);
        editView.setOnClickListener(this);
        // The edit button appears when edit is enabled in the config and supported, or otherwise
        // whenever the fallback is supported, even if the config disables edit. Like the other
        // buttons it is never hidden here, so when neither branch holds, its visibility stays
        // whatever the layout gave it.
        if ( config.isEditEnabled() && FeatureUtils.isEditSupported() ) {
            editView.setVisibility(View.VISIBLE);
        } else if ( FeatureUtils.isEditFallbackSupported() ) {
            editView.setVisibility(View.VISIBLE);
        }
    }

    @IntDef({TYPE_FILTER,TYPE_STICKER,TYPE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public interface OnBottomClickListener {
        public void onBottomClick(@Type int type);
    }
}
