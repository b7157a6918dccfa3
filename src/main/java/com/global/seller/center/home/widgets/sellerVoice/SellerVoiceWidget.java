/*
 * Home-page widget that shows seller-voice tiles in a RecyclerView and routes taps to the host
 * click listener. Data arrives two ways: bindData parses the widget entity's model, and the
 * presenter delivers network results. Both end in updateView. createContentView must run before
 * any data is applied, since it creates the adapter; until then, updates are dropped.
 */
package com.global.seller.center.home.widgets.sellerVoice;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.shop.sellercenter.R;

import java.util.List;

public class SellerVoiceWidget extends BaseWidget implements ISellerVoiceContract.IView, SellerVoiceItemView.OnClickListener {

    public final int spacing;

    @Nullable
    public RecyclerView recyclerView;
    @Nullable
    public SellerVoiceRVAdapter voiceAdapter;

    public SellerVoiceWidget(Context context, WidgetClickListener clickListener) {
        super(context, "SellerVoiceWidget", clickListener);
        presenter = new SellerVoicePresenter(this);
        // Nine dp in pixels, shared by the adapter's width calculation and the item decoration.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0F,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        rootView =  inflater.inflate(R.layout.layout_seller_voice, parent, false);
        recyclerView = rootView.findViewById(R.id.rv_voice);

        // Without the RecyclerView no adapter exists, and updateView then does nothing.
        if(recyclerView != null){
            voiceAdapter = new SellerVoiceRVAdapter(this, spacing);
            recyclerView.setAdapter(voiceAdapter);
            recyclerView.addItemDecoration(createSpacingDecoration());
        }

        return rootView;
    }

    @Override
    public void bindData() {
        // Parses the preset model with the same entity mapping the network path uses.
        List<SellerVoiceEntity> data = JSON.parseArray(widgetEntity.data.model.toString(), SellerVoiceEntity.class);
        updateView(data);
    }

    @Override
    public void onClick(@NonNull View v, @Nullable SellerVoiceEntity entity) {
        // Forwards the tapped view, its entity (possibly null) and the fixed code 115 to the host
        // listener.
        clickListener.onClick(v, entity, 115);
    }

    @Override
    public String getUTPageName() {
        return "HP_SellerVoice";
    }

    public final RecyclerView.ItemDecoration createSpacingDecoration(){
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every tile but the first gets spacing on its left, so three tiles have two gaps,
                // which the adapter subtracts before dividing the width.
                int index = parent.getChildAdapterPosition(view);
                if(index == 0){
                    return;
                }
                outRect.left = spacing;
            }
        };
    }

    @MainThread
    @Override
    public void updateView(List<SellerVoiceEntity> entities) {

        // Null means the fetch failed: the failure is reported to the monitor and the current
        // tiles stay, while an empty list clears them.
        if(entities == null){
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "home_seller_voice", "");
            return;
        }

        if(voiceAdapter != null){
            voiceAdapter.setEntities(entities);
        }
    }
}
