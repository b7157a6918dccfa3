/*
 * Edits a SKU's sell price and promotion price in two rows of one layout and keeps them in step
 * with EditDataManager. setWidgetEntity splits the model's "sellPrice" and "promotionPrice"
 * objects into two sub-entities, copying the shared disable flag, forcing number input and copying
 * the underline colour. bindData then fills each row from its sub-entity and reads the alert
 * message. Each row's subname opens a CommInputDialog whose confirm step rejects a sell price
 * lower than the promotion price, and the sell row may ask for a second confirmation. Typing in
 * either field writes the text into the SKU keyed by extendKey.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.business.dynamic.framework.basewidgets.inputwidget.PriceBean;
import com.shop.sellercenter.R;

import editdata.EditDataManager;
import utils.PriceUtils;

public class PriceModifyWidget extends BaseWidget {
    public static final String TAG = PriceModifyWidget.class.getSimpleName();

    public TextView sellRequiredMark, sellNameView, sellSubnameView;
    public EditText sellPriceInput;
    public View sellDivider;
    public TextView sellLeftHint;
    public TextView promoteRequiredMark, promoteNameView, promoteSubnameView;
    public EditText promotePriceInput;
    public View promoteDivider;
    public TextView promoteLeftHint;
    /**
     * Read from the sell price model in bindSellPrice; while it is empty, edits in either field
     * are not written to EditDataManager.
     */
    public String extendKey;
    /**
     * Built in setWidgetEntity and read by bindData; until setWidgetEntity has run both are null,
     * and the bind methods return without touching the rows.
     */
    public WidgetEntity sellEntity, promoteEntity;
    //用于售价修改提示
    public String alertMessage;
    public String extraText;

    public PriceModifyWidget(Context context, WidgetClickListener onClickListener) {
        super(context, "priceModify_widget", onClickListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Both rows use the same child ids, so each lookup first finds the row container
        // (seller_price or promote_price) and then searches inside it.
        View view = inflater.inflate(R.layout.price_modify_widget, container, false);
        rootView = view;
        sellRequiredMark = view.findViewById(R.id.seller_price).findViewById(R.id.tv_star);
        sellNameView = view.findViewById(R.id.seller_price).findViewById(R.id.tv_name);
        sellSubnameView = view.findViewById(R.id.seller_price).findViewById(R.id.tv_subname);
        sellPriceInput = view.findViewById(R.id.seller_price).findViewById(R.id.et_value);
        sellDivider = view.findViewById(R.id.seller_price).findViewById(R.id.divider_line);
        sellLeftHint = view.findViewById(R.id.seller_price).findViewById(R.id.ev_left);

        sellSubnameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before its listener is attached; this order works because
                // the right button reads the listener only when it is clicked.
                CommInputDialog dialog = new CommInputDialog(context,
                        context.getResources().getString(R.string.spu_pricemodify_sell_dialog_title),
                        context.getResources().getString(R.string.spu_pricemodify_sell_dialog_subtitle),
                        context.getResources().getString(R.string.spu_pricemodify_sell_dialog_inputhint),
                        context.getResources().getString(R.string.spu_pricemodify_sell_dialog_inputprefix));
                dialog.show();
                dialog.setRightBtnListener(new CommInputDialog.OnRightBtnClicked() {
                    @Override
                    public void onConfirm(final String price) {
                        //售价大于促销价
                        if (!TextUtils.isEmpty(promotePriceInput.getText().toString()) && !TextUtils.isEmpty(price)) {
                            // The check runs only when both the promotion field and the entry are
                            // non-empty. For example, if parsePrice gives 4000 for the entry and
                            // 5000 for the promotion field, the tip is shown and the dialog stays
                            // open for another entry.
                            int promotion = PriceUtils.parsePrice(promotePriceInput.getText().toString());
                            int sell = PriceUtils.parsePrice(price);
                            if (sell < promotion) {
                                dialog.tipsView.setText(context.getResources().getString(R.string.spu_pricemodify_sell_dialog_sellprice_bigger_promotion));
                                return;
                            }
                        }
                        // A price that passes the check closes the first dialog before any second
                        // confirmation appears.
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(alertMessage)) {
                            // When inputRuleParams.alertMsg supplied an alert message, a second
                            // dialog without an input row must be confirmed before the price is
                            // applied; closing it with the left button drops the price.
                            final CommInputDialog twoConfirmDialog = new CommInputDialog(context, alertMessage, "", "", "", true);
                            twoConfirmDialog.setRightBtnListener(new CommInputDialog.OnRightBtnClicked() {
                                @Override
                                public void onConfirm(String confirmText) {
                                    sellPriceInput.setText(price);
                                    // setText already fires the TextWatcher, which updates the SKU
                                    // under extendKey; this call also sets the sellPrice field
                                    // through setSkuField.
                                    EditDataManager.getInstance().setSkuField("sellPrice", sellPriceInput.getText().toString());
                                    twoConfirmDialog.dismiss();
                                }
                            });
                            twoConfirmDialog.show();
                        } else {
                            sellPriceInput.setText(price);
                            EditDataManager.getInstance().setSkuField("sellPrice", sellPriceInput.getText().toString());
                        }
                    }
                });

            }
        });

        sellPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without an extendKey there is no SKU to update, so changes stay in the view
                // only.
                if (TextUtils.isEmpty(extendKey)) {
                    return;
                }
                String valueInput = s.toString();
                // Fires on every change, including the setText calls made during binding and by
                // the dialogs.
                EditDataManager.getInstance().updateSku(extendKey, "sellPrice", valueInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        promoteRequiredMark = view.findViewById(R.id.promote_price).findViewById(R.id.tv_star);
        promoteNameView = view.findViewById(R.id.promote_price).findViewById(R.id.tv_name);
        promoteSubnameView = view.findViewById(R.id.promote_price).findViewById(R.id.tv_subname);
        promotePriceInput = view.findViewById(R.id.promote_price).findViewById(R.id.et_value);
        promoteDivider = view.findViewById(R.id.promote_price).findViewById(R.id.divider_line);
        promoteLeftHint = view.findViewById(R.id.promote_price).findViewById(R.id.ev_left);
        promoteSubnameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommInputDialog dialog = new CommInputDialog(context,
                        context.getResources().getString(R.string.spu_pricemodify_promote_dialog_title),
                        context.getResources().getString(R.string.spu_pricemodify_promote_dialog_subtitle),
                        context.getResources().getString(R.string.spu_pricemodify_promote_dialog_inputhint),
                        context.getResources().getString(R.string.spu_pricemodify_promote_dialog_inputprefix));
                dialog.show();
                dialog.setRightBtnListener(new CommInputDialog.OnRightBtnClicked() {
                    @Override
                    public void onConfirm(String price) {
                        //促销价大于售价
                        if (!TextUtils.isEmpty(sellPriceInput.getText().toString()) && !TextUtils.isEmpty(price)) {
                            // Same rule as the sell row, seen from the other side: a promotion
                            // entry that parses higher than the current sell price gets the same
                            // tip, and the dialog stays open.
                            int promotion = PriceUtils.parsePrice(price);
                            int sell = PriceUtils.parsePrice(sellPriceInput.getText().toString());
                            if (sell < promotion) {
                                dialog.tipsView.setText(context.getResources().getString(R.string.spu_pricemodify_sell_dialog_sellprice_bigger_promotion));
                                return;
                            }
                        }
                        dialog.dismiss();
                        // Unlike the sell price, a promotion price change never asks for a second
                        // confirmation.
                        promotePriceInput.setText(price);
                        EditDataManager.getInstance().setSkuField("promotionPrice", promotePriceInput.getText().toString());
                    }
                });
            }
        });

        promotePriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(extendKey)) {
                    return;
                }
                String valueInput = s.toString();
                // The promotion field uses the extendKey read from the sell model, so both fields
                // update the same SKU.
                EditDataManager.getInstance().updateSku(extendKey, "promotionPrice", valueInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Fills the sell row from its sub-entity; any exception, such as a model that is null or not a
     * JSONObject, ends binding silently and leaves the remaining views unchanged.
     */
    public final void bindSellPrice(WidgetEntity widgetEntity) {
        if (widgetEntity == null) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) widgetEntity.data.model;
            extendKey = jsonObject.getString("extendKey");
            // The model is serialised and parsed into a PriceBean, which supplies text, value,
            // inputHint, subname and leftHolder.
            PriceBean priceBean = JSON.parseObject(jsonObject.toJSONString(), PriceBean.class);

            if (priceBean != null) {

                sellNameView.setText(priceBean.text);
                sellPriceInput.setText(priceBean.value);
                sellPriceInput.setHint(priceBean.inputHint);
                // fastjson's getBooleanValue returns false for a missing key, so the field stays
                // enabled unless disable is true.
                Boolean disable = jsonObject.getBooleanValue("disable");
                if (disable != null) {
                    sellPriceInput.setEnabled(!disable);
                }
                sellSubnameView.setText(priceBean.subname);
                // An empty leftHolder hides the left hint completely.
                if (!TextUtils.isEmpty(priceBean.leftHolder)) {
                    sellLeftHint.setText(priceBean.leftHolder);
                    sellLeftHint.setVisibility(View.VISIBLE);
                } else {
                    sellLeftHint.setVisibility(View.GONE);
                }
            }
            //set inputType
            String inputType = jsonObject.getString("inputType");
            // setWidgetEntity writes inputType "number" into this model, so after that method this
            // branch switches the field to numeric input.
            if (TextUtils.equals(inputType, "number")) {
                sellPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // The divider is shown only when the outer widget style has an underline colour, which
            // setWidgetEntity copies into the sub-entity.
            if (TextUtils.isEmpty(widgetEntity.style.underline_color)) {
                //hide divider
                sellDivider.setVisibility(View.GONE);
            } else {
                sellDivider.setVisibility(View.VISIBLE);
            }

            // The required mark follows the outer widget's required flag, because setWidgetEntity
            // never sets required on the sub-entities.
            if (this.widgetEntity.required != null && this.widgetEntity.required) {
                sellRequiredMark.setVisibility(View.VISIBLE);

            } else {
                sellRequiredMark.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    public final void bindPromotePrice(WidgetEntity widgetEntity) {
        if (widgetEntity == null) {
            return;
        }
        try {
            JSONObject jsonObject = (JSONObject) widgetEntity.data.model;
            // Same parsing as the sell row, but extendKey is not read here, so the sell model must
            // provide it.
            PriceBean priceBean = JSON.parseObject(jsonObject.toJSONString(), PriceBean.class);
            if (priceBean != null) {
                promoteNameView.setText(priceBean.text);
                promotePriceInput.setText(priceBean.value);
                Boolean disable = jsonObject.getBooleanValue("disable");
                if (disable != null) {
                    promotePriceInput.setEnabled(!disable);
                }
                String inputType = jsonObject.getString("inputType");
                if (TextUtils.equals(inputType, "number")) {
                    promotePriceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                promoteSubnameView.setText(priceBean.subname);
                promotePriceInput.setHint(priceBean.inputHint);
                // Only the promotion model can hide its row: hidden true sets the whole
                // promote_price container to GONE, and nothing in this class makes it visible
                // again.
                Boolean hidden = jsonObject.getBooleanValue("hidden");
                if (hidden != null && hidden) {
                    View view = rootView.findViewById(R.id.promote_price);
                    view.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(priceBean.leftHolder)) {
                    promoteLeftHint.setText(priceBean.leftHolder);
                    promoteLeftHint.setVisibility(View.VISIBLE);
                } else {
                    promoteLeftHint.setVisibility(View.GONE);
                }
            }

            if (TextUtils.isEmpty(widgetEntity.style.underline_color)) {
                promoteDivider.setVisibility(View.GONE);
            } else {
                promoteDivider.setVisibility(View.VISIBLE);
            }
            // Uses the same outer required flag as the sell row, so both marks show or hide
            // together.
            if (this.widgetEntity.required != null && this.widgetEntity.required) {
                promoteRequiredMark.setVisibility(View.VISIBLE);
            } else {
                promoteRequiredMark.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void setWidgetEntity(WidgetEntity widgetEntity) {
        super.setWidgetEntity(widgetEntity);

        // Expects the model to be a JSONObject holding "sellPrice" and "promotionPrice" objects;
        // the puts below write into the objects that getJSONObject returns.
        JSONObject js = (JSONObject) this.widgetEntity.data.model;
        //sell
        sellEntity = new WidgetEntity();
        sellEntity.data = new WidgetEntity.Data();
        sellEntity.name = "input_widget";
        sellEntity.data.model = js.getJSONObject("sellPrice");

        // A missing disable key gives false, and that false is still copied into both sub-models.
        Boolean disable = js.getBooleanValue("disable");
        if (disable != null) {
            ((JSONObject) sellEntity.data.model).put("disable", disable);
        }
        //使用number输入
        ((JSONObject) sellEntity.data.model).put("inputType", "number");
        if (sellEntity.style == null) {
            sellEntity.style = new WidgetEntity.Style();
        }
        // this.widgetEntity.style must be non-null; its underline colour decides whether each
        // row's divider is shown.
        sellEntity.style.underline_color = this.widgetEntity.style.underline_color;
        //promote
        promoteEntity = new WidgetEntity();
        promoteEntity.data = new WidgetEntity.Data();
        promoteEntity.name = "input_widget";
        promoteEntity.data.model = js.getJSONObject("promotionPrice");

        if (promoteEntity.style == null) {
            promoteEntity.style = new WidgetEntity.Style();
        }
        if (disable != null) {
            ((JSONObject) promoteEntity.data.model).put("disable", disable);
        }
        //使用number输入
        ((JSONObject) promoteEntity.data.model).put("inputType", "number");

        promoteEntity.style.underline_color = this.widgetEntity.style.underline_color;
    }

    @Override
    public void bindData() {
        // Base binding runs first and then each row; the sub-entities come from setWidgetEntity
        // and the views from createContentView, so both must have run before this.
        super.bindData();
        bindSellPrice(sellEntity);
        bindPromotePrice(promoteEntity);
        JSONObject js = (JSONObject) this.widgetEntity.data.model;
        if (js != null) {
            JSONObject inputRuleParams = js.getJSONObject("inputRuleParams");
            if (inputRuleParams != null) {
                // Read later by the sell dialog's confirm step; if inputRuleParams is absent, the
                // earlier alertMessage is kept.
                alertMessage = inputRuleParams.getString("alertMsg");
            }
        }
    }
}
