/*
 * Edits the delivery part of a product listing: four delivery switches, a dangerous-goods option
 * list and package dimensions, all carried in one ProductListingPackageProperty. The property
 * arrives as a serializable extra. applyPackageProperty shows only the rows whose members exist
 * and primes the switches and options from it, and the switch listeners keep four boolean fields
 * in step with the UI. The package dialog writes its changes straight into the property through
 * showPackageEntity. On Done, submitResult checks the package dimensions, copies the flags and
 * selected goods into the property and returns it under the same extra key with RESULT_OK.
 */
package com.sc.lazada.addproduct.revamppage;

import com.sc.lazada.addproduct.TitleBarAction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingPackageProperty;
import com.sc.lazada.addproduct.revamppage.adapter.DangerousGoodsListAdapter;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.toast.ToastUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.addproduct.core.app.AppResources.Id;
import lib.addproduct.core.app.AppResources.Layout2;
import lib.addproduct.core.app.AppResources.StringRes2;
import lib.addproduct.core.app.widget.dialog.PackageInfoDialog;

import java.util.List;

/**
 * Delivery options, dangerous goods and package info page
 */
public class DeliveryInfoActivity extends AbsBaseActivity implements View.OnClickListener {

    // dangerous goods option selected by default when nothing is selected yet
    public static final String NONE_VALUE_CODE = "19955";
    /**
     * Read from the launch intent and edited in place: package edits land in it immediately, while
     * delivery flags and dangerous goods land only on submit.
     */
    private ProductListingPackageProperty packageProperty;

    private GravityCenterTitleBar titleBar;
    private TextView packageWeightInfoText;
    private Switch shipBySellerSwitch;
    private Switch standardSwitch;
    private Switch expressSwitch;
    private Switch economySwitch;
    private RecyclerView dangerousGoodsList;
    private DangerousGoodsListAdapter dangerousGoodsAdapter;
    private ViewGroup deliveryDetailLayout;
    private ViewGroup dangerousGoodsLayout;

    private View shipBySellerView;
    private View standardView;
    private View expressView;
    private View economyView;

    /**
     * Mirror the four switches; the switch listeners update them, and submitResult passes them to
     * the property in this order.
     */
    private boolean shipBySeller = false;
    private boolean standardDelivery = false;
    private boolean expressDelivery = false;
    private boolean economyDelivery = false;

    /**
     * A false result keeps the page open, because submitResult returns after the toast without
     * writing anything.
     */
    private boolean validatePackageDetail() {
        if (!packageProperty.hasCompletePackageDetailData()) {
            ToastUtils2.showShortToast(this, getString(StringRes2.product_listing_error_dimension));
            return false;
        }
        return true;
    }

    /**
     * Marks the options of dataSource that appear in defaultSelected,
     * or the default option when defaultSelected is empty.
     */
    private void markSelectedOptions(List<PlPropertyOptions> dataSource, List<PlPropertyOptions> defaultSelected) {
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        if (defaultSelected == null || defaultSelected.isEmpty()) {
            for (int index = 0; index < dataSource.size(); index++) {
                if (dataSource.get(index) != null) {
                    if (TextUtils.equals(NONE_VALUE_CODE, dataSource.get(index).value)) {
                        dataSource.get(index).selected = true;
                    }
                }
            }
            return;
        }
        // Each dataSource entry matching any preselected value is marked, so duplicates in either
        // list just mark the same entries again.
        for (int outloop = 0; outloop < defaultSelected.size(); outloop++) {
            if (defaultSelected.get(outloop) != null) {
                for (int innerloop = 0; innerloop < dataSource.size(); innerloop++) {
                    if (dataSource.get(innerloop) != null) {
                        if (TextUtils.equals(defaultSelected.get(outloop).value, dataSource.get(innerloop).value)) {
                            dataSource.get(innerloop).selected = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the launching intent as the result, so its other extras go back to the caller along
     * with the updated property.
     */
    private void submitResult() {
        if (!validatePackageDetail()) {
            return;
        }

        packageProperty.setDeliveryDetail(shipBySeller, standardDelivery, expressDelivery, economyDelivery);
        List<PlPropertyOptions> selectedList = dangerousGoodsAdapter.getSelectedItems();
        packageProperty.setDangerousGoods(selectedList);
        Intent data = getIntent();
        data.putExtra("input_product_delivery_data", packageProperty);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * With a null property nothing is shown, hidden or changed here.
     */
    private void applyPackageProperty(ProductListingPackageProperty property) {
        if (property == null) {
            return;
        }
        // The dangerous-goods options are rebuilt from the member's data source and marked from
        // its current value before the adapter receives them.
        ProductPropertyMember dangerousGoods = property.obtainMemberByName("dangerousGoods");
        if (dangerousGoods == null) {
            dangerousGoodsLayout.setVisibility(View.GONE);
        } else {
            dangerousGoodsLayout.setVisibility(View.VISIBLE);
            List<PlPropertyOptions> dataSource = dangerousGoods.obtainDataRevertByDataSource(PlPropertyOptions.class);
            List<PlPropertyOptions> selectedItems = dangerousGoods.obtainValueRevertByValueString(PlPropertyOptions.class);
            markSelectedOptions(dataSource, selectedItems);
            dangerousGoodsAdapter.setData2(dataSource);
        }

        // Each delivery block follows the same rule: a missing member hides its row; an empty
        // value or one with no matching option gives false; otherwise the flag is true only when
        // the matching option's text is exactly "Yes".
        ProductPropertyMember deliverySof = property.obtainMemberByName("deliverySof");
        if (deliverySof == null) {
            shipBySellerView.setVisibility(View.GONE);
        } else {
            shipBySellerView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deliverySof.value)) {
                shipBySeller = false;
            } else {
                PlPropertyOptions shipBySellerOption = deliverySof.obtainPlPropertyRevertFromDataSourceByValue(deliverySof.value);
                if (shipBySellerOption != null) {
                    shipBySeller = TextUtils.equals("Yes", shipBySellerOption.text);
                } else {
                    shipBySeller = false;
                }
            }
            // When this changes the switch state, the listener registered in initView fires.
            // Turning it on unchecks and hides the other three rows. The blocks below then
            // reapply their own visibility and values, and the exclusion is applied again after them.
            shipBySellerSwitch.setChecked(shipBySeller);
        }

        ProductPropertyMember deliveryStandard = property.obtainMemberByName("deliveryStandard");
        if (deliveryStandard == null) {
            standardView.setVisibility(View.GONE);
        } else {
            standardView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deliveryStandard.value)) {
                standardDelivery = false;
            } else {
                PlPropertyOptions standardDeliveryOption = deliveryStandard.obtainPlPropertyRevertFromDataSourceByValue(deliveryStandard.value);
                if (standardDeliveryOption != null) {
                    standardDelivery = TextUtils.equals("Yes", standardDeliveryOption.text);
                } else {
                    standardDelivery = false;
                }
            }
            standardSwitch.setChecked(standardDelivery);
        }

        ProductPropertyMember deliveryExpress = property.obtainMemberByName("deliveryExpress");
        if (deliveryExpress == null) {
            expressView.setVisibility(View.GONE);
        } else {
            expressView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deliveryExpress.value)) {
                expressDelivery = false;
            } else {
                PlPropertyOptions expressDeliveryOption = deliveryExpress.obtainPlPropertyRevertFromDataSourceByValue(deliveryExpress.value);
                if (expressDeliveryOption != null) {
                    expressDelivery = TextUtils.equals("Yes", expressDeliveryOption.text);
                } else {
                    expressDelivery = false;
                }
            }
            expressSwitch.setChecked(expressDelivery);
        }

        ProductPropertyMember deliveryEconomy = property.obtainMemberByName("deliveryEconomy");
        if (deliveryEconomy == null) {
            economyView.setVisibility(View.GONE);
        } else {
            economyView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deliveryEconomy.value)) {
                economyDelivery = false;
            } else {
                PlPropertyOptions economyDeliveryOption = deliveryEconomy.obtainPlPropertyRevertFromDataSourceByValue(deliveryEconomy.value);
                if (economyDeliveryOption != null) {
                    economyDelivery = TextUtils.equals("Yes", economyDeliveryOption.text);
                } else {
                    economyDelivery = false;
                }
            }
            economySwitch.setChecked(economyDelivery);
        }
        // Because this also unchecks the three other switches, whose listeners then reset their
        // fields, a value loaded as "Yes" for standard, express or economy ends up false whenever
        // ship by seller is "Yes".
        if (shipBySeller) {
            onShipBySellerChanged(shipBySellerSwitch, true);
        }
        // The section is hidden only when none of the four delivery members exists; with ship by
        // seller on, its own row stays visible and so does the section.
        if (shipBySellerView.getVisibility() == View.GONE
                && standardView.getVisibility() == View.GONE
                && expressView.getVisibility() == View.GONE
                && economyView.getVisibility() == View.GONE) {
            deliveryDetailLayout.setVisibility(View.GONE);
        }
        // Runs last so the package text shows the loaded entity; showPackageEntity also writes
        // that entity back into the property.
        PackageEntity deliveryEntity = property.obtainPackageEntity();
        showPackageEntity(deliveryEntity);
    }

    /**
     * A missing extra gives a null property, which applyPackageProperty ignores.
     */
    private void initData() {
        if (getIntent() != null) {
            packageProperty = (ProductListingPackageProperty) getIntent().getSerializableExtra("input_product_delivery_data");
            applyPackageProperty(packageProperty);
        }
    }

    private void initView() {
        titleBar = findViewById(Id.title_bar);

        TitleBarAction doneAction = new TitleBarAction(getString(StringRes2.product_listing_done));
        doneAction.setOnClickListener2(v -> submitResult());
        titleBar.addRightAction(doneAction);


        packageWeightInfoText = findViewById(Id.package_weight_info_tv);
        packageWeightInfoText.setOnClickListener(this);

        shipBySellerSwitch = findViewById(Id.ship_by_seller_switch);
        standardSwitch = findViewById(Id.standard_switch);
        expressSwitch = findViewById(Id.express_switch);
        economySwitch = findViewById(Id.economy_switch);

        dangerousGoodsList = findViewById(Id.dangerous_goods_list);
        deliveryDetailLayout = findViewById(Id.delivery_detail_layout);
        dangerousGoodsLayout = findViewById(Id.dangerous_goods_layout);

        shipBySellerView = findViewById(Id.delivery_ship_by_seller);
        standardView = findViewById(Id.delivery_standard);
        expressView = findViewById(Id.delivery_express);
        economyView = findViewById(Id.delivery_economy);

        dangerousGoodsList.setLayoutManager(new LinearLayoutManager(this));
        dangerousGoodsAdapter = new DangerousGoodsListAdapter(this);

        dangerousGoodsAdapter.setOnClickItemListener(new AbsListAdapter.OnClickItemListener<PlPropertyOptions>() {
            @Override
            public void clickItem(int position, PlPropertyOptions plPropertyOptions) {
                // Selection changes are left to the adapter; submitResult reads them back with
                // getSelectedItems.
                dangerousGoodsAdapter.refreshSelection(position, plPropertyOptions);
            }
        });
        dangerousGoodsList.setAdapter(dangerousGoodsAdapter);
        // Only ship by seller has extra behaviour; the other three listeners just copy the switch
        // state into their fields.
        shipBySellerSwitch.setOnCheckedChangeListener(this::onShipBySellerChanged);
        standardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                standardDelivery = isChecked;
            }
        });
        expressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                expressDelivery = isChecked;
            }
        });
        economySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                economyDelivery = isChecked;
            }
        });
    }

    /**
     * Turning it on forces the other three switches off, which runs their listeners and clears
     * standardDelivery, expressDelivery and economyDelivery; turning it off leaves them unchecked.
     * The three rows are hidden while it is on and shown while it is off.
     */
    private void onShipBySellerChanged(CompoundButton buttonView, boolean isChecked) {
        shipBySeller = isChecked;
        if (isChecked) {
            standardSwitch.setChecked(false);
            expressSwitch.setChecked(false);
            economySwitch.setChecked(false);
        }
        standardView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        expressView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        economyView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog starts from the property's current package entity and reports each change through
     * showPackageEntity; an exposure event is tracked each time it opens.
     */
    private void showPackageInfoDialog() {
        TrackUtil.trackEvent("Page_lightAddProduct", "package_info_expose");
        PackageInfoDialog packageInfoDialog = new PackageInfoDialog(this, packageProperty.member);
        packageInfoDialog.setPackageEntity(packageProperty.obtainPackageEntity());
        packageInfoDialog.setOnPackageChangedListener(this::showPackageEntity);
        packageInfoDialog.show();
    }

    /**
     * Null entities are ignored. An empty description keeps the previous text, but the entity is
     * still stored in packageProperty.
     */
    public void showPackageEntity(PackageEntity packageEntity) {
        if (packageEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(packageEntity.obtainDesContent())) {
            packageWeightInfoText.setText(packageEntity.obtainDesContent());
        }
        packageProperty.setPackageDataByEntity(packageEntity);
    }

    @Override
    public void onClick(View v) {
        // Only packageWeightInfoText registers this listener in the shown code.
        if (v == packageWeightInfoText) {
            showPackageInfoDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData: applyPackageProperty needs the views and adapter, and
        // the switch listeners must exist before it sets the switch states.
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(Layout2.activity_delivery);
        initView();
        initData();
    }
}
