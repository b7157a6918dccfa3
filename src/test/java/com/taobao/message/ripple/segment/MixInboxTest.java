/*
 * Plain JUnit tests of MixInbox segment bookkeeping for TYPE_MESSAGE. Adding segments out of time
 * order must still leave the latest one as the FetchTypeNew result. Appending a segment must keep
 * its session id findable at a time inside its span.
 */
package com.taobao.message.ripple.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.common.inter.service.type.FetchType;

import org.junit.Test;

import java.util.Collections;
import java.util.HashSet;

public class MixInboxTest {

    /**
     * Each segment spans start to end and holds a single session id.
     */
    private static Segment segment(long start, long end, String sessionId) {
        return new Segment(start, end, new HashSet<>(Collections.singleton(sessionId)));
    }

    @Test
    public void aSegmentBetweenTwoStoredOnesLeavesTheLatestAsTheNewest() {
        MixInbox inbox = MixInbox.create("0", "s1");
        inbox.addSegment(SegmentTypeConstant.TYPE_MESSAGE, segment(100, 200, "s1"));
        inbox.addSegment(SegmentTypeConstant.TYPE_MESSAGE, segment(500, 600, "s1"));
        // This segment is added last but falls between the two stored ones, so the newest must not
        // simply be the last one added.
        inbox.addSegment(SegmentTypeConstant.TYPE_MESSAGE, segment(300, 400, "s1"));

        Segment newest = inbox.findSegment(SegmentTypeConstant.TYPE_MESSAGE, FetchType.FetchTypeNew);
        // The 500–600 segment is the one returned as newest.
        assertEquals(500, newest.getStartTime());
        assertEquals(600, newest.getEndTime());
    }

    @Test
    public void anAppendedSegmentKeepsItsSessionIds() {
        MixInbox inbox = MixInbox.create("0", "s1");
        inbox.appendSegment(SegmentTypeConstant.TYPE_MESSAGE, segment(100, 200, "s1"));
        inbox.appendSegment(SegmentTypeConstant.TYPE_MESSAGE, segment(300, 400, "s2"));

        // Looks up the segment at time 350, which lies inside the second appended segment's
        // 300–400 span. contains then checks that s2 is still among its ids at that time.
        Segment merged = inbox.findSegment(SegmentTypeConstant.TYPE_MESSAGE, 350);
        assertTrue(merged.contains("s2", 350));
    }
}
