/*
 * Tab strip in which each tab is a sort option. setupSortData copies the options and rebuilds the
 * tabs, giving each one a SortView built by newTab and tagging it with its SortData. The group
 * listens to its own tab events: selecting or re-tapping a tab asks the SortData for its next
 * state, shows it on the SortView and reports it through dispatchChangeListener. Unselecting a tab
 * shows its cleared state. mIgnoreCallback silences these handlers while tabs are added, so an
 * initial selection is not treated as a user change.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.tabs.KWTabLayout;

import seller.center.global.ui.kit.R;
import seller.center.global.ui.kit.drawable.SpaceDrawable;

import java.util.ArrayList;
import java.util.List;

public class SortGroup extends KWTabLayout implements KWTabLayout.OnTabSelectedListener {

    public interface SortData {

        int clearSortState();

        int currentSortState();

        CharSequence getName();

        boolean isSelected();

        int nextSortState();
    }

    public interface OnSortChangeListener {

        void onSortChanged(SortGroup sortGroup, SortData sort, int sortState);
    }

    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity};

    private static final int DEF_STYLE_RES = R.style.Widget_Daraz_SortGroup;

    /**
     * Last sort and state reported to the listener; dispatchChangeListener compares against these
     * to drop repeats.
     */
    private SortData mCurrentSort;
    private int mCurrentSortState;

    /**
     * True only around addTab in populateTabsFromPagerAdapter, so a selection applied while adding
     * skips the handlers.
     */
    private boolean mIgnoreCallback;

    private OnSortChangeListener mOnSortChangeListener;
    private int mSortViewMargin;
    private int mSortViewStyle;
    private final List<SortData> mSorts = new ArrayList<>();

    public SortGroup(@NonNull Context context) {
        this(context, null);
    }

    private void dispatchChangeListener(SortData sort, int sortState) {
        // Reports only a real change: dispatching the same sort with the same state again, e.g.
        // DOWN twice, updates nothing and calls no listener.
        if (mCurrentSort != sort || mCurrentSortState != sortState) {
            mCurrentSort = sort;
            mCurrentSortState = sortState;
            if (mOnSortChangeListener != null) {
                mOnSortChangeListener.onSortChanged(this, mCurrentSort, mCurrentSortState);
            }
        }
    }

    public SortData getCurrentSort() {
        return mCurrentSort;
    }

    public int getCurrentSortState() {
        return mCurrentSortState;
    }

    @Override
    @NonNull
    public Tab newTab() {
        final Tab tab = super.newTab();
        final Context context = getContext();
        final SortView view = new SortView(context, mSortViewStyle);
        // The style is read as each tab is made, so setSortViewStyle affects only tabs created
        // afterwards, such as on the next setupSortData.
        final int styleRes = mSortViewStyle;
        if (styleRes > 0) {
            final TypedArray array = context.obtainStyledAttributes(styleRes, ATTRS);
            // Indexes 0, 1 and 2 follow the order of ATTRS (text size, text color, gravity), and
            // each is applied only if the style defines it.
            if (array.hasValue(0)) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(0, 0));
            }
            if (array.hasValue(1)) {
                view.setTextColor(array.getColorStateList(1));
            }
            if (array.hasValue(2)) {
                view.setGravity(array.getInt(2, 0));
            }
            array.recycle();
        }
        // A clickable child would take the touch itself; leaving it unclickable lets the tab
        // handle the tap and drive selection.
        view.setClickable(false);
        tab.setCustomView(view);
        return tab;
    }

    @Override
    public void onTabReselected(Tab tab) {
        if (mIgnoreCallback) {
            return;
        }

        final SortView view = (SortView) tab.getCustomView();
        final SortData sort = (SortData) tab.getTag();
        if (view == null || sort == null) {
            return;
        }

        // Tapping the already-selected tab cycles its state; once the SortData returns SORT_NONE,
        // no tab is left selected.
        final int sortState = sort.nextSortState();
        view.setSortState(sortState);
        if (sortState == SortView.SORT_NONE) {
            selectTab(null);
        }
        dispatchChangeListener(sort, sortState);
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (mIgnoreCallback) {
            return;
        }

        final SortView view = (SortView) tab.getCustomView();
        final SortData sort = (SortData) tab.getTag();
        if (view != null && sort != null) {
            final int sortState = sort.nextSortState();
            view.setSortState(sortState);
            if (sortState == SortView.SORT_NONE) {
                selectTab(null);
            }
            dispatchChangeListener(sort, sortState);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        if (mIgnoreCallback) {
            return;
        }

        final SortView view = (SortView) tab.getCustomView();
        final SortData sort = (SortData) tab.getTag();
        if (view != null && sort != null) {
            // The SortData decides what cleared state to return, and that value is shown without
            // notifying the group listener.
            view.setSortState(sort.clearSortState());
        }
    }

    public void populateTabsFromPagerAdapter() {
        removeAllTabs();
        if (mSorts != null) {
            final int count = mSorts.size();
            for (int i = 0; i < count; i++) {
                final Tab tab = newTab();
                final SortData sort = mSorts.get(i);
                tab.setTag(sort);
                tab.setText(sort.getName());
                final SortView view = (SortView) tab.getCustomView();
                if (view != null) {
                    view.setSortState(sort.currentSortState());
                }
                // Wrapping addTab keeps any selection it applies from calling nextSortState, so
                // each tab keeps showing currentSortState as given.
                mIgnoreCallback = true;
                addTab(tab, sort.isSelected());
                mIgnoreCallback = false;
            }
        }
    }

    public void setOnSortChangeListener(OnSortChangeListener onSortChangeListener) {
        mOnSortChangeListener = onSortChangeListener;
    }

    public void setSortViewMargin(int margin) {
        // Because the field starts at 0, a zero margin passed from the constructor changes
        // nothing; a margin of e.g. 8px becomes an 8px-wide empty divider shown only between tabs.
        if (mSortViewMargin != margin) {
            mSortViewMargin = margin;
            if (margin == 0) {
                setTabDividerDrawable(null);
                setTabShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            } else {
                setTabDividerDrawable(new SpaceDrawable(margin, 0));
                setTabShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            }
        }
    }

    public void setSortViewStyle(int style) {
        mSortViewStyle = style;
    }

    public void setupSortData(List<? extends SortData> sortData) {
        // The list is copied, so later changes to the caller's list appear only after another
        // call.
        mSorts.clear();
        mSorts.addAll(sortData);
        populateTabsFromPagerAdapter();
    }

    public SortGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.kwTabStyle);
    }

    public SortGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, DEF_STYLE_RES);
        // The group registers itself, so the tab callbacks above drive sort changes.
        addOnTabSelectedListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SortGroup, defStyleAttr, DEF_STYLE_RES);
        mSortViewStyle = array.getResourceId(R.styleable.SortGroup_sortViewStyle, 0);
        int margin = array.getDimensionPixelSize(R.styleable.SortGroup_sortViewMargin, 0);
        array.recycle();
        setSortViewMargin(margin);
    }
}
