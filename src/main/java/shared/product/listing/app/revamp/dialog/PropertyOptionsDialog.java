/*
 * Shows a bottom dialog for choosing several options of one product property. The constructor
 * settles the option list and ticks held options by setting each option's selected flag. onCreate
 * draws one row per option into the vw_dynamic container, a tap flips the same flag, and getData
 * collects the flagged options. The ticks live on the option objects, so a list passed in is
 * changed in place and ticks survive a rebuild of the rows. UnitSelectDialog calls the three
 * static helpers in the same way.
 */
package shared.product.listing.app.revamp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.addproduct.AbsBottomDialog;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the options of a variant property; a tap ticks or unticks one. The options are the ones
 * handed in, else the property's dataSource. Options the property already holds start ticked.
 * Save hands back the property label with the ticked options, in list order.
 */
public class PropertyOptionsDialog extends AbsBottomDialog<Pair<String, List<PlPropertyOptions>>> {

    public final ProductPropertyMember property;
    public final List<PlPropertyOptions> options;

    public PropertyOptionsDialog(@NonNull Context context, ProductPropertyMember property, List<PlPropertyOptions> options) {
        super(context);
        this.property = property;
        // A null or empty list falls back to options parsed from the property's dataSource.
        this.options = options != null && !options.isEmpty() ? options : property.obtainDataRevertByDataSource(PlPropertyOptions.class);
        markHeldOptions(property, this.options);
    }

    /** Ticks the options whose value the property already holds. */
    public static void markHeldOptions(ProductPropertyMember property, List<PlPropertyOptions> options) {
        // With no held values, ticks stay as they are; options already flagged selected are never
        // cleared here.
        if (property.resultProperty == null) {
            return;
        }
        // Matches by value with TextUtils.equals, so two null values count as equal. Every option
        // sharing a held value is ticked: a held "M" ticks both entries if "M" is listed twice.
        for (PlPropertyOptions held : property.resultProperty) {
            for (PlPropertyOptions option : options) {
                if (TextUtils.equals(held.value, option.value)) {
                    option.selected = true;
                }
            }
        }
    }

    /** One row per option, in the given container; a tap toggles the option's tick. */
    public static void buildOptionRows(Context context, ViewGroup container, List<PlPropertyOptions> options) {
        // Clears earlier rows first, so repeated calls, as UnitSelectDialog makes on each unit
        // tap, never stack duplicate rows.
        container.removeAllViews();
        for (PlPropertyOptions option : options) {
            View row = LayoutInflater.from(context).inflate(R.layout.dialog_product_warrenty_item, container, false);
            TextView title = row.findViewById(R.id.tv_warrenty);
            ImageView tick = row.findViewById(R.id.iv_selected);
            title.setText(option.text);
            tick.setVisibility(option.selected ? View.VISIBLE : View.GONE);
            // The listener captures this option and its tick view, flipping the flag and the
            // visibility together so the row and the model stay in step.
            row.setOnClickListener(v -> {
                option.selected = !option.selected;
                tick.setVisibility(option.selected ? View.VISIBLE : View.GONE);
            });
            container.addView(row);
        }
    }

    /**
     * Returns a new list in input order. When nothing is ticked the result is empty, never null.
     */
    public static List<PlPropertyOptions> ticked(List<PlPropertyOptions> options) {
        List<PlPropertyOptions> result = new ArrayList<>();
        for (PlPropertyOptions option : options) {
            if (option.selected) {
                result.add(option);
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(property.label);
        // The rows go into vw_dynamic, looked up in the layout that getContentLayoutRes names.
        buildOptionRows(getContext(), (ViewGroup) findViewById(R.id.vw_dynamic), options);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_variant_options;
    }

    @Override
    public Pair<String, List<PlPropertyOptions>> getData() {
        // Reads the flags at the moment of the call, so every tap made so far is counted; the
        // options keep their selected state afterwards.
        return Pair.create(property.label, ticked(options));
    }
}
