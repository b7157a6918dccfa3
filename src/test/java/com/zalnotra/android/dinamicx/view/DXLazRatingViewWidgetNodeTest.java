/*
 * Checks that a LazDxRatingView created and rendered by one DXLazRatingViewWidgetNode is rebuilt
 * for a second node that renders into the same view object. The star count and star images must
 * follow the second node's attributes, not the ones left over from the first render.
 */
package com.zalnotra.android.dinamicx.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.shop.sellercenter.R;
import com.zalnotra.core.view.LazDxRatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXLazRatingViewWidgetNodeTest {

    /** A rating view made for a five-star node and reused for a node rated 2.0 of 3 stars shows that node's stars. */
    @Test
    public void aReusedViewShowsTheNewNodesRatingAndStars() {
        Context context = RuntimeEnvironment.getApplication();
        DXLazRatingViewWidgetNode first = (DXLazRatingViewWidgetNode) new DXLazRatingViewWidgetNode.Builder().build(null);
        View view = first.onCreateView(context);
        // The first node renders with only builder defaults, so the view already holds stars
        // before it is reused.
        first.onRenderView(context, view);

        DXLazRatingViewWidgetNode next = (DXLazRatingViewWidgetNode) new DXLazRatingViewWidgetNode.Builder().build(null);
        // Per the test's description, these two attributes give the second node a rating of 2.0
        // over 3 stars; the keys are used exactly as written.
        next.onSetStringAttribute(10074211481527115L, "2.0");
        next.onSetIntAttribute(5326032812654300529L, 3);
        next.onRenderView(context, view);

        LazDxRatingView stars = (LazDxRatingView) view;
        // There are three children, one per star of the new node. For rating 2.0 the test expects
        // child 1 drawn from pdp_star_4 and the last child from pdp_star_0.
        assertEquals(3, stars.getChildCount());
        assertEquals(R.drawable.pdp_star_4, shadowOf(((ImageView) stars.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pdp_star_0, shadowOf(((ImageView) stars.getChildAt(2)).getDrawable()).getCreatedFromResId());
    }
}
