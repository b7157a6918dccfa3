/*
 * Screen where the seller reviews and confirms cancelling an order, built from an OrderItem and a
 * CancelInfo passed in the Intent by newInstance. onCreate checks those extras and closes at once
 * if anything is missing, then initView lists the first package's SKUs, shows or hides the server
 * tip, and sets up the optional reason picker. Two flags, reasonReady and hasTipError, decide
 * through canConfirm whether the confirm button may submit. Submitting goes through
 * OrderCancelHelper, optionally after a tip dialog, and the screen finishes only when the request
 * succeeds. Analytics events mark the confirm attempt, its success and its failure.
 */
package com.global.seller.center.order.v2.action.cancel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.bean.CancelInfo;
import com.global.seller.center.order.v2.bean.CancelReason;
import com.global.seller.center.order.v2.dialog.ActionListDialogV2;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import seller.order.cancel.OrderCancelHelper;

public class OrderCancelActivity extends AbsBaseActivity {

    /**
     * Filled from the Intent in onCreate and read by initView and submitCancel; they are not
     * re-read later.
     */
    public OrderItem orderItem;
    public String orderNumber;
    public List<Sku> skus;

    public CancelInfo cancelInfo;

    public TitleBar titleBar;
    public LinearLayout tipView;
    public TextView tipContent;
    public LinearLayout cancelDetails;

    // 原因是否已就绪（已选择原因，或无需选择）。
    public boolean reasonReady = false;
    /**
     * Set when the server tip is of type "error" with text; it then blocks confirmation for the
     * life of the screen.
     */
    public boolean hasTipError = false;

    public LinearLayout reasonSelect;
    public TextView reasonTitle;
    public TextView reasonSelectText;
    public EditText reasonEdit;
    public ImageView numberCopyImg;

    public TextView reasonMaxText;
    public TextView confirmButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_order_v2_cancel);

        // 读取数据，并校验数据是否OK
        orderItem = (OrderItem) getIntent().getSerializableExtra("orderItem");
        // Each missing piece closes the screen before initView runs, so the view code can assume
        // orderItem, orderNumber, cancelInfo and a non-empty SKU list.
        if (orderItem == null) {
            finish();
            return;
        }
        orderNumber = orderItem.getOrderNumber();
        // The SKU list always comes from the first package, whatever package index was used to
        // render the cancel info.
        skus = orderItem.getPackages().get(0).getSkus();
        cancelInfo = (CancelInfo) getIntent().getSerializableExtra("cancel");
        // An empty SKU list also closes the screen, although openCancelPage only rejects a null
        // list.
        if (TextUtils.isEmpty(orderNumber) || cancelInfo == null || skus == null || skus.isEmpty()) {
            finish();
            return;
        }

        // 展示内容
        initView();
    }

    /**
     * The extra keys "orderItem" and "cancel" must match the keys onCreate reads back with
     * getSerializableExtra.
     */
    public static void newInstance(Context context, OrderItem orderItem, CancelInfo cancelInfo) {
        Intent intent = new Intent(context, OrderCancelActivity.class);
        intent.putExtra("orderItem", orderItem);
        intent.putExtra("cancel", cancelInfo);
        context.startActivity(intent);
    }

    public final void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setPadding(0, 0, 0, 0);
        tipView = (LinearLayout)findViewById(R.id.tip_view);
        tipContent = (TextView)findViewById(R.id.tip_content);
        cancelDetails = (LinearLayout)findViewById(R.id.order_cancel_details);
        // The tip banner replaces the details only when tipType is "error" and the text is
        // non-empty; a "success" tip with text, for example, keeps the details visible and is
        // shown later in the confirm dialog instead.
        if (!"error".equals(cancelInfo.getTipType()) || TextUtils.isEmpty(cancelInfo.getTipContent())) {
            tipView.setVisibility(View.GONE);
            cancelDetails.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipContent.setText(cancelInfo.getTipContent());
            cancelDetails.setVisibility(View.GONE);
            hasTipError = true;
        }

        reasonSelect = (LinearLayout)findViewById(R.id.order_cancel_reason_select);
        reasonTitle = (TextView)findViewById(R.id.order_cancel_reason_title);
        reasonSelectText = (TextView)findViewById(R.id.order_cancel_reason_select_text);
        reasonEdit = (EditText)findViewById(R.id.order_cancel_reason_edit);
        numberCopyImg = (ImageView)findViewById(R.id.order_cancel_number_copy_img);

        TextView number = (TextView)findViewById(R.id.order_cancel_number);
        number.setText(orderNumber);

        reasonMaxText = (TextView)findViewById(R.id.order_cancel_reason_text_max);
        // The counter starts at "(0/500)" and is updated by the TextWatcher below.
        reasonMaxText.setText(String.format("(%s/500)", 0));

        // One row is inflated per SKU, showing its image, title, seller SKU with a copy button,
        // and quantity.
        LinearLayout skusContainer = findViewById(R.id.order_cancel_skulist);
        for (Sku sku : skus) {
            View skuView = LayoutInflater.from(this).inflate(R.layout.order_v2_cancel_item_sku_layout, null);
            skusContainer.addView(skuView);

            TUrlImageView imageView = skuView.findViewById(R.id.image_view);
            imageView.setImageUrl(sku.getImage());

            TextView skuName = skuView.findViewById(R.id.item_name);
            skuName.setText(sku.getProductTitle());

            TextView skuCode = skuView.findViewById(R.id.item_sku);
            ImageView copy = skuView.findViewById(R.id.item_sku_copy);
            skuCode.setText(getString(R.string.order_v2_sellerSku) + ": " + sku.getSellerSku());
            // The click handler captures this row's sku, so each copy button copies its own seller
            // SKU.
            copy.setOnClickListener((v)->{this.copySellerSku(sku, v);});

            TextView quantity = skuView.findViewById(R.id.number);
            quantity.setText(String.valueOf(sku.getQuantity()));
        }

        confirmButton = (TextView)findViewById(R.id.order_cancel_bottom_confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until canConfirm holds, that is, a reason is picked or none is
                // needed and there is no error tip.
                if (cancelInfo == null || !canConfirm()) {
                    return;
                }
                // Any non-empty tip text has to be acknowledged in a dialog first; submitCancel
                // then runs from the dialog instead of here.
                if (!TextUtils.isEmpty(cancelInfo.getTipContent())) { //弹窗确认
                    showTipDialog(cancelInfo.getTipContent());
                    return;
                }

                submitCancel();
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the full text length after each edit, so typing "abc" shows
                // "(3/500)".
                reasonMaxText.setText(String.format("(%s/500)", s.length()));
            }
        });

        numberCopyImg.setOnClickListener((v)->{this.copyOrderNumber(v);});

        setupReasonSelector();
    }

    public final void submitCancel() {
        // Logged before the request so attempts are counted even when the request fails.
        AnalyticsTracker.sendErrorEvent("Page_order_list_new", "Page_order_opt_request_confirmCancel");
        // The tag holds the Action set by applyReason; when no reason list was offered it is null
        // and an empty CancelReason is sent.
        Action action = (Action) reasonSelectText.getTag();
        OrderCancelHelper.cancelOrder(this, orderItem, toCancelReason(action), reasonEdit.getText().toString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                AnalyticsTracker.sendErrorEvent("Page_order_list_new", "Page_order_opt_request_succ_confirmCancel");
                // The screen closes only on success; on failure it stays open so the user can try
                // again.
                finish();
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                // The apiName and v callback arguments are logged under the keys retCode and
                // retMsg.
                Map<String, String> params = new HashMap<>();
                params.put("retCode", apiName);
                params.put("retMsg", v);
                AnalyticsTracker.sendErrorEventWithProperties("Page_order_list_new", "Page_order_opt_request_fail_confirmCancel", params);
            }
        });
    }

    private void copySellerSku(Sku sku, View view) {
        copyText(sku.getSellerSku());
    }

    private void copyOrderNumber(View view) {
        copyText(orderNumber);
    }

    public final void copyText(String string) {
        OrderV2CommonUtils.copyToClipboard(this, string);
    }


    /**
     * Copies each reason's label into the Action title and its value into the Action value, so the
     * dialog can list them.
     */
    public final List<Action> toActions(List<CancelReason> reasonOptions) {
        List<Action> actions = new ArrayList<>();
        for (CancelReason reason : reasonOptions) {
            Action action = new Action();
            action.title = reason.getLabel();
            action.value = reason.getValue();
            actions.add(action);
        }
        return actions;
    }

    /**
     * Reverses toActions; a null action gives an empty CancelReason rather than null.
     */
    public final CancelReason toCancelReason(Action action) {
        if (action == null) {
            return new CancelReason();
        }
        CancelReason reason = new CancelReason();
        reason.setLabel(action.title);
        reason.setValue(action.value);
        return reason;
    }

    public final void setupReasonSelector() {
        List<CancelReason> reasonOptions = cancelInfo.getReasonOptions();
        // With no reason options the picker stays hidden and confirmation needs no reason.
        if (reasonOptions == null || reasonOptions.isEmpty()) {
            reasonReady = true;
            return;
        }

        // An HTML font tag styles an asterisk after the reason title to mark the field as
        // required.
        String start = "<font color='#FF0000'>*</font>";
        String title = getString(R.string.order_v2_cancel_reason) + start;
        reasonTitle.setText(Html.fromHtml(title));

        reasonSelect.setVisibility(View.VISIBLE);
        reasonSelect.setOnClickListener((v)->{this.showReasonDialog(reasonOptions, v);});
    }

    private void showReasonDialog(List reasonOptions, View view) {
        new ActionListDialogV2(this, false, getResources().getString(R.string.order_v2_return_order_select_reason), toActions(reasonOptions),
                (Action action)-> applyReason(action)).show();
    }

    /**
     * Stores the picked Action on the label as a tag so submitCancel can read it, then enables the
     * button whenever no error tip blocks it.
     */
    private void applyReason(Action action) {
        reasonSelectText.setText(action.title);
        reasonSelectText.setTag(action);
        reasonReady = true;
        confirmButton.setEnabled(canConfirm());
    }

    /**
     * Both flags are needed: with hasTipError set, even a picked reason leaves the button inert.
     */
    public final boolean canConfirm() {
        return reasonReady && !hasTipError;
    }

    public final void showTipDialog(String msg) {
        DialogImp.Builder builder = new DialogImp.Builder();
        Resources res = getResources();
        builder.setTitle("");
        builder.setContent(msg);
        // The listener's onCancel runs submitCancel, while onConfirm only dismisses the dialog.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                submitCancel();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
            }
        };
        // The confirm slot carries the order_cancel_btn text and the cancel slot, which submits,
        // carries order_cancel_confirm.
        builder.setConfirmButton(res.getString(R.string.order_cancel_btn), listener);
        builder.setCancelButton(res.getString(R.string.order_cancel_confirm), listener);
        builder.create(this).show();
    }

}
