// Stand-in for MPAndroidChart (com.github.mikephil.charting, served only by JitPack, which this build cannot reach):
// orders entries by their x value.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;

import java.util.Comparator;

public class EntryXComparator implements Comparator<Entry> {
    @Override
    public int compare(Entry first, Entry second) {
        return Float.compare(first.getX(), second.getX());
    }
}
