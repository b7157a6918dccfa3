/*
 * A titled group box that inflates common_group_layout into itself and exposes a title, an
 * optional description and a container for child views. addChildView shows the container when it
 * gains a child, and removeAllChildrenViews hides it again when cleared. The child accessors read
 * the inner container, not this layout's own children.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.shop.sellercenter.R;

public class CommonGroupLayout extends ConstraintLayout {

    public final TextView titleView;
    public final TextView descriptionView;
    public final LinearLayout containerLayout;

    public CommonGroupLayout(Context context) {
        this(context, null);
    }

    public CommonGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the views can only be looked up after inflation.
        // The final fields are assigned only here.
        inflate(context, R.layout.common_group_layout, this);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_desc);
        containerLayout = findViewById(R.id.ll_container);
    }

    public void addChildView(View child) {
        containerLayout.addView(child);
        containerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The index refers to the inner container, and ViewGroup.getChildAt returns null when the
     * index is out of range.
     */
    public View getChildViewAt(int index) {
        return containerLayout.getChildAt(index);
    }

    public int getChildViewCount() {
        return containerLayout.getChildCount();
    }

    public void removeAllChildrenViews() {
        containerLayout.removeAllViews();
        // GONE keeps an empty container from taking up any space in the group.
        containerLayout.setVisibility(View.GONE);
    }

    public void setDescription(@StringRes int id) {
        setDescription(getResources().getString(id));
    }

    /**
     * A null or empty description hides the view instead of showing an empty line.
     */
    public void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
    }

    public void setTitle(@StringRes int id) {
        setTitle(getResources().getString(id));
    }

    /**
     * Unlike the description, the title is set as given, even when it is empty.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
