/*
 * Lets the user fill in a category's specification properties, shown as a required list and an
 * additional list. The activity reads a serialized ProductListingCategoryProperty from the
 * launching intent and has the two specification layouts draw their rows. Each layout receives the
 * shared memberViews map, which the refresh helpers later read by member id. Edits arrive through
 * onActivityResult, keyed by request code: each branch writes into categoryProperty, redraws one
 * row, then recounts filled members, and a SpecificInputEvent on the EventBus also triggers a
 * recount. The Done action hands the edited property back to the caller.
 */
package com.sc.lazada.addproduct.revamppage;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingCategoryProperty;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.bean.SpecificInputEvent;
import com.sc.lazada.addproduct.revamppage.view.ProductListingSpecificationsLayout;

import com.global.seller.center.middleware.track.TrackUtil;
import core.seller.app.product.AppResources.Id;
import core.seller.app.product.AppResources.Layout;
import core.seller.app.product.AppResources.StringRes;
import core.seller.app.product.widget.form.PropertyMemberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecificationActivity extends AbsBaseActivity {


    /**
     * Request codes that onActivityResult dispatches on; each one selects how the returned "tag"
     * and "result" or "text" extras are read and written back.
     */
    public static final int REQUEST_TEXT = 16;
    public static final int REQUEST_OPTIONS = 5;
    public static final int REQUEST_BRAND = 3;

    private GravityCenterTitleBar titleBar;
    private LinearLayout requiredLayout;
    private LinearLayout additionalLayout;

    private TextView requiredNumText;
    private TextView additionalNumText;

    /**
     * Null until initData reads the intent extra, and stays null if the extra is absent; most
     * writers and refresh helpers return early in that case.
     */
    @Nullable
    private ProductListingCategoryProperty categoryProperty;

    /**
     * Maps member id to its row view; created in initData before either layout receives it. A
     * member whose id has no entry is never redrawn by the refresh helpers.
     */
    @Nullable
    private Map<Integer, View> memberViews;

    private ProductListingSpecificationsLayout requiredItemsLayout;
    private ProductListingSpecificationsLayout additionalItemsLayout;

    /**
     * setContentView must come before initView, whose findViewById calls need the inflated layout,
     * and initView before initData, which uses the layouts it finds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(Layout.activity_specification);
        // The isRegistered check keeps a second register call from being made for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity once it is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * The denominator of each counter is the layout's child count, meaning the rows it produced,
     * not the number of members. The "0" filled count set here is only provisional;
     * updateSubNumText replaces it once stored values are applied.
     */
    private void initData() {
        memberViews = new HashMap<>();
        if(getIntent() != null){
            categoryProperty = (ProductListingCategoryProperty) getIntent().getSerializableExtra("input_product_specific_data");
        }
        // The third argument is true for the required list and false for the additional one; the
        // two calls otherwise pass the same property and map.
        requiredItemsLayout.updateCategoryMemberView(categoryProperty,true,memberViews,false);
        requiredNumText.setText(String.format(getString(StringRes.product_listing_photo_num),"0",""+requiredItemsLayout.getChildCount()));

        additionalItemsLayout.updateCategoryMemberView(categoryProperty,false,memberViews,false);
        additionalNumText.setText(String.format(getString(StringRes.product_listing_photo_num),"0",""+additionalItemsLayout.getChildCount()));
        applyMemberValues();
        updateSubNumText();
    }


    /**
     * Redraws rows from values already stored in categoryProperty: the member named "p-20000"
     * takes the brand path, and every other member that is not a text input takes the options
     * path. Text-input rows are left as the layout drew them.
     */
    private void applyMemberValues(){

        if(categoryProperty != null && categoryProperty.member != null){
            for (int i = 0; i < categoryProperty.member.size(); i++) {
                ProductPropertyMember tMember = categoryProperty.member.get(i);
                if(tMember != null){
                    if(TextUtils.equals(tMember.name,"p-20000")){
                        refreshBrandView(tMember);
                    }else if(!PropertyMemberUtil.isTextInputMember(tMember)) {
                        refreshOptionsView(tMember);
                    }
                }
            }
        }

    }

    /**
     * Reuses the launching intent, so its other extras travel back as well. categoryProperty is
     * the object the setters mutated, so the caller receives every edit made here.
     */
    private void returnResult(){
        Intent i = getIntent();
        i.putExtra("input_product_specific_data",categoryProperty);
        setResult(Activity.RESULT_OK,i);
        finish();
    }

    /**
     * value is cast to BrandBean, so the brand screen must return one under "result". Its text,
     * value and id are stored as a JSON object string, which refreshBrandView parses back to read
     * "text". The loop does not stop at the first match, so every member with the same name is
     * written.
     */
    private void setBrandValue(@NonNull ProductPropertyMember targetMember,Object value){
        if(categoryProperty != null && categoryProperty.member != null ){
            for (int i = 0; i < categoryProperty.member.size(); i++) {
                ProductPropertyMember tMember = categoryProperty.member.get(i);
                if(targetMember.name.equals(tMember.name)){
                    BrandBean brandValue = (BrandBean)value;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text",brandValue.text);
                    jsonObject.put("value",brandValue.value);
                    jsonObject.put("id",brandValue.id);
                    tMember.value = jsonObject.toJSONString();
                }
            }
        }
    }

    /**
     * An empty text is ignored, so this path cannot clear a field. The value is written to both
     * the stored member and the returned copy because refreshTextView reads the text from the
     * copy.
     */
    private void setTextValue(@NonNull ProductPropertyMember member,String text){
        if(categoryProperty == null || categoryProperty.member == null || TextUtils.isEmpty(text)){
            return;
        }
        ProductPropertyMember propertyMember = categoryProperty.obtainMemberByName(member.name);
        if(propertyMember == null){
            return;
        }
        propertyMember.value = text;
        member.value = text;
    }

    /**
     * The returned copy's multiple flag picks the format. For multiple selection, the whole list
     * is stored as a JSON array; an empty list stores "[]", which is non-empty text, so
     * updateSubNumText counts it as filled. For single selection, only the first option is stored
     * as a JSON object, and an empty list leaves the old value in place.
     */
    private void setOptionsValue(@NonNull  ProductPropertyMember member,@Nullable List<PlPropertyOptions> resultOptions){
        if(categoryProperty == null || categoryProperty.member == null || resultOptions == null){
            return;
        }
        ProductPropertyMember tm = categoryProperty.obtainMemberByName(member.name);
        if(tm == null){
            return;
        }

        if(member.multiple){
            tm.value = JSON.toJSONString(resultOptions);
        }else{
            if(!resultOptions.isEmpty()){
                tm.value = JSON.toJSONString(resultOptions.get(0));
            }
        }
    }


    /**
     * The passed member only locates the row; the text comes from the first member named "p-20000"
     * in categoryProperty whose value is not null. The row stays unchanged if that value parses to
     * null.
     */
    private void refreshBrandView(ProductPropertyMember member){
        if(member == null){
            return;
        }
        View memberView = memberViews.get(member.id);
        if(memberView != null){
            for (int i = 0; i < categoryProperty.member.size(); i++) {
                ProductPropertyMember tm = categoryProperty.member.get(i);
                if("p-20000".equals(tm.name) && tm.value != null){
                    TextView tv = (TextView)memberView.findViewById(Id.tv_content);
                    JSONObject jsonObject = JSON.parseObject(tm.value);
                    if(jsonObject == null){
                        return;
                    }
                    String brandText = jsonObject.getString("text");
                    tv.setText(brandText);
                    tv.setSelected(true);
                    return;
                }
            }
        }
    }

    /**
     * The row is marked selected even when the value is empty; its tag and text are replaced only
     * when there is text to show.
     */
    private void refreshTextView(@NonNull ProductPropertyMember member){
        if(categoryProperty == null || categoryProperty.member == null || member == null){
            return;
        }
        ProductPropertyMember targetMember = categoryProperty.obtainMemberByName(member.name);
        View memberView = memberViews.get(member.id);
        if(targetMember != null && memberView != null){
            TextView tv = (TextView)memberView.findViewById(Id.tv_content);
            tv.setSelected(true);

            if(TextUtils.isEmpty(member.value)){
                return;
            }
            memberView.setTag(member);
            tv.setText(member.value);
        }
    }

    /**
     * For multiple selection, the stored JSON is read back into a list and copied into
     * member.resultProperty. The list is cleared first so that repeated refreshes do not duplicate
     * entries, and the copy is attached to the row as its tag. The option texts are joined with
     * commas.
     */
    private void refreshOptionsView(ProductPropertyMember member){
        if(categoryProperty == null || categoryProperty.member == null || member == null){
            return;
        }
        View memberView = memberViews.get(member.id);
        if(memberView != null){
            TextView tv = (TextView)memberView.findViewById(Id.tv_content);
            tv.setSelected(true);

            ProductPropertyMember targetMember = categoryProperty.obtainMemberByName(member.name);
            if(targetMember == null){
                return;
            }

            if(member.multiple){
                List<PlPropertyOptions> plPropertyOptions = targetMember.obtainValueRevertByValueString(PlPropertyOptions.class);
                if(member.resultProperty == null){
                    member.resultProperty = new ArrayList<>();
                }
                member.resultProperty.clear();
                member.resultProperty.addAll(plPropertyOptions);
                memberView.setTag(member);
                // The guard is needed because deleteCharAt(0) on an empty builder would throw.
                // Example: options "Red" and "Blue" build ",Red,Blue", and dropping the first
                // character shows "Red,Blue".
                if(!plPropertyOptions.isEmpty()){
                    StringBuilder stringBuilder = new StringBuilder();
                    for (PlPropertyOptions option : plPropertyOptions) {
                        stringBuilder.append(","+option.text);
                    }
                    stringBuilder = stringBuilder.deleteCharAt(0);
                    if(stringBuilder.length() > 0){
                        tv.setText(stringBuilder.toString());
                    }
                }
            }else {
                // For single selection, the stored value is parsed as one option object; a null
                // parse or any exception leaves the row's text unchanged.
                try {
                    PlPropertyOptions propertyOptions = JSON.parseObject(targetMember.value,PlPropertyOptions.class);
                    if(propertyOptions == null){
                        return;
                    }
                    tv.setText(propertyOptions.text);
                }catch (Exception e){
                    // an unparsable value leaves the view empty
                }
            }

        }
    }


    private void initView() {
        titleBar = findViewById(Id.title_bar);

        TitleBarAction doneItem = new TitleBarAction(getString(StringRes.product_listing_done));
        // Done returns whatever edits have been applied so far; nothing is validated before
        // finishing.
        doneItem.setOnClickListener2(view -> {
            returnResult();
        });
        titleBar.addRightAction(doneItem);
        requiredLayout = findViewById(Id.required_layout);
        additionalLayout = findViewById(Id.additional_layout);

        requiredNumText = findViewById(Id.specification_sub_num_required);
        additionalNumText = findViewById(Id.specification_sub_num_additional);

        requiredItemsLayout = findViewById(Id.specification_required_items);
        additionalItemsLayout = findViewById(Id.specification_additional_items);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a picker screen records another exposure.
        TrackUtil.trackEvent("Page_Product_Specification","Specifications_Expose");
    }

    /**
     * Delivered on the main thread because the recount writes to TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpecificInputEvent(SpecificInputEvent event){
        updateSubNumText();
    }

    /**
     * Numerators count members whose value is non-empty text, with required and additional members
     * counted separately and null entries skipped. Denominators are the layouts' child counts, so
     * the two figures come from different sources.
     */
    private void updateSubNumText(){
        if(categoryProperty == null){
            return;
        }
        List<ProductPropertyMember> requireMembers = categoryProperty.obtainMembersByRequired(true);
        int requiredFinishedCount = 0;
        for (int i = 0; i < requireMembers.size(); i++) {
            if(requireMembers.get(i) != null && !TextUtils.isEmpty(requireMembers.get(i).value)){
                requiredFinishedCount += 1;
            }
        }

        int additionalFinishedCount = 0;
        List<ProductPropertyMember> additionalMembers = categoryProperty.obtainMembersByRequired(false);
        for (int i = 0; i < additionalMembers.size(); i++) {
            if(additionalMembers.get(i) != null && !TextUtils.isEmpty(additionalMembers.get(i).value)){
                additionalFinishedCount += 1;
            }
        }

        requiredNumText.setText(String.format(getString(StringRes.product_listing_photo_num),""+requiredFinishedCount,""+requiredItemsLayout.getChildCount()));
        additionalNumText.setText(String.format(getString(StringRes.product_listing_photo_num),""+additionalFinishedCount,""+additionalItemsLayout.getChildCount()));
    }

    /**
     * Each branch writes into categoryProperty first, then refreshes the row from it, then
     * recounts. refreshing before writing would show stale text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch uses the request code alone; a null intent or missing extras ends the branch
        // without changing anything.
        if(requestCode == REQUEST_BRAND){
            if(data == null){
                return;
            }
            ProductPropertyMember member = (ProductPropertyMember)data.getSerializableExtra("tag");
            Serializable result = data.getSerializableExtra("result");
            if(member == null || result == null){
                return;
            }
            setBrandValue(member,result);
            refreshBrandView(member);
            updateSubNumText();
        }else if(requestCode == REQUEST_OPTIONS){
            if(data == null){
                return;
            }
            ProductPropertyMember member = (ProductPropertyMember)data.getSerializableExtra("tag");
            // Unchecked cast: the "result" extra must be a serializable List of PlPropertyOptions,
            // or a ClassCastException surfaces later when it is used.
            List<PlPropertyOptions> result = (List<PlPropertyOptions>) data.getSerializableExtra("result");
            if(member == null || result == null){
                return;
            }
            setOptionsValue(member,result);
            refreshOptionsView(member);
            updateSubNumText();
        }else if(requestCode == REQUEST_TEXT){
            if(data == null){
                return;
            }
            // An empty text is rejected here, before setTextValue would also ignore it.
            String text = data.getStringExtra("text");
            ProductPropertyMember member = (ProductPropertyMember)data.getSerializableExtra("tag");
            if(member == null || TextUtils.isEmpty(text)){
                return;
            }
            setTextValue(member,text);
            refreshTextView(member);
            updateSubNumText();
        }
    }
}
