/*
 * A product-listing form row for the "what's in the box" text. setData keeps the property member
 * and shows the text of the first entry in its JSON array value. The add and edit actions both
 * open a bottom sheet whose input is prefilled from that entry. Done with non-empty text updates
 * the label, switches the row to its edit state and writes the entry back into the member.
 * currentMember and whatInBoxValueObj are the state shared between setData and the dialog.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;

import app.toast.ToastUtils2;
import shared.res.generated.app.AppResources;

import java.util.List;

public class PlWhatsInBoxItemView extends BasePlItemView {

    /**
     * Set by setData; while it is null, Done updates only the label and never serializes anything.
     */
    private ProductPropertyMember currentMember;
    /**
     * The first entry parsed by setData, or one created on Done. Its value prefills the dialog
     * input.
     */
    private ProductListingSpuProperty.PropertyLanguageValue whatInBoxValueObj;

    /**
     * The visible text; isEmpty reads from it rather than from the stored member.
     */
    private TextView contentTv;

    public PlWhatsInBoxItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlWhatsInBoxItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlWhatsInBoxItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String currentItemCode() {
        return "product_what_in_box";
    }

    @Override
    public String obtainValue() {
        // Nothing is returned here; the entered text reaches the data by being written into
        // currentMember.value on Done.
        return null;
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_what_in_box;
    }

    @Override
    public void initView() {
        this.contentTv = findViewById(AppResources.Id.product_listing_box_content);
    }

    @Override
    public boolean isEmpty() {
        // This turns false once setData or Done has shown a non-empty text.
        return TextUtils.isEmpty(this.contentTv.getText().toString());
    }

    @Override
    public void initData() {
        // Initial add state: only the add control shows. showContent(true) later flips all three.
        setAddVisible(true);
        setEditVisible(false);
        setStatusVisible(false);
    }

    @Override
    public void handleAddAction(View view) {
        super.handleAddAction(view);
        showContentDialog();
    }

    @Override
    public void handleEditAction(View view) {
        super.handleEditAction(view);
        showContentDialog();
    }

    private void showContentDialog() {
        // Skip the dialog when the host activity is finishing or destroyed, because a window
        // cannot be shown for such an activity.
        if (getContext() instanceof Activity
                && (((Activity) getContext()).isFinishing()
                || ((Activity) getContext()).isDestroyed())) {
            return;
        }
        BottomSheetDialog sheetDialog = new BottomSheetDialog(getContext());
        // Inflated without a parent. The listeners are wired before setContentView and show.
        View mDialogView = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.dialog_what_in_box, null);
        handleDialogView(mDialogView, sheetDialog);
        sheetDialog.setContentView(mDialogView);
        //去掉背景阴影
        sheetDialog.getWindow().findViewById(AppResources.Id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        sheetDialog.show();
    }

    private void handleDialogView(View popupView, BottomSheetDialog sheetDialog) {
        View leftView = popupView.findViewById(AppResources.Id.box_dialog_left);
        View doneView = popupView.findViewById(AppResources.Id.box_dialog_done);
        EditText inputEt = popupView.findViewById(AppResources.Id.box_dialog_edit);
        // Editing starts from the text currently stored, not from the label.
        if (whatInBoxValueObj != null) {
            inputEt.setText(whatInBoxValueObj.value);
        }

        // Cancel leaves the label and the member unchanged.
        leftView.setOnClickListener(v -> {
            sheetDialog.dismiss();
        });
        doneView.setOnClickListener(v -> {
            String inputContentStr = inputEt.getText().toString();
            // Empty input shows an error toast and returns before dismiss, so the sheet stays open
            // for correction.
            if (TextUtils.isEmpty(inputContentStr)) {
                ToastUtils2.showShortToast(getContext(), getContext().getString(AppResources.StringRes2.product_listing_error_input_what_in_box));
                return;
            }
            showContent(true);
            contentTv.setText(inputContentStr);

            // Without an existing entry a new one is made, so the text is written back whenever
            // setData stored the property.
            if (whatInBoxValueObj == null && currentMember != null) {
                whatInBoxValueObj = new ProductListingSpuProperty.PropertyLanguageValue();
            }
            if (whatInBoxValueObj != null) {
                whatInBoxValueObj.value = inputContentStr;
                if (currentMember != null) {
                    // The new value is an array holding only this entry, so any further entries
                    // the parsed value had are dropped.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(whatInBoxValueObj);
                    currentMember.value = jsonArray.toJSONString();
                }
            }
            sheetDialog.dismiss();
        });
    }

    /**
     * true shows the label, edit and status controls and hides add; false restores the add state.
     */
    private void showContent(boolean editState) {
        if (editState) {
            this.contentTv.setVisibility(VISIBLE);
            setAddVisible(false);
            setEditVisible(true);
            setStatusVisible(true);
        } else {
            this.contentTv.setVisibility(GONE);
            setAddVisible(true);
            setEditVisible(false);
            setStatusVisible(false);
        }
    }

    public void setData(ProductListingSpuProperty data) {
        // With no property nothing is stored, so edits are never written back. An empty value
        // still stores the property, so the first text added is written into it.
        if (data == null || data.packageContent == null) {
            return;
        }
        this.currentMember = data.packageContent;
        // An empty value keeps the member but leaves the row in its add state.
        if (TextUtils.isEmpty(currentMember.value)) {
            return;
        }
        List<ProductListingSpuProperty.PropertyLanguageValue> whatsInBoxValues =
                JSON.parseArray(currentMember.value, ProductListingSpuProperty.PropertyLanguageValue.class);
        if (whatsInBoxValues != null && !whatsInBoxValues.isEmpty()) {
            // Only the first entry is used, even when the array holds several.
            this.whatInBoxValueObj = whatsInBoxValues.get(0);
            if (whatInBoxValueObj != null) {
                // An entry with empty text is still kept, so a later Done writes into it, but the
                // label stays hidden.
                if (!TextUtils.isEmpty(whatInBoxValueObj.value)) {
                    showContent(true);
                    this.contentTv.setText(whatInBoxValueObj.value);
                }
            }
        }
    }
}
