/*
 * Computes a view's vertical offset inside its enclosing ScrollView. getTopInScrollView adds the
 * view's own top, then sumTopToScrollView recursively adds the top of each ancestor until it
 * reaches the ScrollView.
 */
package com.sc.lazada.addproduct.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ScrollOffsetUtil {

    /**
     * 递归累加各级父布局的 top，直到 ScrollView 为止
     */
    public static int sumTopToScrollView(ViewParent parent ) {
        if( parent instanceof ScrollView ){
            return 0;
        }
        // Every parent below the ScrollView is cast to ViewGroup, so the chain must reach a
        // ScrollView. For example, a view at top 10 inside a LinearLayout at top 40 gives 50.
        ViewGroup vg = (ViewGroup) parent;
        return vg.getTop() + sumTopToScrollView( parent.getParent() );
    }

    public static int getTopInScrollView( View view ){
        if( view != null ) {
            return view.getTop() + sumTopToScrollView( view.getParent() );
        }
        return 0;
    }
}
