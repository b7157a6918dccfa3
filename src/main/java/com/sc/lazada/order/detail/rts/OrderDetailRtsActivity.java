/*
 * Screen where a seller picks items of one order, grouped in packages, and applies one follow-up
 * action chosen by nextAction: cancel, tracking update, delivered, delivery failed or ready to
 * ship. onCreate builds the views and the presenter, then loadData runs the pipeline. initData
 * fills detailModel, one filter drops items that do not support the action and removes packages
 * left empty, buildActions makes the single button, and onLoadData inflates info groups and item
 * rows with check boxes. itemCheckBoxes is the shared selection state read by the button-enable
 * logic, the select-all logic and both selection getters. A cancel also needs a reason picked in a
 * separate list screen before the button enables.
 */
package com.sc.lazada.order.detail.rts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.order.detail.AbsOrderDetailActivity;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.OrderViewUtils;
import com.sc.lazada.order.widgets.ObservableScrollView;
import com.shop.sellercenter.R;

import app.toast.ToastUtils2;
import app.config2.AppConfigManager;
import app.navigation.route.NavigatorIntents;
import app.navigation.route.OrderActions;
import config.NavConfig;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks: check boxes, the select-all box and views tagged with an
 * OrderDetailModel.Actions all route to onClick.
 */
public class OrderDetailRtsActivity extends AbsOrderDetailActivity implements View.OnClickListener {

    /**
     * Set checked by onLoadData when there are packages. Clicking it copies its state onto every
     * box in itemCheckBoxes.
     */
    public CheckBox selectAllCheckBox;
    /**
     * Each box is tagged either with an OrderDetailModel.Item (one item) or an
     * OrderDetailModel.OrderPackage (all items of that package). Only registered boxes count
     * toward selection.
     */
    public ArrayList<CheckBox> itemCheckBoxes = new ArrayList<>();
    /**
     * Tallest visible area of the scroll view seen so far. It only grows, and serves as the
     * baseline for hiding the suspension button.
     */
    public Rect maxVisibleRect = new Rect();
    /**
     * Reused on every scroll event to receive the scroll view's current on-screen bounds.
     */
    public Rect currentVisibleRect = new Rect();
    public EditText descriptionEdit;
    /**
     * Reason id returned by the reason list, request 101. While it is empty in cancel mode,
     * isBlankFilled keeps the action button disabled. It is also sent back to the list as the
     * preselected reason.
     */
    public String cancelReasonId;
    /**
     * First set to the reason text from the list. In cancel mode, once a reason id exists,
     * isBlankFilled overwrites it with the description field's text, or "" when that is empty.
     */
    public String cancelDescription;
    /**
     * Built in onCreate; receives the pressed Actions whenever the Taiwan settings-page config is
     * off.
     */
    public OrderDetaiRtslPresenter presenter;

    /**
     * Re-evaluates the action button after each text change, so the enabled state and
     * cancelDescription follow the description field.
     */
    public TextWatcher descriptionWatcher = new TextWatcher() {
        @Override
        @SuppressLint("SetTextI18n")
        public void afterTextChanged(Editable s) {
            updateActionButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_main_rts);
        // Clears the window background drawable, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        presenter=new OrderDetaiRtslPresenter(this);
        loadData();
        AnalyticsTracker.skipPage2(this);
    }

    /**
     * 过滤掉不支持取消的item
     */
    public final void filterCancelableItems() {
        if (detailModel == null) return;
        if (detailModel.orderPackages != null) {
            // Walks packages and items from the end, so remove(index) never shifts an index still
            // to be visited. A package is dropped only when the removed count equals its original
            // size. Example: 3 items with 1 unsupported leaves 2; 3 unsupported removes the
            // package. A package that arrives with 0 items is removed too, since 0 equals 0.
            for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
                OrderDetailModel.OrderPackage mOrderPackage = detailModel.orderPackages.get(i);
                int supportCount = mOrderPackage.items.size();
                int unSupportCount = 0;
                for (int j = supportCount - 1; j >= 0; j--) {
                    if (mOrderPackage.items.get(j).supportCancel == false) {
                        mOrderPackage.items.remove(j);
                        unSupportCount++;
                    }
                }

                if (unSupportCount == supportCount) {
                    detailModel.orderPackages.remove(i);
                }
            }
        }
    }

    /**
     * Same backward removal as filterCancelableItems, keyed on supportUpdateTrackingNumber.
     * Packages whose items were all removed are dropped.
     */
    public final void filterUpdateTrackingItems() {
        if (detailModel == null) return;
        if (detailModel.orderPackages != null) {
            for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
                OrderDetailModel.OrderPackage mOrderPackage = detailModel.orderPackages.get(i);
                int supportCount = mOrderPackage.items.size();
                int unSupportCount = 0;
                for (int j = supportCount - 1; j >= 0; j--) {
                    if (mOrderPackage.items.get(j).supportUpdateTrackingNumber == false) {
                        mOrderPackage.items.remove(j);
                        unSupportCount++;
                    }
                }

                if (unSupportCount == supportCount) {
                    detailModel.orderPackages.remove(i);
                }
            }
        }
    }

    /**
     * 过滤掉无法设置为交付完成的item
     */
    public final void filterDeliveredItems() {
        if (detailModel == null) return;
        if (detailModel.orderPackages != null) {
            for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
                OrderDetailModel.OrderPackage mOrderPackage = detailModel.orderPackages.get(i);
                int supportCount = mOrderPackage.items.size();
                int unSupportCount = 0;
                for (int j = supportCount - 1; j >= 0; j--) {
                    if (mOrderPackage.items.get(j).supportDelivered == false) {
                        mOrderPackage.items.remove(j);
                        unSupportCount++;
                    }
                }

                if (unSupportCount == supportCount) {
                    detailModel.orderPackages.remove(i);
                }
            }
        }
    }

    /**
     * 过滤掉无法设置为交付失败的item
     */
    public final void filterFailedDeliveryItems() {
        if (detailModel == null) return;
        if (detailModel.orderPackages != null) {
            for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
                OrderDetailModel.OrderPackage mOrderPackage = detailModel.orderPackages.get(i);
                int supportCount = mOrderPackage.items.size();
                int unSupportCount = 0;
                for (int j = supportCount - 1; j >= 0; j--) {
                    if (mOrderPackage.items.get(j).supportFailedDelivered == false) {
                        mOrderPackage.items.remove(j);
                        unSupportCount++;
                    }
                }

                if (unSupportCount == supportCount) {
                    detailModel.orderPackages.remove(i);
                }
            }
        }
    }

    /**
     * Same backward removal scheme, keyed on supportRTS. loadData skips it under the Taiwan
     * settings-page config, so every item stays listed there.
     */
    public final void filterRtsItems() {
        if (detailModel == null) return;
        if (detailModel.orderPackages != null) {
            for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
                OrderDetailModel.OrderPackage mOrderPackage = detailModel.orderPackages.get(i);
                int supportCount = mOrderPackage.items.size();
                int unSupportCount = 0;
                for (int j = supportCount - 1; j >= 0; j--) {
                    if (mOrderPackage.items.get(j).supportRTS == false) {
                        mOrderPackage.items.remove(j);
                        unSupportCount++;
                    }
                }

                if (unSupportCount == supportCount) {
                    detailModel.orderPackages.remove(i);
                }
            }
        }
    }


    /**
     * Needs the layout set first. It wires the scroll listener that shows or hides the suspension
     * button, and the description watcher.
     */
    public final void initViews() {
        initTitleBar(true);
        suspensionButton = (TextView) findViewById(R.id.tv_order_action_suspension);
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.order_detail_scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Bounds are in screen pixels. Example: with a max height of 1600, a current
                // height of 1450 is below 1500, so the button is hidden. A height of 1520 calls
                // updateSuspensionButton instead.
                scrollView.getGlobalVisibleRect(currentVisibleRect);
                if (maxVisibleRect.height() < currentVisibleRect.height()) {
                    maxVisibleRect.set(currentVisibleRect);
                }

                if (currentVisibleRect.height() < maxVisibleRect.height() - 100) {
                    if (suspensionButton != null) {
                        suspensionButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    updateSuspensionButton();
                }
            }
        });

        selectAllCheckBox = (CheckBox) findViewById(R.id.order_rts_select_all);
        descriptionEdit = (EditText)findViewById(R.id.order_discription_value);
        // Re-runs the enable check after each edit, so in cancel mode the typed text is copied
        // into cancelDescription.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateActionButtonState();
            }
        });
    }

    /**
     * Data must be filtered before buildActions and onLoadData, so rows are only built for items
     * that support the action. The final updateActionButtonState sets the button from the boxes
     * onLoadData has just checked.
     */
    public void loadData() {
        initData();

        // The first matching branch wins. The ready-to-ship case falls through to the else.
        if (isCancelAction()) {
            filterCancelableItems();
        } else if (isUpdateTrackingAction()) {
            filterUpdateTrackingItems();
        } else if (isDeliveredAction()) {
            filterDeliveredItems();
        } else if (isDeliveryFailedAction()) {
            filterFailedDeliveryItems();
        } else {
            // Under the Taiwan settings-page config no ready-to-ship filter runs. Every item is
            // listed and the shipment-type check in onClick applies instead.
            if(!AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage()) {
                filterRtsItems();
            }
        }

        buildActions();
        onLoadData();
        updateActionButtonState();
    }

    /**
     * Replaces any existing actions with one container holding exactly one sub-action whose action
     * string is nextAction itself. Every branch sets suspension and highlight, so only the label
     * differs. "confirmCancel" gets the cancel label, both tracking strings the forward-next
     * label, delivered and failed the confirm label, and anything else the ready-to-ship label.
     */
    public final void buildActions() {
        if (detailModel == null) return;
        detailModel.actions = new OrderDetailModel.Actions();
        detailModel.actions.subActions = new ArrayList<>(1);
        OrderDetailModel.Actions action = new OrderDetailModel.Actions();
        if ("confirmCancel".equals(nextAction)) { //取消
            action.suspension = true;
            action.highlight = true;
            action.text = getString(R.string.lazada_order_cancel_button);
        } else if ("updateTrackingNumber".equals(nextAction) || "confirmUpdateTrackingNumber".equals(nextAction)) {
            action.suspension = true;
            action.highlight = true;
            action.text = getString(R.string.lazada_order_forward_next);
        } else if ("confirmDelivered".equals(nextAction) || "confirmDeliveryFailed".equals(nextAction)) {
            action.suspension = true;
            action.highlight = true;
            action.text = getString(R.string.lazada_order_rts_button_confirm);
        } else {
            action.suspension = true;
            action.highlight = true;
            action.text = getString(R.string.lazada_order_forward_readytoship);
        }
        action.action = nextAction;
        detailModel.actions.subActions.add(action);
    }

    public final boolean isCancelAction() {
        // Both strings count as cancel. It drives the filter, the reason UI and the reason
        // requirement in isBlankFilled.
        return "confirmCancel".equals(nextAction) || "cancel".equals(nextAction);
    }

    public final boolean isUpdateTrackingAction() {
        return "confirmUpdateTrackingNumber".equals(nextAction) || "updateTrackingNumber".equals(nextAction);
    }

    public final boolean isDeliveredAction() {
        return "confirmDelivered".equals(nextAction);
    }

    public final boolean isDeliveryFailedAction(){
        return "confirmDeliveryFailed".equals(nextAction);
    }

    /**
     * Fills the screen from detailModel: the cancel-only warning and reason rows, then info
     * groups, then one row per remaining item, then the action buttons. It returns before hiding
     * the progress when detailModel is null.
     */
    public void onLoadData() {
        if (detailModel == null) return;
        if (isCancelAction()) { //取消
            TextView cancelWarning = (TextView) findViewById(R.id.cancel_warning);
            try {
                // Shows the "message" of the first "infos" entry in resultJson. A parse failure is
                // printed and the rest of the screen is still built.
                JSONObject orderJson = new JSONObject(resultJson);
                JSONArray cancelWaringInfoArray = orderJson.optJSONArray("infos");
                if (cancelWaringInfoArray != null && cancelWaringInfoArray.length() > 0) {
                    JSONObject cancelWaringInfo = (JSONObject) cancelWaringInfoArray.get(0);
                    String cancelWaringStr = cancelWaringInfo.optString("message");
                    cancelWarning.setText(cancelWaringStr);
                    cancelWarning.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opens the reason list with request code 101, passing the current reason id and the
            // raw order JSON. The result is read in onActivityResult.
            View cancelDescContainer = findViewById(R.id.order_reason_container);
            cancelDescContainer.setVisibility(View.VISIBLE);
            cancelDescContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailRtsActivity.this, OrderDetailCancelReasonListActivity.class);
                    intent.putExtra("cancel_seleted_reason_id", cancelReasonId);
                    intent.putExtra("order_result_json", resultJson);
                    startActivityForResult(intent, 101);
                }
            });
            View cancelDescTitle = findViewById(R.id.order_reason_description_container);
            cancelDescTitle.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.order_detail_list_header_container);
        List<InfoGroup> headerRows = detailModel.infoGroups;
        // One inflated row per group, with a small spacer only between groups. Example: 3 groups
        // get 2 spacers. Info rows get chatLinkClickListener for chat links.
        if (headerRows != null && headerRows.size() > 0) {
            int groupCount = detailModel.infoGroups.size();
            for (int i = 0; i < groupCount; i++) {
                View rowView = inflater.inflate(R.layout.lyt_order_detail_info_content_widget, headerContainer, false);
                headerContainer.addView(rowView);
                InfoGroup group = detailModel.infoGroups.get(i);
                TextView titleTextView = (TextView) rowView.findViewById(R.id.order_detail_info_title);
                titleTextView.setText(group.title);
                LinearLayout inforContainer = (LinearLayout) rowView.findViewById(R.id.order_detail_info_desc_container);
                OrderViewUtils.addInfoRowsInternal(this, group.rows, inforContainer,chatLinkClickListener,true);
                if(groupCount > 1 && i < groupCount - 1){
                    addPlaceHolder(headerContainer);
                }
            }
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.order_detail_items_container);
        List<OrderDetailModel.OrderPackage> packageList = detailModel.orderPackages;
        // With no packages, no boxes are registered, the selection count stays 0 and the button
        // stays disabled.
        if (packageList != null && packageList.size() > 0) {
            int packageCount = detailModel.orderPackages.size();
            selectAllCheckBox.setOnClickListener(this);
            // Everything starts selected: select-all here, plus each registered box below.
            selectAllCheckBox.setChecked(true);
            for (int i = 0; i < packageCount; i++) {
                final OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(i);
                if (orderPackage != null && orderPackage.items.size() > 0) {
                    int itemCount = orderPackage.items.size();
                    for (int j = 0; j < itemCount; j++) {
                        View view = inflater.inflate(R.layout.lyt_order_detail_list_content_rts, container, false);
                        container.addView(view);
                        OrderDetailModel.Item item = orderPackage.items.get(j);
                        OrderViewUtils.bindItemView(view, item.toCommonItem(), false);

                        CheckBox itemCheckBox = view.findViewById(R.id.order_rts_item_check_box);
                        itemCheckBox.setOnClickListener(this);
                        itemCheckBox.setTag(item);

                        CheckBox packageCheckBox = view.findViewById(R.id.order_rts_check_box);
                        packageCheckBox.setOnClickListener(this);
                        packageCheckBox.setTag(orderPackage);

                        // For "no_package", each item is selected on its own: the package box is
                        // hidden and every item box is registered and checked. Otherwise the item
                        // box is INVISIBLE, keeping its space, and the package is selected as a
                        // whole.
                        if ("no_package".equals(orderPackage.packageID)) {
                            packageCheckBox.setVisibility(View.GONE);
                            itemCheckBoxes.add(itemCheckBox);
                            itemCheckBox.setChecked(true);
                        } else {
                            itemCheckBox.setVisibility(View.INVISIBLE);
                        }

                        // Only the first row of a package carries the header: info rows, title,
                        // tracking link and, for real packages, the one registered package box.
                        // Its tag expands to all the package's items at selection time.
                        if (j == 0) {
                            if (orderPackage.packageInfos != null) {
                                LinearLayout headerInfoRowsContainer = (LinearLayout) view.findViewById(R.id.order_detail_package_info_container);
                                OrderViewUtils.addInfoRows(OrderDetailRtsActivity.this, orderPackage.packageInfos, headerInfoRowsContainer);
                                headerInfoRowsContainer.setVisibility(View.VISIBLE);
                            }
                            TextView headerDescView = (TextView) view.findViewById(R.id.order_detail_info_header_desc);
                            headerDescView.setText(orderPackage.title);
                            if (!"no_package".equals(orderPackage.packageID)) {
                                itemCheckBoxes.add(packageCheckBox);
                                packageCheckBox.setChecked(true);
                            }

                            if (!TextUtils.isEmpty(orderPackage.shippingDetailUrl)) {
                                TextView trackLinkTextView = (TextView) view.findViewById(R.id.order_detail_info_header_other_info);
                                trackLinkTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                                        // Navigation to the package's shipping detail URL goes
                                        // through the router service located at click time.
                                        navigatorService.navigate(OrderDetailRtsActivity.this, orderPackage.shippingDetailUrl);
                                    }
                                });
                            }
                        } else {
                            // Later rows of the same package hide the header and the package box,
                            // so each package registers exactly one box.
                            View packageHeader = view.findViewById(R.id.order_info_header_container);
                            packageHeader.setVisibility(View.GONE);

                            packageCheckBox.setVisibility(View.GONE);
                        }
                    }
                }
                // Large spacer only between packages. Example: 3 packages get 2 spacers.
                if(packageCount > 1 && i < packageCount - 1){
                    addPlaceHolderBig(container);
                }
            }
        }
        LinearLayout actionContainer = (LinearLayout) findViewById(R.id.order_detail_action_container);
        // Action buttons come from detailModel.actions built by buildActions. Clicks on views
        // tagged with an Actions object reach onClick.
        addActions(actionContainer);
        hideProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the previous reason untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                if (data != null) {
                    // Stores the picked reason and shows its text. Re-checking the button can then
                    // enable it, as cancelReasonId is now set.
                    cancelReasonId = data.getStringExtra("key_order_cancel_reason_id");
                    cancelDescription = data.getStringExtra("key_order_cancel_reason_text");
                    TextView descView = (TextView) findViewById(R.id.order_reason_value);
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(cancelDescription);
                    updateActionButtonState();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used on header info rows. It acts only when the tag is an ItemInfo with a non-null
     * imChatLink. A link starting with "/" is prefixed with a fixed scheme and host. The intent
     * uses the navigator action, is limited to this app's package, and starts with NEW_TASK |
     * CLEAR_TOP. Failures are printed and ignored.
     */
    public View.OnClickListener chatLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!(view.getTag() instanceof ItemInfo)) {
                return;
            }
            ItemInfo headerInfo = (ItemInfo) view.getTag();
            if (headerInfo != null && headerInfo.otherInfo != null && headerInfo.otherInfo.imChatLink != null) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(NavigatorIntents.navigatorAction());
                    intent.setPackage(getApplicationInfo().packageName);
                    String link = headerInfo.otherInfo.imChatLink;
                    if (link.startsWith("/")) {
                        link = "http://native.m.seller.example" + link;
                    }
                    intent.setData(Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // The chat-open event is sent only after startActivity returns without
                    // throwing.
                    AnalyticsTracker.sendEvent("Page_order_detail", "Page_order_chat");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The button is enabled when at least one registered box is checked and isBlankFilled holds.
     * Example: 2 boxes with none checked keeps it disabled, even with a reason chosen.
     */
    public final void updateActionButtonState() {
        int count = 0;
        for (CheckBox checkBox : itemCheckBoxes) {
            if (checkBox.isChecked()) {
                count++;
            }
        }
        setActionButtonEnable(count >= 1&&isBlankFilled());
    }

    /**
     * Always true outside cancel mode. In cancel mode it is false until a reason id exists, and
     * then copies the description text into cancelDescription as a side effect.
     */
    public boolean isBlankFilled() {
        if(!isCancelAction()){
            return true;
        }else if(TextUtils.isEmpty(cancelReasonId)){
            return false;
        }else {
            cancelDescription = TextUtils.isEmpty(descriptionEdit.getText())?"":descriptionEdit.getText().toString();
            return true;
        }
    }

    /**
     * Get a list of IDs for the item you selected。
     */
    public List<String> getSelectedItemIds() {
        List<String> selectedItems = new ArrayList<>();
        if (detailModel != null && detailModel.orderPackages != null) {
            for (CheckBox checkBox : itemCheckBoxes) {
                if (!checkBox.isChecked()) {
                    continue;
                }

                if (checkBox.getTag() instanceof OrderDetailModel.OrderPackage) {
                    OrderDetailModel.OrderPackage orderPackage = (OrderDetailModel.OrderPackage) checkBox.getTag();
                    int itemCount = orderPackage.items.size();
                    for (int i = 0; i < itemCount; i++) {
                        selectedItems.add(String.valueOf(orderPackage.items.get(i).orderItemID));
                    }
                }
                if (checkBox.getTag() instanceof OrderDetailModel.Item) {
                    selectedItems.add(String.valueOf(((OrderDetailModel.Item) checkBox.getTag()).orderItemID));
                }
            }
        }
        return selectedItems;
    }

    /**
     * Get a list of the items you selected。
     */
    public List<OrderDetailModel.Item> getSelectedItems() {
        List<OrderDetailModel.Item> selectedItems = new ArrayList<>();
        if (detailModel != null && detailModel.orderPackages != null) {
            for (CheckBox checkBox : itemCheckBoxes) {
                if (!checkBox.isChecked()) {
                    continue;
                }

                if (checkBox.getTag() instanceof OrderDetailModel.OrderPackage) {
                    OrderDetailModel.OrderPackage orderPackage = (OrderDetailModel.OrderPackage) checkBox.getTag();
                    int itemCount = orderPackage.items.size();
                    for (int i = 0; i < itemCount; i++) {
                        selectedItems.add(orderPackage.items.get(i));
                    }
                }
                if (checkBox.getTag() instanceof OrderDetailModel.Item) {
                    selectedItems.add((OrderDetailModel.Item) checkBox.getTag());
                }
            }
        }
        return selectedItems;
    }

    /**
     * Checks the select-all box only when every check box is checked
     */
    public final void updateSelectAllState() {
        boolean statu = true;
        for (CheckBox checkBox : itemCheckBoxes) {
            if (!checkBox.isChecked()) {
                statu = false;
            }
        }
        selectAllCheckBox.setChecked(statu);
    }


    /**
     * A view tagged with Actions runs the chosen action. Box clicks only refresh the button and
     * select-all states.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof OrderDetailModel.Actions) {
            // Under the Taiwan settings-page config, the selection goes to the mail info page
            // instead of the presenter.
            if(AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage()){
                List<OrderDetailModel.Item> selectedItems = getSelectedItems();
                List<String> itemIds = getSelectedItemIds();
                if(selectedItems==null||selectedItems.size()==0){
                    return;
                }
                String subOrderIdList = "";
                // Builds a comma list with a leading comma, which substring(1) strips later.
                // Example: ids 11 and 12 give ",11,12", then "11,12".
                for (int i = 0; i < itemIds.size(); i++) {
                    subOrderIdList = subOrderIdList + "," +itemIds.get(i);
                }
                String shipType = selectedItems.get(0).shipType;
                // Every selected item must share the first item's shipType; otherwise a toast is
                // shown and nothing is sent.
                for (int i = 0; i < selectedItems.size(); i++) {
                    if(!selectedItems.get(i).shipType.equals(shipType)){
                        ToastUtils2.showShortPostToastText(this, getString(R.string.lazada_order_please_select_same_shipment_type));
                        return;
                    }
                }
                // Sends the shipType, the id list, orderId and detailModel serialized to JSON to
                // the "order/mail_info" route, then closes this screen.
                NavUri navUri=  NavUri.get().
                        scheme(NavConfig.getScheme()).
                        host(NavConfig.getHost()).
                        path("order/mail_info");
                Dragon.navigation(v.getContext(),navUri).
                        thenExtra().putString("shipType",shipType).
                        putString("subOrderidList",subOrderIdList.substring(1)).
                        putString("orderId",orderId).putString("order_original_data", JSON.toJSON(detailModel).toString())
                        .start();
                finish();
            }else{
                OrderDetailModel.Actions actions = (OrderDetailModel.Actions) v.getTag();
                // The presenter receives the Actions from the pressed view's tag.
                presenter.handleAction(actions);
            }
        } else if (v.getId() == R.id.order_rts_item_check_box) {
            // Individual box clicks can change the count and break or complete select-all, so both
            // states are recomputed.
            updateActionButtonState();
            updateSelectAllState();
        }else if (v.getId() == R.id.order_rts_check_box) {
            updateActionButtonState();
            updateSelectAllState();
        } else if (v.getId() == R.id.order_rts_select_all) {
            //Apply the select-all state to every check box
            for (CheckBox checkBox : itemCheckBoxes) {
                checkBox.setChecked(selectAllCheckBox.isChecked());
            }
            // Select-all only needs the button re-check, since the boxes now match it already.
            updateActionButtonState();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports page appearance under "Page_Order_rts".
        AnalyticsTracker.onPageAppear(this, "Page_Order_rts");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the current nextAction as the page property "action" on each pause.
        Map<String,String> params = new HashMap<>();
        params.put("action",nextAction);
        AnalyticsTracker.updatePageProperties4(this, OrderActions.orderRts,params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a "pagefragment" flag set to true to every saved state.
        outState.putBoolean("pagefragment", true);
    }
}
