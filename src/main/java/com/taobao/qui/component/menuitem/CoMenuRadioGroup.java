/*
 * A radio group that places divider lines between its buttons and keeps them in step on every
 * global layout pass. When the child count changes, it removes the dividers it added earlier and
 * re-adds a divider before each child plus one line after the last. The result reads top line,
 * button, inner line, button, and so on, ending with the bottom line. When only the number of gone
 * children changes, each inner line copies the visibility of the button after it. Colours, margins
 * and whether to show the top and bottom lines come from styled attributes.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.shop.sellercenter.R;
import com.taobao.qui.cell.CeDivider;

import java.util.ArrayList;
import java.util.List;

public class CoMenuRadioGroup extends RadioGroup {

    /**
     * Child count right after the last rebuild, dividers included; because it equals the new
     * count, the layout pass that the rebuild itself triggers does not rebuild again.
     */
    private int          lastChildCount = 0;
    /**
     * Gone-child count taken after the dividers were synced, so the next pass sees no change.
     */
    private int          lastGoneChildCount = 0;
    private int          mBackgroundColor;
    private int          mBottomLineLeftMargin;
    private List<CeDivider> mInnerLineViews;
    private int          mInnerLineLeftMargin;
    private int          mInnerLineRightMargin;
    private View         mBottomLineView;
    private int          mDividerLineColor;
    private int          mInnerDividerLineColor;
    private boolean      mNeedBottomLine;
    private boolean      mNeedTopLine;
    private int          mTopLineLeftMargin;
    private View         mTopLineView;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    public CoMenuRadioGroup(Context context) {
        this(context, null);
    }

    public CoMenuRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        initDividerLines();
    }

    private int getGoneChildCount() {
        int num = 0;
        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            if (getChildAt(i).getVisibility() == View.GONE) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Values are read by position in this array: 0 bottom-line left margin, 2 background, 3
     * divider colour, 4 inner colour, 5 and 6 inner margins, 7 need bottom line, 8 need top line,
     * 9 top-line left margin; positions 1 and 10 are not read. Each default is the field's current
     * value, which is 0 or false here.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context
            .obtainStyledAttributes(attrs,
                new int[]{R.attr.setting_radio_bottom_divider_line_left_margin,
                    R.attr.setting_radio_bottom_divider_line_right_margin,
                    R.attr.setting_radio_group_background_color,
                    R.attr.setting_radio_group_divider_line_color,
                    R.attr.setting_radio_group_inner_divider_line_color,
                    R.attr.setting_radio_inner_divider_line_left_margin,
                    R.attr.setting_radio_inner_divider_line_right_margin,
                    R.attr.setting_radio_need_bottom_divider_line,
                    R.attr.setting_radio_need_top_divider_line,
                    R.attr.setting_radio_top_divider_line_left_margin,
                    R.attr.setting_radio_top_divider_line_right_margin},
                R.attr.CoMenuRadioGroupStyle, R.style.CoMenuRadioGroupTheme);
        mBackgroundColor = typedArray.getColor(2, mBackgroundColor);
        mDividerLineColor = typedArray.getColor(3, mDividerLineColor);
        mInnerDividerLineColor = typedArray.getColor(4, mInnerDividerLineColor);
        mNeedTopLine = typedArray.getBoolean(8, mNeedTopLine);
        mNeedBottomLine = typedArray.getBoolean(7, mNeedBottomLine);
        mTopLineLeftMargin = typedArray.getDimensionPixelSize(9, mTopLineLeftMargin);
        mBottomLineLeftMargin = typedArray.getDimensionPixelSize(0, mBottomLineLeftMargin);
        mInnerLineLeftMargin = typedArray.getDimensionPixelSize(5, mInnerLineLeftMargin);
        mInnerLineRightMargin = typedArray.getDimensionPixelSize(6, mInnerLineRightMargin);

        typedArray.recycle();
        setBackgroundColor(mBackgroundColor);
    }

    /**
     * Only creates the listener; no dividers exist until the first layout pass after the view is
     * attached.
     */
    private void initDividerLines() {
        final ViewGroup.MarginLayoutParams dividerParams =
            new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentChildCount = getChildCount();
                if (lastChildCount != currentChildCount) {
                    // A non-null top line means dividers were added before, so they are removed
                    // and the count is retaken to cover only the real children.
                    if (mTopLineView != null) {
                        removeView(mTopLineView);
                        removeView(mBottomLineView);
                        for (CeDivider innerLineView : mInnerLineViews) {
                            removeView(innerLineView);
                        }
                        currentChildCount = getChildCount();
                    }
                    List<View> allViews = new ArrayList<View>();
                    mInnerLineViews = new ArrayList<>();
                    // Example with three buttons: the list becomes divider, B0, divider, B1,
                    // divider, B2, bottom line, seven views in all. The first divider is the top
                    // line and the next two are the inner lines.
                    for (int i = 0; i < currentChildCount; i++) {
                        View dividerLineView = new CeDivider(getContext());
                        dividerLineView.setBackgroundColor(mDividerLineColor);
                        allViews.add(dividerLineView);
                        allViews.add(getChildAt(i));
                        if (i > 0) {
                            mInnerLineViews.add((CeDivider) dividerLineView);
                        }
                    }

                    View dividerLineView = new View(getContext());
                    dividerLineView.setBackgroundColor(mDividerLineColor);
                    allViews.add(dividerLineView);

                    mTopLineView = allViews.get(0);
                    mBottomLineView = allViews.get(allViews.size() - 1);

                    for (View view : allViews) {
                        // Buttons are still children of this group, so each is detached and
                        // appended again to land right after its divider. Divider views are added
                        // with the one-pixel, full-width params.
                        if (view instanceof RadioButton && view.getParent() != null) {
                            ViewGroup parent = (ViewGroup) view.getParent();
                            parent.removeView(view);
                            addView(view);
                        } else {
                            addView(view, dividerParams);
                        }
                    }
                    lastChildCount = allViews.size();
                    if (mNeedTopLine) {
                        mTopLineView.setVisibility(VISIBLE);
                    } else {
                        mTopLineView.setVisibility(GONE);
                    }
                    if (mNeedBottomLine) {
                        mBottomLineView.setVisibility(VISIBLE);
                    } else {
                        mBottomLineView.setVisibility(GONE);
                    }
                    // Margins are reapplied from the attribute values on every rebuild, so a value
                    // passed to the public setters lasts only until the next rebuild.
                    setTopLineLeftMargin(mTopLineLeftMargin);
                    setBottomLineLeftMargin(mBottomLineLeftMargin);
                    setInnerLineLeftMargin(mInnerLineLeftMargin, mInnerLineRightMargin);
                } else if (lastGoneChildCount != getGoneChildCount()) {
                    int divider;
                    View currentView;
                    for (int i = 0; i < currentChildCount; i++) {
                        currentView = getChildAt(i);
                        // Index 0 is the top line and index 1 the first button, whose line follows
                        // the need-top-line attribute, so syncing starts at index 2. Example:
                        // hiding B1 at index 3 also hides the inner line at index 2.
                        if (i > 1 && currentView instanceof RadioButton) {
                            divider = i - 1;
                            getChildAt(divider).setVisibility(currentView.getVisibility());
                        }
                    }
                    lastGoneChildCount = getGoneChildCount();
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so dividers are rebuilt or synced only while the group
        // is in a window.
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Does nothing until the first rebuild creates the bottom line, and the value is not stored in
     * the field.
     */
    public void setBottomLineLeftMargin(int mBottomLineLeftMargin) {
        if (mBottomLineView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mBottomLineView.getLayoutParams();
            layoutParams.leftMargin = mBottomLineLeftMargin;
            mBottomLineView.setLayoutParams(layoutParams);
        }
    }

    public void setInnerLineLeftMargin(int leftMargin, int rightMargin) {
        if (mInnerLineViews != null) {
            for (CeDivider innerLineView : mInnerLineViews) {
                innerLineView.setMargin(leftMargin, rightMargin);
            }
        }
    }

    public void setTopLineLeftMargin(int topLineLeftMargin) {
        if (mTopLineView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTopLineView.getLayoutParams();
            layoutParams.leftMargin = topLineLeftMargin;
            mTopLineView.setLayoutParams(layoutParams);
        }
    }
}
