/*
 * Edit form for a package's weight, with an optional unit spinner, and its length, width and
 * height, driven by PropertyMember rules. Calls run in this order: onFinishInflate binds the child
 * views, initData attaches rules, hints, filters and watchers, updateWeight and updateDimensions
 * fill in values, isSavable or showErrorMessage validate, and saveInputData reads the values out.
 * The chosen unit lives as the spinner's tag, and UnitConverter supplies per-unit ranges. A field
 * that fails validation shows a toast, is cleared and takes focus.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.PriceFilters;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.util.UnitConverter;
import com.shop.sellercenter.R;

import watcher.SimpleTextWatcher;
import product.input.RangeTextWatcher;

import java.util.List;
import java.util.Map;

public class SKUSizeLayout extends LinearLayout {
    private EditText mEtWeight;
    private EditText mEtLength;
    private EditText mEtWidth;
    private EditText mEtHeight;
    private Spinner mSpWeightUnit;
    private RequiredTextView mTvWeightTitle;
    private RequiredTextView mTvSizeTitle;
    /**
     * Weight rules; also set as the tag of mEtWeight, which is where isValidate reads them.
     */
    private PropertyMember mWeightMember;
    private PropertyMember mSizeMember;
    private ErrorLinearLayout mVwWeight;
    private ErrorLinearLayout mVwSize;

    public SKUSizeLayout(Context context) {
        super(context);
    }

    public SKUSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rejects empty, unparsable and non-positive text, then requires min <= value and, when max >
     * 0, value <= max.
     */
    private static boolean isPropValidate(String val, double min, double max) {
        if (TextUtils.isEmpty(val)) return false;
        try {
            double dVal = NumberParser.parseDouble(val);
            if (dVal <= 0) {
                return false;
            }
            if (Double.compare(dVal, min) >= 0) {
                /**
                 * 如果最大值有意义就比较，否则不比较
                 */
                return !(max > 0) || Double.compare(dVal, max) <= 0;
            }
        } catch (NumberFormatException ignore) {
        }
        return false;
    }

    private boolean isValidate(EditText et) {
        // Empty text returns false with no toast or clearing because && short-circuits; non-empty
        // text is checked with a null unit.
        return !TextUtils.isEmpty(et.getText().toString()) && isValidate(et, null);
    }

    private boolean isValidate(EditText et, String unit) {
        PropertyMember member = (PropertyMember) et.getTag();
        if (member == null) {
            // A field that initData gave no member has no rules and passes whatever it holds.
            return true;
        }
        String val = et.getText().toString();
        /**
         *  对于重量来说，获取到用户选择的单位后，
         *  应该取出{@link PropertyMember} 中对应单位的范围去对输入值进行校验
         */
        double min = member.minimum;
        double max = member.maximum;
        // When UnitConverter has a range for this member and unit, it replaces the member's own
        // minimum and maximum.
        UnitConverter.Range<Number, Number> keyRangeByUnit = UnitConverter.getRange(member, unit);
        if (keyRangeByUnit != null) {
            min = keyRangeByUnit.getMin().doubleValue();
            max = keyRangeByUnit.getMax().doubleValue();
        }
        //下面两个条件，一个控制数值范围，一个控制单位的使用，同时满足才能通过。
        boolean numberValid = isPropValidate(val, min, max);
        boolean validate = numberValid && UnitConverter.isValidWeight(val, unit);
        // Because isSavable chains its checks with &&, only the first failing field gets the
        // toast, the clearing and the focus.
        if (!validate) {
            if (!TextUtils.isEmpty(member.label)) {
                ToastUtils2.showShortResToast(getContext(),
                        R.string.lazada_addproduct_package_dimension_required, member.label);
            }
            et.setText("");
            et.requestFocus();
        }
        return validate;
    }

    /**
     * 根据不同的单位变换输入范围
     */
    private void updateRangeByUnit(EditText et, @Nullable String unit) {
        // The range always comes from the weight member, whichever field is passed in.
        UnitConverter.Range<Number, Number> range = UnitConverter.getRange(mWeightMember, unit);
        Object textWatcher = et.getTag(R.id.text_watcher);
        if (textWatcher instanceof TextWatcher) {
            // The previous range watcher is kept under the text_watcher tag and removed here, so
            // switching units never leaves several range watchers on the field.
            et.removeTextChangedListener((TextWatcher) textWatcher);
        }
        if (range != null) {
            et.setHint(range.toString());
            // Lower bound 0 here, not the range minimum; the minimum is only enforced later by
            // isValidate.
            RangeTextWatcher watcher = new RangeTextWatcher(0, range.getMax());
            et.addTextChangedListener(watcher);
            et.setTag(R.id.text_watcher, watcher);
        }
        // "gr" allows whole numbers only, with leading-zero filters; any other unit, or null,
        // allows decimals and clears all input filters.
        if (TextUtils.equals("gr", unit)) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] leadingZeroFilters = PriceFilters.leadingZeroFilters;
            et.setFilters(leadingZeroFilters);
        } else {
            et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter[] emptyFilters = new InputFilter[0];
            et.setFilters(emptyFilters);
        }
    }

    public void initData(@Nullable PropertyMember sizeMember, @Nullable PropertyMember weightMember) {
        mSizeMember = sizeMember;
        mWeightMember = weightMember;

        if (mWeightMember != null) {
            mEtWeight.setTag(mWeightMember);
            if (mWeightMember.label != null) {
                mTvWeightTitle.setText(mWeightMember.label, mWeightMember.required);
            }
            mEtWeight.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    mVwWeight.clearErrorMessage();
                }
            });

            List<PropertyOptions> units = mWeightMember.units;
            if (units != null && !units.isEmpty()) {
                mSpWeightUnit.setVisibility(View.VISIBLE);
                findViewById(R.id.weight_divider).setVisibility(View.VISIBLE);
                WeightUnitAdapter adapter = new WeightUnitAdapter();
                Map weightUnitText = null;
                if (mWeightMember.locale != null && mWeightMember.locale.containsKey("weightUnitText")) {
                    weightUnitText = (Map) mWeightMember.locale.get("weightUnitText");
                }
                adapter.setData(mWeightMember.units, weightUnitText);
                mSpWeightUnit.setAdapter(adapter);
                mSpWeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // The first selection callback only records the unit and sets the range; later
                    // ones also clear the weight, since a number typed for the old unit does not
                    // carry over.
                    public boolean init = true;

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String unit = mWeightMember.units.get(position).value;
                        // This tag is the current unit that isSavable, showErrorMessage and
                        // saveInputData read; with no units it stays null.
                        mSpWeightUnit.setTag(unit);
                        if (init) {
                            init = false;
                        } else {
                            // 切换单位的时候清空输入
                            mEtWeight.setText(null);
                        }
                        //修改重量的输入范围
                        updateRangeByUnit(mEtWeight, unit);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // With no units, the range is looked up with a null unit and decimals are allowed.
                updateRangeByUnit(mEtWeight, null);
                mSpWeightUnit.setVisibility(View.GONE);
                findViewById(R.id.weight_divider).setVisibility(View.GONE);
            }
        }

        if (mSizeMember != null) {
            mEtLength.setTag(mSizeMember);
            mEtWidth.setTag(mSizeMember);
            mEtHeight.setTag(mSizeMember);

            if (mSizeMember.label != null) {
                mTvSizeTitle.setText(mSizeMember.label, mSizeMember.required);
            }
            // All three size fields share one member, so they get identical range watchers, hints
            // and one-decimal filters.
            mEtLength.addTextChangedListener(new RangeTextWatcher(mSizeMember.minimum, mSizeMember.maximum));
            mEtWidth.addTextChangedListener(new RangeTextWatcher(mSizeMember.minimum, mSizeMember.maximum));
            mEtHeight.addTextChangedListener(new RangeTextWatcher(mSizeMember.minimum, mSizeMember.maximum));

            UnitConverter.Range range = new UnitConverter.Range(mSizeMember.minimum, mSizeMember.maximum);
            String hint = range.toString();
            mEtLength.setHint(hint);
            mEtWidth.setHint(hint);
            mEtHeight.setHint(hint);

            mEtLength.setFilters(PriceFilters.oneDecimalFilters);
            mEtWidth.setFilters(PriceFilters.oneDecimalFilters);
            mEtHeight.setFilters(PriceFilters.oneDecimalFilters);

            // One watcher is shared by the three fields, so editing any of them clears the size
            // error.
            SimpleTextWatcher sizeTextWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    mVwSize.clearErrorMessage();
                }
            };
            mEtLength.addTextChangedListener(sizeTextWatcher);
            mEtWidth.addTextChangedListener(sizeTextWatcher);
            mEtHeight.addTextChangedListener(sizeTextWatcher);
        }
    }

    public boolean isSavable() {
        // Checks weight first, then length, width and height, stopping at the first failure, so
        // later fields are not checked and get no toast.
        return isValidate(mEtWeight, (String) mSpWeightUnit.getTag())
                && isValidate(mEtLength)
                && isValidate(mEtWidth)
                && isValidate(mEtHeight);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Must run before initData, which dereferences these fields.
        mEtWeight = findViewById(R.id.et_weight);
        mEtLength = findViewById(R.id.et_length);
        mEtWidth = findViewById(R.id.et_width);
        mEtHeight = findViewById(R.id.et_height);

        mSpWeightUnit = findViewById(R.id.sp_weight_unit);
        mTvWeightTitle = findViewById(R.id.tv_weight_title);
        mTvSizeTitle = findViewById(R.id.tv_size_title);

        mVwWeight = findViewById(R.id.vw_weight);
        mVwSize = findViewById(R.id.vw_size);
    }

    /**
     * Returns ((weight, unit), dimensions) with trimmed strings; the unit is null when the spinner
     * never recorded one.
     */
    public Pair<Pair<String, String>, SkuData.PackageDimensions> saveInputData() {
        String weight = mEtWeight.getText().toString().trim();
        String length = mEtLength.getText().toString().trim();
        String width = mEtWidth.getText().toString().trim();
        String height = mEtHeight.getText().toString().trim();
        String unit = (String) mSpWeightUnit.getTag();
        SkuData.PackageDimensions dimensions = new SkuData.PackageDimensions(length, width, height);
        return new Pair<>(new Pair<>(weight, unit), dimensions);
    }

    public void showErrorMessage() {
        // isValidate also toasts and clears each invalid field here; the size check uses ||, so it
        // stops at the first invalid size field.
        if (!isValidate(mEtWeight, (String) mSpWeightUnit.getTag())) {
            mVwWeight.showErrorMessage();
        }
        if (!isValidate(mEtLength) || !isValidate(mEtWidth) || !isValidate(mEtHeight)) {
            mVwSize.showErrorMessage();
        }
    }

    public void updateDimensions(SkuData.PackageDimensions dimensions) {
        // Null dimensions, or an empty field, leave the current text in place.
        if (dimensions == null) return;
        if (!TextUtils.isEmpty(dimensions.height)) {
            mEtHeight.setText(dimensions.height);
        }
        if (!TextUtils.isEmpty(dimensions.length)) {
            mEtLength.setText(dimensions.length);
        }
        if (!TextUtils.isEmpty(dimensions.width)) {
            mEtWidth.setText(dimensions.width);
        }
    }

    public void updateWeight(String weight, String unit) {
        if (!TextUtils.isEmpty(unit)) {
            // An unknown unit falls back to index 0; for example, with units [kg, gr] and unit
            // "gr" it selects 1, and "lb" selects 0.
            int index = 0;
            if (mWeightMember != null) {
                if (!TextUtils.isEmpty(unit) && mWeightMember.units != null && !mWeightMember.units.isEmpty()) {
                    for (int i = 0; i < mWeightMember.units.size(); i++) {
                        if (TextUtils.equals(mWeightMember.units.get(i).value, unit)) {
                            index = i;
                            break;
                        }
                    }
                }
                mSpWeightUnit.setSelection(index);
            }
        }
        if (!TextUtils.isEmpty(weight)) {
            // The stored weight is formatted for the given unit before being shown.
            mEtWeight.setText(UnitConverter.formatWeight(weight, unit));
        }
    }
}
