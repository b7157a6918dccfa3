package app.config4;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The coroutine suspension marker, for callers written outside Kotlin.
 */
public class CoroutineSuspendUtil {

    public static Object getCoroutineSuspended() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
