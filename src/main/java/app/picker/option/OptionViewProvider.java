/*
 * Supplies the picker row view for an OptionItem. onBindView writes the label and stores the item
 * as the view's tag, and updateView recolours the same text view by selection state.
 */
package app.picker.option;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.shop.sellercenter.R;

/**
 * 单个多列选择item
 */
public class OptionViewProvider implements IViewProvider<OptionItem> {
    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void onBindView(@NonNull View view, @Nullable OptionItem option) {
        TextView textView = view.findViewById(R.id.tv_content);
        // A null item clears both the text and the tag, so a view bound earlier does not keep the
        // previous label or item.
        if (option != null) {
            textView.setText(option.label);
            view.setTag(option);
        } else {
            textView.setText("");
            view.setTag(null);
        }
    }

    @Override
    public void updateView(@NonNull View view, boolean isSelected) {
        TextView textView = view.findViewById(R.id.tv_content);
        // Selected rows get the first colour and unselected rows the second; parseColor reads both
        // as ARGB hex.
        textView.setTextColor(Color.parseColor(isSelected ? "#FF111111" : "#FF999999"));
    }
}
