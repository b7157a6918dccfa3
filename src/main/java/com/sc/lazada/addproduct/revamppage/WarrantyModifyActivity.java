/*
 * Edits the warranty type, period and policy held in a ProductListingOther received through the
 * intent and returns the changed object as the result. On launch, bindOtherData finds each member
 * by name and fills the matching section: type options go to a RecyclerView adapter, the period
 * comes from stored JSON or from PlDynamicItemSelectActivity, and the policy goes into a text
 * input. Selections are kept in fields until Done, when saveWarranty writes them back into the
 * members as JSON strings, sets RESULT_OK with the same object and finishes.
 */
package com.sc.lazada.addproduct.revamppage;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingOther;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.input.PlDynamicItemSelectActivity;
import com.sc.lazada.addproduct.revamppage.adapter.WarrantyListAdapter;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.product.listing.main.R;

import java.util.List;

public class WarrantyModifyActivity extends AbsBaseActivity implements AbsListAdapter.OnClickItemListener<PlPropertyOptions> {

    /**
     * Marks the period picker launch so onActivityResult can tell its result apart.
     */
    private static final int REQUEST_CODE_SELECT = 6;

    /**
     * Member names matched in bindOtherData to pick a section, and in saveWarranty to find the
     * member to write back.
     */
    public static final String KEY_WARRANTY_TYPE = "warrantyType";
    private RecyclerView typeList;
    private GravityCenterTitleBar titleBar;
    /**
     * Set by clickItem when the adapter reports a choice; saveWarranty leaves the type member
     * unchanged while it is null.
     */
    private PlPropertyOptions selectedType;
    private TextView periodView;
    /**
     * Set by showPeriod, from the stored value at bind time or from the picker result.
     */
    private PlPropertyOptions selectedPeriod;
    private EditText policyInput;

    /**
     * The object received from the intent; saveWarranty changes its members in place and returns
     * this same instance.
     */
    private ProductListingOther otherData;

    private ViewGroup typeLayout;
    private ViewGroup periodLayout;
    private ViewGroup policyLayout;

    private WarrantyListAdapter typeAdapter;
    private TextView typeTitle;
    private TextView periodTitle;
    private TextView policyTitle;

    public static final String KEY_WARRANTY_PERIOD = "warrantyPeriod";
    public static final String KEY_WARRANTY_POLICY = "warrantyPolicy";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_warranty_modify);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            otherData = (ProductListingOther) getIntent().getSerializableExtra("input_product_warranty_data");
            bindOtherData(otherData);
        }
    }

    private void initView() {
        titleBar = (GravityCenterTitleBar) findViewById(R.id.title_bar);
        TitleBarAction action = new TitleBarAction(getString(R.string.product_listing_done));
        action.setOnClickListener2(v -> saveWarranty());
        titleBar.addRightAction(action);
        typeList = (RecyclerView) findViewById(R.id.warranty_type_list);
        periodView = (TextView) findViewById(R.id.warranty_duration_tv);
        policyInput = (EditText) findViewById(R.id.warranty_policy_tv);
        typeLayout = (ViewGroup) findViewById(R.id.warranty_type_layout);
        periodLayout = (ViewGroup) findViewById(R.id.warranty_period_layout);
        policyLayout = (ViewGroup) findViewById(R.id.warranty_policy_layout);
        typeTitle = (TextView) findViewById(R.id.warranty_type_title);
        periodTitle = (TextView) findViewById(R.id.warranty_period_title);
        policyTitle = (TextView) findViewById(R.id.warranty_policy_title);
        typeList.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new WarrantyListAdapter(this);
        typeList.setAdapter(typeAdapter);
    }

    /**
     * The type and period are written as JSON of the chosen option, and only when both the member
     * and a choice exist; otherwise the stored value stays. The enabled state set in clickItem is
     * not checked here.
     */
    private void saveWarranty() {
        ProductPropertyMember typeRevert = otherData.obtainMemberByName(KEY_WARRANTY_TYPE);
        if (typeRevert != null && selectedType != null) {
            typeRevert.value = JSON.toJSONString(selectedType);
        }
        ProductPropertyMember periodRevert = otherData.obtainMemberByName(KEY_WARRANTY_PERIOD);
        if (periodRevert != null && selectedPeriod != null) {
            periodRevert.value = JSON.toJSONString(selectedPeriod);
        }
        ProductPropertyMember policyRevert = otherData.obtainMemberByName(KEY_WARRANTY_POLICY);
        String data = policyInput.getText().toString();
        // The policy is overwritten only when the input and the stored value are both non-empty,
        // and every language entry gets the same text; for example [{value:"A"},{value:"B"}] with
        // input "C" becomes two entries with value "C". Clearing the input keeps the old policy.
        if (policyRevert != null && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(policyRevert.value)) {
            List<ProductListingSpuProperty.PropertyLanguageValue> parseArray = JSON.parseArray(policyRevert.value, ProductListingSpuProperty.PropertyLanguageValue.class);
            if (parseArray != null && !parseArray.isEmpty()) {
                for (int i = 0; i < parseArray.size(); i++) {
                    parseArray.get(i).value = data;
                }
                policyRevert.value = JSON.toJSONString(parseArray);
            }
        }
        // The launch intent is reused as the result, carrying the changed data under the key it
        // arrived with.
        Intent intent = getIntent();
        intent.putExtra("input_product_warranty_data", otherData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void clickItem(int position, PlPropertyOptions itemData) {
        if (itemData == null) {
            return;
        }
        selectedType = itemData;
        // 选择No Warranty 时 不需要填写其它字段
        if (TextUtils.equals("4498", itemData.value) || TextUtils.equals("No Warranty", itemData.text)) {
            periodView.setEnabled(false);
            policyInput.setEnabled(false);
        } else {
            periodView.setEnabled(true);
            policyInput.setEnabled(true);
        }
    }

    /**
     * Matches the stored option's value against the options from the member's data source; for
     * example, options with values "1","2","3" and stored value "2" give index 1. A null member,
     * missing options or no match all give 0, the first option.
     */
    private int findSelectedIndex(ProductPropertyMember member) {
        if (member == null) {
            return 0;
        }
        PlPropertyOptions selectedItem = JSON.parseObject(member.value, PlPropertyOptions.class);
        List<PlPropertyOptions> options = member.obtainDataRevertByDataSource(PlPropertyOptions.class);
        if (options == null) {
            return  0;
        }
        for (int i = 0; i < options.size(); i++) {
            PlPropertyOptions item = options.get(i);
            if (TextUtils.equals(item.value, selectedItem.value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The choice is recorded even while the period section is hidden; only the visible text
     * depends on visibility.
     */
    private void showPeriod(PlPropertyOptions item) {
        if (item == null) {
            return;
        }
        selectedPeriod = item;
        if (periodLayout.getVisibility() == View.VISIBLE) {
            periodView.setText(item.text);
        }
    }

    /**
     * Each member is bound on its own, in list order; null members and members with other names
     * are skipped.
     */
    public void bindOtherData(ProductListingOther otherData) {
        if (otherData == null || otherData.member == null || otherData.member.isEmpty()) {
            return;
        }

        for (int i = 0; i < otherData.member.size(); i++) {
            ProductPropertyMember member = otherData.member.get(i);
            if (member == null) {
                continue;
            }
            // 保修类型
            if (TextUtils.equals(member.name, KEY_WARRANTY_TYPE)) {
                bindType(member);
            } else if (TextUtils.equals(member.name, KEY_WARRANTY_PERIOD)) {
                bindPeriod(member);
            } else if (TextUtils.equals(member.name, KEY_WARRANTY_POLICY)) {
                bindPolicy(member);
            }
        }
    }

    /**
     * 处理保修类型
     */
    private void bindType(ProductPropertyMember member) {
        // An invisible member or an empty label hides the whole type section, and no option is
        // preselected.
        if (!member.visible || TextUtils.isEmpty(member.label)) {
            typeLayout.setVisibility(View.GONE);
            return;
        }
        typeLayout.setVisibility(View.VISIBLE);
        typeTitle.setText(member.label);
        if (TextUtils.isEmpty(member.dataSource)) {
            return;
        }
        // The stored value picks the preselected row, and the first row is used when nothing is
        // stored.
        List<PlPropertyOptions> data = JSON.parseArray(member.dataSource, PlPropertyOptions.class);
        typeAdapter.setData2(data);
        typeAdapter.setOnClickItemListener(this);
        if (!TextUtils.isEmpty(member.value)) {
            int index = findSelectedIndex(member);
            typeAdapter.handleItemClick(index);
        } else {
            typeAdapter.handleItemClick(0);
        }

    }

    /**
     * 处理保修期限
     */
    private void bindPeriod(ProductPropertyMember member) {
        // Unlike the type section, this branch does not hide the period section; it only shows it
        // when the member qualifies.
        if (!member.visible || TextUtils.isEmpty(member.label)) {
            return;
        }
        periodLayout.setVisibility(View.VISIBLE);
        periodTitle.setText(member.label);
        // The whole member goes to the picker so it can list the same options.
        periodView.setOnClickListener(v -> openItemSelect(member, v));
        if (TextUtils.isEmpty(member.value)) {
            return;
        }
        // Malformed stored JSON is ignored, leaving the period text and selectedPeriod empty.
        try {
            PlPropertyOptions period = JSON.parseObject(member.value, PlPropertyOptions.class);
            if (period == null) {
                return;
            }
            showPeriod(period);
        } catch (Exception e) {
            //ignore
        }

    }

    /**
     * 处理保修政策
     */
    private void bindPolicy(ProductPropertyMember member) {
        if (!member.visible || TextUtils.isEmpty(member.label)) {
            return;
        }
        policyLayout.setVisibility(View.VISIBLE);
        policyTitle.setText(member.label);
        if (TextUtils.isEmpty(member.value)) {
            return;
        }
        try {
            // The policy is stored as a list of per-language values, and the input shows the first
            // non-empty one.
            List<ProductListingSpuProperty.PropertyLanguageValue> value = JSON.parseArray(member.value, ProductListingSpuProperty.PropertyLanguageValue.class);
            if (value == null || value.isEmpty()) {
                return;
            }
            for (int i = 0; i < value.size(); i++) {
                if (!TextUtils.isEmpty(value.get(i).value)) {
                    policyInput.setText(value.get(i).value);
                    return;
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void openItemSelect(ProductPropertyMember item, View view) {
        Intent intent = new Intent(this, PlDynamicItemSelectActivity.class);
        intent.putExtra("data", item);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is taken only when it is OK and carries the period request code; showPeriod
        // ignores a null "result" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT) {
            PlPropertyOptions selectedValue = (PlPropertyOptions) data.getSerializableExtra("result");
            showPeriod(selectedValue);
        }
    }
}
