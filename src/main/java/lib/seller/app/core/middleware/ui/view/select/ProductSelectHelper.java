/*
 * Marks every product in a list as selected or cleared by calling the listener's selectItem once
 * per product, with its list index, so each item goes through the same handling as a single tap.
 */
package lib.seller.app.core.middleware.ui.view.select;

import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductListView;

import java.util.List;

/**
 * Selecting or clearing every product of a list goes through the listener's single-item path.
 */
public class ProductSelectHelper {

    /**
     * A null list does nothing. Non-product entries are skipped but still advance i, so indices
     * match list positions: for [header, product, product], selectItem gets 1 and 2.
     */
    public static void selectAll(CommonSelectProductListView.SelectItemListener listener, List data, boolean isSelected) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof CommonSelectProductItemData) {
                listener.selectItem(i, (CommonSelectProductItemData) item, isSelected);
            }
        }
    }
}
