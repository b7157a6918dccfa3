/*
 * Bridges a coroutine to a blocking thread. The completion result is stored under this object's
 * monitor, and any thread waiting in await is woken so it can return or rethrow.
 */
package app.boxing

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class BlockingContinuation : Continuation<Unit> {
    override val context: CoroutineContext = EmptyCoroutineContext

    var result: Result<Unit>? = null

    override fun resumeWith(result: Result<Unit>) = synchronized(this) {
        this.result = result
        (this as Object).notifyAll()
    }

    // Blocks until the coroutine completes, rethrowing its failure if any.
    fun await() = synchronized(this) {
        while (true) {
            when (val result = this.result) {
                // Waiting inside a loop and rechecking guards against spurious wakeups. If the
                // coroutine has already finished, no wait happens at all.
                null -> (this as Object).wait()
                else -> {
                    result.getOrThrow()
                    return
                }
            }
        }
    }
}
