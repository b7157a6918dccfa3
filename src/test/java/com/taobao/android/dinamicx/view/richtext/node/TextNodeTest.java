/*
 * Checks that a TextNode turns into Android spans whose click holders reach its listeners. One
 * test sets bold, link data and a link tap listener on the Builder. The other sets a tap listener
 * on a node that was built bare. Each test gets its spans from toSpans and calls a
 * ClickSpanDelegateHolder's onClick directly, so no view or layout is involved.
 */
package com.taobao.android.dinamicx.view.richtext.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import spans.ClickSpanDelegateHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextNodeTest {

    @Test
    public void aLinkTapHandsOnTheLinkDataAndTheSpansFollowTheStyle() {
        List<String> tapped = new ArrayList<>();
        // The link tap listener adds whatever it is handed to tapped, so the test can check the
        // exact value passed.
        TextNode node = new TextNode.Builder("sale")
                .withBold(true)
                .withLinkData("https://example.test/sale")
                .withLinkTapListener(tapped::add)
                .build();

        List<Object> spans = node.toSpans();
        // The bold style is expected as the first span in the list.
        assertTrue(spans.get(0) instanceof StyleSpan);
        // The first click holder is the link's.
        for (Object span : spans) {
            if (span instanceof ClickSpanDelegateHolder) {
                ((ClickSpanDelegateHolder) span).onClick(null);
                break;
            }
        }
        assertEquals("https://example.test/sale", tapped.get(0));
        assertEquals("sale", node.getText());
    }

    @Test
    public void aTapListenerSetOnAFreshNodeHearsTheTap() {
        List<String> tapped = new ArrayList<>();
        // The node is built with no link and no listeners; the tap listener is added only after
        // build.
        TextNode node = new TextNode.Builder("sale").build();
        node.setTapListener(() -> tapped.add("tap"));

        // The click holders are the link's, then the tap's.
        List<ClickSpanDelegateHolder> clicks = new ArrayList<>();
        // With true, the list must hold at least two click holders, since index 1 is read below.
        for (Object span : node.toSpans(true)) {
            if (span instanceof ClickSpanDelegateHolder) {
                clicks.add((ClickSpanDelegateHolder) span);
            }
        }
        // Clicking the second holder must reach the tap listener exactly once.
        clicks.get(1).onClick(null);
        assertEquals(List.of("tap"), tapped);
    }
}
