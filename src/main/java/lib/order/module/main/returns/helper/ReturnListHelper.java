/*
 * Tells a multi-type list how to build each return-list row from the item's viewType. Types 1 and
 * 3 use views built in code: the summary and an order item. Every other type inflates a layout,
 * which is the empty layout for 4 and the title layout for anything else.
 */
package lib.order.module.main.returns.helper;

import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.IMultiItemViewType;
import com.sc.lazada.order.customreturn.dto.CustomReturnHomeItemData;
import com.sc.lazada.order.customreturn.widget.CustomReturnOrderItemView;
import com.sc.lazada.order.customreturn.widget.CustomReturnSummaryView;
import com.shop.sellercenter.R;

/**
 * The rows of the return list: 0 and 2 are section titles, 1 the summary, 3 a return order and 4
 * the "no returns" row. The item's viewType says which.
 */
public class ReturnListHelper implements IMultiItemViewType<CustomReturnHomeItemData> {

    public final Context context;

    public ReturnListHelper(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position, CustomReturnHomeItemData data) {
        // The type comes straight from the data, so an unknown value falls through to the title
        // layout.
        return data.viewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Types 1 and 3 also map to the title layout here, but useCustomView sends them to
        // getCustomItemView instead.
        return viewType == 4 ? R.layout.custom_return_list_empty : R.layout.custom_return_list_title;
    }

    @Override
    public View getCustomItemView(int viewType) {
        // Only type 1 gets the summary view. Type 3, and any other type, gets an order item view.
        return viewType == 1 ? new CustomReturnSummaryView(context) : new CustomReturnOrderItemView(context);
    }

    @Override
    public boolean useCustomView(int viewType) {
        return viewType == 1 || viewType == 3;
    }
}
