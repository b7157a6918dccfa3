/*
 * A horizontal row pairs a label with a numeric edit field, and the field edits the stock text of
 * one bound EditStockSku. bindSku sets the label and loads the stock through bindStock. bindStock
 * raises mIgnore while it fills the field, so neither the internal watcher nor an outside
 * GuardedTextWatcher reacts to that load. Typed edits pass through the internal watcher into
 * setCurrentStockDesc: empty input becomes "0" and a leading zero is dropped. mSelfChange marks
 * those rewrites, so the nested callbacks they trigger are skipped. A watcher set with
 * setTextWatcher always gets the before and on callbacks, but gets afterTextChanged only when
 * neither flag is up.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.global.seller.center.products.beans.EditStockSku;

import app.seller.center.shared.products.ProductsRes;

public class StockView extends LinearLayout {
    private EditStockSku mSku;

    private AppCompatTextView mNameTv;
    private AppCompatEditText mStockEt;

    /**
     * True only while bindStock writes the field. Both watchers skip afterTextChanged then, so
     * loading a SKU never writes back into it and never reaches the outside watcher.
     */
    private boolean mIgnore = false;
    /**
     * True only while the internal watcher rewrites the Editable. The rewrite fires
     * afterTextChanged again, and this flag makes that nested call return at once.
     */
    private boolean mSelfChange = false;
    /**
     * Wrapper currently registered on the field, kept so setTextWatcher can compare its delegate
     * and remove it later.
     */
    private GuardedTextWatcher mTextWatcher;

    public StockView(Context context) {
        this(context, null);
    }

    public StockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);

        mNameTv = new AppCompatTextView(context);
        mNameTv.setTextSize(14);
        mNameTv.setTextColor(ContextCompat.getColorStateList(context, ProductsRes.color.daraz_major_text_color));

        // 8dp converted to pixels with +0.5 rounding. For example, density 2.75 gives 22 + 0.5 =
        // 22.5, which truncates to 22.
        final int margin = (int) (8 * getResources().getDisplayMetrics().density + 0.5);
        // Zero width with weight 1 on both children splits the row evenly between label and field.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMarginEnd(margin);
        addView(mNameTv, lp);

        mStockEt = new AppCompatEditText(context);
        mStockEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        int verticalPadding = (int) (6 * getResources().getDisplayMetrics().density + 0.5);
        int horizontalPadding = (int) (12 * getResources().getDisplayMetrics().density + 0.5);
        mStockEt.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        mStockEt.setTextSize(14);
        mStockEt.setTextColor(ContextCompat.getColorStateList(context, ProductsRes.color.daraz_major_text_color));
        mStockEt.setBackgroundResource(ProductsRes.drawable.bg_common_r4_edit);
        mStockEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Programmatic changes must not be echoed back into the SKU, and the rewrites
                // below would otherwise re-enter this method. With no SKU bound there is nothing to write.
                if (mIgnore || mSelfChange || mSku == null) {
                    return;
                }
                String text = s == null ? null : s.toString().trim();
                // Empty or whitespace-only text is shown as "0" and stored as "0". Whitespace is
                // replaced, while an empty field gets "0" inserted.
                if (text == null || text.length() == 0) {
                    if (s != null) {
                        mSelfChange = true;
                        if (s.length() > 0) {
                            s.replace(0, s.length(), "0");
                        } else {
                            s.insert(0, "0");
                        }
                        mSelfChange = false;
                    }
                    mSku.setCurrentStockDesc("0");
                    return;
                }

                // 012 → 12, 0的特殊处理
                if (text.length() > 1 && text.startsWith("0")) {
                    // The reluctant "^0+?" removes exactly one leading zero: "012" becomes "12",
                    // "00" becomes "0" and "0012" becomes "012". The replace re-enters with
                    // mSelfChange set, so no second pass runs. A lone "0" never gets here because
                    // of the length check.
                    String formatted = text.replaceFirst("^0+?", "");
                    mSelfChange = true;
                    s.replace(0, s.length(), formatted);
                    mSelfChange = false;
                    mSku.setCurrentStockDesc(formatted);
                    return;
                }

                // Stored trimmed; the field itself keeps the text as typed.
                mSku.setCurrentStockDesc(text);
            }
        });
        // Fresh params, because the label's params carry an end margin while the field needs a
        // start margin.
        lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.setMarginStart(margin);
        addView(mStockEt, lp);

    }

    /**
     * Rebinding the same instance returns early and does not reload the field; call
     * notifySkuChanged for that. A null sku or an empty name shows the products_only_stock string
     * as the label.
     */
    public void bindSku(EditStockSku sku) {
        if (mSku == sku) {
            return;
        }
        mSku = sku;
        String name = sku == null ? "" : sku.getName();
        if (TextUtils.isEmpty(name)) {
            name = getContext().getString(ProductsRes.string.products_only_stock);
        }
        mNameTv.setText(name);
        bindStock();
    }

    public EditStockSku getSku() {
        return mSku;
    }

    /**
     * Reloads the field from the bound SKU's current stock text through the same guarded path as
     * bindSku.
     */
    public void notifySkuChanged() {
        bindStock();
    }

    /**
     * While mIgnore is up, an empty stock text stays empty in the field instead of being turned
     * into "0".
     */
    private void bindStock() {
        mIgnore = true;
        mStockEt.setText(mSku == null ? "" : mSku.getCurrentStockDesc());
        mIgnore = false;
    }

    /**
     * Passing the current delegate again does nothing, and null just removes the current wrapper.
     * The delegate is wrapped so that bind loads and normalization rewrites never reach its
     * afterTextChanged.
     */
    public void setTextWatcher(TextWatcher watcher) {
        if ((mTextWatcher == null ? null : mTextWatcher.delegate) == watcher) {
            return;
        }
        GuardedTextWatcher guarded = watcher == null ? null : new GuardedTextWatcher(watcher);
        if (mTextWatcher != null) {
            mStockEt.removeTextChangedListener(mTextWatcher);
        }
        if (watcher != null) {
            mStockEt.addTextChangedListener(guarded);
        }
        mTextWatcher = guarded;
    }

    /**
     * Inner, non-static class, so it reads this view's mIgnore and mSelfChange flags at callback
     * time.
     */
    public class GuardedTextWatcher implements TextWatcher {
        public final TextWatcher delegate;

        private GuardedTextWatcher(TextWatcher delegate) {
            this.delegate = delegate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            delegate.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            delegate.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mIgnore || mSelfChange) {
                return;
            }
            delegate.afterTextChanged(s);
        }
    }
}
