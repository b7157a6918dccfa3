/*
 * Shows up to four products in four fixed slots: the first as a vertical item and the next three
 * as horizontal items. The code treats each slot ViewGroup as holding one fixed child, so a second
 * child at index 1 is the product view. The slot's tag holds that product's auction id, or null.
 * initData clears every slot and refills them from a list, removeData clears one slot, and
 * getEmptyContent reports which slots hold a product. setStatus switches the edit button, hint,
 * see-more area and bottom padding between three display modes.
 */
package com.sc.lazada.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.bean.ItemBean;

import dev.resources.app.main.R;

import java.util.List;

/**
 * 热卖爆品模块：第一个商品竖排展示，第二至第四个商品横排展示
 */
public class ProductHighLightView extends FrameLayout{
    public enum STATUS {
        EDIT_MODE,
        SHOW_NO_CONTENT_MODE,
        SHOW_MODE
    }

    private TextView btnEdit;
    private TextView layoutHint;
    /**
     * Slot containers. A child count above one means the slot holds a product, and the tag is that
     * product's auction id.
     */
    private ViewGroup firstContent, secondContent, thirdContent, forthContent;
    /**
     * Placeholders are shown while a slot is empty and made INVISIBLE once a product is added, so
     * they still take up space.
     */
    private View firstNoContent, secondNoContent, thirdNoContent, forthNoContent;
    private View seeMoreLayout, bottomPadding;


    public ProductHighLightView(@NonNull Context context) {
        this(context, null);
    }

    //返回数组里是否有非空白区域
    public boolean[] getEmptyContent(){

        ViewGroup firstGroup = firstContent;
        ViewGroup secondGroup = secondContent;
        ViewGroup thirdGroup = thirdContent;
        ViewGroup forthGroup = forthContent;
        // True means the slot holds a product view besides its fixed child; for example, with only
        // slots one and three filled the result is {true, false, true, false}.
        boolean hasFirst = firstGroup.getChildCount()>1;
        boolean hasSecond = secondGroup.getChildCount()>1;
        boolean hasThird = thirdGroup.getChildCount()>1;
        boolean hasForth = forthGroup.getChildCount()>1;
        boolean[] items = new boolean[4];
        if (hasFirst) items[0] = true;
        if (hasSecond) items[1] = true;
        if (hasThird) items[2] = true;
        if (hasForth) items[3] = true;
        return items;
    }

    public void initData(List<ItemBean> mProductList) {
        // Tags and product views are cleared first so a shorter new list does not leave ids or
        // items from the previous call.
        firstContent.setTag(null);
        secondContent.setTag(null);
        thirdContent.setTag(null);
        forthContent.setTag(null);
        firstNoContent.setVisibility(View.VISIBLE);
        // Removing only index 1 is enough because each call adds at most one product per slot
        // after this clearing.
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
        forthNoContent.setVisibility(View.VISIBLE);
        if (forthContent.getChildCount() > 1) {
            forthContent.removeViewAt(1);
        }

        // A null list leaves all four slots empty with their placeholders showing.
        if (mProductList == null) return;
        // Entries past the fourth are still built as horizontal items but are added to no slot, so
        // only four are shown.
        for (int i = 0; i < mProductList.size(); i++) {
            if (i == 0) {
                ProductItemVertical item = new ProductItemVertical(getContext());
                item.initData(mProductList.get(i));
                item.initViewType(ProductItemVertical.ProductItemVerticalType.PRODUCT_HIGHLIGHT);
                firstNoContent.setVisibility(View.INVISIBLE);
                firstContent.addView(item);
                // The auction id on the tag lets callers tell which product fills the slot.
                firstContent.setTag(mProductList.get(i).getAuctionId());
            } else {
                ProductItemHorizontal item = new ProductItemHorizontal(getContext());
                item.initData(mProductList.get(i));
                if (i == 1) {
                    secondNoContent.setVisibility(View.INVISIBLE);
                    secondContent.addView(item);
                    secondContent.setTag(mProductList.get(i).getAuctionId());
                } else if (i == 2) {
                    thirdNoContent.setVisibility(View.INVISIBLE);
                    thirdContent.addView(item);
                    thirdContent.setTag(mProductList.get(i).getAuctionId());
                } else if (i == 3) {
                    forthNoContent.setVisibility(View.INVISIBLE);
                    forthContent.addView(item);
                    forthContent.setTag(mProductList.get(i).getAuctionId());
                }
            }
        }
    }

    /**
     * Empties one slot, by index 0 to 3, without moving the others; removing index 1 leaves the
     * items in slots three and four in place, and any other index does nothing.
     */
    public void removeData(int index){
        if(index == 0){
            firstNoContent.setVisibility(View.VISIBLE);
            if (firstContent.getChildCount() > 1) {
                firstContent.removeViewAt(1);
            }
            firstContent.setTag(null);
        } else if(index == 1){
            secondNoContent.setVisibility(View.VISIBLE);
            if (secondContent.getChildCount() > 1) {
                secondContent.removeViewAt(1);
            }
            secondContent.setTag(null);
        } else if(index == 2){
            thirdNoContent.setVisibility(View.VISIBLE);
            if (thirdContent.getChildCount() > 1) {
                thirdContent.removeViewAt(1);
            }
            thirdContent.setTag(null);
        } else if(index == 3){
            forthNoContent.setVisibility(View.VISIBLE);
            if (forthContent.getChildCount() > 1) {
                forthContent.removeViewAt(1);
            }
            forthContent.setTag(null);
        }
    }

    /**
     * Any value not matched, including null, leaves visibility as it was.
     */
    public void setStatus(STATUS status) {
        if (status == STATUS.EDIT_MODE) {
            btnEdit.setVisibility(GONE);
            layoutHint.setVisibility(GONE);

            seeMoreLayout.setVisibility(GONE);
            bottomPadding.setVisibility(GONE);
        } else if (status == STATUS.SHOW_NO_CONTENT_MODE) {
            btnEdit.setVisibility(VISIBLE);
            layoutHint.setVisibility(VISIBLE);

            seeMoreLayout.setVisibility(GONE);
            bottomPadding.setVisibility(GONE);
        } else if (status == STATUS.SHOW_MODE) {
            btnEdit.setVisibility(VISIBLE);
            layoutHint.setVisibility(GONE);

            seeMoreLayout.setVisibility(VISIBLE);
            bottomPadding.setVisibility(VISIBLE);
        }
    }

    public ProductHighLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public ProductHighLightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here. The layout is attached to this view, so the lookups below
        // find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_highlight, this, true);

        btnEdit = findViewById(R.id.btn_edit);
        layoutHint = findViewById(R.id.tv_product_highlights);

        firstContent = findViewById(R.id.high_light_first_product);
        firstNoContent = findViewById(R.id.high_light_first_no_content);

        secondContent = findViewById(R.id.high_light_second_product);
        secondNoContent = findViewById(R.id.high_light_second_no_content);

        thirdContent = findViewById(R.id.high_light_third_product);
        thirdNoContent = findViewById(R.id.high_light_third_no_content);

        forthContent = findViewById(R.id.high_light_forth_product);
        forthNoContent = findViewById(R.id.high_light_forth_no_content);

        seeMoreLayout = findViewById(R.id.layout_see_more);
        bottomPadding = findViewById(R.id.bottom_padding);
    }
}
