/*
 * Shows the chosen category as its path segments joined by ">" and switches the row from its add
 * state to its edit state once a non-empty path is set. isEmpty is judged from the stored
 * category, not from the displayed text, and obtainValue returns null. initView must run before
 * setSelectedCategory, because the display views it fills are looked up there.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.Category;

import core.app.main.base.AppResources;

/**
 * 类目
 *
 */
public class PlProductCategoryItemView extends BasePlItemView {

    private View displayLine;
    private TextView displayTv;
    private Category currentCategory;

    public PlProductCategoryItemView(@NonNull Context context) {
        super(context);
    }

    public PlProductCategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlProductCategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showDisplayLine(boolean isShow) {
        displayLine.setVisibility(isShow ? VISIBLE : GONE);
        // Add and edit controls are toggled opposite to the line: showing the line hides add and
        // shows edit.
        setAddVisible(!isShow);
        setEditVisible(isShow);
    }

    @Override
    public String currentItemCode() {
        return "product_category";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.view_category_item;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Starts in the add-only state; status and edit stay hidden until a category with a path
        // is set.
        setStatusVisible(false);
        setEditVisible(false);
        setAddVisible(true);
        displayLine = findViewById(AppResources.Id.product_category_display_line);
        displayTv = findViewById(AppResources.Id.product_category_display_tv);
    }

    @Override
    public boolean isEmpty() {
        // Uses the same three conditions that make setSelectedCategory return early, so a category
        // that was never displayed counts as empty.
        return (currentCategory == null || currentCategory.path == null || currentCategory.path.isEmpty());
    }

    @Override
    public String obtainValue() {
        return null;
    }

    /**
     * 设置选中类目
     */
    public void setSelectedCategory(Category category) {
        // The field is stored before the check, so a null or pathless category makes isEmpty true
        // but leaves the text and visibility from any earlier selection on screen.
        currentCategory = category;
        if (category == null || category.path == null || category.path.isEmpty()) {
            return;
        }
        StringBuilder showName = new StringBuilder();
        // The separator goes before every segment except the first: a path of "Home", "Kitchen",
        // "Cups" becomes "Home>Kitchen>Cups".
        for (int i = 0; i < category.path.size(); i++) {
            if (i != 0) {
                showName.append(">");
            }
            showName.append(category.path.get(i));
        }
        showDisplayLine(true);
        displayTv.setText(showName.toString());
        setStatusVisible(true);
    }
}
