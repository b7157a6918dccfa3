// Stand-in for the QAP wheel-view widget (outside code that no registry serves): a wheel adapter whose items are text
// views inflated from the given layout, with the item's text set in the given text view.
package com.taobao.qianniu.qap.bridge.we.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseWheelTextAdapter {
    protected final Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    private final ArrayList<View> textViews = new ArrayList<>();

    public BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text views of the items made so far. */
    public ArrayList<View> getTextViews() {
        return textViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        if (textView != null) {
            textView.setText(getItemText(index));
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
        }
        return view;
    }
}
