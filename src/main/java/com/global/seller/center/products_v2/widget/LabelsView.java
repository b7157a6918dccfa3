/*
 * Shows a list of data items as tappable TextView labels placed left to right, starting a new row
 * when the next label would pass the right edge, with one gap size between labels and between
 * rows. setLabels builds one child per item and keeps each item's data at the same index as its
 * child. Every selection change, whether from a tap, setSelects or clearAllSelect, goes through
 * setSelect, which restyles the label and tells the listener only when the state really changes.
 * The select type decides whether taps do anything and whether selecting one label clears the
 * others.
 */
package com.global.seller.center.products_v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of a filter as labels that wrap onto as many rows as they need. A tap selects or
 * unselects a label as the select type allows, and the listener hears each change with the
 * label's data.
 */
public class LabelsView extends ViewGroup {

    public enum SelectType {
        NONE, SINGLE, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /**
     * Indexed like the child views so that setSelect can hand the listener the data of a position;
     * the two stay aligned only while children are added through setLabels.
     */
    private final List<Object> mLabels = new ArrayList<>();
    private SelectType mSelectType = SelectType.SINGLE;
    private OnLabelSelectChangeListener mListener;
    /**
     * One value shared by onMeasure and onLayout, so both wrap rows at the same labels.
     */
    private final int mSpace;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = dp(8);
    }

    /**
     * Truncates to whole pixels: 8 at a density of 2.75 gives 22.0, so 22.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Old labels are removed before any setSelect runs, so replacing the list tells the listener
     * nothing. A null list leaves the view empty.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        mLabels.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final T data = labels.get(i);
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            // The provider receives the label itself so it can style it. Without a provider, a
            // null item shows as "null".
            label.setText(provider != null ? provider.getLabelText(label, i, data) : String.valueOf(data));
            // position is a per-iteration copy, so each click handler keeps its own index.
            label.setOnClickListener(v -> onLabelClick(label, position));
            mLabels.add(data);
            addView(label);
            // Styles the new label directly, skipping setSelect, so building the list fires no
            // callbacks.
            showSelect(label, false);
        }
    }

    /**
     * Clearing runs before the new type applies, so the listener hears about each previously
     * selected label, even when switching to NONE.
     */
    public void setSelectType(SelectType selectType) {
        mSelectType = selectType;
        clearAllSelect();
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mListener = listener;
    }

    /** Selects exactly the labels at these positions (the first alone for a single select). */
    public void setSelects(int... positions) {
        List<Integer> list = new ArrayList<>();
        for (int p : positions) {
            list.add(p);
        }
        setSelects(list);
    }

    public void setSelects(List<Integer> positions) {
        if (mSelectType == SelectType.NONE) {
            return;
        }
        List<Integer> wanted = new ArrayList<>();
        for (Integer p : positions) {
            // Drops nulls, out-of-range positions and duplicates. For SINGLE, the first valid
            // position ends the scan: with three labels and [5, 1, 2], 5 is skipped and only 1 is
            // kept.
            if (p != null && p >= 0 && p < getChildCount() && !wanted.contains(p)) {
                wanted.add(p);
                if (mSelectType == SelectType.SINGLE) {
                    break;
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Each label is set to its wanted state, so only labels that change reach the
            // listener.
            setSelect(i, wanted.contains(i));
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            setSelect(i, false);
        }
    }

    public List<Integer> getSelectLabels() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    /**
     * In SINGLE, the others are cleared before the tapped label is selected, so the listener hears
     * the deselection first. Tapping the selected label unselects it and leaves none selected.
     */
    private void onLabelClick(TextView label, int position) {
        if (mSelectType == SelectType.NONE) {
            return;
        }
        boolean select = !label.isSelected();
        if (select && mSelectType == SelectType.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i != position) {
                    setSelect(i, false);
                }
            }
        }
        setSelect(position, select);
    }

    private void setSelect(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        // Returning early on an unchanged state is what keeps repeated selections from notifying
        // twice.
        if (label.isSelected() == select) {
            return;
        }
        showSelect(label, select);
        if (mListener != null) {
            mListener.onLabelSelectChange(label, mLabels.get(position), select, position);
        }
    }

    /**
     * Builds a new background on every call. Selected and unselected labels each get their own
     * fill, stroke and text colour, and an unselected label's stroke is transparent.
     */
    private void showSelect(TextView label, boolean select) {
        label.setSelected(select);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setColor(select ? Color.parseColor("#E6EEFF") : Color.parseColor("#F2F3F5"));
        bg.setStroke(dp(1), select ? Color.parseColor("#1A71FF") : Color.TRANSPARENT);
        label.setBackground(bg);
        label.setTextColor(select ? Color.parseColor("#1A71FF") : Color.parseColor("#333333"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label starts a new row only when it is not first on its row and the width is
            // bounded. With an UNSPECIFIED width, every label stays on one row.
            if (x > 0 && bounded && x + w > maxWidth) {
                height += rowHeight + mSpace;
                x = 0;
                rowHeight = 0;
            }
            // x includes the gap after each label. At 1x density the gap is 8, so with a maxWidth
            // of 200, labels 100 and 90 wide fit on one row (108 + 90 = 198), while labels 100 and
            // 95 wide do not (203).
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The trailing gap is subtracted so the widest row sets the width without it.
            width = Math.max(width, x - mSpace);
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is onMeasure's test shifted by the left padding, so at the measured width both
            // methods place the same labels on each row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
