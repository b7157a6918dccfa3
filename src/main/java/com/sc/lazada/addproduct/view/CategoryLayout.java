/*
 * Shows up to a given number of category suggestions as tappable text rows under a title. bindData
 * inflates one row per category into the container found in onFinishInflate, and
 * updateCategoryName fills each row. Enabled categories are highlighted on tap and reported to the
 * Callback. Disabled ones are greyed with a rounded label and show their tip, if any, in a dialog.
 * resetViewStatus clears all highlights before a tapped row is coloured, so taps leave at most one
 * row highlighted.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.CategoryParser;
import com.shop.sellercenter.R;

import java.util.List;

public class CategoryLayout extends LinearLayout {

    /**
     * These views are found in onFinishInflate, so bindData, resetViewStatus and setTitle require
     * this layout to have been inflated from XML.
     */
    private TextView mTvTitle;
    private ViewGroup mCategotyContainer;
    private Callback mCallback;

    public CategoryLayout(Context context) {
        super(context);
    }

    public CategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty joined path, which includes a null category, hides the row and gives it no click
     * listener.
     */
    private void updateCategoryName(TextView textView, Category category) {
        String categoryName = category == null ? "" : CategoryParser.joinCategoryPath(category.path);
        if (TextUtils.isEmpty(categoryName)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            if (category.disabled) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(categoryName).append(" ");
                // start marks the end of the name plus one space: the grey span covers 0 to start,
                // and the rounded label covers the appended unauthorised text from start to end.
                int start = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#C6CAD2")),
                        0, start,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                builder.append(getContext().getString(R.string.add_product_category_unauthorised));
                int end = builder.length();
                RoundedLabelSpan span = new RoundedLabelSpan(Color.parseColor("#F2F3F7"),
                        Color.parseColor("#4F5669"),
                        ScreenUtils.dpToPxInt(10),
                        ScreenUtils.dpToPxInt(6),
                        ScreenUtils.dpToPxInt(2),
                        ScreenUtils.dpToPxInt(4));
                builder.setSpan(span,
                        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } else {
                textView.setText(categoryName);
            }
            textView.setOnClickListener(v -> {
                if (category.disabled) {
                    if (!TextUtils.isEmpty(category.disabledTip)) {
                        new CommonAlertDialog.Builder()
                                .setContentText(Html.fromHtml(category.disabledTip))
                                .setConfirmText(getContext().getString(R.string.lazada_me_ok))
                                .build(getContext()).show();
                    }
                } else {
                    // Resetting every row before colouring this one keeps a single highlighted
                    // row.
                    resetViewStatus();
                    textView.setTextColor(getResources().getColor(R.color.color_1a71ff));
                    if (mCallback != null) {
                        mCallback.onCategorySelected(category);
                    }
                }

            });
        }
    }

    /**
     * Rows beyond maxCount are dropped; for example, 5 categories with maxCount 3 show only the
     * first three. A null or empty list hides the layout but does not remove earlier rows.
     */
    public void bindData(List<Category> categories, int maxCount) {
        if (categories == null || categories.isEmpty()) {
            setVisibility(GONE);
        } else {
            mCategotyContainer.removeAllViews();
            int max = Math.min(categories.size(), maxCount);
            for (int i = 0; i < max; i++) {
                Category category = categories.get(i);
                TextView textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_product_category, mCategotyContainer, false);
                updateCategoryName(textView, category);
                mCategotyContainer.addView(textView);
            }
            setVisibility(VISIBLE);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = findViewById(R.id.tv_title);
        mCategotyContainer = findViewById(R.id.ll_categoty_container);
    }

    /**
     * Restores the default colour on every TextView row, undoing the highlight set by a tap.
     */
    public void resetViewStatus() {
        int childCount = mCategotyContainer.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = mCategotyContainer.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public interface Callback {

        void onCategorySelected(Category category);
    }
}
