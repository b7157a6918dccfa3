/*
 * Builds the product list adapter from two delegates: an empty-state row and a product row. One
 * listener object serves both, so the screen can handle the empty-state click and every product
 * action in one place.
 */
package com.global.seller.center.products.adapter;

import com.global.seller.center.business.wallet.view.viewholder.StateViewHolder;
import com.global.seller.center.common.state.view.delegate.EmptyStateDelegate;
import com.global.seller.center.globalui.recyclerview.delegateadapter.BaseDelegateListAdapter;
import com.global.seller.center.products.adapter.delegate.ProductDelegate;

public class ProductAdapter extends BaseDelegateListAdapter {

    public static final int viewTypeProduct = 0;

    public ProductAdapter(OnClickListener listener) {
        super();
        // 空状态项
        this.delegatesManager.addDelegate(2147483644, new EmptyStateDelegate(listener));
        this.delegatesManager.addDelegate(viewTypeProduct, new ProductDelegate(listener));

    }

    /**
     * Merges the empty-state click callback with the product row callbacks, so that a single
     * implementation can be passed to both delegates.
     */
    public interface OnClickListener extends StateViewHolder.OnEmptyClickListener, ProductDelegate.OnClickListener {

    }
}
