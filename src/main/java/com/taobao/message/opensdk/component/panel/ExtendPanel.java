/*
 * A FrameLayout filled by one ViewPager made in code; each constructor chains to the
 * three-argument one, which creates it.
 */
package com.taobao.message.opensdk.component.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;

/** The chat's tools panel: the pages of extend tools from an ExtendPageAdapter. */
public class ExtendPanel extends FrameLayout {

    private final ViewPager pager;

    public ExtendPanel(Context context) {
        this(context, null);
    }

    public ExtendPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ExtendPageAdapter adapter) {
        // The pager shows one grid page once the adapter has an icon adapter, and none before
        // that.
        pager.setAdapter(adapter);
    }

    /** Shows the adapter's current tools again. */
    public void refresh() {
        // Does nothing until an adapter is set; otherwise the pager adapter is told that its data
        // changed.
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }
}
