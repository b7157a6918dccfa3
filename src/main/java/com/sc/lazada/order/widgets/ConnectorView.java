package com.sc.lazada.order.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dot and line beside a history step: type 0 is the first step (line below the dot), 1 a
 * middle step (line through), 2 the last step (line above).
 */
public class ConnectorView extends View {

    public int type = 1;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ConnectorView(Context context) {
        super(context);
    }

    public ConnectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 6f;
        float cy = r * 2;
        paint.setColor(type == 0 ? Color.parseColor("#1A71FF") : Color.parseColor("#C4C8D0"));
        paint.setStrokeWidth(Math.max(1f, r / 3));
        if (type != 0) {
            canvas.drawLine(cx, 0, cx, cy, paint);
        }
        if (type != 2) {
            canvas.drawLine(cx, cy, cx, getHeight(), paint);
        }
        canvas.drawCircle(cx, cy, r, paint);
    }
}
