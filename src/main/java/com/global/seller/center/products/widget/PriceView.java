/*
 * Shows one SKU's price editor, switching between a normal layout with a single price field and a
 * special layout that adds a sale price, start and end dates and an error line. bindSku and
 * notifySkuChanged copy the SKU into whichever bindings exist while mIgnore is set, so that two
 * kinds of watcher skip those programmatic writes: the internal ones, which write trimmed edits
 * back into the SKU, and the caller's wrapped ones. setSpecial swaps the two bindings in and out
 * of the layout, inflating each once on first use, and moves the caller's watchers onto the active
 * fields. Each date pick writes millis into the SKU, refreshes its label, notifies
 * OnDateChangedListener and reruns checkDate.
 */
package com.global.seller.center.products.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.seller.center.products.beans.EditPriceSku;
import com.global.seller.center.products.databinding.ProductsLayoutNormPriceBinding;
import com.global.seller.center.products.databinding.ProductsLayoutSpecialPriceBinding;

import app.seller.center.shared.products.ProductsRes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 商品价格 view
 */
public class PriceView extends LinearLayout {

    /**
     * Kept as a field because the price layouts are inflated lazily, not only in the constructor.
     */
    private final LayoutInflater mInflater;
    /**
     * Title row from products_layout_price; it stays above whichever price layout is attached.
     */
    private final AppCompatTextView mTitleTv;

    /**
     * Each binding is created at most once by its inflate method and afterwards only detached and
     * re-added by setSpecial, so it stays null until that mode is first shown.
     */
    private ProductsLayoutNormPriceBinding mNormPriceBinding;
    private ProductsLayoutSpecialPriceBinding mSpecialPriceBinding;

    /**
     * Edited in place: the internal watchers and the date pickers write straight into this object.
     */
    private EditPriceSku mSku;
    /**
     * Starts false, so the constructor always inflates the normal layout; only setSpecial changes
     * it.
     */
    private boolean mIsSpecial = false;
    private String mCurrency;

    /**
     * Raised for the whole of each bind method and read both by the internal watchers and by every
     * IgnoreAwareTextWatcher of this view.
     */
    private boolean mIgnore = false; // true时不触发编辑回调

    /**
     * The caller's sale-price watcher, stored wrapped; it is attached to specialPriceEt only while
     * special mode is shown and kept otherwise so setSpecial(true) can attach it.
     */
    private IgnoreAwareTextWatcher mSpecialTextWatcher;
    /**
     * The caller's price watcher, stored wrapped; it is attached to priceEt of whichever binding
     * is active.
     */
    private IgnoreAwareTextWatcher mTextWatcher;

    /**
     * Created on first use by getDateFormat.
     */
    private DateFormat mDateFormat;

    private OnDateChangedListener mOnDateChangedListener;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        // sku 标题
        mInflater = LayoutInflater.from(context);
        // Attaches the title layout as the first child, so price layouts inflated later land below
        // it.
        mInflater.inflate(ProductsRes.layout.products_layout_price, this);

        mTitleTv = findViewById(ProductsRes.id.title_tv);

        // mIsSpecial is still false here, so the normal binding is the one inflated.
        if (mIsSpecial) {
            inflateSpecialBinding();
        } else {
            inflateNormBinding();
        }
    }

    /**
     * 设置特价监听
     *
     * @param specialTextWatcher 监听
     */
    public void setSpecialTextWatcher(TextWatcher specialTextWatcher) {
        // Compares against the unwrapped delegate, because the stored field always holds a wrapper
        // created by this view.
        TextWatcher textWatcher = mSpecialTextWatcher == null ? null : mSpecialTextWatcher.delegate;
        // The same instance, including null twice, returns early so the listener is not attached a
        // second time.
        if (textWatcher == specialTextWatcher) {
            // 相同的默认不刷新
            return;
        }
        IgnoreAwareTextWatcher aware = specialTextWatcher == null ? null : new IgnoreAwareTextWatcher(specialTextWatcher);
        // In normal mode the wrapper is only stored; setSpecial(true) attaches it later.
        if (mIsSpecial && mSpecialPriceBinding != null) {
            // 特价模式，直接更新
            if (mSpecialTextWatcher != null) {
                // The old wrapper is removed by the very object that was added; a new wrapper
                // around the same delegate is a different object and would not match.
                mSpecialPriceBinding.specialPriceEt.removeTextChangedListener(mSpecialTextWatcher);
            }
            if (aware != null) {
                mSpecialPriceBinding.specialPriceEt.addTextChangedListener(aware);
            }
        }
        mSpecialTextWatcher = aware;
    }

    /**
     * 设置日期监听
     *
     * @param onDateChangedListener 监听
     */
    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
    }

    /**
     * 设置全价监听
     *
     * @param textWatcher 监听
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        TextWatcher old = mTextWatcher == null ? null : mTextWatcher.delegate;
        if (old == textWatcher) {
            return;
        }
        IgnoreAwareTextWatcher aware = textWatcher == null ? null : new IgnoreAwareTextWatcher(textWatcher);
        // Detaches the old wrapper from the price field of the current mode before the new one is
        // added, so at most one caller watcher is attached at a time.
        if (mTextWatcher != null) {
            if (mIsSpecial && mSpecialPriceBinding != null) {
                mSpecialPriceBinding.priceEt.removeTextChangedListener(mTextWatcher);
            } else if (!mIsSpecial && mNormPriceBinding != null) {
                mNormPriceBinding.priceEt.removeTextChangedListener(mTextWatcher);
            }
        }
        if (textWatcher != null) {
            if (mIsSpecial && mSpecialPriceBinding != null) {
                mSpecialPriceBinding.priceEt.addTextChangedListener(aware);
            } else if (!mIsSpecial && mNormPriceBinding != null) {
                mNormPriceBinding.priceEt.addTextChangedListener(aware);
            }
        }
        mTextWatcher = aware;
    }

    /**
     * 设置是否是特价模式
     *
     * @param special true 时出现开始时间、结束时间...
     */
    public void setSpecial(boolean special) {
        // Returning on an unchanged mode keeps the watchers from being attached twice.
        if (mIsSpecial == special) {
            return;
        }
        mIsSpecial = special;
        if (special) {
            if (mNormPriceBinding != null) {
                // removeViewInLayout detaches without requesting a layout; the addView or inflate
                // that follows requests one.
                removeViewInLayout(mNormPriceBinding.getRoot());
                if (mTextWatcher != null) {
                    // The detached binding keeps its internal watcher but loses the caller's, so a
                    // hidden field never reports to the caller.
                    mNormPriceBinding.priceEt.removeTextChangedListener(mTextWatcher);
                }
            }
            // The first switch inflates and binds the current SKU; later switches re-add the kept
            // binding without rebinding its text.
            if (mSpecialPriceBinding == null) {
                inflateSpecialBinding();
            } else {
                addView(mSpecialPriceBinding.getRoot());
            }
            if (mTextWatcher != null) {
                // Adds the same wrapper objects that the setters stored, so a later remove call
                // finds them.
                mSpecialPriceBinding.priceEt.addTextChangedListener(mTextWatcher);
            }
            if (mSpecialTextWatcher != null) {
                mSpecialPriceBinding.specialPriceEt.addTextChangedListener(mSpecialTextWatcher);
            }
        } else {
            if (mSpecialPriceBinding != null) {
                removeViewInLayout(mSpecialPriceBinding.getRoot());
                if (mTextWatcher != null) {
                    mSpecialPriceBinding.priceEt.removeTextChangedListener(mTextWatcher);
                }
                if (mSpecialTextWatcher != null) {
                    mSpecialPriceBinding.specialPriceEt.removeTextChangedListener(mSpecialTextWatcher);
                }
            }
            if (mNormPriceBinding == null) {
                inflateNormBinding();
            } else {
                addView(mNormPriceBinding.getRoot());
            }
            if (mTextWatcher != null) {
                mNormPriceBinding.priceEt.addTextChangedListener(mTextWatcher);
            }
        }
    }

    public boolean isSpecial() {
        return mIsSpecial;
    }

    /**
     * 设置币种
     *
     * @param currency 币种
     */
    public void setCurrency(String currency) {
        // Stored so that a binding inflated later picks it up; it is applied now to any bindings
        // that already exist.
        mCurrency = currency;
        if (mSpecialPriceBinding != null) {
            mSpecialPriceBinding.currencyTv.setText(mCurrency);
            mSpecialPriceBinding.specialCurrencyTv.setText(mCurrency);
        }
        if (mNormPriceBinding != null) {
            mNormPriceBinding.currencyTv.setText(mCurrency);
        }
    }

    /**
     * 绑定 sku ，然后设置 view 显示
     *
     * @param sku sku 信息
     */
    public void bindSku(EditPriceSku sku) {
        // Identity check: passing the same instance again after changing its fields does nothing
        // here; notifySkuChanged handles that case.
        if (mSku == sku) {
            return;
        }
        mSku = sku;

        // A null sku or an empty name hides the title row.
        String title = sku == null ? "" : sku.getName();
        mTitleTv.setText(title);
        if (TextUtils.isEmpty(title)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
        }

        // Both bindings are filled, the detached one included, so it matches the SKU at this
        // point.
        bindSpecialBinding();
        bindNormBinding();
    }

    public EditPriceSku getSku() {
        return mSku;
    }

    /**
     * Re-renders the fields from the current SKU values without touching the title.
     */
    public void notifySkuChanged() {
        bindSpecialBinding();
        bindNormBinding();
    }

    private void bindSpecialBinding() {
        // Raised before any setText so the afterTextChanged callbacks skip these writes; every
        // exit path lowers it again.
        mIgnore = true;
        if (mSpecialPriceBinding == null) {
            mIgnore = false;
            return;
        }
        // With no SKU all fields clear and the date error is hidden.
        if (null == mSku) {
            mSpecialPriceBinding.priceEt.setText("");
            mSpecialPriceBinding.specialPriceEt.setText("");
            mSpecialPriceBinding.fromTimeTv.setText("");
            mSpecialPriceBinding.toTimeTv.setText("");
            mSpecialPriceBinding.errorTv.setVisibility(View.GONE);
        } else {
            mSpecialPriceBinding.priceEt.setText(mSku.skuPrice);
            mSpecialPriceBinding.specialPriceEt.setText(mSku.salePrice);

            Date startDate = mSku.getStartDate();
            // A missing date shows as empty text; otherwise it is formatted as month/day/year.
            mSpecialPriceBinding.fromTimeTv.setText(startDate == null ? "" : getDateFormat().format(startDate));

            Date endDate = mSku.getEndDate();
            mSpecialPriceBinding.toTimeTv.setText(endDate == null ? "" : getDateFormat().format(endDate));

            // Re-evaluates the error line because the bound dates may have changed.
            checkDate();
        }
        mIgnore = false;
    }

    private void bindNormBinding() {
        mIgnore = true;
        if (mNormPriceBinding == null) {
            mIgnore = false;
            return;
        }
        mNormPriceBinding.priceEt.setText(mSku == null ? "" : mSku.skuPrice);
        mIgnore = false;
    }

    /**
     * 初始化非特价模式数据
     */
    private void inflateNormBinding() {
        // attachToParent is true, so the layout is appended after the title.
        mNormPriceBinding = ProductsLayoutNormPriceBinding.inflate(mInflater, this, true);
        mNormPriceBinding.currencyTv.setText(mCurrency);

        mNormPriceBinding.priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips bind-time writes and any edit made while no SKU is bound.
                if (mIgnore || mSku == null) {
                    return;
                }
                String skuPrice = s == null ? null : s.toString().trim();
                // For example "  12.50 " is stored as "12.50"; empty or whitespace-only input
                // stores null rather than "".
                mSku.skuPrice = TextUtils.isEmpty(skuPrice) ? null : skuPrice;
            }
        });

        bindNormBinding();
    }

    /**
     * 初始化特价模式数据
     */
    private void inflateSpecialBinding() {
        mSpecialPriceBinding = ProductsLayoutSpecialPriceBinding.inflate(mInflater, this, true);
        mSpecialPriceBinding.currencyTv.setText(mCurrency);
        mSpecialPriceBinding.specialCurrencyTv.setText(mCurrency);

        mSpecialPriceBinding.priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same write-back as the normal layout, so the price field of either layout feeds
                // skuPrice.
                if (mIgnore || mSku == null) {
                    return;
                }
                String skuPrice = s == null ? null : s.toString().trim();
                mSku.skuPrice = TextUtils.isEmpty(skuPrice) ? null : skuPrice;
            }
        });

        mSpecialPriceBinding.specialPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIgnore || mSku == null) {
                    return;
                }
                String skuPrice = s == null ? null : s.toString().trim();
                // Feeds salePrice instead; clearing the field sets it to null.
                mSku.salePrice = TextUtils.isEmpty(skuPrice) ? null : skuPrice;
            }
        });

        // SELECT FROM DATE
        DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Without a bound SKU the picked date is dropped.
                if (null == mSku) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                // getInstance starts at the current moment and set(year, month, day) replaces only
                // the date, so the stored millis keep the current time of day; month is zero-based
                // in both DatePicker and Calendar.
                calendar.set(year, month, dayOfMonth);
                mSku.setStart(calendar.getTimeInMillis());

                if (mSpecialPriceBinding != null) {
                    // The label shows the date read back from the SKU, not the picked calendar.
                    mSpecialPriceBinding.fromTimeTv.setText(getDateFormat().format(mSku.getStartDate()));
                }
                if (mOnDateChangedListener != null) {
                    // true marks the start date; the value passed is the picked millis.
                    mOnDateChangedListener.onDateChanged(true, calendar.getTimeInMillis());
                }
                // Rechecked after each pick so the error line tracks the new range.
                checkDate();
            }
        };

        mSpecialPriceBinding.fromTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mSku) {
                    return;
                }

                // The dialog opens on the stored start date, or on today when none is set.
                Date startDate = mSku.getStartDate();
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                if (startDate != null) {
                    calendar.setTime(startDate);
                }
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

                new android.app.DatePickerDialog(getContext(), fromDateListener, year, month, day).show();
            }
        });

        // SELECT END DATE
        DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (null == mSku) {
                    return;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                // Mirrors the start-date flow for the end date; the listener receives false.
                mSku.setEnd(calendar.getTimeInMillis());

                if (mSpecialPriceBinding != null) {
                    mSpecialPriceBinding.toTimeTv.setText(getDateFormat().format(mSku.getEndDate()));
                }
                if (mOnDateChangedListener != null) {
                    mOnDateChangedListener.onDateChanged(false, calendar.getTimeInMillis());
                }
                checkDate();
            }
        };

        mSpecialPriceBinding.toTimeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mSku) {
                    return;
                }

                Date endDate = mSku.getEndDate();
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                if (endDate != null) {
                    calendar.setTime(endDate);
                }
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

                new android.app.DatePickerDialog(getContext(), endDateListener, year, month, day).show();
            }
        });

        // Fills the new fields from the current SKU.
        bindSpecialBinding();
    }

    private DateFormat getDateFormat() {
        if (null == mDateFormat) {
            // Month/day/year pattern with the default locale.
            mDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        }
        return mDateFormat;
    }

    private void checkDate() {
        if (null == mSpecialPriceBinding) {
            return;
        }

        if (null != mSku) {
            Date startDate = mSku.getStartDate();
            Date endDate = mSku.getEndDate();
            // 开始时间不早于结束时间时提示错误
            if (null != startDate && null != endDate && (startDate.getTime() >= endDate.getTime())) {
                mSpecialPriceBinding.errorTv.setVisibility(VISIBLE);
                return;
            }
        }
        // Reached when there is no SKU, a date is missing, or the start is before the end.
        mSpecialPriceBinding.errorTv.setVisibility(GONE);
    }

    /**
     * isFromDate is true for the start date and false for the end; newTime is the picked day in
     * epoch millis.
     */
    public interface OnDateChangedListener {
        void onDateChanged(boolean isFromDate, long newTime);
    }

    /**
     * 在编辑数据后，调用 mSku notify 接口时，避免触发监听
     */
    public class IgnoreAwareTextWatcher implements TextWatcher {

        /**
         * The setters compare this by identity to detect a watcher being set again.
         */
        public final TextWatcher delegate;

        /**
         * Private, so only this view creates wrappers.
         */
        private IgnoreAwareTextWatcher(TextWatcher delegate) {
            this.delegate = delegate;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only afterTextChanged is filtered; this callback and onTextChanged still reach the
            // delegate during binds.
            delegate.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            delegate.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the enclosing view's flag, so the delegate is silenced exactly while a bind
            // method runs.
            if (mIgnore) {
                return;
            }
            delegate.afterTextChanged(s);
        }
    }

}
