package app.retry;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

/**
 * Helper functions for retrying something.
 */
public final class RetryHelper {

  /**
   * Retry function
   *
   * @param times max executed times for input function
   * @param initState input state
   * @param function upstream
   * @param retryStrategy decides from the input and the result whether to run again, and with which input
   * @param <TInput> templates types.
   * @param <TResult>
   * @param <TException>
   * @return result of the last execution of the function
   * @throws TException if the function throws
   */
  public static <TInput, TResult, TException extends Throwable> TResult retry(
      int times,
      TInput initState,
      Function<TInput, TResult, TException> function,
      RetryStrategy<TInput, TResult> retryStrategy)
      throws TException {
    // With times below 1 the function still runs once, and the strategy is never asked.
    if (times < 1) {
      return function.apply(initState);
    }

    TResult result;
    // Runs at most `times` times, and stops early when the strategy returns null. For example,
    // times 3 runs at most 3 times. An exception from the function ends the loop at once.
    do {
      // execute the function
      result = function.apply(initState);
      // check whether should try next time
      initState = retryStrategy.shouldRetry(initState, result);
    } while (initState != null && --times >= 1);

    // This is the result of the last run, even when the strategy asked for another one.
    return result;
  }
}
