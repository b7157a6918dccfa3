/*
 * Adapter for editing price, optional special price, stock, an active switch and a barcode for
 * each SKU, built on QuickEditPriceAdapter. onBindViewHolder shows special price only outside
 * supply-price mode when it is enabled, and passes the shared barcodeConfig. ViewHolder.bindSku
 * fills each input with its watcher detached, then reattaches it, so only user edits write
 * normalized values back into the bound EditPriceAndStockSkuData. Switching on an invalid SKU
 * clears its invalid flag and calls back to the adapter, which rebinds that row so its hidden
 * inputs appear and then tells the adapter-level listener.
 */
package com.sc.lazada.addproduct.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.global.seller.center.middleware.ui.view.CommonSwitchButton;
import com.sc.lazada.addproduct.bean.BarcodeConfig;
import com.sc.lazada.addproduct.bean.EditPriceAndStockSkuData;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

import product.input.FormattingTextWatcher;

public class EditPriceAndStockAdapter extends QuickEditPriceAdapter<EditPriceAndStockSkuData> {

    /**
     * Shared by every row. When it is null, each row hides its barcode field.
     */
    public BarcodeConfig barcodeConfig;

    @Override
    public void onBindViewHolder(@NonNull QuickEditPriceAdapter.ViewHolder<EditPriceAndStockSkuData> holder, int position) {
        // The second flag passed to bindSku is always false here; only the third flag varies with
        // mode and settings.
        boolean showSpecialPrice = !isSupplyPriceMode() && specialPriceEnabled;
        ((ViewHolder) holder).bindSku(items.get(position), false, showSpecialPrice, barcodeConfig);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sku_edit_price_and_stock, parent, false), isSupplyPriceMode());
        // Lets a holder ask the adapter to rebind its own row.
        holder.setItemUpdateListener(this::notifyItemUpdated);
        return holder;
    }

    /**
     * Rebinding the row makes bindSku run again with the updated invalid flag. After that, the
     * adapter-level listener is notified with no arguments.
     */
    public void notifyItemUpdated(ViewHolder holder) {
        notifyItemChanged(holder.getAdapterPosition());
        if (onItemUpdateListener != null) {
            onItemUpdateListener.onItemUpdated();
        }
    }

    public void setBarcodeConfig(BarcodeConfig config) {
        this.barcodeConfig = config;
    }

    public OnItemUpdateListener onItemUpdateListener;

    public void setOnItemUpdateListener(OnItemUpdateListener onItemUpdateListener) {
        this.onItemUpdateListener = onItemUpdateListener;
    }

    /**
     * Extends the base price holder with stock, barcode and active-switch inputs. Every view
     * lookup is null-checked, so the layout may leave any of them out.
     */
    public static class ViewHolder extends QuickEditPriceAdapter.ViewHolder<EditPriceAndStockSkuData> {
        public final EditText stockInput;
        public final Group contentGroup;
        public final CommonSwitchButton switchButton;
        public final NewErrorLinearLayout barcodeLayout;
        public final EditText barcodeInput;
        public final NewErrorLinearLayout stockLayout;
        /**
         * The adapter sets this in onCreateViewHolder. It is used only when enabling an invalid
         * SKU.
         */
        public OnItemUpdateListener onItemUpdateListener;

        public ViewHolder(@NonNull View itemView, boolean isSupplyPriceMode) {
            super(itemView, isSupplyPriceMode);
            stockInput = itemView.findViewById(R.id.et_edit_price_stock);
            stockLayout = itemView.findViewById(R.id.vw_edit_price_stock);
            barcodeLayout = itemView.findViewById(R.id.vw_edit_price_barcode);
            barcodeInput = itemView.findViewById(R.id.et_edit_price_barcode);
            switchButton = itemView.findViewById(R.id.switch_button);
            contentGroup = itemView.findViewById(R.id.group_input_content);
            if (switchButton != null) {
                switchButton.setOnCheckedChangeListener(checkedListener);
            }
        }

        public void bindSku(EditPriceAndStockSkuData skuData, boolean isEnableSpecialPrice,
                     boolean isSpecialPriceEnabled, BarcodeConfig config) {
            // The content group is shown or hidden before the base bind runs.
            if (skuData.invalid) {
                hideInputContent();
            } else {
                showInputContent();
            }
            super.bindData(skuData, isEnableSpecialPrice, isSpecialPriceEnabled);
            String stock = skuData.stock;
            if (stockInput != null) {
                // Detaching the watcher first stops the programmatic setText from writing back
                // into the SKU data.
                stockInput.removeTextChangedListener(stockWatcher);
                // Shows the stock formatted with filterInput. The watcher stores it back with
                // normalizeInput.
                ProductHelper.setTextAndMoveCursorToEnd(stockInput, numberFormatter.filterInput(stock));
                stockInput.addTextChangedListener(stockWatcher);
            }
            if (switchButton != null) {
                // Removing the listener while setting the checked state stops a rebind from
                // clearing the invalid flag or firing the update callback.
                switchButton.setOnCheckedChangeListener(null);
                switchButton.setChecked(skuData.active);
                switchButton.setOnCheckedChangeListener(checkedListener);
            }
            if (stockLayout != null) {
                String stockError = skuData.stockError;
                if (!TextUtils.isEmpty(stockError)) {
                    stockLayout.showErrorMessage(stockError);
                } else {
                    stockLayout.clearErrorMessage();
                }
            }
            // The barcode row appears only when a config exists and the SKU is valid.
            if (config != null && !skuData.invalid) {
                String barcode = skuData.barcode;
                if (barcodeInput != null) {
                    // If maxLength is above zero, input is capped at that length and the hint
                    // shows both limits; for example, min 8 and max 13 cap input at 13 characters
                    // and fill the hint with 8 and 13. Otherwise the filters and hint are cleared,
                    // so a recycled row does not keep an earlier cap.
                    if (config.getMaxLength() > 0) {
                        InputFilter[] filters = {new InputFilter.LengthFilter(config.getMaxLength())};
                        barcodeInput.setFilters(filters);
                        barcodeInput.setHint(barcodeInput.getContext().getString(R.string.global_products_barcode_input_hint, config.getMinLength(), config.getMaxLength()));
                    } else {
                        barcodeInput.setFilters(new InputFilter[]{});
                        barcodeInput.setHint(null);
                    }
                    barcodeInput.setInputType(config.getInputType());
                    barcodeInput.removeTextChangedListener(barcodeWatcher);
                    ProductHelper.setTextAndMoveCursorToEnd(barcodeInput, barcode);
                    barcodeInput.addTextChangedListener(barcodeWatcher);
                }
                if (barcodeLayout != null) {
                    barcodeLayout.setVisibility(View.VISIBLE);
                    String barcodeError = skuData.barcodeError;
                    if (!TextUtils.isEmpty(barcodeError)) {
                        barcodeLayout.showErrorMessage(barcodeError);
                    } else {
                        barcodeLayout.clearErrorMessage();
                    }
                }
            } else {
                if (barcodeLayout != null) {
                    barcodeLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The Group applies its visibility to the views it references. Listing the five field
         * containers and setting GONE hides all of them together.
         */
        public final void hideInputContent() {
            if (contentGroup != null) {
                contentGroup.setReferencedIds(new int[]{
                        R.id.vw_edit_price_special_price,
                        R.id.vw_edit_price_special_price_period,
                        R.id.vw_edit_price_price,
                        R.id.vw_edit_price_stock,
                        R.id.vw_edit_price_barcode
                });
                contentGroup.setVisibility(View.GONE);
            }
        }

        /**
         * Sets VISIBLE while the old references are still in place, so the hidden fields come
         * back. The references are cleared afterwards so the group no longer overrides each
         * field's own visibility. Reversing these two steps would leave the fields GONE.
         */
        public final void showInputContent() {
            if (contentGroup != null) {
                contentGroup.setVisibility(View.VISIBLE);
                contentGroup.setReferencedIds(new int[0]);
            }
        }

        @Override
        public String getPriceText(EditPriceAndStockSkuData skuData) {
            // Displayed prices go through the same filterInput formatting that the price watchers
            // undo with normalizeInput.
            return numberFormatter.filterInput(super.getPriceText(skuData));
        }

        @Override
        public String getSalePriceText(EditPriceAndStockSkuData skuData) {
            return numberFormatter.filterInput(super.getSalePriceText(skuData));
        }

        public void setItemUpdateListener(OnItemUpdateListener itemUpdateListener) {
            this.onItemUpdateListener = itemUpdateListener;
        }

        /**
         * The base watcher formats the text. The unformatted number is stored, so
         * numberFormatter.normalizeInput must reverse filterInput. skuData stays null until the
         * first bind.
         */
        public final TextWatcher stockWatcher = new FormattingTextWatcher() {
            @Override
            public EditText getEditText() {
                return stockInput;
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (skuData != null) {
                    // Stores the unformatted value read back from the field, not the formatted
                    // text on screen.
                    skuData.stock = numberFormatter.normalizeInput(getEditText().getText().toString());
                }
            }
        };

        /**
         * The barcode is stored exactly as typed, with no formatting.
         */
        public final TextWatcher barcodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (skuData != null) {
                    skuData.barcode = barcodeInput.getText().toString();
                }
            }
        };

        public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // A null check covers events that arrive before the first bind. Turning the switch
                // off only clears active and never marks the SKU invalid.
                if (skuData != null) {
                    skuData.active = checked;
                    // Enabling an invalid SKU makes it valid and asks the adapter to rebind the
                    // row, so its input fields are shown.
                    if (checked && skuData.invalid) {
                        skuData.invalid = false;
                        if (onItemUpdateListener != null) {
                            onItemUpdateListener.onItemUpdated(ViewHolder.this);
                        }
                    }
                }
            }
        };

        @Override
        public TextWatcher createPriceWatcher() {
            return new FormattingTextWatcher() {
                @Override
                public EditText getEditText() {
                    return priceInput;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (skuData != null) {
                        // The holder's supplyPrice flag is passed along so setPrice knows which
                        // mode the value belongs to.
                        skuData.setPrice(numberFormatter.normalizeInput(getEditText().getText().toString()), supplyPrice);
                    }
                }
            };
        }

        @Override
        public TextWatcher createSalePriceWatcher() {
            return new FormattingTextWatcher() {
                @Override
                public EditText getEditText() {
                    return specialPriceInput;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (skuData != null) {
                        skuData.salePrice = numberFormatter.normalizeInput(getEditText().getText().toString());
                    }
                }
            };
        }

        /**
         * When the base text is empty, the light-publish product label is shown instead.
         */
        @Override
        public String formatVariation(String value) {
            String text = super.formatVariation(value);
            if (TextUtils.isEmpty(text)) {
                text = itemView.getContext().getString(R.string.lazada_light_publish_product);
            }
            return text;
        }

        /**
         * For an invalid SKU the call is ignored, so the special price fields stay hidden along
         * with the rest of its inputs.
         */
        @Override
        public void hideSpecialPriceFields() {
            if (skuData != null && skuData.invalid) {
                return;
            }
            specialPriceGroup.setVisibility(View.GONE);
        }

        /**
         * For an invalid SKU the call is ignored, so the special price fields are not shown again
         * while the rest of its inputs stay hidden.
         */
        @Override
        public void showSpecialPriceFields() {
            if (skuData != null && skuData.invalid) {
                return;
            }
            specialPriceGroup.setVisibility(View.VISIBLE);
        }

        /**
         * Base-class binds go through bindSku with a null config, which hides the barcode row.
         * bindSku calls super.bindData, so this does not recurse.
         */
        @Override
        public void bindData(EditPriceAndStockSkuData skuData, boolean isEnableSpecialPrice, boolean isSpecialPriceEnabled) {
            bindSku(skuData, isEnableSpecialPrice, isSpecialPriceEnabled, null);
        }

        /**
         * Passes the holder itself so the adapter can find its position.
         */
        public interface OnItemUpdateListener {
            void onItemUpdated(ViewHolder holder);
        }
    }

    /**
     * Adapter-level notice sent after any row is updated.
     */
    public interface OnItemUpdateListener {
        void onItemUpdated();
    }
}
