/*
 * Lets the seller choose the products for one shop decoration module, picked by the "type" extra:
 * highlights, three columns or just-for-you. A preview view sits above a list of the chosen items,
 * and both are driven from the shared selectedItems list. In manual mode the select button opens a
 * picker dialog; in auto mode ItemPresenter loads products and calls back into
 * onGetProductSuccess. Both paths fill preview slots through layoutItems. Saving posts the SKUs to
 * a mtop API and, on success, returns the selection to the caller as RESULT_DATA and finishes.
 */
package com.sc.lazada.business;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.adapter.BaseListAdapter;
import com.sc.lazada.adapter.ProductListAdapter;
import com.sc.lazada.bean.ItemBean;
import com.sc.lazada.bean.ProductItem;
import com.sc.lazada.presenter.ItemPresenter;
import com.sc.lazada.widget.ItemSelectDialog;
import com.sc.lazada.widget.ProductHighLightView;
import com.sc.lazada.widget.ThreeColumnProductsView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import lib.app.shop.main.R;
import lib.app.shop.main.ShopPageManager;
import lib.app.shop.module.HighlightModule;
import lib.app.shop.module.JustForYouModule;
import lib.app.shop.module.ThreeColumnsModule;
import app.toast.ToastUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSelectedActivity extends AbsBaseActivity implements ItemPresenter.OnGetProductCallback  {

    private FrameLayout container;

    private RecyclerView recyclerView;
    private CoTitleBar titleBar;

    private ProductHighLightView highLightView;
    private ThreeColumnProductsView threeColumnView;
    private TextView selectButton;

    private ProductListAdapter listAdapter;

    private RelativeLayout autoLayout;
    private RelativeLayout manualLayout;
    private TextView selectionTitle;
    private TextView autoDescText;

    private ItemPresenter presenter;

    /**
     * 商品列表
     */
    private List<ItemBean> selectedItems = new ArrayList<>();

    /**
     * Simple class name of the target module, compared with HighlightModule, ThreeColumnsModule
     * and JustForYouModule throughout.
     */
    private String productType;

    /**
     * Products the module takes: 4 for highlights, 3 for three columns; it stays 0 for
     * just-for-you. Save only proceeds when selectedItems holds exactly this many.
     */
    private int limit;

    /**
     * Passed unchanged as the widgetId parameter of the save request.
     */
    private String widgetId;

    private View justForYouView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_highlight_selected);
        setStatusBarTranslucent();
        productType = getIntent().getStringExtra("type");
        widgetId = getIntent().getStringExtra("widgetId");

        // With no type there is no preview or limit to choose, so the screen closes; returning
        // here also skips all view binding.
        if (TextUtils.isEmpty(productType)){
            finish();
            return;
        }

        container = findViewById(R.id.container);
        recyclerView = findViewById(R.id.recycler_view);
        titleBar = findViewById(R.id.title_bar);
        selectButton = findViewById(R.id.btn_select);
        autoLayout = findViewById(R.id.layout_auto);
        manualLayout = findViewById(R.id.layout_manual);

        selectionTitle = findViewById(R.id.tv_selection_title);
        autoDescText = findViewById(R.id.tv_selection_auto_desc);
        selectionTitle.setText(getResources().getString(R.string.lazada_store_builder_product_selection));
        autoDescText.setText(getResources().getString(R.string.lazada_store_builder_product_selection_desc));

        selectButton.setText(getResources().getString(R.string.lazada_store_builder_product_selection));

        // Manual mode is the starting state; the child at index 1 of each mode layout carries the
        // selected flag that the click handlers read.
        manualLayout.getChildAt(1).setSelected(true);
        presenter = new ItemPresenter();
        presenter.setProductCallback(this);

        // At most one of highLightView, threeColumnView and justForYouView is created; the others
        // stay null, which the mode handlers and layoutItems test.
        if (productType.equals(HighlightModule.class.getSimpleName())){
            highLightView = new ProductHighLightView(this);
            highLightView.setStatus(ProductHighLightView.STATUS.EDIT_MODE);
            container.addView(highLightView);
            limit = 4;
        } else if (productType.equals(ThreeColumnsModule.class.getSimpleName())){
            threeColumnView = new ThreeColumnProductsView(this);
            threeColumnView.setStatus(ThreeColumnProductsView.STATUS.EDIT_MODE);
            container.addView(threeColumnView);
            limit = 3;
        } else if (productType.equals(JustForYouModule.class.getSimpleName())){
            // The just-for-you preview is shown with its edit button and label hidden.
            justForYouView = LayoutInflater.from(this).inflate(R.layout.layout_just_for_you, null);
            View editLayout = justForYouView.findViewById(R.id.btn_edit);
            editLayout.setVisibility(View.GONE);
            View justForYouText = justForYouView.findViewById(R.id.tv_just_for_you);
            justForYouText.setVisibility(View.GONE);

            container.addView(justForYouView);
        }

        // The adapter is built over selectedItems, and each later change to that list is followed
        // by notifyDataSetChanged.
        listAdapter = new ProductListAdapter(this, selectedItems, 1);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(listAdapter);

        setupSaveAction();

        // Must run after listAdapter is created, because the delete listener is attached to it
        // without a null check.
        bindClickListeners();

    }

    private void bindClickListeners() {
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the mode that is already active does nothing, so the current picks are
                // not cleared.
                if (autoLayout.getChildAt(1).isSelected()) {
                    return;
                }
                autoLayout.getChildAt(1).setSelected(true);
                manualLayout.getChildAt(1).setSelected(false);

                // Auto mode turns off manual picking and greys out the select button.
                selectButton.setClickable(false);

                selectButton.setBackgroundColor(getResources().getColor(R.color.qn_e5e5e5));
                if (highLightView != null){
                    highLightView.initData(null);
                } else if (threeColumnView != null){
                    threeColumnView.initData(null);
                }
                // Switching mode discards the current picks in both the preview and the list.
                selectedItems.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }

                // For highlights this sends type "2" and limit "4"; the result arrives in
                // onGetProductSuccess.
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "2");
                params.put("limit", String.valueOf(limit));
                presenter.loadSmartProductsWithCache(params, false);
            }
        });

        manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manualLayout.getChildAt(1).isSelected()) {
                    return;
                }
                manualLayout.getChildAt(1).setSelected(true);
                autoLayout.getChildAt(1).setSelected(false);

                selectButton.setClickable(true);
                selectButton.setBackgroundColor(getResources().getColor(R.color.qn_ff7e0a));
                if (highLightView != null){
                    highLightView.initData(null);
                } else if (threeColumnView != null){
                    threeColumnView.initData(null);
                }
                selectedItems.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        // Forwards the removed row's position to the matching preview; for just-for-you nothing is
        // forwarded.
        listAdapter.setOnItemDeleteListener(new BaseListAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position, Object item) {
                if (productType.equals(HighlightModule.class.getSimpleName())){
                    highLightView.removeData(position);
                } else if (productType.equals(ThreeColumnsModule.class.getSimpleName())){
                    threeColumnView.removeData(position);
                }
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemSelectDialog dialog = new ItemSelectDialog(ProductSelectedActivity.this, ItemSelectDialog.SelectType.PRODUCT);
                // Passes the number of free slots, e.g. limit 4 with 1 item chosen gives 3.
                dialog.removeItem(limit - selectedItems.size());
                dialog.setOnSubmitListener(new ItemSelectDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(List list) {
                        // Picked items go through the same slot filling as auto-loaded ones.
                        layoutItems(list);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onGetProductSuccess(ProductItem productItem) {
        // A response that arrives after the user switched back to manual mode is dropped, so auto
        // results cannot fill manual slots.
        if (manualLayout.getChildAt(1).isSelected()) {
            return;
        }

        List<ItemBean> productList = productItem.getData();

        layoutItems(productList);

    }


    // Fills the empty slots of the preview with the given products in order
    private void layoutItems(List<ItemBean> productList) {
        // Records each product's position in the incoming list before the slots are filled.
        for (int i = 0; i < productList.size(); i++) {
            productList.get(i).mUiIndex = i;
        }
        if (highLightView != null){
            // Each slot i whose flag is false takes the next product, inserted at index i of
            // selectedItems, until the products run out. For example, flags [false, false, true,
            // false] with products A and B put A at 0 and B at 1; products beyond the slots are
            // ignored.
            boolean[] emptyContent = highLightView.getEmptyContent();
            Iterator<ItemBean> iterator = productList.iterator();
            for (int i = 0; i < emptyContent.length; i++) {
                if (!emptyContent[i] && iterator.hasNext()) {
                    selectedItems.add(i, iterator.next());
                }
            }

            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            // The preview is rebuilt from the whole selection after the list has been refreshed.
            highLightView.initData(selectedItems);
        } else if (threeColumnView != null){
            // Same slot filling as above, against the three-column preview.
            boolean[] emptyContent = threeColumnView.getEmptyContent();
            Iterator<ItemBean> iterator = productList.iterator();
            for (int i = 0; i < emptyContent.length; i++) {
                if (!emptyContent[i] && iterator.hasNext()) {
                    selectedItems.add(i, iterator.next());
                }
            }

            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            threeColumnView.initData(selectedItems);

        }
    }

    @Override
    public void onGetProductFail() {

    }


    private void setupSaveAction(){
        // Only the two slot modules set a title; just-for-you keeps the bar's default.
        if (productType.equals(HighlightModule.class.getSimpleName())){
            titleBar.setTitle(getString(R.string.lazada_store_builder_highlights));
        } else if (productType.equals(ThreeColumnsModule.class.getSimpleName())){
            titleBar.setTitle(getString(R.string.lazada_store_builder_three_columns));
        }
        TitleBarAction saveAction = new TitleBarAction(getString(R.string.lazada_light_publish_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs exactly limit products, e.g. 3 for three columns; any other count
                // ignores the tap with no message.
                if (selectedItems.size() != limit) {
                    return;
                }
                showProgress();

                HashMap<String, String> params = new HashMap<>();
                params.put("clientType", "wireless");

                // Saves against the page that ShopPageManager currently holds.
                params.put("pageId", ShopPageManager.getInstance().getCurrentPage().pageId);

                params.put("widgetId", widgetId);
                params.put("sellerId", LoginModule.getInstance().getRealSellerId());

                JSONObject moduleData = new JSONObject();
                try {
                    // manualFlag and displayTitle are sent as the string "true", while hideBottom
                    // is a JSON boolean.
                    moduleData.put("manualFlag", "true");
                    moduleData.put("displayTitle", "true");
                    moduleData.put("moduleTitle","");
                    moduleData.put("hideBottom", true);

                    JSONArray productsArray = new JSONArray();

                    // Highlights send each SKU under "sku" in a top-level productsList; three
                    // columns use "skuId" inside a productFilter object. Both take getSkuId()
                    // values in selectedItems order.
                    if (productType.equals(HighlightModule.class.getSimpleName())){
                        int i = 0;
                        for (; i < selectedItems.size(); i++) {
                            JSONObject product = new JSONObject();
                            product.put("sku",selectedItems.get(i).getSkuId());
                            productsArray.put(product);
                        }
                        moduleData.put("productsList", productsArray);
                    } else if (productType.equals(ThreeColumnsModule.class.getSimpleName())){
                        JSONObject productFilter = new JSONObject();

                        int i = 0;
                        for (; i < selectedItems.size(); i++) {
                            JSONObject product = new JSONObject();
                            product.put("skuId", selectedItems.get(i).getSkuId());
                            productsArray.put(product);
                        }
                        productFilter.put("productsList", productsArray);
                        moduleData.put("productFilter", productFilter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // moduleData travels as a JSON string inside the form parameters.
                params.put("moduleData", moduleData.toString());
                NetUtil.postMtopMaybeCached("mtop.lazada.shop.dec.module.save", params, false, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                        // The progress indicator is hidden on both outcomes; on error the server
                        // message is shown as a toast.
                        hideProgress();
                        ToastUtils2.showShortToast(ProductSelectedActivity.this, errorMsg);
                    }

                    @Override
                    public void onResponseSuccess(String successCode, String successMsg, JSONObject data) {
                        hideProgress();
                        ToastUtils2.showShortToast(ProductSelectedActivity.this,
                                getResources().getString(R.string.lazada_store_builder_save_success));

                        Intent intent = new Intent();
                        // selectedItems is always the ArrayList created with the field, and
                        // ItemBean is Serializable, so the cast holds and the list goes back to
                        // the caller.
                        intent.putExtra("RESULT_DATA", (Serializable) selectedItems);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
        // The save action is added only after the title is set, and it sits on the right side of
        // the title bar.
        titleBar.addRightAction(saveAction);
    }
}
