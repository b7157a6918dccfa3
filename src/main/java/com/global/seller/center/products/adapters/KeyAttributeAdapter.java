/*
 * Shows key-attribute items in a RecyclerView, with an optional tips header at the top, and
 * submits one row's edited attribute values to the server. Binding fills each row's text and image
 * and rebuilds its attribute input views through KeyViewHelper in the row's LinearLayout; the
 * confirm button later reads those views back through IKeyView checks. Submission builds a JSON
 * payload from the item's KeyUIBean results, shows a loading indicator on the host activity and,
 * on success, schedules a refresh when the host is a KeyAttributeActivity. The items list and
 * attributeData are kept as the references the caller passed in.
 */
package com.global.seller.center.products.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.KeyAttributeActivity;
import com.global.seller.center.products.KeyAttributeApi;
import com.global.seller.center.products.beans.KeyAttributeData;
import com.global.seller.center.products.beans.KeyAttributeItem;
import com.global.seller.center.products.beans.KeyUIBean;
import com.global.seller.center.products.widget.IKeyView;
import com.global.seller.center.products.widget.KeyNoticeView;
import com.global.seller.center.products.widget.KeyViewHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class KeyAttributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the tips header; normal rows get the base adapter's default type 0, so the two
     * never clash.
     */
    public final int headerViewType = 1;

    public Context context;

    /**
     * Held by reference and sized on every getItemCount call, so whoever changes it must notify
     * the adapter afterwards.
     */
    public List<KeyAttributeItem> items;

    /**
     * May be null, in which case no header is shown; onBindViewHolder reads it only for a header
     * holder, which is created only when it is non-null.
     */
    public KeyAttributeData attributeData;

    public KeyAttributeAdapter(Context context, List<KeyAttributeItem> items, KeyAttributeData attributeData) {
        this.context = context;
        this.items = items;
        this.attributeData = attributeData;
    }

    /**
     * Holds the two tip banners; each is shown or collapsed on its own at bind time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public KeyNoticeView warningView;

        public KeyNoticeView infoView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.warningView = itemView.findViewById(R.id.view_warning);
            this.infoView = itemView.findViewById(R.id.view_info);
        }
    }

    /**
     * Looks up a row's views once per inflation so rebinding a recycled row needs no further
     * lookups.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView itemImage;

        public TextView typeView;

        public TextView nameView;

        public TextView tipView;

        public LinearLayout attributeLayout;

        public TextView editView;

        public TextView confirmView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemImage = itemView.findViewById(R.id.iv_item_image);
            this.typeView = itemView.findViewById(R.id.tv_item_type);
            this.nameView = itemView.findViewById(R.id.tv_item_name);
            this.tipView = itemView.findViewById(R.id.tv_item_tip);
            this.editView = itemView.findViewById(R.id.tv_item_edit);
            this.attributeLayout = itemView.findViewById(R.id.llyt_key_attribute);
            this.confirmView = itemView.findViewById(R.id.tv_item_confirm);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first position becomes the tips header when any tip is visible
        if (position == 0 && attributeData != null
                && ((attributeData.fillRateTips != null && attributeData.fillRateTips.visible) || ((attributeData.keyAttributeTips != null && attributeData.keyAttributeTips.visible)))) {
            return headerViewType;
        }

        // Example: fillRateTips hidden and keyAttributeTips visible gives type 1 at position 0;
        // any other position, or position 0 with both tips hidden or null, falls through to the
        // default 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (attributeData.fillRateTips != null && attributeData.fillRateTips.visible) {
                headerViewHolder.warningView.setVisibility(View.VISIBLE);
                headerViewHolder.warningView.setData(1, attributeData.fillRateTips.title);
            } else {
                // GONE rather than INVISIBLE, so a hidden banner takes no space in the header.
                headerViewHolder.warningView.setVisibility(View.GONE);
            }

            if (attributeData.keyAttributeTips != null && attributeData.keyAttributeTips.visible) {
                headerViewHolder.infoView.setVisibility(View.VISIBLE);
                headerViewHolder.infoView.setData(2, attributeData.keyAttributeTips.title);
            } else {
                headerViewHolder.infoView.setVisibility(View.GONE);
            }
        } else if (holder instanceof NormalViewHolder) {
            KeyAttributeItem item = items.get(position);
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            Phenix.instance().load(item.mainImage).into(normalViewHolder.itemImage);
            normalViewHolder.typeView.setText(item.categoryName);
            normalViewHolder.nameView.setText(item.title);
            normalViewHolder.tipView.setText(item.tips);

            // Clearing first keeps attribute views bound for an earlier item out of a recycled row
            // before this item's views are added.
            normalViewHolder.attributeLayout.removeAllViews();
            KeyViewHelper.addKeyViews(context, item.attributes, normalViewHolder.attributeLayout);

            // Listeners are replaced on every bind so each lambda captures the item at this
            // position, not one the recycled holder showed before.
            normalViewHolder.editView.setOnClickListener(v -> onEditMoreClick(item, v));
            normalViewHolder.confirmView.setOnClickListener(v -> onConfirmClick(normalViewHolder, item, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the header type yields a normal row.
        if (headerViewType == viewType) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_key_attribute_header, parent, false));
        }

        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_key_attribute_normal, parent, false));
    }

    /**
     * Opens the publish page through the navigator service with the product id under "productId",
     * then sets KeyViewHelper's static enabled flag and logs the edit event.
     */
    private void onEditMoreClick(KeyAttributeItem productItem, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productItem.id);

        INavigatorService navService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navService.navigate(context,
                "sellerapp://seller.example/lightpublish/presentSemi",
                bundle);

        KeyViewHelper.enabled = true;
        AnalyticsTracker.sendEvent("Page_key_attribute", "Page_key_attribute_edit_more");
    }

    private void onConfirmClick(NormalViewHolder normalViewHolder, KeyAttributeItem keyAttributeItem, View v) {
        submitAttributes(normalViewHolder.attributeLayout, keyAttributeItem);
    }

    /**
     * Checks the row's attribute views, then posts the item's filled values; context must be an
     * AbsBaseActivity, since it is cast to one to show and hide loading.
     */
    public final void submitAttributes(LinearLayout attributeLayout, KeyAttributeItem item) {
        // The confirm event is logged before any check, so it is recorded even when nothing is
        // sent.
        AnalyticsTracker.sendEvent("Page_key_attribute", "Page_key_attribute_confirm");

        int childCount = attributeLayout.getChildCount();
        // A row with no attribute views sends nothing and shows no message.
        if (childCount == 0) {
            return;
        }

        boolean checkResult = false;
        for (int i=0; i<childCount; i++) {
            if (attributeLayout.getChildAt(i) instanceof IKeyView) {
                // onCheck is called before the OR, so every IKeyView is checked even after one has
                // passed; children that are not IKeyView are skipped. Example: checks returning
                // false, true, false leave checkResult true.
                checkResult = ((IKeyView) attributeLayout.getChildAt(i)).onCheck() || checkResult;
            }
        }

        // Only when no IKeyView passes is the fill-in toast shown and the submit stopped.
        if (!checkResult) {
            ToastUtils2.showLongPostToastText(context, context.getString(R.string.global_products_fill_tips));
            return;
        }

        AnalyticsTracker.sendEvent("Page_key_attribute", "Page_key_attribute_submit");
        JSONObject params = new JSONObject();
        params.put("productId", item.id);
        JSONArray attributes = new JSONArray();
        for (int i=0; i<item.attributes.size(); i++) {
            KeyUIBean keyUIBean = item.attributes.get(i);
            // Attributes whose result is still null are left out, so only properties with a result
            // reach the server; JSON.toJSON turns the result into a JSON value.
            if (keyUIBean.result != null) {
                JSONObject attribute = new JSONObject();
                attribute.put("propertyId", keyUIBean.propertyId);
                attribute.put("values", JSON.toJSON(keyUIBean.result));
                attributes.add(attribute);
            }
        }
        // Payload shape is {productId, attributes: [{propertyId, values}, ...]}; attributes is an
        // empty array when no result is set.
        params.put("attributes", attributes);

        ((AbsBaseActivity)context).showLazLoading();
        // Both callbacks first hide the loading indicator shown just above.
        KeyAttributeApi.submitKeyAttributes(params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                ((AbsBaseActivity)context).hideLazLoading();
                // retMsg is appended to the failure text and logged together with retCode as event
                // properties.
                ToastUtils2.showLongPostToastText(context,
                        context.getString(R.string.global_products_operation_failed) + " " + retMsg);
                Map<String, String> extParams = new HashMap<>();
                extParams.put("retCode", retCode);
                extParams.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties("Page_key_attribute", "Page_key_attribute_submitfail", extParams);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject retStr) {
                ((AbsBaseActivity)context).hideLazLoading();
                ToastUtils2.showLongPostToastText(context,
                        context.getString(R.string.global_products_operation_succ));

                // Only a KeyAttributeActivity host is refreshed, and the refresh runs 1500 ms
                // later through a new Handler.
                if (context instanceof KeyAttributeActivity) {
                    new Handler().postDelayed(() -> {
                        ((KeyAttributeActivity)context).pullToRefresh();
                    }, 1500L);
                }

                AnalyticsTracker.sendEvent("Page_key_attribute", "Page_key_attribute_submitsucc");
            }
        });
    }

}
