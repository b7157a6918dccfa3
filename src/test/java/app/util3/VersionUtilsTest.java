/*
 * Checks how VersionUtils compares dotted version strings segment by segment.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionUtilsTest {

    @Test
    public void segmentsCompareAsNumbers() {
        // 10 beats 2 as a number, even though "1.10.0" sorts before "1.2.3" as text.
        assertTrue(VersionUtils.isGreaterThan("1.10.0", "1.2.3"));
        assertTrue(VersionUtils.isLessThan("1.2.3", "1.10.0"));
    }

    @Test
    public void trailingZeroSegmentIsEqual() {
        // Missing segments count as zero, so 1.2 equals 1.2.0 but is less than 1.2.5.
        assertEquals(VersionUtils.EQUAL, VersionUtils.compareVersions("1.2", "1.2.0"));
        assertEquals(VersionUtils.LESS, VersionUtils.compareVersions("1.2", "1.2.5"));
        assertEquals(VersionUtils.GREATER, VersionUtils.compareVersions("1.2.5", "1.2"));
    }

    @Test
    public void nonZeroMiddleExtraSegmentDecidesThoughTheLastIsZero() {
        // The third segment, 1 against an absent 0, decides the result before the trailing 0 is
        // reached.
        assertEquals(VersionUtils.LESS, VersionUtils.compareVersions("1.2", "1.2.1.0"));
        assertEquals(VersionUtils.GREATER, VersionUtils.compareVersions("1.2.1.0", "1.2"));
    }

    @Test
    public void nonNumericSegmentIsNeitherGreaterNorLess() {
        // With a segment that is not a number, both checks return false.
        assertFalse(VersionUtils.isGreaterThan("1.x", "1.0"));
        assertFalse(VersionUtils.isLessThan("1.x", "1.0"));
    }
}
