/*
 * Specialises the header/footer adapter with OrderItem as the header, row and footer type. Its
 * view holder finds a selection image and a Chameleon container. When the container exists, the
 * holder builds a template requester located by the "order" business id and "list" scene id, then
 * asks the container to create its template view from the manager's chameleon. Header holder
 * creation is passed on to the base class.
 */
package com.global.seller.center.order.v2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.global.seller.center.order.v2.OrderChameleonManager;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.shop.sellercenter.R;

public class HeaderOrderAdapter extends HeaderRecyclerViewAdapter<HeaderOrderAdapter.HeaderOrderAdapterViewHolder, OrderItem,
        OrderItem, OrderItem> {

    @Override
    public HeaderOrderAdapterViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public HeaderOrderAdapterViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return super.createHeaderViewHolder(parent, viewType);
    }

    @Override
    public void onBindItem(HeaderOrderAdapterViewHolder viewHolder, final int headPosition) {

    }

    public static class HeaderOrderAdapterViewHolder extends RecyclerView.ViewHolder {

        public View selectImage;

        public ChameleonContainer chameleonContainer;

        /**
         * orderChameleonManager is used only when the layout has a chameleon_container, and in
         * that case it must not be null.
         */
        public HeaderOrderAdapterViewHolder(@NonNull View itemView, OrderChameleonManager orderChameleonManager) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.item_select_img);
            chameleonContainer = itemView.findViewById(R.id.chameleon_container);
            // For layouts without a chameleon_container, template setup is skipped and only
            // selectImage is looked up.
            if (chameleonContainer != null) {
                String bizId = "order";
                String scenaryId = "list";
                CMLTemplateLocator locator = new CMLTemplateLocator(bizId, scenaryId);
                CMLTemplateRequester requester = new CMLTemplateRequester(locator);
                chameleonContainer.autoCreateTemplateView(orderChameleonManager.getChameleon(), requester, null);
            }
        }


    }
}
