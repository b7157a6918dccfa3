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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.AbsBottomDialog;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a unit of a unit property, then its values. The property's dataSource is a JSON object
 * keyed by unit, each holding that unit's options. The unit of the values the property already
 * holds is picked at the start (their origin, else the unit listing them), else none. Save needs
 * a unit and hands back the property label with the ticked values of that unit.
 */
public class UnitSelectDialog extends AbsBottomDialog<Pair<String, List<PlPropertyOptions>>> {

    public final ProductPropertyMember property;
    public final Map<String, List<PlPropertyOptions>> optionsByUnit = new LinkedHashMap<>();
    public String selectedUnit;

    public UnitSelectDialog(@NonNull Context context, ProductPropertyMember property) {
        super(context);
        this.property = property;
        if (!TextUtils.isEmpty(property.dataSource)) {
            JSONObject units = JSON.parseObject(property.dataSource);
            for (String unit : units.keySet()) {
                optionsByUnit.put(unit, JSON.parseArray(units.getString(unit), PlPropertyOptions.class));
            }
        }
        if (property.resultProperty != null && !property.resultProperty.isEmpty()) {
            selectedUnit = findUnit(property.resultProperty.get(0));
            if (selectedUnit != null) {
                PropertyOptionsDialog.markHeldOptions(property, optionsByUnit.get(selectedUnit));
            }
        }
    }

    /** The unit a held value belongs to: its origin when that is a unit, else the unit listing its value. */
    private String findUnit(PlPropertyOptions held) {
        if (optionsByUnit.containsKey(held.origin)) {
            return held.origin;
        }
        for (Map.Entry<String, List<PlPropertyOptions>> entry : optionsByUnit.entrySet()) {
            for (PlPropertyOptions option : entry.getValue()) {
                if (TextUtils.equals(option.value, held.value)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(property.label);
        buildUnitRows();
        showUnitOptions();
    }

    private void buildUnitRows() {
        ViewGroup container = findViewById(R.id.variant_unit_container);
        container.removeAllViews();
        for (String unit : optionsByUnit.keySet()) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.dialog_product_warrenty_item, container, false);
            ((TextView) row.findViewById(R.id.tv_warrenty)).setText(unit);
            ImageView tick = row.findViewById(R.id.iv_selected);
            tick.setVisibility(unit.equals(selectedUnit) ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> {
                selectedUnit = unit;
                buildUnitRows();
                showUnitOptions();
            });
            container.addView(row);
        }
    }

    private void showUnitOptions() {
        ViewGroup container = findViewById(R.id.vw_dynamic);
        List<PlPropertyOptions> options = getSelectedOptions();
        if (options == null) {
            container.removeAllViews();
        } else {
            PropertyOptionsDialog.buildOptionRows(getContext(), container, options);
        }
    }

    /** All options of the picked unit, ticked or not; null before a unit is picked. */
    public List<PlPropertyOptions> getSelectedOptions() {
        return selectedUnit == null ? null : optionsByUnit.get(selectedUnit);
    }

    public String getSelectedUnit() {
        return selectedUnit;
    }

    @Override
    public boolean canSave() {
        return selectedUnit != null;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_variant_unit_select;
    }

    @Override
    public Pair<String, List<PlPropertyOptions>> getData() {
        List<PlPropertyOptions> options = getSelectedOptions();
        return Pair.create(property.label, options == null ? new ArrayList<>() : PropertyOptionsDialog.ticked(options));
    }
}
