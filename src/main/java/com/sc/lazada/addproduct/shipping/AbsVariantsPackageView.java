/*
 * Edits a package's weight and its length, width and height, driven by two PropertyMember
 * descriptors: a weight member and a size member. setData stores both, then fills the weight part
 * (unit picker, hint, limits, initial value) and the size part (per-axis limits, one-decimal
 * filters, initial values, tips) while change notifications are switched off. The members are kept
 * as tags on the edit texts, and the chosen unit string is kept as the tag of the unit text view.
 * isSavable and getResultData read those tags back later. Every text edit and every unit pick goes
 * through notifyValueChanged to the subclass's onValueChanged.
 */
package com.sc.lazada.addproduct.shipping;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.PriceFilters;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.util.UnitConverter;
import com.sc.lazada.addproduct.view.ActionSelectDialog;
import com.sc.lazada.addproduct.view.NumberLimitEditText;
import com.sc.lazada.addproduct.view.RequiredTextView;
import com.shop.sellercenter.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import packagedialog.PackageDimensionTipsDialog;

public abstract class AbsVariantsPackageView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Unit used for the tag and the limits when the weight member offers no unit options.
     */
    public final String defaultWeightUnit = "kg";

    public final Group mPackageDimensionGroup;
    public final Group mPackageWeightGroup;
    public final RequiredTextView mTvPackageWeight;
    public final NumberLimitEditText mEtPackageWeight;
    public final TextView mTvPackageWeightUnit;
    public final RequiredTextView mTvPackageDimension;
    public final NumberLimitEditText mEtPackageHeight;
    public final NumberLimitEditText mEtPackageWidth;
    public final NumberLimitEditText mEtPackageLength;

    /**
     * Set by setData. When it is null, updateWeightWidget hides the whole weight group and
     * isSavable skips the weight check.
     */
    @Nullable
    public PropertyMember mWeightMember;
    /**
     * Set by setData. When it is null, the dimension group is hidden and the three dimension
     * fields are not validated.
     */
    @Nullable
    public PropertyMember mSizeMember;

    /**
     * Shown only when the size member's info JSON has a non-empty "top" string. A click on it
     * opens the help dialog in onClick.
     */
    public TextView dimensionTipsView;

    public AbsVariantsPackageView(Context context) {
        this(context, null);
    }

    public AbsVariantsPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVariantsPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, before any subclass field initializers, so
        // getLayoutId must return a constant and must not read subclass state. The inflated layout
        // must provide every id looked up below.
        ViewGroup.inflate(context, getLayoutId(), this);
        mPackageDimensionGroup = findViewById(R.id.group_package_dimension);

        mPackageWeightGroup = findViewById(R.id.group_package_weight);
        mTvPackageWeight = findViewById(R.id.tv_package_weight_title);
        mEtPackageWeight = findViewById(R.id.et_package_weight);
        mTvPackageWeightUnit = findViewById(R.id.tv_package_weight_unit);

        mTvPackageDimension = findViewById(R.id.tv_package_dimension_title);
        mEtPackageHeight = findViewById(R.id.et_package_height);
        mEtPackageWidth = findViewById(R.id.et_package_width);
        mEtPackageLength = findViewById(R.id.et_package_length);

        dimensionTipsView = this.findViewById(R.id.tv_package_dimension_tips);
        dimensionTipsView.setOnClickListener(this);

        // Instance field initializers run before this constructor body, so the shared watcher
        // already exists here. Edits in all four fields lead to the same notifyValueChanged.
        mEtPackageWeight.addTextChangedListener(mGlobalTextWatcher);
        mEtPackageHeight.addTextChangedListener(mGlobalTextWatcher);
        mEtPackageWidth.addTextChangedListener(mGlobalTextWatcher);
        mEtPackageLength.addTextChangedListener(mGlobalTextWatcher);
    }

    /**
     * Rejects empty or unparsable text, and any value at or below zero whatever min is. A max of
     * zero or less means no upper bound. For example, "5" with min 1 and max 0 gives true, "150"
     * with max 100 gives false, and "0" with min 0 gives false.
     */
    public static boolean isValueInRange(String value, double min, double max) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            double d = NumberParser.parseDouble(value);
            if (d <= 0) {
                return false;
            }
            return (Double.compare(d, min) >= 0) &&
                    (!(max > 0) || Double.compare(d, max) <= 0);

        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Layout inflated into this view.
     */
    public abstract int getLayoutId();

    /**
     * Returns null for a null or empty list. Otherwise it returns one item per unit, in the same
     * order, so a dialog position is also an index into units. When a map is given, the label
     * comes from it, and a unit with no entry gets a null label.
     */
    public final List<ActionSelectDialog.ActionItem2> buildSelectOptions(List<PropertyOptions> units, Map<String, String> weightUnitTextMap) {
        if (units == null || units.isEmpty()) {
            return null;
        }
        List<ActionSelectDialog.ActionItem2> items = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            PropertyOptions options = units.get(i);
            ActionSelectDialog.ActionItem2 item = new ActionSelectDialog.ActionItem2();
            String weight = options.value;
            if (weightUnitTextMap != null) {
                weight = weightUnitTextMap.get(weight);
            }
            item.label = weight;
            items.add(item);
        }
        return items;
    }

    /**
     * The field's tag must hold a PropertyMember; with no tag the input is invalid. A non-null
     * customRange replaces the member's own minimum and maximum. The text must also pass the
     * weight format check with no unit.
     */
    public final boolean isInputValid(EditText editText, UnitConverter.Range<Number, Number> customRange) {
        PropertyMember member = (PropertyMember) editText.getTag();
        if (member == null) {
            return false;
        }
        String text = editText.getText().toString();
        double minimum = member.minimum;
        double maximum = member.maximum;

        if (customRange != null) {
            minimum = customRange.getMin().doubleValue();
            maximum = customRange.getMax().doubleValue();
        }

        return isValueInRange(text, minimum, maximum) && UnitConverter.isValidWeight(text, null);
    }

    /**
     * Expects the field's tag to hold a PropertyMember, so it may only be called after the
     * matching update*Widget has run. When UnitConverter has a range for this member and unit,
     * that range replaces the member's bounds. Otherwise the member's minimum and maximum apply.
     */
    public final boolean isInputValidForUnit(EditText editText, String unit) {
        PropertyMember member = (PropertyMember) editText.getTag();
        String text = editText.getText().toString();
        double minimum = member.minimum;
        double maximum = member.maximum;

        UnitConverter.Range<Number, Number> range = UnitConverter.getRange(member, unit);
        if (range != null) {
            minimum = range.getMin().doubleValue();
            maximum = range.getMax().doubleValue();
        }

        return isValueInRange(text, minimum, maximum) && UnitConverter.isValidWeight(text, unit);
    }

    /**
     * Called by setData so that filling the fields in code does not reach onValueChanged.
     */
    public void disableValueChanged() {
        this.valueChangedEnabled = false;
    }

    public final void notifyValueChanged() {
        if (valueChangedEnabled) {
            onValueChanged();
        }
    }

    /**
     * Starts false by Java default, so no notifications reach onValueChanged until the first
     * setData has finished.
     */
    public boolean valueChangedEnabled;

    public void enableValueChanged() {
        this.valueChangedEnabled = true;
    }

    public abstract void onValueChanged();

    /**
     * The range always comes from mWeightMember, not from the field's tag. If there is no range
     * for the unit, the existing hint and limits are left as they are. The input type and filters
     * are set on every call.
     */
    public final void applyUnitLimits(NumberLimitEditText editText, @Nullable String unit) {
        String unitPriceRange;
        UnitConverter.Range<Number, Number> range = UnitConverter.getRange(mWeightMember, unit);
        if (range != null) {
            unitPriceRange = range.toString();
            editText.setHint(unitPriceRange);
            editText.setLimit(range.getMin(), range.getMax());
        }
        // "gr" allows whole numbers only. Any other unit, or null, allows decimals with two
        // decimal filters.
        if (TextUtils.equals("gr", unit)) {
            // 整数
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(PriceFilters.leadingZeroFilters);
        } else {
            // 小数
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(PriceFilters.twoDecimalFilters);

        }
    }

    public final void updateWeightWidget() {
        if (mWeightMember != null) {
            mPackageWeightGroup.setVisibility(View.VISIBLE);
            // isSavable and getResultData read the member back from this tag.
            mEtPackageWeight.setTag(mWeightMember);

            if (mWeightMember.label != null) {
                mTvPackageWeight.setText(mWeightMember.label, mWeightMember.required);
            }

            List<PropertyOptions> units = mWeightMember.units;
            if (units != null && !units.isEmpty()) {
                findViewById(R.id.divider_package_weight_unit).setVisibility(View.VISIBLE);
                mTvPackageWeightUnit.setVisibility(View.VISIBLE);

                Map<String, Object> locale = mWeightMember.locale;
                Map<String, String> weightUnitTextMap = null;
                if (locale != null && locale.containsKey("weightUnitText")) {
                    // The "weightUnitText" entry is expected to map raw unit values to display
                    // labels.
                    weightUnitTextMap = (Map<String, String>) mWeightMember.locale.get("weightUnitText");
                }

                // With no current unit stored, the first offered option is used.
                String weight = mWeightMember.currUnit;
                if (TextUtils.isEmpty(weight)) {
                    weight = mWeightMember.units.get(0).value;
                }

                // The tag keeps the raw unit value and the text shows its label. Validation,
                // formatting and the result all use the tag.
                mTvPackageWeightUnit.setTag(weight);
                mTvPackageWeightUnit.setText(weightUnitTextMap != null ? weightUnitTextMap.get(weight) : weight);

                applyUnitLimits(mEtPackageWeight, weight);

                // Built once per update, so a later change to the member's units list is not
                // reflected until this method runs again.
                List<ActionSelectDialog.ActionItem2> items = buildSelectOptions(mWeightMember.units, weightUnitTextMap);
                // An effectively final copy that the anonymous listener and its lambda can
                // capture.
                Map<String, String> finalWeightUnitTextMap = weightUnitTextMap;
                mTvPackageWeightUnit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionSelectDialog dialog = new ActionSelectDialog(getContext());
                        dialog.setItems(items);
                        dialog.setItemClickListener(position -> {
                            selectUnit(finalWeightUnitTextMap, position);
                        });
                        dialog.show();
                    }

                    private void selectUnit(Map<String, String> weightUnitTextMap, int index) {
                        // The bounds check ignores any position outside the units list.
                        if (index >= 0 && index < mWeightMember.units.size()) {
                            PropertyOptions option = mWeightMember.units.get(index);
                            String value = option.value;

                            mTvPackageWeightUnit.setTag(value);
                            mTvPackageWeightUnit.setText(weightUnitTextMap != null ? weightUnitTextMap.get(value) : value);

                            // The old number was typed for the previous unit, so the field is
                            // cleared before the new unit's limits and filters are applied.
                            mEtPackageWeight.setText(null);
                            applyUnitLimits(mEtPackageWeight, value);
                            notifyValueChanged();
                        }
                    }
                });
            } else {
                // hide the unit widget
                findViewById(R.id.divider_package_weight_unit).setVisibility(View.GONE);
                mTvPackageWeightUnit.setVisibility(View.GONE);

                // With no unit options, the tag still holds "kg", so isSavable and getResultData
                // always find a unit string.
                mTvPackageWeightUnit.setTag(defaultWeightUnit);
                applyUnitLimits(mEtPackageWeight, defaultWeightUnit);
            }


            // Must run after the unit tag is set, because it formats the stored value for that
            // tag's unit.
            initWeightValueByMember();
        } else {
            mPackageWeightGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the raw field text without validating it; isSavable does the checks. The unit label
     * comes from the tagged weight member's "weightUnitText" map, and falls back to the raw unit
     * value. For example, tag "kg" with map {"kg": "Kilogram"} gives the label "Kilogram", while a
     * map with no "kg" entry gives the label "kg".
     */
    public PackageEntity getResultData() {
        String weightValue = mEtPackageWeight.getText().toString();
        String heightValue = mEtPackageHeight.getText().toString();
        String widthValue = mEtPackageWidth.getText().toString();
        String lengthValue = mEtPackageLength.getText().toString();

        String unitValue = (String) mTvPackageWeightUnit.getTag();
        PackageEntity.Unit unit = new PackageEntity.Unit();
        unit.value = unitValue;

        PropertyMember weightMember = (PropertyMember) mEtPackageWeight.getTag();
        if (weightMember != null) {
            String unitLabel = null;
            Map<String, Object> locale = weightMember.locale;
            if (locale != null && locale.containsKey("weightUnitText")) {
                Map<String, String> weightUnitTextMap = (Map<String, String>) weightMember.locale.get("weightUnitText");
                // The label is looked up by the unit value from the tag. If that has no entry, the raw
                // unit value from the tag is used.
                if (weightUnitTextMap != null && weightUnitTextMap.containsKey(unitValue)) {
                    unitLabel = weightUnitTextMap.get(unitValue);
                }
            }
            if (TextUtils.isEmpty(unitLabel)) {
                unitLabel = unitValue;
            }
            unit.label = unitLabel;
        } else {
            unit.label = unitValue;
        }

        // The constructor takes width, height and length in that order, followed by weight and
        // unit.
        return new PackageEntity(false, widthValue, heightValue, lengthValue, weightValue, unit);
    }

    public void initDimensionValueByMember() {
        // The size member's value must be a JSONObject or null. A missing length, width or height
        // key leaves that field's text as it was.
        JSONObject jsonObject = (JSONObject) UIValueHelper.getMemberValue(mSizeMember);
        if (jsonObject != null) {
            BigDecimal lengthValue = jsonObject.getBigDecimal("length");
            if (lengthValue != null) {
                ProductHelper.setTextAndMoveCursorToEnd(mEtPackageLength, lengthValue.toString());
            }
            BigDecimal widthValue = jsonObject.getBigDecimal("width");
            if (widthValue != null) {
                ProductHelper.setTextAndMoveCursorToEnd(mEtPackageWidth, widthValue.toString());
            }
            BigDecimal height = jsonObject.getBigDecimal("height");
            if (height != null) {
                ProductHelper.setTextAndMoveCursorToEnd(mEtPackageHeight, height.toString());
            }
        }
    }

    public void initWeightValueByMember() {
        // The weight member's value must be a String or null. A null value leaves the field
        // unchanged.
        String memberValue = (String) UIValueHelper.getMemberValue(mWeightMember);
        String currUnit = (String) mTvPackageWeightUnit.getTag();
        if (memberValue != null) {
            mEtPackageWeight.setText(UnitConverter.formatWeight(memberValue, currUnit));
        }
    }

    /**
     * Weight is checked against the range for the currently tagged unit. Each dimension uses its
     * own axis range when both of its bounds are non-null, and the member's shared range
     * otherwise. Returns false at the first failing field, and true when both members are null.
     * For example, with lengthMinimum 1 and lengthMaximum 100, a length of "150" makes this false
     * before width is checked.
     */
    public boolean isSavable() {
        if (mWeightMember != null) {
            String unit = (String) mTvPackageWeightUnit.getTag();
            boolean inputValid = isInputValidForUnit(mEtPackageWeight, unit);
            if (!inputValid) {
                return false;
            }
        }

        if (mSizeMember != null) {
            boolean inputValid;

            if (mSizeMember.lengthMinimum != null && mSizeMember.lengthMaximum != null) {
                inputValid = isInputValid(mEtPackageLength, new UnitConverter.Range<>(mSizeMember.lengthMinimum, mSizeMember.lengthMaximum));
            } else {
                inputValid = isInputValidForUnit(mEtPackageLength, null);
            }

            if (!inputValid) {
                return false;
            }

            if (mSizeMember.widthMinimum != null && mSizeMember.widthMaximum != null) {
                inputValid = isInputValid(mEtPackageWidth, new UnitConverter.Range<>(mSizeMember.widthMinimum, mSizeMember.widthMaximum));
            } else {
                inputValid = isInputValidForUnit(mEtPackageWidth, null);
            }

            if (!inputValid) {
                return false;
            }

            if (mSizeMember.heightMinimum != null && mSizeMember.heightMaximum != null) {
                inputValid = isInputValid(mEtPackageHeight, new UnitConverter.Range<>(mSizeMember.heightMinimum, mSizeMember.heightMaximum));
            } else {
                inputValid = isInputValidForUnit(mEtPackageHeight, null);
            }

            if (!inputValid) {
                return false;
            }
        }

        return true;
    }

    /**
     * The dialog opens only for the tips view, and only when the size member's locale has a help
     * text or a help image. Either of the two may be null when passed to setTips.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_package_dimension_tips) {
            if (mSizeMember == null) {
                return;
            }
            Map<String, Object> locale = mSizeMember.locale;
            if (locale == null || locale.isEmpty()) {
                return;
            }

            if (!locale.containsKey("appTopHelpText") && !locale.containsKey("appTopHelpImage")) {
                return;
            }

            String tips = (String) locale.get("appTopHelpText");
            String image = (String) locale.get("appTopHelpImage");
            PackageDimensionTipsDialog dialog = new PackageDimensionTipsDialog(getContext(), 2);
            dialog.setTips(tips, image);
            dialog.show();
        }
    }

    /**
     * Only afterTextChanged does anything. It also fires for text set in code, which is why
     * setData turns notifications off around the fill.
     */
    public TextWatcher mGlobalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyValueChanged();
        }
    };

    /**
     * The order matters. Notifications go off, both widgets are filled (which sets text and fires
     * the watcher), and then notifications come back on. No onValueChanged call is made for the
     * newly loaded data itself.
     */
    public void setData(PropertyMember weightMember,
                        PropertyMember sizeMember) {
        this.mWeightMember = weightMember;
        this.mSizeMember = sizeMember;

        disableValueChanged();
        updateWeightWidget();
        updateDimensionWidget();
        enableValueChanged();
    }

    /**
     * Tags all three fields with the same size member. For each axis, it sets the hint and limits
     * from that axis's bounds when both are present, and from the member's shared minimum and
     * maximum otherwise.
     */
    public void updateDimensionWidget() {
        if (mSizeMember != null) {
            mPackageDimensionGroup.setVisibility(View.VISIBLE);

            mEtPackageLength.setTag(mSizeMember);
            mEtPackageWidth.setTag(mSizeMember);
            mEtPackageHeight.setTag(mSizeMember);

            Context context = getContext();
            if (context != null) {
                // When a context is available, the title comes from a string resource and the
                // member's label is not used.
                mTvPackageDimension.setText(context.getString(R.string.lazada_product_packagedimensions), mSizeMember.required);
            } else {
                if (mSizeMember.label != null) {
                    mTvPackageDimension.setText(mSizeMember.label, mSizeMember.required);
                }
            }

            // A shared hint, used by any axis that lacks its own pair of bounds.
            String rangeStr = new UnitConverter.Range<>(mSizeMember.minimum, mSizeMember.maximum).toString();

            if (mSizeMember.lengthMinimum != null && mSizeMember.lengthMaximum != null) {
                String temp;
                temp = new UnitConverter.Range<>(mSizeMember.lengthMinimum, mSizeMember.lengthMaximum).toString();
                mEtPackageLength.setHint(temp);
                mEtPackageLength.setLimit(mSizeMember.lengthMinimum, mSizeMember.lengthMaximum);
            } else {
                mEtPackageLength.setHint(rangeStr);
                mEtPackageLength.setLimit(mSizeMember.minimum, mSizeMember.maximum);
            }

            if (mSizeMember.widthMinimum != null && mSizeMember.widthMaximum != null) {
                String temp;
                temp = new UnitConverter.Range<>(mSizeMember.widthMinimum, mSizeMember.widthMaximum).toString();
                mEtPackageWidth.setHint(temp);
                mEtPackageWidth.setLimit(mSizeMember.widthMinimum, mSizeMember.widthMaximum);
            } else {
                mEtPackageWidth.setHint(rangeStr);
                mEtPackageWidth.setLimit(mSizeMember.minimum, mSizeMember.maximum);
            }

            if (mSizeMember.heightMinimum != null && mSizeMember.heightMaximum != null) {
                String temp;
                temp = new UnitConverter.Range<>(mSizeMember.heightMinimum, mSizeMember.heightMaximum).toString();
                mEtPackageHeight.setHint(temp);
                mEtPackageHeight.setLimit(mSizeMember.heightMinimum, mSizeMember.heightMaximum);
            } else {

                mEtPackageHeight.setHint(rangeStr);
                mEtPackageHeight.setLimit(mSizeMember.minimum, mSizeMember.maximum);
            }

            // All three dimensions accept at most one decimal place, whatever the range.
            mEtPackageLength.setFilters(PriceFilters.oneDecimalFilters);
            mEtPackageWidth.setFilters(PriceFilters.oneDecimalFilters);
            mEtPackageHeight.setFilters(PriceFilters.oneDecimalFilters);

            // Runs after the limits and filters have been set on all three fields.
            initDimensionValueByMember();
            boolean showDimensionTips = false;
            // info is parsed as JSON. A parse failure, or a missing or empty "top", leaves the
            // tips view hidden.
            if (!TextUtils.isEmpty(mSizeMember.info)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(mSizeMember.info);
                    String top = jsonObject.getString("top");
                    if (!TextUtils.isEmpty(top)) {
                        dimensionTipsView.setText(top);
                        showDimensionTips = true;
                    }
                } catch (Exception e) {
                }
            }
            dimensionTipsView.setVisibility(showDimensionTips ? View.VISIBLE : View.GONE);
        } else {
            mPackageDimensionGroup.setVisibility(View.GONE);
        }
    }
}
