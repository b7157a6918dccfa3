/*
 * Lets the user choose which items of one order package to ship, then requests shipping providers
 * and creates the package. onCreate parses the package from the "data" extra and builds one row
 * per SKU, each with a checkbox stored as the row's tag and checked by default. The confirm button
 * runs readyToShip, which gathers the order item ids of the checked rows and queries shipping
 * providers. When the user must pick a provider, LogisticsProviderSelectionActivity is opened for
 * result and onActivityResult resumes with createPackage. Otherwise createPackage runs directly
 * with a null provider. The orders and selectedSkus fields carry the request across that round
 * trip.
 */
package com.global.seller.center.order.v2.pack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.action.batch.utils.CreatePackageUtil;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imageprocess.ImageLoadHelper;
import app.order.net.OrderApi;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

public class ItemSelectionActivity extends AbsBaseActivity {
  /**
   * Read from the "isModa" extra and passed unchanged to CreatePackageActivity.newInstance.
   */
  public boolean isModa;
  public Package orderPackage;
  /**
   * Row order must match this list, because readyToShip maps the row at index i to skus.get(i).
   */
  public List<Sku> skus;
  public CheckBox selectAllCheckBox;
  public LinearLayout itemContainer;
  public TextView confirmButton;

  /**
   * Defaults to true when the extra is absent. When false, every checkbox is disabled, so all
   * items stay checked and ship together.
   */
  public boolean splitPackageEnabled;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.order_v2_item_selection_activity_layout);
    setStatusBarTranslucent();

    orderPackage = JSON.parseObject(getIntent().getStringExtra("data"), Package.class);

    isModa = getIntent().getBooleanExtra("isModa", false);
    splitPackageEnabled = getIntent().getBooleanExtra("isSplitPackageEnabled", true);

    // skus stays null when the package or its SKU list is missing; the expansion below is still
    // called with that value.
    if (null != orderPackage && null != orderPackage.getSkus()) {
      skus = orderPackage.getSkus();
    }

    selectAllCheckBox = findViewById(R.id.select_all_check_box);
    itemContainer = findViewById(R.id.item_container);
    confirmButton = findViewById(R.id.confirm_button);

    // default to check
    selectAllCheckBox.setChecked(true);
    selectAllCheckBox.setEnabled(isSplitPackageEnabled());

    // Rows are built from the list returned here, and readyToShip indexes this same list, so the
    // field must not be replaced after the rows exist.
    skus = OrderV2CommonUtils.expandSkusByOrderItemId(skus);
    if (null != skus && skus.size() > 0) {
      for (Sku sku : skus) {
        View view = LayoutInflater.from(this).inflate(R.layout.order_v2_item_selection_list_item_layout, itemContainer, false);

        TextView itemName = ((TextView) view.findViewById(R.id.item_name));
        itemName.setText(sku.getProductTitle());
        TextView number = view.findViewById(R.id.number);
        // A quantity of zero or less is shown as one, so quantity 3 shows "*3" and quantity 0
        // shows "*1".
        number.setText("*" + (sku.getQuantity() <= 0 ? 1 : sku.getQuantity()));
        ImageView imageView = view.findViewById(R.id.image_view);
        ImageLoadHelper.showImage(imageView, sku.getImage());

        CheckBox checkBox = view.findViewById(R.id.check_box);
        // default to check
        checkBox.setChecked(true);
        checkBox.setEnabled(isSplitPackageEnabled());

        // The tag lets getItemViews callers reach the row's checkbox without a view lookup.
        view.setTag(checkBox);

        // Each toggle recomputes whether confirm is enabled.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateConfirmButtonState();
          }
        });

        itemContainer.addView(view);
      }
    }

    // Pushes the select-all state to every row. Each row's own listener then updates the confirm
    // button, so unchecking select-all disables confirm. Toggling single rows does not change
    // select-all.
    selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<View> itemViews = getItemViews();
        for (View view : itemViews) {
          Object object = view.getTag();
          if (null != object && object instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) object;
            checkBox.setChecked(isChecked);
          }
        }
      }
    });

    confirmButton.setOnClickListener(this::readyToShip);
  }

  /**
   * Enables confirm only when at least one row is checked, stopping at the first checked row
   * found.
   */
  public final void updateConfirmButtonState() {
    boolean anyCheckBoxChecked = false;
    List<View> itemViews = getItemViews();
    for (View view : itemViews) {
      Object tag = view.getTag();
      if (null != tag && tag instanceof CheckBox) {
        CheckBox checkBox = (CheckBox) tag;
        if (checkBox.isChecked()) {
          anyCheckBoxChecked = true;
          break;
        }
      }
    }
    confirmButton.setEnabled(anyCheckBoxChecked);
  }

  /**
   * Returns the item rows in display order, or an empty list before the container is bound.
   */
  public final List<View> getItemViews() {
    List<View> itemViews = new ArrayList<>();
    if (null == itemContainer) {
      return itemViews;
    }

    // the first two children are not item rows
    int childCount = itemContainer.getChildCount();
    // Skips the first two children. With five children this returns children 2, 3 and 4, which map
    // to skus 0, 1 and 2. With two or fewer children it returns an empty list.
    for (int i = 2; i < childCount; i++) {
      itemViews.add(itemContainer.getChildAt(i));
    }
    return itemViews;
  }

  private void readyToShip(View view) {
    // Without a package or an order number nothing is sent and no feedback is shown.
    if (null == orderPackage || TextUtils.isEmpty(orderPackage.getOrderNumber())) {
      return;
    }
    List<Sku> selectShipItem = new ArrayList<>();
    JSONArray orderItemIdList = new JSONArray();
    List<View> itemViews = getItemViews();
    for (int i = 0; i < itemViews.size(); i++) {
      View itemView = itemViews.get(i);
      CheckBox checkBox = itemView.findViewById(R.id.check_box);
      if (null != checkBox && checkBox.isChecked()) {
        // The checked SKUs' order item ids are flattened into one array for the request.
        orderItemIdList.addAll(skus.get(i).getOrderItemIdList());
        selectShipItem.add(skus.get(i));
      }
    }

    // The loading indicator is hidden in both response callbacks.
    showLazLoading();

    // Builds a body of the form {"orders":[{"orderId":..., "orderItemIds":[...]}]} for a single
    // order.
    JSONObject params = new JSONObject();
    JSONObject order = new JSONObject();
    order.put("orderId", orderPackage.getOrderNumber());
    order.put("orderItemIds", orderItemIdList);

    JSONArray orders = new JSONArray();
    orders.add(order);

    params.put("orders", orders);
    AnalyticsTracker.sendErrorEvent("Page_order_list_new", "Page_order_opt_request_readyToShip");
    // Kept in fields so that onActivityResult can create the package after the user picks a
    // provider.
    ItemSelectionActivity.this.orders = orders;
    ItemSelectionActivity.this.selectedSkus = selectShipItem;
    OrderApi.queryShippingProviders(params.toString(), new AbsMtopListener() {
      @Override
      public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
        final Map<String, String> map = new HashMap<>();
        map.put("retCode", retCode);
        map.put("retMsg", retMsg);
        AnalyticsTracker.sendErrorEventWithProperties("Page_order_list_new", "Page_order_opt_request_fail_readyToShip", map);
        hideLazLoading();
        // A null payload gets a generic network error toast. Otherwise errorMessage is shown only
        // when non-empty, so an empty one fails silently.
        if (null == data) {
          ToastUtils2.showLongPostToastText(ItemSelectionActivity.this, getString(R.string.lazada_global_network_error_title));
        } else {
          String errorMessage = data.optString("errorMessage");
          if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(ItemSelectionActivity.this, errorMessage, Toast.LENGTH_LONG).show();
          }
        }
      }

      @Override
      public void onResponseSuccess(String api, String apiVersion, org.json.JSONObject data) {
        AnalyticsTracker.sendErrorEvent("Page_order_list_new", "Page_order_opt_request_succ_readyToShip");
        hideLazLoading();
        org.json.JSONObject jsonObject = data.optJSONObject("data");
        if (null == jsonObject) {
          return;
        }

        // optInt yields 0 when the key is absent, so a missing platformDefault takes the
        // self-chosen provider path.
        int platformDefault = jsonObject.optInt("platformDefault");
        //如果自选物流：使用“platformDefault”：0
        if (platformDefault == 0) {
          org.json.JSONArray shipmentProviders = jsonObject.optJSONArray("shipmentProviders");
          // An absent or empty provider list falls back to creating the package with no provider.
          if (null != shipmentProviders && shipmentProviders.length() > 0) {
            Intent intent = new Intent(ItemSelectionActivity.this, LogisticsProviderSelectionActivity.class);
            intent.putExtra("shipmentProviders", shipmentProviders.toString());
            // Request code 1 is the one onActivityResult checks for.
            ItemSelectionActivity.this.startActivityForResult(intent, 1);
          } else {
            createPackage(null, orders, selectShipItem);
          }
        } else {//如果默认物流
          createPackage(null, orders, selectShipItem);
        }
      }
    });

  }

  /**
   * A null providerId means no provider was chosen by the user.
   */
  public final void createPackage(String providerId, JSONArray orders, List<Sku> selectShipItem) {
    showLazLoading();

    OrderApi.createPackage(providerId, orders, new AbsMtopListener() {
      @Override
      public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
        hideLazLoading();
        final Map<String, String> map = new HashMap<>();
        map.put("retCode", retCode);
        map.put("retMsg", retMsg);
        AnalyticsTracker.sendErrorEventWithProperties("Page_order_list_new", "Page_order_opt_request_fail_shipmentProvider", map);
        if (null == data) {
          ToastUtils2.showLongPostToastText(ItemSelectionActivity.this, getString(R.string.lazada_global_network_error_title));
        } else {
          // Unlike the provider query, this reads the "error" field instead of "errorMessage".
          String error = data.optString("error");
          if (!TextUtils.isEmpty(error)) {
            // The error field is parsed as a JSON object. Its displayMessage is shown, or the raw
            // error text when that message is empty or the field is not a JSON object.
            String message = CreatePackageUtil.displayMessageOf(error);

            ToastUtils2.showLongPostToastText(ItemSelectionActivity.this, TextUtils.isEmpty(message) ? error : message);
          }
        }
      }

      @Override
      public void onResponseSuccess(String api, String apiVersion, org.json.JSONObject data) {
        hideLazLoading();
        AnalyticsTracker.sendErrorEvent("Page_order_list_new", "Page_order_opt_request_succ_shipmentProvider");

        // The org.json payload is turned into a fastjson object by a string round trip, so the
        // "data" array can be read as a fastjson JSONArray.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.toString());
        JSONArray newPackageList = jsonObject.getJSONArray("data");
        if (null == newPackageList) {
          return;
        }

        CreatePackageActivity.newInstance(ItemSelectionActivity.this, newPackageList, ItemSelectionActivity.this.orders, selectShipItem, false, isModa);
        // Finished so that Back from the created-package screen does not return to this selection.
        ItemSelectionActivity.this.finish();
      }
    });
  }

  public final boolean isSplitPackageEnabled() {
    return splitPackageEnabled;
  }

  public JSONArray orders;
  public List<Sku> selectedSkus;

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result for request code 1 with RESULT_OK and non-null data continues. A cancelled
    // provider pick leaves this screen as it is, with the loading indicator already hidden.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
      String providerId = data.getStringExtra("providerId");

      createPackage(providerId, orders, selectedSkus);
    }
  }
}
