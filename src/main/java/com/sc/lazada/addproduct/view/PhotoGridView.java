package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sc.lazada.addproduct.adapter.PhotoGridAdapter;

/**
 * The product's photo grid: it shows all its rows (it sits inside the form's scroll view), and it
 * counts as filled once it holds an image that can be saved.
 */
public class PhotoGridView extends GridView {

    public PhotoGridView(Context context) {
        super(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public boolean hasSelected() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PhotoGridAdapter && !((PhotoGridAdapter) adapter).getImages().isEmpty();
    }
}
