package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kit (triver) SDK: RefreshHeader, the view a pull-to-refresh layout shows
 * above its content, with its style and its refresh state. */
public class RefreshHeader extends FrameLayout {
    private RefreshHeaderStyle style = RefreshHeaderStyle.NORMAL;
    private RefreshState currentState = RefreshState.NONE;

    public RefreshHeader(Context context) {
        super(context);
    }
    public void switchStyle(RefreshHeaderStyle style) {
        this.style = style;
    }
    public RefreshState getCurrentState() {
        return currentState;
    }
    public void setCurrentState(RefreshState state) {
        this.currentState = state;
    }

    public enum RefreshHeaderStyle {
        NORMAL, DARK
    }

    public enum RefreshState {
        NONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, PREPARE_TO_SECOND_FLOOR, SECOND_FLOOR_START, SECOND_FLOOR_END
    }
}
