/*
 * Shows a product description held as HTML in the property's enDescription member, and opens
 * PlRichEditorActivity with request code 16 from both the add and the edit action. The editor gets
 * the current HTML, the member's uiType, the whole property and a rich text taken from the JSON
 * value of the local description member. setData picks the add or edit state from whether the
 * English value is empty. After layout it may replace the rendered text with a fixed "added"
 * message when an image tag appears early in the HTML. isEmpty looks only at the displayed text.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.bean.revamp.view.PlRichEditorActivity;

import util.ScreenUtil;
import core.app.main.base.AppResources;

public class PlProductDescriptionItemView extends BasePlItemView {

    private TextView descriptionTv;
    /**
     * English description member; its value is HTML and is what setData renders.
     */
    private ProductListingSpuProperty.PropertyDescription currentMember;
    /**
     * Local description member; its value is JSON holding an "html" object with a "richtext"
     * string.
     */
    private ProductPropertyMember localDesMember;
    /**
     * Whole property, sent to the editor as the "tag" extra.
     */
    private ProductListingSpuProperty spuProperty;

    public PlProductDescriptionItemView(@NonNull Context context) {
        super(context);
    }

    public PlProductDescriptionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlProductDescriptionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 跳转到商品描述编辑页
     */
    private void jumpToRichEditorActivity() {
        Intent jumpIntent = new Intent(getContext(), PlRichEditorActivity.class);
        String desContentStr;
        Object obj = null;
        // With no member the text view is read instead; its content is usually a Spanned from
        // Html.fromHtml, so it is turned back into HTML.
        if (currentMember == null) {
            obj = descriptionTv.getText();
        } else {
            obj = currentMember.value;
        }
        if (obj instanceof Spanned) {
            desContentStr = Html.toHtml((Spanned) obj);
        } else if (obj == null) {
            desContentStr = "";
        } else {
            desContentStr = obj.toString();
        }
        // The type, tag and text extras are only added when a member exists, so the editor then
        // gets only bizType and possibly localText.
        if (currentMember != null) {
            jumpIntent.putExtra("type", currentMember.uiType);
            jumpIntent.putExtra("tag", spuProperty);
            // The text extra is left out when the content equals the publish-setting string, a
            // space and the member label, so that exact string is never sent to the editor as
            // content.
            if (!(getContext().getString(AppResources.StringRes2.lazada_light_publish_setting) + " " + currentMember.label).equals(desContentStr)) {
                jumpIntent.putExtra("text", desContentStr);
            }
        }
        jumpIntent.putExtra("bizType", "description");

        // Example: a local value of {"html":{"richtext":"<p>x</p>"}} sends "<p>x</p>" as
        // localText; a missing "html" object sends nothing.
        if (localDesMember != null && !TextUtils.isEmpty(localDesMember.value)) {
            JSONObject localDesObj = JSON.parseObject(localDesMember.value);
            if (localDesObj != null) {
                localDesObj = localDesObj.getJSONObject("html");
                if (localDesObj != null) {
                    jumpIntent.putExtra("localText", localDesObj.getString("richtext"));
                }
            }
        }
        // Without an Activity context nothing is launched, since startActivityForResult needs an
        // Activity to receive the result.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(jumpIntent, 16);
        }
    }

    /**
     * 显示添加状态
     */
    private void showAdd() {
        setEditVisible(false);
        setAddVisible(true);
        descriptionTv.setVisibility(GONE);
        setStatusVisible(false);
    }

    /**
     * 显示编辑状态
     */
    private void showEdit() {
        setEditVisible(true);
        setAddVisible(false);
        descriptionTv.setVisibility(VISIBLE);
        setStatusVisible(true);
    }

    @Override
    public String currentItemCode() {
        return "product_description";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_description;
    }

    @Override
    public void handleAddAction(View view) {
        // The editor is opened before the base class handles the action.
        jumpToRichEditorActivity();
        super.handleAddAction(view);
    }

    @Override
    public void handleEditAction(View view) {
        jumpToRichEditorActivity();
        super.handleEditAction(view);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        descriptionTv = findViewById(AppResources.Id.product_listing_description_content);
        showAdd();
    }

    @Override
    public boolean isEmpty() {
        // Judged from the shown text, which setData clears when the English value is empty.
        return TextUtils.isEmpty(descriptionTv.getText().toString());
    }

    @Override
    public String obtainValue() {
        return null;
    }

    /**
     * 展示数据
     */
    public void setData(ProductListingSpuProperty property) {
        if (property == null) {
            return;
        }
        // Fields are replaced only for a non-null property; a null one leaves the earlier state
        // untouched.
        spuProperty = property;
        currentMember = property.enDescription;
        localDesMember = property.description;
        if (currentMember == null || TextUtils.isEmpty(currentMember.value)) {
            descriptionTv.setText("");
            showAdd();
        } else {
            showEdit();
            descriptionTv.setText(Html.fromHtml(currentMember.value));
            // Waits for layout so the view's width is known; the listener removes itself so it
            // runs once per setData.
            descriptionTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    descriptionTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (currentMember == null || TextUtils.isEmpty(currentMember.value)) {
                        return;
                    }
                    // The width is divided by half the pixel size of 14dp and then doubled to get
                    // a character budget. Example: 700px width at 3x density gives 42/2 = 21, then
                    // 700/21 = 33, then 66.
                    int showLength = ScreenUtil.dp2px(getContext(), 14.0F) / 2;
                    showLength = descriptionTv.getWidth() / showLength;
                    showLength = showLength * 2;
                    // When the whole HTML fits in the budget, it is searched for "<img"; otherwise
                    // only its first showLength - 1 characters are searched. A match replaces the
                    // rendered text with the "added" string.
                    if(currentMember.value.length() < showLength) {
                        if (currentMember.value.contains("<img")) {
                            descriptionTv.setText(getContext().getString(AppResources.StringRes2.product_listing_description_added));
                        }
                    } else {
                        if(currentMember.value.substring(0, showLength -1).contains("<img")) {
                            descriptionTv.setText(getContext().getString(AppResources.StringRes2.product_listing_description_added));
                        }
                    }
                }
            });
        }
    }
}
