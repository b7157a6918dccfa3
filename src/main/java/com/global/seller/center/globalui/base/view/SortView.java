/*
 * Text view that shows a sort direction with a SortDrawable placed at its end. The state is
 * SORT_NONE, SORT_UP or SORT_DOWN, and refreshDrawableLevel shows it by mapping it to the
 * drawable's level. After construction the state changes only through setSortState, which
 * refreshes the drawable, tells the optional listener and notifies autofill. Colors, size, gap and
 * corner radius are read from styled attributes in init, can later be changed through setters that
 * forward to the drawable, and the state survives save and restore through SavedState.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.autofill.AutofillManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.global.seller.center.globalui.drawable.SortDrawable;

import seller.center.global.ui.kit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SortView extends AppCompatTextView {

    public interface OnSortChangeListener {

        void onSortChanged(SortView sortView, @SortState int state);
    }

    /**
     * Created in init and set to use its level, which refreshDrawableLevel drives from the sort
     * state.
     */
    public SortDrawable mSortDrawable;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SortState {

    }

    public static final int SORT_NONE = 0;
    public static final int SORT_UP = 1;
    public static final int SORT_DOWN = 2;

    private static final int DEFAULT_STYLE = R.style.Widget_Daraz_SortView;

    private OnSortChangeListener mOnSortChangeListener;

    /**
     * Color resources last applied through the Res setters; 0 until one is set, and used to skip
     * repeated lookups.
     */
    private int mSelectedColorRes;

    private int mSortState = SORT_NONE;

    private int mUnSelectedColorRes;

    public SortView(@NonNull Context context) {
        super(context);
        init(context, null, 0, DEFAULT_STYLE);
    }

    public SortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, DEFAULT_STYLE);
    }

    /**
     * Lets a caller such as SortGroup choose the default style resource, with no XML attributes
     * and no theme attribute.
     */
    public SortView(@NonNull Context context, int defStyleRes) {
        super(context, null, 0);
        init(context, null, 0, defStyleRes);
    }

    public SortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, DEFAULT_STYLE);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mSortDrawable = new SortDrawable();
        mSortDrawable.setUseLevel(true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SortView, defStyleAttr, defStyleRes);
        // The state is assigned directly here, so no listener or autofill call happens during
        // construction; refreshDrawableLevel below applies it.
        mSortState = array.getInt(R.styleable.SortView_sort_state, SORT_NONE);
        int sortWidth = array.getDimensionPixelSize(R.styleable.SortView_sort_width, 0);
        int sortHeight = array.getDimensionPixelSize(R.styleable.SortView_sort_height, 0);
        int sortGap = array.getDimensionPixelSize(R.styleable.SortView_sort_gap, 0);
        ColorStateList selectedColors = array.getColorStateList(R.styleable.SortView_sort_selectedColor);
        ColorStateList unselectedColors = array.getColorStateList(R.styleable.SortView_sort_unselectColor);
        int pathCornerRadius = array.getDimensionPixelSize(R.styleable.SortView_sort_pathCornerRadius, 0);
        array.recycle();
        mSortDrawable.setSize(sortWidth, sortHeight);
        mSortDrawable.setGap(sortGap);
        mSortDrawable.setColorStateLists(selectedColors, unselectedColors);
        mSortDrawable.setCornerRadius(pathCornerRadius);
        refreshDrawableLevel();
        // Set as the relative end drawable, so it sits on the right in left-to-right layouts and
        // on the left in right-to-left ones, sized by its intrinsic bounds.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mSortDrawable, null);
    }

    private void refreshDrawableLevel() {
        final int level;
        // Levels span 0 to 10000: UP maps to 0, NONE to the midpoint 5000, and DOWN or any other
        // value to 10000.
        if (mSortState == SORT_UP) {
            level = 0;
        } else if (mSortState == SORT_NONE) {
            level = 5000;
        } else {
            level = 10000;
        }

        mSortDrawable.setLevel(level);
    }

    public int getNextSortState() {
        // Cycles NONE to DOWN to UP and back to NONE, and any other value also yields NONE; this
        // only computes the value, and toggle applies it.
        if (mSortState == SORT_NONE) {
            return SORT_DOWN;
        } else if (mSortState == SORT_DOWN) {
            return SORT_UP;
        } else {
            return SORT_NONE;
        }
    }

    public int getSortState() {
        return mSortState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Goes through setSortState, so a restored state that differs from the current one also
        // reaches the listener.
        setSortState(savedState.sortState);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superData = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superData);
        savedState.sortState = getSortState();
        return savedState;
    }

    public void setColor(@ColorInt int selectedColor, @ColorInt int unSelectedColor) {
        mSortDrawable.setColors(selectedColor, unSelectedColor);
    }

    public void setColor(@Nullable ColorStateList selectedColors, @Nullable ColorStateList unselectedColors) {
        mSortDrawable.setColorStateLists(selectedColors, unselectedColors);
    }

    public void setColorRes(@ColorRes int selectedColorRes, @ColorRes int unselectedColorRes) {
        // If either resource matches the stored one, each is passed to its own Res setter, which
        // skips the unchanged side and applies the other as a color state list; e.g. stored (A, B)
        // with a call of (A, C) updates only the unselected color. Otherwise both are resolved as
        // single colors.
        if (mSelectedColorRes == selectedColorRes || mUnSelectedColorRes == unselectedColorRes) {
            setSelectedColorRes(selectedColorRes);
            setUnselectColorRes(unselectedColorRes);
            return;
        }

        mSelectedColorRes = selectedColorRes;
        mUnSelectedColorRes = unselectedColorRes;
        final int selectedColor = ContextCompat.getColor(getContext(), selectedColorRes);
        final int unselectedColor = ContextCompat.getColor(getContext(), unselectedColorRes);
        setColor(selectedColor, unselectedColor);
    }

    public void setGap(int gap) {
        mSortDrawable.setGap(gap);
    }

    public void setOnSortChangeListener(@Nullable OnSortChangeListener onSortChangeListener) {
        mOnSortChangeListener = onSortChangeListener;
    }

    public void setPathCornerRadius(int radius) {
        mSortDrawable.setCornerRadius(radius);
    }

    public void setSelectedColor(@ColorInt int color) {
        mSortDrawable.setSelectedColor(color);
    }

    public void setSelectedColor(@Nullable ColorStateList colors) {
        mSortDrawable.setSelectedColors(colors);
    }

    public void setSelectedColorRes(@ColorRes int colorRes) {
        if (mSelectedColorRes != colorRes) {
            mSelectedColorRes = colorRes;
            setSelectedColor(ContextCompat.getColorStateList(getContext(), colorRes));
        }
    }

    public void setSize(int width, int height) {
        mSortDrawable.setSize(width, height);
    }

    /**
     * 设置排序状态
     *
     * @param state 排序状态
     */
    public void setSortState(int state) {
        // Notifies the listener; use the two-argument form to change the state silently.
        setSortState(state, true);
    }

    /**
     * 设置排序状态
     *
     * @param state        排序状态
     * @param notifyChange 是否通知改变
     */
    public void setSortState(int state, boolean notifyChange) {
        // Setting the current state again does nothing, so neither the listener nor autofill hears
        // about it.
        if (mSortState != state) {
            mSortState = state;
            refreshDrawableLevel();
            if (notifyChange && mOnSortChangeListener != null) {
                mOnSortChangeListener.onSortChanged(this, mSortState);
            }
            // AutofillManager exists from API 26, so older versions skip the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AutofillManager afm = ContextCompat.getSystemService(getContext(), AutofillManager.class);
                if (afm != null) {
                    afm.notifyValueChanged(this);
                }
            }
        }
    }

    public void setUnselectColor(@ColorInt int color) {
        mSortDrawable.setUnselectedColor(color);
    }

    public void setUnselectColor(@Nullable ColorStateList colors) {
        mSortDrawable.setUnselectedColors(colors);
    }

    public void setUnselectColorRes(@ColorRes int colorRes) {
        if (mUnSelectedColorRes != colorRes) {
            mUnSelectedColorRes = colorRes;
            setUnselectColor(ContextCompat.getColorStateList(getContext(), colorRes));
        }
    }

    /**
     * @see #getNextSortState()
     * @see #setSortState(int)
     */
    public void toggle() {
        // Repeated calls step through the cycle in getNextSortState and notify the listener at
        // each step.
        final int sortState = getNextSortState();
        setSortState(sortState);
    }

    public static class SavedState extends View.BaseSavedState {

        /**
         * Parcelable requires this static CREATOR to rebuild saved states from a parcel.
         */
        @NonNull
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int sortState;

        private SavedState(Parcel in) {
            super(in);
            // Reads the int after the superclass fields, in the same order writeToParcel writes
            // them; changing one order without the other would misread the state.
            sortState = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(sortState);
        }
    }
}
