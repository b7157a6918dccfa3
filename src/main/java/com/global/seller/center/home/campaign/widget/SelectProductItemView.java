/*
 * Binds one ProductItemData to a campaign product row and turns the user's edits into draft
 * requests through CampaignDraftModel. setData fills the texts, inputs and status badge from the
 * item and restores the saved success or error state, and setViewType then shows or hides blocks
 * for the row's mode. The price and stock inputs send their values when they lose focus, whether
 * from the Done key, a HideKeyboardEvent or a tap on another field. sceneId must be set before any
 * edit is sent, and bizType before setViewType or setOriginalPage, because both read it. The
 * action icon either opens price editing or deletes the draft, and a status-3 item offers a reason
 * sheet that leads to a resubmission sheet holding a second instance of this view.
 */
package com.global.seller.center.home.campaign.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.global.seller.center.home.campaign.model.CampaignDraftModel;
import com.global.seller.center.home.campaign.util.HideKeyboardEvent;
import com.global.seller.center.home.campaign.util.RefreshCampaignList;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.phenix.intf.Phenix;

import app.toast.ToastUtils2;
import common.lib.app.core.module.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import common.lib.app.core.module.util.DimenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One row of the campaign product list. itemViewType picks the mode: 1 is plain selection, 2 lets
 * the campaign price be edited, and 3 lets the row be deleted. Price-draft and delete results are
 * applied to the item that was sent. It stays registered on EventBus only while attached to a window.
 */
public class SelectProductItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Its changes are copied into currentData.isSelected and forwarded to selectItemListener;
     * setOriginalPage, setViewType mode 2 and setSelectBoxVisible each decide whether it shows,
     * and the last call wins.
     */
    private CheckBox selectBox;
    private RoundImageView skuImg;
    private TextView skuIdTv;
    private TextView skuTitle;
    private TextView skuCategoryTitleTv;
    private TextView skuCategoryValueTv;
    private TextView skuStockTitleTv;
    private TextView skuStockValueTv;
    private TextView skuCurrentPriceTitleTv;
    private TextView skuCurrentPriceValueTv;
    private TextView skuCampaignPriceTitleTv;
    private TextView skuCampaignPriceValueTv;
    private TextView campaignStockDisplayTitle;
    private TextView campaignStockDisplayValue;
    private TextView campaignPriceTip;
    private TextView stockInputErrorTv;

    private ViewGroup skuLine;
    private ViewGroup categoryLine;
    private ViewGroup stockLine;
    private ViewGroup currentPriceLine;
    private ViewGroup campaignPriceLine;
    private ViewGroup campaignPriceInputLayout;
    private ViewGroup campaignStockDisplayLayout;

    private EditText campaignPriceInputTv;

    private ViewGroup skuItemActionLayout;
    private TextView skuCampaignStatus;
    private ImageView skuCampaignAction;
    private TextView campaignPriceUpdateBt;

    private EditText stockInputTv;
    private ViewGroup stockLayout;
    private ImageView updateDone;
    private ImageView stockUpdateDone;
    private TextView campaignPriceCountryCode;
    private TextView reasonBt;

    private OnDeleteItemListener deleteItemListener;
    private OnSelectItemListener selectItemListener;
    /**
     * The item bound by the last setData call. Each async callback compares the item it captured
     * with this field to tell whether the row has since been rebound to another item. onClick,
     * mode 2 of setViewType and updateDraft read it directly, so they expect setData to have run
     * first.
     */
    private ProductItemData currentData;

    /**
     * Starts at 1, plain selection, until setViewType changes it; handleActionByType reads it on
     * each icon tap, so the mode also decides what the action icon does.
     */
    private int itemViewType = 1;
    /**
     * The input that last gained focus, kept so a HideKeyboardEvent can clear its focus and push
     * its value out through the focus-loss handler; it is never reset, so it keeps pointing at the
     * last focused input.
     */
    private EditText focusView;
    /**
     * Each row owns one CampaignDraftModel, created in the constructor and reused for every price,
     * stock, delete and resubmit request from this row.
     */
    private CampaignDraftModel draftModel;
    private String sceneId;
    private int bizType;

    public SelectProductItemView(Context context) {
        this(context, null);
    }

    public SelectProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this RelativeLayout itself, so the lookups in initView work
     * only after the inflate call.
     */
    public SelectProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.item_campaign_product_select_item, this);
        initView();
        draftModel = new CampaignDraftModel();
    }

    /**
     * Looks up each child once and wires the listeners; the price and stock inputs share one
     * pattern, where gaining focus records focusView and losing focus sends the typed value.
     */
    private void initView() {
        selectBox = (CheckBox) findViewById(R.id.select_product_item_checkbox);
        skuImg = (RoundImageView) findViewById(R.id.select_product_item_img);
        skuIdTv = (TextView) findViewById(R.id.select_product_item_sku_id);
        skuTitle = (TextView) findViewById(R.id.select_product_item_title);
        skuCategoryTitleTv = (TextView) findViewById(R.id.select_product_item_category);
        skuCategoryValueTv = (TextView) findViewById(R.id.select_product_item_category_value);
        skuStockTitleTv = (TextView) findViewById(R.id.select_product_item_stock);
        skuStockValueTv = (TextView) findViewById(R.id.select_product_item_stock_value);
        skuCurrentPriceTitleTv = (TextView) findViewById(R.id.select_product_item_current_price);
        skuCurrentPriceValueTv = (TextView) findViewById(R.id.select_product_item_current_price_value);
        skuCampaignPriceTitleTv = (TextView) findViewById(R.id.select_product_item_campaign_price);
        skuCampaignPriceValueTv = (TextView) findViewById(R.id.select_product_item_campaign_price_value);
        categoryLine = (ViewGroup) findViewById(R.id.select_product_item_category_layout);
        stockLine = (ViewGroup) findViewById(R.id.select_product_item_stock_layout);
        currentPriceLine = (ViewGroup) findViewById(R.id.select_product_item_current_price_layout);
        campaignPriceLine = (ViewGroup) findViewById(R.id.select_product_item_campaign_price_layout);
        campaignPriceInputLayout = (ViewGroup) findViewById(R.id.select_product_item_campaign_price_input_layout);

        campaignPriceInputTv = (EditText) findViewById(R.id.select_product_item_campaign_price_edit);
        updateDone = (ImageView) findViewById(R.id.select_product_item_campaign_price_update_done);
        stockUpdateDone = (ImageView) findViewById(R.id.select_product_item_campaign_stock_update_done);

        campaignPriceCountryCode = (TextView) findViewById(R.id.select_product_item_campaign_price_country_code);
        campaignPriceTip = (TextView) findViewById(R.id.select_product_item_campaign_price_tip);

        skuItemActionLayout = (ViewGroup) findViewById(R.id.select_product_item_right_action_layout);
        skuCampaignStatus = (TextView) findViewById(R.id.select_product_item_status);
        skuCampaignAction = (ImageView) findViewById(R.id.select_product_item_right_action);
        campaignPriceUpdateBt = (TextView) findViewById(R.id.select_product_item_campaign_price_update);
        skuLine = (ViewGroup) findViewById(R.id.select_product_item_sku_line);
        reasonBt = (TextView) findViewById(R.id.select_product_item_reason_bt);

        campaignStockDisplayLayout = (ViewGroup) findViewById(R.id.select_product_item_campaign_stock_display_layout);
        campaignStockDisplayValue = (TextView) findViewById(R.id.select_product_item_campaign_stock_diplay_value);
        campaignStockDisplayTitle = (TextView) findViewById(R.id.select_product_item_campaign_stock_hint);

        selectBox.setOnCheckedChangeListener(this);
        skuCampaignAction.setOnClickListener(this);
        campaignPriceUpdateBt.setOnClickListener(this);
        // Losing focus is the only trigger for sending the price, so Done, a HideKeyboardEvent and
        // a tap elsewhere all end up in handlePriceUpdate.
        campaignPriceInputTv.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                handlePriceUpdate();
            } else {
                focusView = campaignPriceInputTv;
            }
        });
        campaignPriceInputTv.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Losing focus sends the price through the focus listener.
                v.clearFocus();
            }
            // Returning false leaves the IME's default Done handling in place after the focus has
            // been cleared.
            return false;
        });

        stockInputTv = findViewById(R.id.select_product_item_campaign_stock_edit);
        // Same focus pattern as the price input, but losing focus runs the stock limit check and
        // the stock draft.
        stockInputTv.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                handleStockUpdate();
            } else {
                focusView = stockInputTv;
            }
        });
        stockInputTv.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Losing focus sends the stock through the focus listener.
                v.clearFocus();
            }
            return false;
        });
        stockLayout = findViewById(R.id.select_product_item_campaign_stock_layout);
        stockInputErrorTv = findViewById(R.id.select_product_item_campaign_stock_tip);
        // The button is visible only for status 3, as set by handleRejectReason at the end of
        // setData.
        reasonBt.setOnClickListener(v -> {
            showRejectReasonDialog();
        });
        // Sizes are set in code after inflation, so they override what the layout declares for
        // these labels.
        skuCategoryTitleTv.setTextSize(DimenUtils.toSp(4.0F));
        skuCategoryValueTv.setTextSize(DimenUtils.toSp(4.0F));
        skuStockTitleTv.setTextSize(DimenUtils.toSp(4.0F));
        skuStockValueTv.setTextSize(DimenUtils.toSp(4.0F));
        skuCurrentPriceTitleTv.setTextSize(DimenUtils.toSp(4.0F));
        skuCurrentPriceValueTv.setTextSize(DimenUtils.toSp(4.0F));
        skuCampaignPriceTitleTv.setTextSize(DimenUtils.toSp(4.0F));
        skuCampaignPriceValueTv.setTextSize(DimenUtils.toSp(4.0F));
        skuStockTitleTv.setTextSize(DimenUtils.toSp(4.0F));
        skuCampaignPriceValueTv.setTextSize(DimenUtils.toSp(4.0F));
        campaignStockDisplayTitle.setTextSize(DimenUtils.toSp(4.0F));
        campaignStockDisplayValue.setTextSize(DimenUtils.toSp(4.0F));
    }

    /**
     * Runs on every setData, so a recycled row hides the button again when the new item's status
     * is not 3.
     */
    private void handleRejectReason(int status) {
        if (status == 3) {
            reasonBt.setVisibility(VISIBLE);
        } else {
            reasonBt.setVisibility(GONE);
        }
    }

    /**
     * Sends the typed campaign price as a draft. The result comes back through updateDraft on this
     * view while the row still shows the same item.
     */
    private void handlePriceUpdate() {
        if (currentData == null) return;
        // The flag is cleared before the checks below, so even an empty entry or a missing sceneId
        // leaves the item marked as not saved, and a later setData shows no done icon.
        currentData.isUpdatePriceSuccess = false;
        String price = getInputPrice();
        String skuId = currentData.id;
        // Captured so the callback can still reach this item if the row is rebound to another item
        // before the response arrives.
        final ProductItemData data = currentData;
        if (TextUtils.isEmpty(sceneId)) return;
        if (TextUtils.isEmpty(price)) return;
        draftModel.updateDraftPrice(bizType, sceneId, skuId, price, new CampaignDraftModel.UpdateDraftListener() {
            @Override
            public void updateDraft(boolean success, String reason) {
                // The UI changes only while the row still shows the captured item; for a rebound
                // row a success is written into the old item, and a failure leaves it unchanged.
                if (data == currentData) {
                    SelectProductItemView.this.updateDraft(success, reason);
                } else if (success) {
                    data.isUpdatePriceSuccess = true;
                }
            }

            @Override
            public void deleteDraft(boolean success, String msg) {

            }
        });
    }

    /**
     * Checks the typed stock against the item's current stock and then sends it as a draft; the
     * callback follows the same rebound-row rule as the price draft.
     */
    private void handleStockUpdate() {
        if (currentData == null) {
            return;
        }
        currentData.isUpdateStockSuccess = false;
        final String stock = getInputStock();
        final ProductItemData data = currentData;
        String skuId = currentData.id;
        // Example: currentStock "50" with input "60" shows the over-limit message formatted with
        // 50 and stops, while input "40" goes on to the request. If either string is not an
        // integer, the exception is swallowed and the check is skipped, and an empty input then
        // stops at the emptiness check below.
        try {
            int inputStock = Integer.parseInt(stock);
            int currentStock = Integer.parseInt(currentData.currentStock);
            if (inputStock > currentStock) {
                stockInputErrorTv.setVisibility(VISIBLE);
                stockInputErrorTv.setText(String.format(getContext().getString(R.string.new_campaign_stock_input_more), currentStock));
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(sceneId)) return;
        if (TextUtils.isEmpty(stock)) return;
        draftModel.updateDraftStock(sceneId, skuId, stock, new CampaignDraftModel.UpdateDraftListener() {
            @Override
            public void updateDraft(boolean success, String reason) {
                // The item's flag is set before the rebound check, so a row recycled mid-request
                // still shows the done icon when this item is bound again; a failure touches only
                // the UI, and only while the row shows the item.
                if (success) {
                    data.isUpdateStockSuccess = true;
                    if (data != currentData) return;
                    stockUpdateDone.setVisibility(VISIBLE);
                    stockInputErrorTv.setVisibility(GONE);
                } else if (data == currentData) {
                    stockUpdateDone.setVisibility(GONE);
                    stockInputErrorTv.setVisibility(VISIBLE);
                    stockInputErrorTv.setText(reason);
                }
            }

            @Override
            public void deleteDraft(boolean success, String msg) {

            }
        });
    }

    private String getInputStock() {
        return stockInputTv.getText().toString();
    }

    private String getInputPrice() {
        return campaignPriceInputTv.getText().toString();
    }

    /**
     * Applies the per-mode visibility for modes 1 to 3 and leaves other values alone, so views it
     * does not touch keep whatever an earlier bind or setter left.
     */
    private void handleViewByType() {
        switch (itemViewType) {
            case 1:
                campaignPriceInputLayout.setVisibility(GONE);
                skuItemActionLayout.setVisibility(GONE);
                campaignPriceLine.setVisibility(GONE);
                break;
            case 2:
                selectBox.setVisibility(GONE);
                campaignPriceInputLayout.setVisibility(GONE);
                // isEditing is stored on the item, so a row rebound to an item that was mid-edit
                // reopens its price input and hides the action icon.
                if (currentData.isEditing) {
                    campaignPriceInputLayout.setVisibility(VISIBLE);
                    skuCampaignAction.setVisibility(GONE);
                }
                skuCampaignStatus.setVisibility(VISIBLE);
                if (CampaignArgs.isStockDisplayType(bizType)) {
                    campaignStockDisplayLayout.setVisibility(VISIBLE);
                } else {
                    campaignStockDisplayLayout.setVisibility(GONE);
                }
                break;

            case 3:
                skuCampaignStatus.setVisibility(GONE);
                campaignPriceLine.setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Runs when the action icon is tapped. Mode 2 opens the price input and marks the item as
     * editing. Mode 3 asks for the draft to be deleted and passes the captured item to
     * deleteItemListener only on success, leaving removal from the list to that listener. Other
     * modes do nothing.
     */
    private void handleActionByType() {
        switch (itemViewType) {
            case 2:
                skuCampaignAction.setVisibility(GONE);
                campaignPriceInputLayout.setVisibility(VISIBLE);
                currentData.isEditing = true;
                break;
            case 3:
                if (!TextUtils.isEmpty(sceneId) && currentData != null) {
                    final ProductItemData data = currentData;
                    draftModel.deleteDraft(sceneId, data.id, new CampaignDraftModel.UpdateDraftListener() {
                        @Override
                        public void updateDraft(boolean success, String reason) {

                        }

                        @Override
                        public void deleteDraft(boolean success, String msg) {
                            if (success) {
                                if (deleteItemListener != null) {
                                    deleteItemListener.onDelete(data);
                                }
                            } else {
                                ToastUtils2.showShortToast(getContext(), msg);
                            }
                        }
                    });
                } else {
                    // Without a sceneId or a bound item no request is made, and only this toast
                    // appears.
                    ToastUtils2.showShortToast(this.getContext(), "key param is empty");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read later by mode 2 of handleViewByType, setOriginalPage, handlePriceUpdate and the
     * resubmit sheet, so it must be set before those run.
     */
    public void setBizType (int bizType) {
        this.bizType = bizType;
    }

    /**
     * Every draft call returns early or shows a toast when this is empty, so a row without it
     * still accepts input but never sends it.
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }


    /**
     * 设置view的数据类型
     *
     * @param type 数据类型
     */
    public void setViewType(int type) {
        // Visibility is reapplied right away from the current item, so calling this after setData
        // is how a recycled row gets its mode back.
        itemViewType = type;
        handleViewByType();
    }

    public void setSelect(boolean isSelected) {
        // setChecked fires onCheckedChanged only when the state actually changes, and that
        // callback then writes to currentData and notifies selectItemListener.
        selectBox.setChecked(isSelected);
    }

    /**
     * position is not read. The item reference is stored as it is, so edits made through this view
     * change the caller's object.
     */
    public void setData(int position, ProductItemData selectProductItemData) {
        if (selectProductItemData == null) return;
        // Set before setSelect, so the checked-change callback writes the flag into the new item
        // rather than into the one bound before it.
        currentData = selectProductItemData;
        setSelect(selectProductItemData.isSelected);
        Phenix.instance().load(selectProductItemData.skuImg).into(skuImg);
        skuIdTv.setText(selectProductItemData.skuId);
        skuTitle.setText(selectProductItemData.skuName);
        skuCategoryValueTv.setText(selectProductItemData.itemCategoryName);
        skuStockValueTv.setText(selectProductItemData.currentStock);
        skuCurrentPriceValueTv.setText(selectProductItemData.currentPrice);
        campaignPriceInputTv.setHint(selectProductItemData.priceTips);
        campaignPriceInputTv.setText(selectProductItemData.promotionPrice);

        skuLine.setVisibility(selectProductItemData.hideSkuIdLine ? GONE : VISIBLE);
        stockLine.setVisibility(selectProductItemData.hideStock ? GONE : VISIBLE);


        stockInputTv.setHint(selectProductItemData.stockTips);
        // The price input is prefilled from promotionPrice, but the stock input is cleared, so
        // stock typed for one item never carries over to the next item in a recycled row.
        stockInputTv.setText("");

        campaignStockDisplayValue.setText(selectProductItemData.channelStock);

        skuCampaignPriceValueTv.setText(selectProductItemData.promotionPrice);
        campaignPriceCountryCode.setText(selectProductItemData.currency);
        // Saved outcomes on the item decide the icons: success shows the done icon; otherwise a
        // non-empty priceErrorTip is shown, and an empty one hides the tip.
        if (selectProductItemData.isUpdatePriceSuccess) {
            updateDone.setVisibility(VISIBLE);
            campaignPriceTip.setVisibility(GONE);
        } else {
            updateDone.setVisibility(GONE);
            if (!TextUtils.isEmpty(selectProductItemData.priceErrorTip)) {
                campaignPriceTip.setVisibility(VISIBLE);
                campaignPriceTip.setText(selectProductItemData.priceErrorTip);
            } else {
                campaignPriceTip.setVisibility(GONE);
            }
        }

        if (selectProductItemData.isUpdateStockSuccess) {
            stockUpdateDone.setVisibility(VISIBLE);
            stockInputErrorTv.setVisibility(GONE);
        } else {
            stockUpdateDone.setVisibility(GONE);
            if (!TextUtils.isEmpty(selectProductItemData.stockErrorTip)) {
                stockInputErrorTv.setVisibility(VISIBLE);
                stockInputErrorTv.setText(selectProductItemData.stockErrorTip);
            } else {
                stockInputErrorTv.setVisibility(GONE);
            }
        }
        // Runs after the stock tip logic and overrides it: a currentStock of "0" or "-3" shows the
        // empty-stock message even if an earlier save succeeded, while a non-numeric value such as
        // "" is ignored.
        try {
            int value = Integer.parseInt(selectProductItemData.currentStock);
            if (value <= 0) {
                stockInputErrorTv.setVisibility(VISIBLE);
                stockInputErrorTv.setText(R.string.new_campaign_stock_empty_tip);
            }
        } catch (Exception e) {
            // ignore
        }


        // The badge text comes from statusDesc, while its color and background come from the
        // numeric status.
        skuCampaignStatus.setText(selectProductItemData.statusDesc);
        skuCampaignStatus.setTextColor(getTextColorByStatus(selectProductItemData.status));
        skuCampaignStatus.setBackgroundResource(getBgByStatus(selectProductItemData.status));

        handleRejectReason(selectProductItemData.status);
    }

    /**
     * Statuses 2 and 3 each get their own text color, and every other value, including unknown
     * ones, gets the default.
     */
    private int getTextColorByStatus(int status) {
        int num = 0;
        switch (status) {
            case 2:
                num = Color.parseColor("#027A48");
                break;
            case 3:
                // 已拒绝
                num = Color.parseColor("#CF365C");
                break;
            default:
                num = Color.parseColor("#A56E00");
                break;
        }
        return num;
    }

    /**
     * Same status mapping as getTextColorByStatus, but returning a drawable resource; the initial
     * value matches the default branch.
     */
    private int getBgByStatus(int status) {
        int bg = R.drawable.campaign_rec_circle_bg_fbe6;
        switch (status) {
            case 2:
                bg = R.drawable.campaign_rec_circle_bg_8ff3;
                break;
            case 3:
                // 已拒绝
                bg = R.drawable.campaign_rec_circle_bg_e9e7;
                break;
            default:
                bg = R.drawable.campaign_rec_circle_bg_fbe6;
                break;
        }
        return bg;
    }

    public void setOnSelectedListener(OnSelectItemListener listener) {
        selectItemListener = listener;
    }

    public void setOnDeleteListener(OnDeleteItemListener l) {
        deleteItemListener = l;
    }

    /**
     * 来源页面匹配 或者 这种业务类型 显示选中框
     */
    public void setOriginalPage(String originalPage) {
        // bizType 10 shows the checkbox whatever originalPage is, so setBizType must run first.
        // Otherwise a matching originalPage or a bizType accepted by isSelectBoxType shows it.
        // This can undo the GONE set by setViewType mode 2, so the later of the two calls wins.
        if (10 == bizType) {
            selectBox.setVisibility(VISIBLE);
            return;
        }
        if (TextUtils.equals(originalPage, CampaignArgs.ORIGINAL_PAGE) ||
                CampaignArgs.isSelectBoxType(bizType)) {
            selectBox.setVisibility(VISIBLE);
        } else {
            selectBox.setVisibility(GONE);
        }
    }

    public void setStockInputLayoutVisible(boolean visible) {
        stockLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (currentData != null) {
            currentData.isSelected = isChecked;
        }
        if (selectItemListener != null) {
            selectItemListener.onSelected(isChecked);
        }
    }

    /**
     * Receives only the new checked state and not the item, so the caller has to know which row it
     * registered on.
     */
    public interface OnSelectItemListener {
        void onSelected(boolean isSelected);
    }

    /**
     * Receives the item captured when the delete was requested, which may no longer be the one
     * this row shows.
     */
    public interface OnDeleteItemListener {
        void onDelete(ProductItemData selectProductItemData);
    }

    @Override
    public void onClick(View v) {
        if (v == skuCampaignAction) {
            handleActionByType();
        } else if (v == campaignPriceUpdateBt) {
            // 退出编辑状态
            currentData.isEditing = false;
            // Leaving edit mode only swaps the visibility back; the typed price is sent by the
            // focus-loss handler, not by this button.
            skuCampaignAction.setVisibility(VISIBLE);
            campaignPriceInputLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep repeated attach and detach calls harmless, since EventBus
        // throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; clearing focus lets the price or stock focus listener send
     * whatever was typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideKeyboardEvent event) {
        if (focusView == null) {
            return;
        }
        focusView.clearFocus();
    }

    public void setSelectBoxVisible(boolean visible) {
        selectBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionVisible(boolean visible) {
        skuItemActionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Unlike setActionVisible, this always shows the action area and hides the status badge and
     * reason button, which overrides what setData set, so it must be called after setData.
     */
    public void setActionImgVisible(boolean visible) {
        skuItemActionLayout.setVisibility(VISIBLE);
        skuCampaignAction.setVisibility(visible ? VISIBLE : GONE);
        skuCampaignStatus.setVisibility(GONE);
        reasonBt.setVisibility(GONE);
    }

    /**
     * Applies a price-draft result to the current item and its views. Only a success is written
     * into the item, so a failure message lives in the tip view alone and is replaced by the
     * item's own priceErrorTip on the next setData.
     */
    public void updateDraft(boolean success, String reason) {
        if (success) {
            currentData.isUpdatePriceSuccess = true;
            updateDone.setVisibility(VISIBLE);
            campaignPriceTip.setVisibility(GONE);
        } else {
            updateDone.setVisibility(GONE);
            campaignPriceTip.setVisibility(VISIBLE);
            campaignPriceTip.setText(reason);
        }
    }

    public void setEditPriceEnable(boolean enable) {
        campaignPriceInputTv.setEnabled(enable);
    }

    public void setCheckBoxEnable(boolean enable) {
        selectBox.setEnabled(enable);
    }

    /**
     * Returns without a dialog when the context is not an Activity or the Activity is finishing or
     * destroyed, since a BottomSheetDialog needs a live Activity window.
     */
    private void showRejectReasonDialog() {
        if (currentData == null) return;
        if (!(getContext() instanceof Activity) ||
                ((Activity) getContext()).isFinishing() ||
                ((Activity) getContext()).isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_reject_reason, null);
        View closeIcon = view.findViewById(R.id.reject_dialog_close);
        TextView reason = view.findViewById(R.id.reject_dialog_reason);
        View closeBt = view.findViewById(R.id.reject_dialog_close_bt);
        View submitBt = view.findViewById(R.id.reject_dialog_submit_bt);
        closeIcon.setOnClickListener(v -> dialog.dismiss());
        closeBt.setOnClickListener(v -> dialog.dismiss());
        reason.setText(currentData.rejectReason);

        // The resubmit sheet is created before this one is dismissed, and it reads currentData
        // again when it opens.
        submitBt.setOnClickListener(v -> {
            showResubmitDialog();
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void showResubmitDialog() {
        if (currentData == null) return;
        if (!(getContext() instanceof Activity) ||
                ((Activity) getContext()).isFinishing() ||
                ((Activity) getContext()).isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_resubmit, null);
        View closeIcon = view.findViewById(R.id.reject_dialog_close);
        TextView reason = view.findViewById(R.id.reject_dialog_reason);
        View submitBt = view.findViewById(R.id.reject_dialog_submit_bt);

        // A second SelectProductItemView, bound to the same item object, with the actions,
        // checkbox and price display line hidden. It gets no sceneId, so its own focus-loss
        // handlers stop before sending drafts, and its inputs are read only when submit is
        // pressed.
        SelectProductItemView itemView = view.findViewById(R.id.new_campaign_resubmit_dialog_product_item);
        itemView.setData(0, currentData);
        itemView.setActionVisible(false);
        itemView.setSelectBoxVisible(false);
        itemView.hideCampaignPriceDisplayLine();
        // The nested stock input is shown only for a bizType that isStockDisplayType accepts;
        // otherwise it keeps the visibility its layout gives it.
        if (CampaignArgs.isStockDisplayType(bizType)) {
            itemView.showCampaignStockDisplayLine();
        }
        closeIcon.setOnClickListener(v -> dialog.dismiss());
        reason.setText(currentData.rejectReason);

        // Resubmits with this row's bizType, sceneId and item id plus the nested view's price and
        // stock. A success posts RefreshCampaignList on the default EventBus, a failure shows the
        // returned reason, and the sheet closes either way.
        submitBt.setOnClickListener(v -> draftModel.resubmit(bizType, sceneId, currentData.id, itemView.getInputPrice(), itemView.getInputStock(), (success, reason1) -> {
            if (success) {
                ToastUtils2.showShortToast(getContext(), "success");
                EventBus.getDefault().post(new RefreshCampaignList());
            } else {
                ToastUtils2.showShortToast(getContext(), reason1);
            }
            dialog.dismiss();
        }));
        dialog.setContentView(view);
        dialog.show();
    }

    private void hideCampaignPriceDisplayLine() {
        campaignPriceLine.setVisibility(GONE);
    }

    /**
     * Shows stockLayout, the stock input block that setStockInputLayoutVisible also toggles.
     */
    private void showCampaignStockDisplayLine() {
        stockLayout.setVisibility(VISIBLE);
    }
}
