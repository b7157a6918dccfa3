// Stand-in for the DinamicX container SDK (outside code that no registry serves): DXContainerDefaultLoadMoreView, with only what the app calls.
// The footer shows the text of the last state it was given.
package com.taobao.android.dxcontainer.loadmore;

import android.view.Gravity;
import android.widget.TextView;

public class DXContainerDefaultLoadMoreView extends android.widget.FrameLayout implements IDXContainerLoadMoreView {
    private TextView text;
    private int state;

    public DXContainerDefaultLoadMoreView(android.content.Context context) {
        super(context);
        init();
    }

    public DXContainerDefaultLoadMoreView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DXContainerDefaultLoadMoreView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        text = new TextView(getContext());
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setViewState(String stateText, int state) {
        this.state = state;
        text.setText(stateText);
    }

    public int getViewState() {
        return state;
    }

    public void resetViewState() {
        state = 0;
        text.setText(null);
    }
}
