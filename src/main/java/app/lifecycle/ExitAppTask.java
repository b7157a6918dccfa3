/*
 * Exits the app when run, holding it weakly so a queued task neither keeps it alive nor acts once
 * it is collected.
 */
package app.lifecycle;

import com.alibaba.ariver.app.api.App;

import java.lang.ref.WeakReference;

public class ExitAppTask implements Runnable {
   public WeakReference<App> appRef;

   public ExitAppTask(App app) {
      if (app != null) {
         appRef = new WeakReference(app);
      }

   }

   public void run() {
      if (appRef != null && appRef.get() != null) {
         ((App)appRef.get()).exit();
      }

   }
}
