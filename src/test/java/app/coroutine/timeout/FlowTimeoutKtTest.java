/*
 * Checks that converting a Duration to delay milliseconds clamps a negative value to 0, rounds a
 * positive sub-millisecond value up to 1, keeps whole milliseconds and saturates an overflowing
 * value at Long.MAX_VALUE.
 */
package app.coroutine.timeout;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;

public class FlowTimeoutKtTest {

    @Test
    public void durationsBecomeDelayMillisClampedAtBothEnds() {
        assertEquals(0L, FlowTimeoutKt.toDelayMillis(Duration.ofMillis(-5)));
        assertEquals(1L, FlowTimeoutKt.toDelayMillis(Duration.ofNanos(500_000)));
        assertEquals(1500L, FlowTimeoutKt.toDelayMillis(Duration.ofMillis(1500)));
        assertEquals(Long.MAX_VALUE, FlowTimeoutKt.toDelayMillis(Duration.ofSeconds(Long.MAX_VALUE)));
    }
}
