/*
 * Backs a spinner with its own list of PropertyOptions. getView and getDropDownView both go
 * through bind, which inflates a different platform layout for each and labels the row by looking
 * up the option's value in the raw map given with the data.
 */
package com.sc.lazada.addproduct.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.addproduct.bean.PropertyOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spinner rows of the weight units: each row shows the unit's text from weightUnitText, or the
 * unit's value where the map has none.
 */
public class WeightUnitAdapter extends BaseAdapter {
    /**
     * Its own list, so later changes to the caller's list show only after setData is called again.
     */
    private final List<PropertyOptions> units = new ArrayList<>();
    private Map unitText;

    /**
     * A null data list leaves the adapter empty, and a null map makes every row show the raw
     * value.
     */
    public void setData(List<PropertyOptions> data, Map weightUnitText) {
        units.clear();
        if (data != null) {
            units.addAll(data);
        }
        unitText = weightUnitText;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public PropertyOptions getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // Reuses the recycled view when there is one. The TextView cast below holds because both
        // platform spinner layouts are a single TextView.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        String value = getItem(position).value;
        // Raw map keyed by option value. For example, value "kg" with the map {kg=Kilogram} shows
        // "Kilogram", and any non-string entry is shown through String.valueOf.
        Object text = unitText != null ? unitText.get(value) : null;
        ((TextView) view).setText(text != null ? String.valueOf(text) : value);
        return view;
    }
}
