package product.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.util.NumberUtils;

import com.sc.lazada.addproduct.util.UnitConverter;

import java.math.BigDecimal;

/**
 * 限制输入框的输入范围
 */
public class RangeTextWatcher implements TextWatcher {

    public final Number minValue;
    public final Number maxValue;

    public RangeTextWatcher(Number min, Number max) {
        minValue = min;
        maxValue = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final String text = s.toString();
        // An empty field is left alone so the user can clear it and type a new value.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        final BigDecimal input = BigDecimal.valueOf(NumberUtils.parseDouble(text));
        Number bound = null;

        // check max bound first; a maximum of 0 or less means none, as in the save check. A minimum
        // above 0 is left to the save check, as a value below it may be the first digits of one in
        // range ("1" of "15").
        if (maxValue.doubleValue() > 0 && input.compareTo(BigDecimal.valueOf(maxValue.doubleValue())) > 0) {
            bound = maxValue;
        } else if (input.compareTo(BigDecimal.valueOf(Math.min(0, minValue.doubleValue()))) < 0) {
            bound = minValue;
        }

        // replace input with the bound
        if (bound != null) {
            // A whole bound is written without a fraction, so a max of 100.0 becomes "100" rather
            // than "100.0".
            if (UnitConverter.isWholeNumber(bound)) {
                // replace fires this watcher again, but the bound is inside the range (given min
                // <= max), so nothing further is replaced.
                s.replace(0, s.length(), String.valueOf(bound.intValue()));
            } else {
                s.replace(0, s.length(), String.valueOf(bound));
            }
        }
    }
}
