/*
 * Shows a product highlight taken from a list of language values and opens PlRichEditorActivity
 * with request code 17 from both the add and the edit action. The editor gets the English and
 * local texts, the member's uiType and the member itself. setData renders the first non-empty
 * English value as HTML and switches to the edit state. isEmpty is judged from the displayed text.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.bean.revamp.view.PlRichEditorActivity;

import core.app.main.base.AppResources;

/**
 * 商品亮点
 */
public class PlProductHighlightItemView extends BasePlItemView {

    private TextView highLightContentTv;
    private ProductListingSpuProperty.PropertyHighlight currentMember;

    public PlProductHighlightItemView(@NonNull Context context) {
        super(context);
    }

    public PlProductHighlightItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlProductHighlightItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 跳转到商品亮点编辑页
     */
    private void jumpToRichEditorActivity() {
        Intent jumpIntent = new Intent(getContext(), PlRichEditorActivity.class);
        String desContentStr = "";
        String localContentStr = "";
        // Entries are scanned in order, so later ones overwrite earlier ones. For English "A",
        // local "B", English "C", the texts sent are "C" and "B".
        if (currentMember != null && currentMember.value != null && !currentMember.value.isEmpty()) {
            for (int i = 0; i < currentMember.value.size(); i++) {
                if (currentMember.value.get(i) == null) {
                    continue;
                }
                if (currentMember.value.get(i).isEnglish()) {
                    desContentStr = currentMember.value.get(i).value;
                } else {
                    localContentStr = currentMember.value.get(i).value;
                }
            }
        }
        if (currentMember != null) {
            jumpIntent.putExtra("type", currentMember.uiType);
            // Unlike the description row, the tag is the highlight member itself, not the whole
            // property.
            jumpIntent.putExtra("tag", currentMember);
            // Both text and localText are dropped when the English text equals the publish-setting
            // string, a space and the member label.
            if (!(getContext().getString(AppResources.StringRes2.lazada_light_publish_setting) + " " + currentMember.label).equals(desContentStr)) {
                jumpIntent.putExtra("text", desContentStr);
                jumpIntent.putExtra("localText", localContentStr);
            }
        }
        jumpIntent.putExtra("bizType", "highlights");
        // Launches only from an Activity context, so the result returns to that Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(jumpIntent, 17);
        }
    }

    /**
     * 显示添加状态
     */
    private void showAdd() {
        setEditVisible(false);
        setAddVisible(true);
        highLightContentTv.setVisibility(GONE);
        setStatusVisible(false);
    }

    /**
     * 显示编辑状态
     */
    private void showEdit() {
        setEditVisible(true);
        setAddVisible(false);
        highLightContentTv.setVisibility(VISIBLE);
        setStatusVisible(true);
    }

    @Override
    public String currentItemCode() {
        return "product_highlights";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_highlights;
    }

    @Override
    public void handleAddAction(View view) {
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
        // showAdd below hides status as well, so the row starts in the add state.
        setStatusVisible(false);
        highLightContentTv = findViewById(AppResources.Id.product_listing_highlight_content);
        showAdd();
    }

    @Override
    public boolean isEmpty() {
        // Empty as long as setData has not rendered any English value, because the text view is
        // only filled there.
        return TextUtils.isEmpty(highLightContentTv.getText().toString());
    }

    @Override
    public String obtainValue() {
        return null;
    }

    /**
     * 展示数据
     */
    public void setData(ProductListingSpuProperty.PropertyHighlight member) {
        currentMember = member;
        // An empty or null member only replaces the field. The text and add/edit state from any
        // earlier call stay on screen.
        if (currentMember == null || currentMember.value == null || currentMember.value.isEmpty()) {
            return;
        }
        // The first non-null English entry with a non-empty value wins and the loop stops. If
        // there is none, the row stays in whatever state it was in.
        for (int i = 0; i < currentMember.value.size(); i++) {
            if (currentMember.value.get(i) == null
                    || !currentMember.value.get(i).isEnglish()
                    || TextUtils.isEmpty(currentMember.value.get(i).value)) {
                continue;
            }
            highLightContentTv.setText(Html.fromHtml(currentMember.value.get(i).value));
            showEdit();
            return;
        }
    }
}
