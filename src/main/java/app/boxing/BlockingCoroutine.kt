/*
 * Starts a suspending block on the caller's thread and blocks that thread until the block
 * completes or throws.
 */
package app.boxing

import kotlin.coroutines.startCoroutine

fun runSuspend(block: suspend () -> Unit) {
    val completion = BlockingContinuation()
    block.startCoroutine(completion)
    completion.await()
}
