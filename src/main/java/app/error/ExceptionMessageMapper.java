/*
 * Maps throwable classes to message resource ids. Callers register pairs with addMapping, and
 * findMessageResId then walks a throwable and its causes, taking the first exact or
 * nearest-superclass match. It returns null when no level matches.
 */
package app.error;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

public class ExceptionMessageMapper {

  public final Map<Class<? extends Throwable>, Integer> messageIds
      = new HashMap<Class<? extends Throwable>, Integer>();

  /**
   * Returns this so calls can be chained. Registering a class again replaces its id.
   */
  public ExceptionMessageMapper addMapping(Class<? extends Throwable> throwableClass, int messageId) {
    messageIds.put(throwableClass, messageId);
    return this;
  }

  public Integer findMessageResId(Throwable throwable) {
    // Checks at most 20 levels, and stops early at a null cause or one pointing back to the first
    // throwable. Example: a RuntimeException caused by an IOException, with only IOException
    // mapped, returns the IOException id on the second pass.
    int loopCnt = 20;
    Throwable innerThrowable = throwable;
    do {
      Integer msgResId = matchMessageResId(innerThrowable);
      if (msgResId != null) {
        return msgResId;
      }
      innerThrowable = innerThrowable.getCause();
    } while (--loopCnt > 0 && innerThrowable != throwable && innerThrowable != null);

    Logger.Default.get().log(Level.FINE,"No specific message resource ID found for " + throwable);
    return null;
  }

  /**
   * Finds a message resource Id for the given and possible message resource Id for a super class
   * or interface of the given {@link Throwable}.
   */
  public Integer matchMessageResId(Throwable throwable) {
    Class<? extends Throwable> throwableClass = throwable.getClass();
    Integer msgResId = messageIds.get(throwableClass);
    if (msgResId == null) {
      Class<? extends Throwable> foundThrowableClass = null;
      for (Map.Entry<Class<? extends Throwable>, Integer> mapping : messageIds.entrySet()) {
        Class<? extends Throwable> mappedThrowableClass = mapping.getKey();
        // Keeps the most specific mapped supertype. With Exception→1 and IOException→2 mapped, a
        // FileNotFoundException gets 2 whatever the map order, because a class's superclasses form
        // one chain.
        if (mappedThrowableClass.isAssignableFrom(throwableClass) &&
            (foundThrowableClass == null || foundThrowableClass.isAssignableFrom(mappedThrowableClass))) {
          foundThrowableClass = mappedThrowableClass;
          msgResId = mapping.getValue();
        }
      }
    }
    return msgResId;
  }

}
