/*
 * Sort button model with one entry per sort name. It holds every Param that shares that name and
 * steps through them on each nextSortState call. Its position runs from -1 (none selected) through
 * each param and then back to -1. Each step returns the sort state of the param it reaches.
 * Parcelling writes and reads its own fields in one fixed order, after those of Content.
 */
package com.global.seller.center.products.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.base.view.SortGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the sort entries that share a name and cycles through their params.
 */
public class ShowSort extends TabItem.Content implements SortGroup.SortData {
    public static final Parcelable.Creator<ShowSort> CREATOR = new Parcelable.Creator<ShowSort>() {
        @Override
        public ShowSort createFromParcel(Parcel source) {
            return new ShowSort(source);
        }

        @Override
        public ShowSort[] newArray(int size) {
            return new ShowSort[size];
        }
    };

    /**
     * Filled by TabItem.DataSource.getNewShowSorts as sorts with the same name are merged; it
     * starts out empty.
     */
    public final List<TabItem.Param> params;
    /**
     * Set to true when any merged param sorts up (or sorts down, for the next flag).
     */
    public boolean isSupportSortUp;
    public boolean isSupportSortDown;
    private TabItem.Param currentParams;
    /**
     * Holds -1 when no param is selected; otherwise it is the index of currentParams within
     * params.
     */
    private int currentPosition = -1;

    /**
     * Copies only the Content fields of sort, and its params are added afterwards.
     */
    public ShowSort(TabItem.Sort sort) {
        super(sort);
        params = new ArrayList<>();
    }

    /**
     * Reads in the order writeToParcel writes: Content fields, params, currentParams,
     * currentPosition, isSupportSortUp, isSupportSortDown.
     */
    public ShowSort(Parcel in) {
        super(in);
        params = in.createTypedArrayList(TabItem.Param.CREATOR);
        currentParams = in.readParcelable(TabItem.Param.class.getClassLoader());
        currentPosition = in.readInt();
        isSupportSortUp = in.readByte() != 0;
        isSupportSortDown = in.readByte() != 0;
    }

    /**
     * Upper-cases the first letter of each space-separated word and appends a space after each
     * word, so "sale price" becomes "Sale Price " with a trailing space.
     */
    private String capWords(String str) {
        String[] words = str.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        for (String w : words) {
            stringBuilder
                    .append(w.isEmpty() ? w : w.substring(0, 1).toUpperCase() + w.substring(1))
                    .append(" ");
        }
        return stringBuilder.toString();
    }

    @Nullable
    private TabItem.Param nextParams() {
        if (currentPosition == params.size() - 1) {
            currentPosition = -1;
            currentParams = null;
        } else {
            currentParams = params.get(++currentPosition);
        }
        return currentParams;
    }

    public void clearParams() {
        currentParams = null;
        currentPosition = -1;
    }

    @Override
    public int clearSortState() {
        clearParams();
        return 0;
    }

    @Nullable
    public TabItem.Param currentParams() {
        return currentParams;
    }


    @Override
    public int currentSortState() {
        return currentParams != null ? currentParams.getSortState() : 0;
    }

    @Override
    public CharSequence getName() {
        return capWords(name);
    }

    @Override
    public boolean isSelected() {
        return currentParams != null;
    }

    @Override
    public int nextSortState() {
        TabItem.Param params = nextParams();
        return params != null ? params.getSortState() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.params);
        dest.writeParcelable(this.currentParams, flags);
        dest.writeInt(this.currentPosition);
        dest.writeByte((byte) (this.isSupportSortUp ? 1 : 0));
        dest.writeByte((byte) (this.isSupportSortDown ? 1 : 0));
    }
}
