package com.taobao.qui.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The context menu of the dialogs: a title and a list of items.
 */
public class CoContextMenu {

    public static class MenuViewBuilder {
        /**
         * A vertical list: the title when there is one, then one row per item, tagged with its
         * Integer index and reporting clicks to the listener. The last argument is taken for
         * callers that pass one and changes nothing.
         */
        public static View createMenuView(Context context, CharSequence title, CharSequence[] items,
                                          View.OnClickListener listener, int extra) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setPadding(pad, pad, pad, pad / 2);
                root.addView(titleView);
            }
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    TextView item = new TextView(context);
                    item.setText(items[i]);
                    item.setTag(i);
                    item.setPadding(pad, pad, pad, pad);
                    item.setOnClickListener(listener);
                    root.addView(item);
                }
            }
            return root;
        }
    }
}
