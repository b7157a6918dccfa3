/*
 * Converts java.time.Duration arguments into the millisecond longs that kotlinx.coroutines'
 * sample, debounce, select onTimeout, delay, withTimeout and withTimeoutOrNull expect. Each
 * wrapper passes its Duration through toDelayMillis and forwards the result with the other
 * arguments unchanged, so all of them round and clamp durations the same way. The class holds no
 * state.
 */
package app.coroutine.timeout;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.FlowPreview;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.selects.SelectBuilder;

import app.config4.CoroutineSuspendUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowTimeoutKt {

// Non-positive durations become 0, positive ones up to a millisecond become 1,
// and durations beyond the long range of milliseconds are clamped to Long.MAX_VALUE.
public static final long toDelayMillis(Duration duration) {
  if (duration.compareTo(Duration.ZERO) <= 0) {
    return 0L;
  }
  // ChronoUnit.MILLIS.getDuration() is one millisecond, so a positive wait such as
  // Duration.ofNanos(1) becomes 1 rather than 0, which would mean no wait at all.
  if (duration.compareTo(ChronoUnit.MILLIS.getDuration()) <= 0) {
    return 1L;
  }
  // Long.MAX_VALUE milliseconds is 9223372036854775 seconds plus 807000000 nanoseconds, and
  // anything at or past that is clamped because toMillis would throw ArithmeticException on
  // overflow. Below it, toMillis truncates, so 1.5 ms gives 1.
  return duration.getSeconds() >= 9223372036854775L
      && (duration.getSeconds() != 9223372036854775L || duration.getNano() >= 807000000) ? Long.MAX_VALUE
      : duration.toMillis();
}

@FlowPreview
@NotNull
public static final <T> Flow<T> sampleFlow(@NotNull Flow<? extends T> $this$sampleFlow, @NotNull Duration period) {
  return FlowKt.sample($this$sampleFlow, toDelayMillis(period));
}

@FlowPreview
@NotNull
public static final <T> Flow<T> debounceFlow(@NotNull Flow<? extends T> $this$debounceFlow, @NotNull Duration timeoutMillis) {
  return FlowKt.debounce($this$debounceFlow, toDelayMillis(timeoutMillis));
}

public static final <R> void onTimeout(@NotNull SelectBuilder<? super R> $this$onTimeout, @NotNull Duration timeoutMillis, @NotNull Function1<? super Continuation<? super R>, ? extends Object> function1) {
  $this$onTimeout.onTimeout(toDelayMillis(timeoutMillis), function1);
}

@Nullable
public static final Object delayFor(@NotNull Duration duration, @NotNull Continuation<? super Unit> $completion) {
  Object result = DelayKt.delay(toDelayMillis(duration), $completion);
  // A result equal to CoroutineSuspendUtil.getCoroutineSuspended() is passed back unchanged so the
  // caller suspends. Any other result means the delay finished at once and is replaced by Unit.
  if (result == CoroutineSuspendUtil.getCoroutineSuspended()) {
    return result;
  }
  return Unit.INSTANCE;
}

@Nullable
public static final <T> Object withTimeout(@NotNull Duration timeoutMillis, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> $completion) {
  // A zero or negative Duration maps to 0, and kotlinx withTimeout then throws
  // TimeoutCancellationException at once.
  return TimeoutKt.withTimeout(toDelayMillis(timeoutMillis), block, $completion);
}

@Nullable
public static final <T> Object withTimeoutOrNull(@NotNull Duration timeout, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
  // On expiry this returns null instead of throwing.
  return TimeoutKt.withTimeoutOrNull(toDelayMillis(timeout), block, continuation);
}
}
