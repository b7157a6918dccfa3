/*
 * Shows an HTML string as text inside a templated widget node. The attribute with the handled key
 * is turned into a CharSequence by HtmlTextCache and passed to setText. onMeasure sizes the node
 * from the cache's measurement of that same text. onRenderView keeps a weak handle to the rendered
 * TextView, so the image-download callback can re-set its text and request a new measure.
 */
package app.notice.dx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.notice.revamp.html.HtmlHttpImageGetter;
import com.sc.lazada.notice.revamp.html.HtmlTextCache;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.u_2;

import java.lang.ref.WeakReference;

import movement.ClickableMovementMethod;

/**
 * @Description html定义的模版
 **/
public class HtmlTextWidget extends u_2 {

    /**
     * Result of HtmlTextCache.loadHtml for the last handled attribute value; onMeasure measures it
     * and onClone copies it.
     */
    public CharSequence htmlText;
    @Nullable
    public WeakReference<TextView> hostView;

    @Override
    public DXWidgetNode build(Object o) {
        return new HtmlTextWidget();
    }

    @Override
    public void onBeforeMeasure(TextView textView) {
        super.onBeforeMeasure(textView);
    }

    @Override
    public void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // A null or non-HtmlTextWidget source is ignored entirely, so super.onClone is skipped as
        // well.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof HtmlTextWidget)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        this.htmlText = ((HtmlTextWidget) dxWidgetNode).htmlText;
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; if the cache returns no size, the node measures 0 by 0.
        HtmlTextCache.TextSize size = HtmlTextCache.getInstance().measure(htmlText);
        if (size == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(size.width, size.height);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) view;
        tv.setMovementMethod(ClickableMovementMethod.getInstance());
        // Only the first TextView is captured; later renders onto a different view leave hostView
        // pointing at the first one.
        if (hostView == null) {
            hostView = new WeakReference<>(tv);
        }
        super.onRenderView(context, view);
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // Only this key is loaded as HTML; every other string attribute goes to the superclass
        // unchanged.
        if (key == 6166534142713395027L) {
            htmlText = HtmlTextCache.getInstance().loadHtml(value, new HtmlHttpImageGetter.OnImageDownloadedCallback() {
                @Override
                public void onImageDownloaded(Drawable drawable) {
                    if (hostView != null) {
                        TextView view = hostView.get();
                        if (view != null) {
                            view.setText(view.getText()); // 重新刷新text
                            HtmlTextWidget.this.requestLayout(); // 重绘后重新触发measure，最终实现重新刷measureSpec和尺寸。
                        }
                    }
                }
            });

            setText(htmlText);
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * 构建 HtmlTextWidget 的 builder。
     */
    public static class HtmlTextWidgetBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new HtmlTextWidget();
        }
    }
}
