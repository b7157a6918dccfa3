/*
 * Fills its whole area with one translucent color built from a fixed base color and a separate
 * alpha byte.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class DashboardGridBg extends View {
    private int alpha = 0x55;
    private int color = 0xB200BFC6;

    public DashboardGridBg(Context context) {
        super(context);
    }

    public DashboardGridBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardGridBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // base color with its alpha replaced
        int drawColor = alpha << 24 | color & 0x00ffffff;
        // With alpha 0x55 and color 0xB200BFC6 the drawn color is 0x5500BFC6: the top byte is
        // swapped and the three RGB bytes are kept.
        int saveCount = canvas.save();
        canvas.drawColor(drawColor);
        // Restoring to the saved count leaves the canvas as it came in.
        canvas.restoreToCount(saveCount);
    }
}
