/*
 * Shows up to three products in three fixed column containers. Each column has a placeholder view
 * that is visible while the column is empty, and a tag that holds the auction id of the item it
 * shows. initData resets all columns and then fills them in list order, removeData empties one
 * column, getEmptyContent reports which columns are filled, and setStatus toggles the edit button,
 * hint and see-more views. A column's container, placeholder and tag are changed together so they
 * stay consistent.
 */
package com.sc.lazada.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sc.lazada.bean.ItemBean;

import core.resources.app.generated.R;

import java.util.List;

public class ThreeColumnProductsView extends FrameLayout {

    private ViewGroup firstContent;
    private ViewGroup secondContent;
    private ViewGroup thirdContent;

    private View firstNoContent;
    private View secondNoContent;
    private View thirdNoContent;

    private TextView btnEdit;
    private TextView layoutHint;

    private View seeMoreLayout;

    public enum STATUS {
        EDIT_MODE,
        SHOW_NO_CONTENT_MODE,
        SHOW_MODE,
    }

    public ThreeColumnProductsView(Context context) {
        this(context, null);
    }

    public ThreeColumnProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other constructors end here; the views found after inflation are cast and used later
     * without null checks, so the inflated layout must contain every id looked up.
     */
    public ThreeColumnProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_three_columns_products_list, this, true);
        btnEdit = (TextView) this.findViewById(R.id.btn_edit);
        layoutHint = (TextView) this.findViewById(R.id.tv_three_product_list);
        firstContent = (ViewGroup) findViewById(R.id.first_container);
        firstNoContent = findViewById(R.id.first_no_content);
        secondContent = (ViewGroup) findViewById(R.id.second_container);
        secondNoContent = findViewById(R.id.second_no_content);
        thirdContent = (ViewGroup) findViewById(R.id.third_container);
        thirdNoContent = findViewById(R.id.third_no_content);
        seeMoreLayout = findViewById(R.id.layout_see_more);
    }

    /**
     * Returns one flag per column, true when its container has more than one child, meaning a
     * product view sits at index 1 beside its single layout child; after initData with two items
     * the result is {true, true, false}.
     */
    public boolean[] getEmptyContent() {
        boolean[] result = new boolean[3];
        if (firstContent.getChildCount() > 1) {
            result[0] = true;
        }
        if (secondContent.getChildCount() > 1) {
            result[1] = true;
        }
        if (thirdContent.getChildCount() > 1) {
            result[2] = true;
        }
        return result;
    }

    public void initData(List<ItemBean> mProductList) {
        // Every slot is reset before filling: its tag is cleared, its placeholder is shown and any
        // product view at index 1 is removed. A list shorter than the last one therefore leaves no
        // stale cards, and a null list leaves all three columns empty.
        firstContent.setTag(null);
        secondContent.setTag(null);
        thirdContent.setTag(null);
        firstNoContent.setVisibility(View.VISIBLE);
        if (firstContent.getChildCount() > 1) {
            firstContent.removeViewAt(1);
        }
        secondNoContent.setVisibility(View.VISIBLE);
        if (secondContent.getChildCount() > 1) {
            secondContent.removeViewAt(1);
        }
        thirdNoContent.setVisibility(View.VISIBLE);
        if (thirdContent.getChildCount() > 1) {
            thirdContent.removeViewAt(1);
        }
        if (mProductList == null) {
            return;
        }
        // Item i goes into column i for i up to 2, so a list of two fills the first two columns
        // and keeps the third placeholder visible; items past the third are not added to any
        // column.
        for (int i = 0; i < mProductList.size(); i++) {
            ProductItemVertical productItemVertical
                    = new ProductItemVertical(getContext());
            productItemVertical.initData(mProductList.get(i));
            productItemVertical.initViewType(ProductItemVertical.ProductItemVerticalType
                    .THREE_COLUMN_PRODUCT);
            if (i == 0) {
                firstNoContent.setVisibility(View.GONE);
                firstContent.addView(productItemVertical);
                // The tag records which product the column shows, and it is reset to null whenever
                // the column is emptied.
                firstContent.setTag(mProductList.get(i).getAuctionId());
            } else if (i == 1) {
                secondNoContent.setVisibility(View.GONE);
                secondContent.addView(productItemVertical);
                secondContent.setTag(mProductList.get(i).getAuctionId());
            } else if (i == 2) {
                thirdNoContent.setVisibility(View.GONE);
                thirdContent.addView(productItemVertical);
                thirdContent.setTag(mProductList.get(i).getAuctionId());
            }
        }
    }

    /**
     * Empties one column by index 0 to 2, restoring its placeholder and clearing its tag; an index
     * outside that range, or a column with nothing at index 1, is ignored, so a repeated call
     * changes nothing.
     */
    public void removeData(int index) {
        if (index == 0 && firstContent.getChildAt(1) != null) {
            firstNoContent.setVisibility(View.VISIBLE);
            firstContent.removeViewAt(1);
            firstContent.setTag(null);
        } else if (index == 1 && secondContent.getChildAt(1) != null) {
            secondNoContent.setVisibility(View.VISIBLE);
            secondContent.removeViewAt(1);
            secondContent.setTag(null);
        } else if (index == 2 && thirdContent.getChildAt(1) != null) {
            thirdNoContent.setVisibility(View.VISIBLE);
            thirdContent.removeViewAt(1);
            thirdContent.setTag(null);
        }
    }

    /**
     * Edit mode hides the edit button, hint and see-more; no-content mode shows the edit button
     * and hint; show mode shows the edit button and see-more; other values change nothing.
     */
    public void setStatus(STATUS status) {
        if (status == STATUS.EDIT_MODE) {
            btnEdit.setVisibility(View.GONE);
            layoutHint.setVisibility(View.GONE);
            seeMoreLayout.setVisibility(View.GONE);
        } else if (status == STATUS.SHOW_NO_CONTENT_MODE) {
            btnEdit.setVisibility(View.VISIBLE);
            layoutHint.setVisibility(View.VISIBLE);
            seeMoreLayout.setVisibility(View.GONE);
        } else if (status == STATUS.SHOW_MODE) {
            btnEdit.setVisibility(View.VISIBLE);
            layoutHint.setVisibility(View.GONE);
            seeMoreLayout.setVisibility(View.VISIBLE);
        }
    }

}
