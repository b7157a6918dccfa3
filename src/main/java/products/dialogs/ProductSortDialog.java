/*
 * Bottom dialog for picking one sort option. setSortItems supplies the options and the previous
 * choice, onCreate builds one row per option into the base container, a tap moves the selection,
 * and getData returns it. setSortItems must be called before the dialog is created, because
 * onCreate iterates the list.
 */
package products.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products_v2.dialog.AbsBottomDialog;
import com.shop.sellercenter.R;

import java.util.List;

public class ProductSortDialog extends AbsBottomDialog<ProductTabItem.SortItem> {

    public ProductTabItem.SortItem selectedItem;
    public List<ProductTabItem.SortItem> sortItems;

    public ProductSortDialog(@NonNull Context context) {
        super(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (ProductTabItem.SortItem sortItem : sortItems) {
            View sortView = layoutInflater.inflate(R.layout.item_sort_layout, this.container, false);
            TextView tv = sortView.findViewById(R.id.tv_name);
            tv.setText(sortItem.content);
            // An option counts as the previous choice only when both its name and its content
            // match.
            sortView.setSelected(selectedItem != null && TextUtils.equals(sortItem.name, selectedItem.name) && TextUtils.equals(sortItem.content, selectedItem.content));
            sortView.setOnClickListener(v -> selectItem(sortItem, sortView, v));
            container.addView(sortView);
        }

        saveButton.setText(R.string.global_products_confirm);
        // Confirm stays disabled until some option is selected, and nothing in this class disables
        // it again.
        saveButton.setEnabled(selectedItem != null);

    }


    private void selectItem(ProductTabItem.SortItem item, View view, View v) {
        selectedItem = item;
        // Clears every row in the container before marking the tapped one, so exactly one row is
        // selected.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
        saveButton.setEnabled(true);
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public ProductTabItem.SortItem getData() {
        // Null when no previous choice was given and nothing has been tapped.
        return selectedItem;
    }

    public void setSortItems(List<ProductTabItem.SortItem> sortItems, ProductTabItem.SortItem lastSelectedItem) {
        this.sortItems = sortItems;
        this.selectedItem = lastSelectedItem;
    }

    @Override
    public int getTitleRes() {
        return R.string.lz_products_sortby;
    }
}
