/*
 * A vertical RecyclerView picker that shows a fixed number of rows, draws two lines around a
 * selection band and snaps to whole rows after the finger lifts. Measuring takes the row height
 * from the first child and sizes the view to that height times the adapter's visible row count.
 * The band's bounds come from the adapter's selected offset. On each scroll, every child whose
 * vertical center lies inside the band is reported to the adapter as selected. The adapter is cast
 * to IPickerViewOperation and the layout manager to LinearLayoutManager without checks, so both
 * types are required.
 */
package com.alibaba.triver.basic.picker.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.basic.picker.library.IPickerViewOperation;
import com.shop.sellercenter.R;

import app.picker.option.OptionItem;
import app.display2.DensityUtil;

public class DatePickerView extends RecyclerView {

    /**
     * Scroll distance seen by the previous check; the polling runnable compares it with a fresh
     * reading to tell whether scrolling has stopped.
     */
    public int lastScrollY;

    public int scrollOffset;

    public Paint linePaint;

    /*default offset of selection is 1,*/
    public int defaultOffset = 1;

    /**
     * Pixel bounds of the selection band, computed once in computeItemBounds; a value of zero
     * means not yet computed.
     */
    public int selectionTop;

    public int selectionBottom;

    /**
     * Row height in pixels, taken from the first measured child; drawing and snapping are skipped
     * while it is still zero.
     */
    public int itemHeight;

    public Runnable scrollCheckRunnable;

    public boolean hasPendingScroll;

    /**
     * Becomes true on the first touch event and is never reset here; it is passed to the adapter
     * with every state update.
     */
    public boolean touched = false;

    /**
     * 默认tb = fasle
     */
    public boolean tbPicker = false;

    public DatePickerView(@NonNull Context context) {
        this(context, null);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollRunnable();
    }

    /**
     * Without an adapter the band sits one row down, so with 40px rows it spans 40 to 80.
     */
    private int getItemSelectedOffset() {
        IPickerViewOperation pickerAdapter = (IPickerViewOperation) getAdapter();
        if (pickerAdapter != null) {
            return pickerAdapter.getSelectedItemOffset();
        } else {
            return 1;
        }
    }

    private int getLineColor() {
        IPickerViewOperation pickerAdapter = (IPickerViewOperation) getAdapter();
        if (pickerAdapter != null) {
            if (pickerAdapter.getLineColor() != 0) {
                return pickerAdapter.getLineColor();
            } else {
                return getResources().getColor(R.color.colorPrimary);
            }
        } else {
            return getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initLinePaint();
    }

    public final void updateChildSelection() {
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            // Integer halving of the row height: a child at top 35 with 40px rows has center 55,
            // which lies inside 40 to 80, so it is selected.
            float center = view.getTop() + itemHeight / 2;
            boolean isSelected = selectionTop < center && center < selectionBottom;
            updateItemState(getChildAt(index), isSelected);
        }
    }

    /**
     * init paint of picker selection
     */
    public final void initLinePaint() {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(getLineColor());
            linePaint.setStrokeWidth(DensityUtil.dipToPx(1f));
        }
    }

    /**
     * Init scroll check runnable, once scrolling has stopped, scroll to closest item
     */
    public final void initScrollRunnable() {
        scrollCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-polls every 30 ms until two successive readings match, meaning a fling has
                // ended, and only then snaps.
                int currentScrollY = getScrollYDistance();
                if (lastScrollY != currentScrollY) {
                    lastScrollY = getScrollYDistance();
                    postDelayed(scrollCheckRunnable, 30);
                } else {
                    if (itemHeight > 0) {
                        // The remainder is the overshoot past a row boundary: with 40px rows, 130
                        // gives 10 and scrolls back to 120, while 150 gives 30 and scrolls forward
                        // to 160.
                        int distance = lastScrollY % itemHeight;
                        if (distance == 0) {
                            return;
                        }
                        if (distance >= itemHeight / 2) {
                            // not scroll enough，scroll it to next one completely
                            smoothScrollBy(0, itemHeight - distance);
                        } else if (distance < itemHeight / 2){
                            smoothScrollBy(0, -distance);
                        }
                    }
                }
            }
        };
    }

    public final void computeItemBounds() {
        if (getChildCount() > 0) {
            if (itemHeight == 0) {
                // init item height
                itemHeight = getChildAt(0).getMeasuredHeight();
            }
            // Bounds are set only once; if the adapter's offset is 0, selectionTop stays 0 and the
            // bounds are recomputed on every measure.
            if (selectionTop == 0 || selectionBottom == 0) {
                // init bounds
                selectionTop = itemHeight * getItemSelectedOffset();
                selectionBottom = itemHeight * (getItemSelectedOffset() + 1);
            }
        }
    }

    public void doDraw(Canvas canvas) {
        if (itemHeight > 0) {
            canvas.drawLine(0, selectionTop, getWidth(), selectionTop, linePaint);
            canvas.drawLine(0, selectionBottom, getWidth(), selectionBottom, linePaint);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        doDraw(c);
    }

    /**
     * start scroll check, 30 ms interval
     */
    public final void startScrollCheck() {
        lastScrollY = getScrollYDistance();
        postDelayed(scrollCheckRunnable, 30);
    }

    private int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) return 0;
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) return 0;
        int itemHeight = firstVisibleChildView.getHeight();
        // Assumes every earlier row has the first visible child's height: position 3 at 40px with
        // top -15 gives 3*40+15 = 135.
        return position * itemHeight - firstVisibleChildView.getTop();
    }

    private int getVisibleItemNumber() {
        IPickerViewOperation pickerAdapter = (IPickerViewOperation) getAdapter();
        if (pickerAdapter != null) {
            return pickerAdapter.getVisibleItemNumber();
        } else {
            return 3;
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        computeItemBounds();
        // get measure height and width
        setMeasuredDimension(getMeasuredWidth(), itemHeight * getVisibleItemNumber());
    }

    public final void updateItemState(View currentView, boolean selected) {
        IPickerViewOperation datePickerAdapter = (IPickerViewOperation) getAdapter();
        if (datePickerAdapter != null) {
            datePickerAdapter.updateDatePickerView(currentView, selected, touched);
        }
    }

    /**
     * when scroll callback, update selection and text styles
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateChildSelection();
    }

    /**
     * when user touch this view, start scroll check
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Snapping starts only on release, so a fling keeps running while the runnable polls until
        // it settles.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startScrollCheck();
        }

        touched = true;
        return super.onTouchEvent(event);
    }

    /**
     * get current selected data object
     */
    public OptionItem getSelectedData() {
        OptionItem temper = null;

        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            float center = view.getTop() + itemHeight / 2;
            boolean isSelected = selectionTop < center && center < selectionBottom;
            if (isSelected) {
                // The adapter is expected to have tagged each row view with its OptionItem; null
                // is returned if no child's center is in the band.
                temper = (OptionItem)getChildAt(index).getTag();
                break;
            }
        }

        return temper;
    }

    /**
     * The flag is only stored and returned in this class.
     */
    public void setTbPicker(boolean tbPicker) {
        this.tbPicker = tbPicker;
    }

    public boolean isTbPicker() {
        return tbPicker;
    }
}
