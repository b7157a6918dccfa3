/*
 * Bottom-sheet picker that shows one row per condition and keeps at most one of them selected.
 * setData must run before the dialog is created, because onCreate builds the rows from conditions
 * and marks the row that matches selected. Row clicks then update both selected and each row's
 * selected state. getData hands back selected, which is null when the user cleared the choice.
 */
package app.productfilter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products.optimize.bean.ConditionBean;
import com.global.seller.center.products_v2.dialog.AbsBottomDialog;
import com.shop.sellercenter.R;

import java.util.List;

public class ConditionSelectDialog extends AbsBottomDialog<ConditionBean>{

    public List<ConditionBean> conditions;
    public ConditionBean selected;

    public ConditionSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public ConditionBean getData() {
        return selected;
    }

    public void setData(List<ConditionBean> conditions, ConditionBean selected) {
        this.conditions = conditions;
        this.selected = selected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the container first, so rebuilding the dialog does not leave rows from an
        // earlier build.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ConditionBean item : conditions) {
            View view = inflater.inflate(R.layout.item_sort_layout, container, false);
            TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            nameView.setText(item.name);

            // A row starts selected only when both its name and its key equal those of selected;
            // with no selection, every row starts cleared.
            view.setSelected(selected == null ? false :
                TextUtils.equals(item.name, selected.name) && TextUtils.equals(item.key, selected.key));
            view.setOnClickListener(v -> onItemClicked(view, item, v));
            container.addView(view);
        }
        saveButton.setText(R.string.global_products_confirm);
    }

    private void onItemClicked(View view, ConditionBean item, View v) {
        // Tapping the row that is already selected clears the choice, so getData then returns
        // null.
        if (view.isSelected()) {
            this.selected = null;
            view.setSelected(false);
        } else {
            // Single choice: clear the other items before selecting this one
            this.selected = item;
            for (int index = 0; index < container.getChildCount(); index++) {
                container.getChildAt(index).setSelected(false);
            }
            view.setSelected(true);
        }
    }
}
