package shared.product.listing.app.revamp.variant;

import android.view.View;

import com.global.seller.center.middleware.ui.base.list.IMultiItemViewType;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.shop.sellercenter.R;

/**
 * The rows of the variant value list: 0 is a value with its delete button, 1 the trailing add
 * entry (isEnd).
 */
public class VariantItemFactory implements IMultiItemViewType<PlPropertyOptions> {

    @Override
    public int getItemViewType(int position, PlPropertyOptions data) {
        return data != null && data.isEnd ? 1 : 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.item_variant_add : R.layout.item_variant_value;
    }

    @Override
    public View getCustomItemView(int viewType) {
        return null;
    }

    @Override
    public boolean useCustomView(int viewType) {
        return false;
    }
}
