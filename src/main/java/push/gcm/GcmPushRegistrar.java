/*
 * Requests a Firebase Cloud Messaging token on the first register call and reports the outcome.
 * register sets the shared registered flag and then asks FirebaseMessaging for the token. The
 * completion listener either passes the token to AgooGCMFirebaseMessagingService and sends a
 * success event, or sends a failure event that carries the exception.
 */
package push.gcm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.agoo.gcm.AgooGCMFirebaseMessagingService;
import com.global.seller.center.middleware.log.LogHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import tracking.AnalyticsTracker;

public class GcmPushRegistrar {

    public static volatile boolean registered;

    public static void register(final Context context){
        try {
            if (registered) {
                LogHelper.trace("GcmPush", "registered already");
                return;
            }
            // The flag is set before the token request and is never cleared, so later calls do not
            // retry even a failed request.
            registered = true;

            final OnCompleteListener<String> onCompleteListener =  new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // On failure the event carries "ret", which is always "false" on this branch,
                    // and the exception text.
                    if (!task.isSuccessful()) {
                        new StringBuilder().append("onComplete: result = fail, reason = ").append(task.getException());
                        HashMap<String, String> args = new HashMap<>();
                        args.put("ret", task.isSuccessful() + "");
                        args.put("exception", task.getException().toString());
                        AnalyticsTracker.sendErrorEventWithProperties("Page_agoo_push_gcm", "Page_agoo_gcm_init_token_fail", args);
                    } else {
                        AgooGCMFirebaseMessagingService.reportGcmToken(context, task.getResult());
                        AnalyticsTracker.sendErrorEventWithProperties("Page_agoo_push_gcm", "Page_agoo_gcm_init_token_succ", new HashMap<String, String>());
                    }
                }
            };

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(onCompleteListener);

        } catch (Throwable e){
            LogHelper.error("GcmPush", "register", e);
        }


    }

}
