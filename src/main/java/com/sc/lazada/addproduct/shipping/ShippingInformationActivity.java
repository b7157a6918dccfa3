/*
 * Runs the shipping-information step of product publishing, where a seller edits package weight
 * and size, dangerous-goods status, pre-order and other shipping fields. The intent supplies
 * property members and SKU data; the weight, size and by-SKU members are lifted out into one
 * package summary row, and each remaining member gets a row chosen by its uiType. Each edit writes
 * the new value straight into its member and calls requestShippingFee, whose response patches are
 * merged into the members and redrawn by rebuildItems. Save returns every member plus the SKU list
 * to the caller as the activity result.
 */
package com.sc.lazada.addproduct.shipping;

import app.scheduler.UiSchedulers;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.view.CommonPropertyItemLayout;
import com.sc.lazada.addproduct.view.CommonPropertyRadioLayout;
import com.sc.lazada.addproduct.view.CommonPropertyWithDescriptionRadioLayout;
import com.sc.lazada.addproduct.view.ISavableChecker;
import com.sc.lazada.addproduct.view.ComboboxDialog;
import com.sc.lazada.addproduct.view.PropertyOptionDialog;
import com.sc.lazada.addproduct.view.SingleSelectPropertyDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import app.threading.SchedulerProvider;

import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import io.reactivex.Observable;

public class ShippingInformationActivity extends AbsBaseActivity implements View.OnClickListener {
    /**
     * Holds the package row followed by one row per shown member; rebuildItems empties and refills
     * it, so views must not be cached across rebuilds.
     */
    public LinearLayout contentLayout;
    public TitleBar titleBar;
    public View saveView;
    public CommonPropertyItemLayout packageInfoLayout;
    /**
     * Members drawn as rows, after onCreate has removed the weight, size and by-SKU members; fee
     * patches can replace or append entries.
     */
    public ArrayList<PropertyMember> properties;
    /**
     * Per-SKU package data, replaced when the package details screen returns in by-SKU mode and
     * returned unchanged otherwise.
     */
    public ArrayList<SkuData> skuList;
    /**
     * Only ever dismissed and cleared here, in onActivityResult, when by-SKU package data comes
     * back.
     */
    public Dialog dialog;
    /**
     * Set in onCreate; the save click reports the time elapsed since then as totalTime.
     */
    public long startTime;
    public boolean isEdit;
    public String productCategoryId;
    public String productId;
    /**
     * Becomes true once a pre-order member's readonlyComp lists newDeliveryO2o; nothing shown
     * resets it, so it stays true for the rest of the activity's life.
     */
    public boolean newDeliveryO2oLinked = false;

    /**
     * Kept outside properties so they feed the single package row and the fee request; save puts
     * them back at the front of the result list.
     */
    public PropertyMember weightMember = null, sizeMember = null, isBySkuMember = null;

    @Nullable
    public ArrayList<PropertyMember> skuProps = null;
    /**
     * Holds the subscriptions of pending fee requests so onDestroy can dispose them.
     */
    public final CompositeDisposable uiDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_information);
        setStatusBarTranslucent();
        startTime = System.currentTimeMillis();
        contentLayout = findViewById(R.id.vw_content);
        titleBar = findViewById(R.id.title_bar);
        saveView = findViewById(R.id.tv_save);
        packageInfoLayout = findViewById(R.id.vw_package_info);
        packageInfoLayout.setTitleStyle(1);
        packageInfoLayout.setMinHeight(DisplayUtils.dpToPxInt(44));
        titleBar.setBackActionListener(view -> handleBack(view));
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setTitle(getString(R.string.lazada_product_shippinginformation));
        saveView.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked casts: the caller must put ArrayLists of these exact element types under
            // these keys.
            properties = (ArrayList<PropertyMember>) intent.getSerializableExtra("data");
            skuList = (ArrayList<SkuData>) intent.getSerializableExtra("skuData");
            skuProps = (ArrayList<PropertyMember>) intent.getSerializableExtra("skuProp");
            productId = intent.getStringExtra("productId");
            productCategoryId = intent.getStringExtra("categoryId");
            isEdit = intent.getBooleanExtra("isEdit",false);
        }

        // With no members there is nothing to edit, so the screen closes without setting a result.
        if (properties == null || properties.isEmpty()){
            finish();
            return;
        }
        // weight, size and by-SKU members are shown in the package info item, not as separate rows
        Iterator<PropertyMember> iterator = properties.iterator();
        while (iterator.hasNext()) {
            PropertyMember propertyMember = iterator.next();
            // The test is on the literal containing the member name, so a name equal to the
            // literal, or any part of it, matches.
            if ("logisticsWeight".contains(propertyMember.name)) {
                weightMember = propertyMember;
                iterator.remove();
            }else if ("logisticsSize".contains(propertyMember.name)){
                sizeMember = propertyMember;
                iterator.remove();
            }else if ("packageBySku".contains(propertyMember.name)){
                isBySkuMember = propertyMember;
                iterator.remove();
            }
        }

        // Must run after the extraction above, or the three package members would also be drawn as
        // ordinary rows.
        rebuildItems();
    }

    private void handleBack(View view) {
        onBackPressed();
    }

    private void openPackageDetails(View textView){
        Intent intent = new Intent(ShippingInformationActivity.this, PackageDetailsActivity.class);
        intent.putExtra("bySKUMember",isBySkuMember);
        intent.putExtra("weightMember",weightMember);
        intent.putExtra("sizeMember",sizeMember);
        intent.putExtra("skuProp", skuProps);
        intent.putExtra("skuData", skuList);
        intent.putExtra("isEdit", isEdit);
        // Request code 1 is the only one onActivityResult accepts.
        startActivityForResult(intent,1);
        Map<String,String> data = new HashMap<>();
        // Analytics flag as text: "1" when editing an existing product, "0" when creating one.
        data.put("isEditProduct", String.valueOf(isEdit? 1:0));
        AnalyticsTracker.sendExposureEventWithProperties("Page_packageDetail", "packageDetail_exposure", data);

    }

    public final boolean isPackageInfoValid() {
        return ProductHelper.isShippingInfoComplete(isBySkuMember, weightMember, sizeMember, skuList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and empty data leave all package state as it was.
        if (RESULT_OK!=resultCode || requestCode!=1 || data==null) {
            return;
        }

        isBySkuMember = (PropertyMember)data.getSerializableExtra("bySKUMember");
        // The details screen uses different extra keys per mode: "data", "weight" and "dimension"
        // for by-SKU, "sizeMember", "weightMember" and "result" for a single package.
        if (isBySkuMember!=null&& Boolean.parseBoolean(isBySkuMember.value)) {
            skuList = (ArrayList<SkuData>)data.getSerializableExtra("data");
            weightMember = (PropertyMember)data.getSerializableExtra("weight");
            sizeMember = (PropertyMember) data.getSerializableExtra("dimension");
            packageInfoLayout.setSelected(true);
            packageInfoLayout.setContent(getString(R.string.lazada_product_completed));
            if (dialog!=null&& dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            sizeMember = (PropertyMember) data.getSerializableExtra("sizeMember");
            weightMember = (PropertyMember) data.getSerializableExtra("weightMember");
            packageInfoLayout.setSelected(true);
            packageInfoLayout.setContent(data.getStringExtra("result"));
        }
        // The package row is updated directly instead of through rebuildItems; a full rebuild
        // happens only if the fee response carries patches.
        requestShippingFee();

    }

    public final void rebuildItems() {
        // The package row comes from the XML layout and is re-added first each time, so it always
        // sits at the top.
        contentLayout.removeAllViews();
        contentLayout.addView(packageInfoLayout);

        // Without both weight and size members the package row is hidden and ShippingFee rows are
        // not drawn either, since isPackageInfoValid depends on them.
        if (weightMember!=null && sizeMember!=null) {
            packageInfoLayout.setVisibility(View.VISIBLE);
            boolean valid = false;
            if (isBySkuMember!=null && Boolean.parseBoolean(isBySkuMember.value)) {
                // 按sku维度填写重量尺寸
                if (skuList != null && !skuList.isEmpty()) {
                    // Starts true and is ANDed per SKU: with three SKUs where the second has an
                    // empty packageWeight, valid ends false and the row content is left unchanged.
                    valid = true;
                    for (int i = 0; i < skuList.size(); ++i) {
                        SkuData data = skuList.get(i);
                        valid &= !TextUtils.isEmpty(data.packageWeight) && data.packageDimensions != null;
                    }

                    if (valid) {
                        packageInfoLayout.setSelected(true);
                        packageInfoLayout.setContent(getString(R.string.lazada_product_completed));
                    }
                }
            }else{
                PackageEntity packageInfo = PackageEntity.parseFrom(weightMember, sizeMember);
                if (packageInfo!=null) {
                    packageInfoLayout.setSelected(true);
                    packageInfoLayout.setContent(packageInfo.toString());
                }
            }
            // The row is marked required if either of the two members is required.
            packageInfoLayout.setRequired(weightMember.required || sizeMember.required);
            packageInfoLayout.setOnClickListener(textView -> openPackageDetails(textView));
        } else {
            packageInfoLayout.setVisibility(View.GONE);
        }


        // Rows are added in list order; members with an uiType not handled below get no row but
        // stay in properties and are still returned on save.
        for (int i = 0; i < properties.size(); ++i) {
            PropertyMember member = properties.get(i);
            // The dangerous-goods member is forced to a single-choice select, whatever uiType the
            // data gives it.
            if (isDangerousGoodsMember(member)) {
                member.uiType = "select";
                member.multiple = false;
                contentLayout.addView(createSelectLayout(member));
            } else if ("Switch".equals(member.uiType)||"RadioGroup".equals(member.uiType)) {
                View layout = createRadioLayout(member);
                contentLayout.addView(layout);
            } else if ("CheckboxGroup".equals(member.uiType)) {
                CommonPropertyItemLayout layout = createCheckboxGroupLayout(member);
                contentLayout.addView(layout);
            } else if ("preOrder".equals(member.uiType)) {
                contentLayout.addView(createPreOrderLayout(member));
            } else if ("ShippingFee".equals(member.uiType)) {
                // The fee row is drawn only when the package data is complete.
                if (isPackageInfoValid()) {
                    contentLayout.addView(createShippingFeeLayout(member));
                }
            }
        }

        // Runs after all rows exist because newDeliveryO2oLinked is set while the pre-order row is
        // being built in the loop above.
        int childCount = contentLayout.getChildCount();
        for (int i=0; i<childCount; ++i) {
            View view = contentLayout.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof PropertyMember && TextUtils.equals(((PropertyMember) tag).name, "preOrder")) {
                // Applies the pre-order rule to a freshly built screen: if pre-order starts
                // selected, the O2O row is switched off and disabled, matching what the pre-order
                // change listener does.
                if (view.isSelected() && newDeliveryO2oLinked) {
                    // 开启预售时，需要同时关闭O2O
                    setNewDeliveryO2o(false);
                    setItemEnabled("newDeliveryO2o", false);
                }
            }
        }

        // Recomputed after each rebuild because new rows can change which ISavableChecker views
        // block saving.
        saveView.setEnabled(isSavable());
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public String getPageName() {
        return "Page_shippingInfo";
    }

    public final CommonPropertyItemLayout createCheckboxGroupLayout(PropertyMember member) {
        CommonPropertyItemLayout layout = new CommonPropertyItemLayout(this);
        layout.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        // Tagging the row with its member lets setItemEnabled, setNewDeliveryO2o and the pre-order
        // scan find it by member name.
        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPxInt(12);
        layout.setLayoutParams(params);

        if (member.value!=null) {
            layout.setContent(getDisplayText(member));
        }

        // Opens the multi-choice dialog; the choice is stored in the member by
        // showMultiValueDialog.
        layout.setOnClickListener(view -> showMultiValueDialog(member,layout,view));

        return layout;
    }


    private void showMultiValueDialog(PropertyMember member, CommonPropertyItemLayout layout, View view) {
        ComboboxDialog dialog = new ComboboxDialog(this, member);
        dialog.setCallback(pair -> {
            List<PropertyOptions> selected = pair.second;
            // An empty choice clears the value to null rather than storing an empty JSON array.
            if (selected == null || selected.isEmpty()) {
                member.value = null;
            } else {
                JSONArray array;
                // Value type 1 stores the first chosen option as one JSON object; any other type
                // stores every chosen option as a JSON array, e.g. two options become a
                // two-element array string.
                if (UIValueHelper.getValueType(member) == 1) {
                    // single select, value convert to json string
                    member.value = ((JSONObject) JSON.toJSON(selected.get(0))).toJSONString();
                } else {
                    array = new JSONArray();
                    array.addAll(selected);
                    member.value = array.toJSONString();
                }
            }

            // Unlike the select and radio handlers, this one does not request a new shipping fee.
            layout.setContent(getDisplayText(member));
        });
        dialog.show();
    }

    /**
     * check validation of properties
     *
     * @return
     */
    public final boolean isSavable() {
        boolean dirty = false;
        // Incomplete package data blocks saving even when every row reports savable.
        if (!isPackageInfoValid()) {
            dirty = true;
        }
        // Only rows implementing ISavableChecker are consulted; the loop stops at the first one
        // that is not savable.
        for (int i=0; i<contentLayout.getChildCount(); ++i) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof ISavableChecker) {
                if (!((ISavableChecker) view).isSavable()) {
                    dirty = true;
                    break;
                }
            }
        }
        return !dirty;
    }

    public final View createPreOrderLayout(PropertyMember member) {
        PreOrderLayout layout = new PreOrderLayout(this);
        layout.setBackgroundResource(R.drawable.light_product_publish_item_bg);

        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        Map<String, Object> locale = member.locale;
        // The description is the locale map's "tip" entry as text, or null when there is no locale
        // or no such key.
        String tip = (locale!=null && locale.containsKey("tip")) ? String.valueOf(member.locale.get("tip")) : null;
        layout.setDescription(tip);

        layout.setData(member);
        // Reads member.disabled, so a state written by setItemEnabled carries over when rows are
        // rebuilt.
        layout.setEnabled(!member.disabled);

        // readonlyComp is read as a JSON array of objects; an entry named newDeliveryO2o links
        // this pre-order switch to the O2O row. Malformed JSON is ignored and leaves the flag as
        // it was.
        if (!TextUtils.isEmpty(member.readonlyComp)) {
            try {
                JSONArray array = JSON.parseArray(member.readonlyComp);
                for (int i=0; i<array.size(); ++i) {
                    JSONObject obj = array.getJSONObject(i);
                    if (TextUtils.equals(obj.getString("name"), "newDeliveryO2o")) {
                        newDeliveryO2oLinked = true;
                        break;
                    }
                }
            } catch (Exception e) {}
        }

        layout.setOnValueChangeListener(new PreOrderLayout.OnValueChangeListener() {
            @Override
            public void onValueChanged(boolean on) {
                if (newDeliveryO2oLinked) {
                    // Turning pre-order on also switches O2O off; either way the O2O row is
                    // enabled only while pre-order is off.
                    if (on) {
                        setNewDeliveryO2o(false);
                    }
                    setItemEnabled("newDeliveryO2o", !on);
                }

                // 请求运费
                requestShippingFee();
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPxInt(12);
        layout.setLayoutParams(params);

        return layout;
    }

    public final View createRadioLayout(PropertyMember member) {

        CommonPropertyWithDescriptionRadioLayout layout = new CommonPropertyWithDescriptionRadioLayout(this);
        layout.setBackgroundResource(R.drawable.light_product_publish_item_bg);

        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        if (!TextUtils.isEmpty(member.info)) {
            try {
                // Only the "right" key of the info JSON becomes the description; bad JSON leaves
                // the description unset.
                JSONObject obj = JSON.parseObject(member.info);
                String desc = (obj!=null && obj.containsKey("right")) ? String.valueOf(obj.get("right")) : null;
                layout.setDescription(desc);
            } catch (Exception e) {}
        }
        layout.setEnabled(!member.disabled);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPxInt(12);
        layout.setLayoutParams(params);

        // RadioGroup rows take their yes/no values from dataSource; Switch rows are selected
        // whenever the member already has a value.
        if ("RadioGroup".equals(member.uiType)) {
            bindRadioOptions(layout, member.dataSource, member.value);
        } else {
            layout.setSelected(UIValueHelper.hasValue(member));
        }

        // onSelectChanged
        layout.setSelectListener(select -> onRadioChanged(member, layout, select));

        return layout;
    }

    private void onRadioChanged(PropertyMember member, CommonPropertyWithDescriptionRadioLayout layout, boolean on) {
        if ("RadioGroup".equals(member.uiType)) {
            // Reads the value that bindRadioOptions stored under the yes or no tag; if dataSource
            // had no matching "Yes"/"No" entry the tag is missing and the value becomes null.
            String val = (String) layout.getTag(on ? R.id.radio_yes : R.id.radio_no);
            member.value = val;
        } else {
            // A Switch stores "true" or "false" as text.
            member.value = String.valueOf(on);
        }
        // 请求运费
        requestShippingFee();
    }

    public final View createSelectLayout(PropertyMember member) {
        CommonPropertyItemLayout layout = new CommonPropertyItemLayout(this);
        layout.setTitleStyle(1);

        layout.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        layout.setMinHeight(DisplayUtils.dpToPxInt(44));

        // The dangerous-goods row shows the text of the dataSource option whose value equals the
        // member value; if none matches, the row stays empty and unselected.
        if (isDangerousGoodsMember(member)) {
            try {
                JSONArray array = JSON.parseArray(member.dataSource);
                if (array!=null && !array.isEmpty()) {
                    for (int i=0; i<array.size(); ++i) {
                        String jsonString = array.getString(i);
                        PropertyOptions option = JSON.parseObject(jsonString, PropertyOptions.class);
                        if (TextUtils.equals(member.value, option.value)) {
                            if (option.text!=null) {
                                layout.setContent(option.text);
                            }
                            layout.setSelected(true);
                        }
                    }
                }
            } catch (Exception e) {}
        } else {
            layout.updateItemValue(member);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPxInt(12);
        layout.setLayoutParams(params);

        layout.setOnClickListener(view -> showOptionsDialog(member,layout,view));


        return layout;
    }

    private void onSingleOptionSelected(PropertyMember member, CommonPropertyItemLayout layout, PropertyOptions option) {
        if (option != null) {
            // Stores the option's bare value, the format buildShippingParams sends as
            // dangerousGoods.
            member.value = option.value;
            layout.setContent(option.text);
            layout.setSelected(true);
        } else {
            member.value = null;
            layout.setContent(null);
            layout.setSelected(false);
        }

        // 请求运费
        requestShippingFee();
    }

    private void onOptionJsonSelected(PropertyMember member, CommonPropertyItemLayout layout, PropertyOptions option) {
        if (option != null) {
            // Stores the whole option serialized as JSON, unlike the single-select handler, which
            // stores only its value.
            member.value = JSON.toJSONString(option);
            layout.setContent(option.text);
            layout.setSelected(true);
        } else {
            member.value = null;
            layout.setContent(null);
            layout.setSelected(false);
        }

        // 请求运费
        requestShippingFee();
    }

    private void showOptionsDialog(PropertyMember member, CommonPropertyItemLayout layout, View view) {
        PropertyOptionDialog dialog;
        // Dialog and handler go together: the dangerous-goods member gets the single-select dialog
        // with bare-value storage, and every other select gets JSON storage.
        if(isDangerousGoodsMember(member)) {
            dialog = new SingleSelectPropertyDialog(this, member);
            dialog.setCallback(option -> onSingleOptionSelected(member, layout, option));
        } else {
            dialog = new PropertyOptionDialog(this, member);
            dialog.setCallback(option -> onOptionJsonSelected(member, layout, option));
        }
        dialog.show();
    }


    public final boolean isDangerousGoodsMember(PropertyMember member) {
        // Matches by exact member name, so it holds however the server labels or types the member.
        return member != null && TextUtils.equals(member.name, "radioDangerousGoods");
    }

    public final View createShippingFeeLayout(PropertyMember member) {
        ShippingOptionsLayout layout = new ShippingOptionsLayout(this);

        layout.setTag(member);

        layout.setData(member);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the other rows, this one gets no top margin and no background.
        layout.setLayoutParams(params);

        return layout;
    }

    /**
     * Changes only the first row whose member has the given name, and mirrors the change into
     * member.disabled so a later rebuild keeps it.
     */
    public final void setItemEnabled(String name, boolean value) {
        int count = contentLayout.getChildCount();
        for (int i=0; i<count; ++i) {
            View view = contentLayout.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof PropertyMember) {
                PropertyMember member = ((PropertyMember) tag);
                if (TextUtils.equals(member.name, name)) {
                    view.setEnabled(value);
                    ((PropertyMember) tag).disabled =  !value;
                    break;
                }
            }
        }
    }

    public final void setNewDeliveryO2o(boolean on) {
        int count = contentLayout.getChildCount();
        for (int i=0; i<count; ++i) {
            View view = contentLayout.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof PropertyMember) {
                PropertyMember member = ((PropertyMember) tag);
                if (TextUtils.equals(member.name, "newDeliveryO2o")) {
                    view.setSelected(on);
                    ((PropertyMember) tag).value = String.valueOf(on);
                    break;
                }
            }
        }
    }

    /**
     * 请求运费
     */
    public final void requestShippingFee() {
        JSONObject shipping = buildShippingParams();
        // Package data that is not complete gives null params, so no request is sent and the save
        // button is not refreshed here.
        if (shipping==null || shipping.isEmpty()) {
            return;
        }

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("productId", productId);
        jsonBody.put("catId", productCategoryId);
        jsonBody.put("optType", "lzdCalcShippingFeeAsyncOpt");
        // The shipping params travel as a JSON string nested inside the request body, not as a
        // nested object.
        jsonBody.put("jsonBody", shipping.toJSONString());

        RequestBuilder<JSONObject> builder = new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
            @Override
            public JSONObject parse(org.json.JSONObject paramJSONObject) throws JSONException {
                try {
                    JSONObject resultpprt = JSON.parseObject(paramJSONObject.toString()).getJSONObject("data");
                    if (resultpprt!=null) {
                        return resultpprt;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing "data" object or a parse failure yields an empty object, so onNext
                // still runs and simply finds no patches.
                return new JSONObject();
            }
        })
                .setApi("mtop.lazada.merchant.product.publish.async")
                .setAllowCache(false)
                .setData(jsonBody.toJSONString())
                .setRemote(true);

        // The request runs on an IO thread and its callbacks run on the main thread, so they can
        // touch views.
        Observable.create(builder.build()).subscribeOn(SchedulerProvider.io()).observeOn(UiSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // Loading is shown on subscribe and hidden in onError or onComplete, so exactly
                // one of those closes it.
                showLazLoading();
                uiDisposables.add(disposable);
            }

            @Override
            public void onNext(@NonNull JSONObject result) {
                try {
                    boolean needUpdate = false;
                    JSONArray array = result.getJSONArray("patchs");
                    if (array!=null && !array.isEmpty()) {
                        needUpdate = true;
                        // merge each patch into the member with the same name, or append it
                        for (int i=0; i<array.size(); ++i) {
                            // A patch is merged by round-tripping the member through JSON: keys in
                            // the patch overwrite the member's, the rest stay. For example, member
                            // {name: shipping, value: x, disabled: false} plus patch {name:
                            // shipping, disabled: true} keeps value x and becomes disabled.
                            JSONObject patch = array.getJSONObject(i);
                            boolean found = false;
                            // Only members in properties are searched; the package members were
                            // removed earlier, so a patch carrying one of their names is appended
                            // as a new row member.
                            for (int j=0; j<properties.size(); ++j) {
                                PropertyMember member = properties.get(j);
                                if (TextUtils.equals(member.name, patch.getString("name"))) {
                                    JSONObject json = (JSONObject) JSON.toJSON(member);
                                    json.putAll(patch);
                                    properties.set(j, json.toJavaObject(PropertyMember.class));
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                properties.add(patch.toJavaObject(PropertyMember.class));
                            }
                        }
                    }

                    // A patched list is redrawn in full, which also refreshes the save button;
                    // otherwise only the save button is re-checked.
                    if (needUpdate) {
                        rebuildItems();
                    } else {
                        saveView.setEnabled(isSavable());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    saveView.setEnabled(isSavable());
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Only server error responses carrying a data.msg text show a toast; other
                // failures only hide the loading indicator.
                if(throwable instanceof MtopResponseErrorException){
                    JSONObject jsonObject = ((MtopResponseErrorException) throwable).getResponseData();
                    if(jsonObject!=null){
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(data!=null) {
                            String msg = data.getString("msg");

                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils2.showShortFailToast(ShippingInformationActivity.this, msg);
                            }
                        }
                    }
                }
                hideLazLoading();
            }

            @Override
            public void onComplete() {
                hideLazLoading();
            }
        });
    }


    /**
     * build shipping params
     *
     * @return
     */
    public final JSONObject buildShippingParams() {
        // Null here is the signal requestShippingFee uses to skip the request.
        if (!isPackageInfoValid()) {
            return null;
        }

        JSONObject shipping = new JSONObject();
        shipping.put("from", "app");
        shipping.put("categoryId", productCategoryId);

        // By-SKU mode sends one entry per SKU under "sku", with length, width and height only for
        // SKUs that have dimensions; an empty SKU list still sends an empty array.
        if (isBySkuMember!=null && Boolean.parseBoolean(isBySkuMember.value)) {
            JSONArray skuArray = new JSONArray();
            if (skuList != null && !skuList.isEmpty()) {
                for (SkuData data : skuList) {
                    JSONObject skuObj = new JSONObject();
                    skuObj.put("weight", data.packageWeight);
                    skuObj.put("unitName", data.weightUnit);
                    if (data.packageDimensions!=null) {
                        skuObj.put("length", data.packageDimensions.length);
                        skuObj.put("width", data.packageDimensions.width);
                        skuObj.put("height", data.packageDimensions.height);
                    }

                    skuArray.add(skuObj);
                }
            }
            shipping.put("sku", skuArray);
        } else {
            if (weightMember!=null) {
                shipping.put("weight", weightMember.value);
                shipping.put("unitName", weightMember.currUnit);
            }
            if (sizeMember!=null) {
                JSONObject dimensions = null;
                try {
                    // The size value is parsed as a JSON object and its keys are copied to the top
                    // level, e.g. a value with length, width and height keys becomes three
                    // top-level fields. A parse failure sends no size.
                    dimensions = JSON.parseObject(sizeMember.value);
                } catch (Exception e) {}
                if (dimensions !=null) {
                    shipping.putAll(dimensions);
                }
            }
        }

        // Runs after the package fields, so a member whose name matches an earlier key overwrites
        // it.
        for (int i=0; i<properties.size(); ++i) {
            PropertyMember member = properties.get(i);
            if (TextUtils.equals(member.name, "radioDangerousGoods")) {
                // 危险品信息
                if (!TextUtils.isEmpty(member.value)) {
                    shipping.put("dangerousGoods", member.value);
                }
            } else if (TextUtils.equals(member.name, "shipping")) {
                // 物流属性
                try {
                    // The shipping member's typed value is expected to be a JSON object whose keys
                    // are merged at the top level; any other type or a failure is logged and
                    // skipped.
                    JSONObject obj = (JSONObject) UIValueHelper.getMemberValue(member);
                    shipping.putAll(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(member.value)) {
                try {
                    shipping.put(member.name, UIValueHelper.getMemberValue(member));
                } catch (Exception e) {
                    e.printStackTrace();
                    shipping.put(member.name, member.value);
                }
            }
        }

        return shipping;
    }

    /**
     * 绑定开关
     *
     * @param layout
     * @param dataSource
     * @param value
     */
    public final void bindRadioOptions(CommonPropertyRadioLayout layout, String dataSource, String value) {
        JSONArray array = JSON.parseArray(dataSource);
        if (array!=null && !array.isEmpty()) {
            for (int i=0; i<array.size(); ++i) {
                JSONObject item = array.getJSONObject(i);
                String text = item.getString("text");
                String itemValue = item.getString("value");

                // Entries are matched by their "Yes"/"No" text ignoring case, and their values are
                // kept as view tags for onRadioChanged. A value matching neither leaves the
                // selection as it was.
                if ("Yes".equalsIgnoreCase(text)) {
                    layout.setTag(R.id.radio_yes, itemValue);
                    if (TextUtils.equals(value, itemValue)) {
                        layout.setSelected(true);
                    }
                } else if ("No".equalsIgnoreCase(text)) {
                    layout.setTag(R.id.radio_no, itemValue);
                    if (TextUtils.equals(value, itemValue)) {
                        layout.setSelected(false);
                    }
                }
            }
        }
    }

    public final String getDisplayText(PropertyMember member) {
        // The typed value may be plain text, one option or a list of options; any other type shows
        // as an empty string.
        Object val = UIValueHelper.getTypedMemberValue(member, true);
        if (val instanceof String) {
            return (String) val;
        } else if (val instanceof PropertyOptions) {
            PropertyOptions option = (PropertyOptions) val;
            return option.text;
        } else if (val instanceof List) {
            List<PropertyOptions> options = (List<PropertyOptions>) val;
            String text = "";
            for (PropertyOptions option : options) {
                // Option texts are joined with commas, e.g. texts A and B give "A,B"; an empty
                // first text is skipped rather than leaving a leading comma.
                if (TextUtils.isEmpty(text)) {
                    text = option.text;
                } else {
                    text += "," + option.text;
                }
            }

            return text;
        }

        return "";
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_save) {
            Map<String,String> data = new HashMap<>();
            // totalTime is the time in milliseconds since onCreate.
            data.put("totalTime",String.valueOf(System.currentTimeMillis() - startTime));
            data.put("isEditProduct", String.valueOf(isEdit? 1:0));
            AnalyticsTracker.sendEventWithProperties(getPageName(), "shippingInfo_save_click",data);
            Intent intent = new Intent();
            ArrayList<PropertyMember> resultMembers = new ArrayList<>();
            // The package members go first, and only when present, followed by the remaining
            // members in their current order.
            if(isBySkuMember!=null)resultMembers.add(isBySkuMember);
            if(weightMember!=null)resultMembers.add(weightMember);
            if(sizeMember!=null)resultMembers.add(sizeMember);
            resultMembers.addAll(properties);
            intent.putExtra("data",resultMembers);
            intent.putExtra("skuData",skuList);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void setStatusBarTranslucent() {
        // Overrides the base behaviour to give the status bar a solid color matching the screen.
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending fee requests so their callbacks cannot reach views after the activity
        // is gone.
        uiDisposables.clear();
    }
}
