/*
 * Defers work until the user is signed in: doWhenLogin runs a Runnable at once when the account is
 * already logged in, and otherwise queues it and opens a login page. A local broadcast for the
 * auth-success action runs every queued Runnable and then clears the queue. With a lifecycle-owner
 * context, resuming while still logged out discards the queue, and destruction releases the
 * receiver and the observer. With any other context, detach must be called by hand.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.navigation.NavRoot;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.nav.Navigation;
import com.zalnotra.nav.NavRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LoginComponent implements LifecycleObserver {
    private Context context;
    /**
     * Runnables waiting for the next login broadcast, kept in the order they were queued; a
     * Runnable queued twice runs twice.
     */
    private List<Runnable> caches = Collections.synchronizedList(new ArrayList<>());

    public LoginComponent() {
        this(NavRoot.getRootActivity());
    }

    public LoginComponent(@NonNull Context context) {
        // A null context leaves the object with no observer and no registered receiver; only the
        // empty queue is set up.
        if (context == null) {
            LLog.e("LoginComponent", "context is null");
            return;
        }
        this.context = context;
        if (context instanceof LifecycleOwner) {
            final Lifecycle lifecycle = ((LifecycleOwner)context).getLifecycle();
            lifecycle.addObserver(this);
        }
        // loginReceiver is a field initializer, so it is assigned before this body runs even
        // though it is declared below. It stays registered on the application-wide manager until
        // detach unregisters it.
        LocalBroadcastManager.getInstance(LazGlobal.sApplication)
                .registerReceiver(loginReceiver, new IntentFilter("com.zalnotra.android.auth.AUTH_SUCCESS"));
    }

    private void dispatchOnLogin() {
        if (caches.isEmpty()) {
            return;
        }
        // Each callback runs on the thread that delivers the broadcast, and the clear afterwards
        // means each queued Runnable runs once.
        for (Runnable r : caches) {
            r.run();
        }
        caches.clear();
    }

    public static boolean isLoggedIn() {
        return LazAccountProvider.getInstance().isLoggedIn();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void clearWhenOnResume() {
        // 回到前台时仍未登录，清空待执行的回调
        if (!caches.isEmpty() && !LoginComponent.isLoggedIn()) {
            caches.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        caches.clear();
        if (context != null && context instanceof LifecycleOwner) {
            final Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
        }
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).unregisterReceiver(loginReceiver);
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            dispatchOnLogin();
        }
    };

    /**
     * The empty URL makes the three-argument overload use its default sign-in route.
     */
    public void doWhenLogin(@NonNull Context context, @NonNull Runnable runnable) {
        doWhenLogin(context, runnable, "");
    }

    public void doWhenLogin(@NonNull Context context, @NonNull Runnable runnable, @Nullable String loginUrl, Map<String,String> maps) {
        // 如果已经登录，则直接执行
        if (isLoggedIn()) {
            runnable.run();
            return;
        }

        // Queued before navigating, so the Runnable is already waiting when the login flow
        // broadcasts success.
        caches.add(runnable);
        new StringBuilder().append("doWhenLogin() called with: loginUrl = [").append(loginUrl).append("]");
        //没有登陆地址，使用默认地址登录
        String url = TextUtils.isEmpty(loginUrl) ? "http://native.m.shop.example/signin_signup" : loginUrl;
        Navigation navigation = NavRouter.to(context, url);
        // A null or empty map adds no query parameters; otherwise each entry is appended to the
        // login URL.
        if (null != maps && !maps.isEmpty()) {
            for (Map.Entry<String, String> entry :maps.entrySet()
            ) {
                navigation.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        navigation.start();
    }

    public void doWhenLogin(@NonNull Context context, @NonNull Runnable runnable, @Nullable String loginUrl) {
        // 如果已经登录，则直接执行
        if (isLoggedIn()) {
            runnable.run();
            return;
        }

        if(runnable != null){
            caches.add(runnable);
        }
        new StringBuilder().append("doWhenLogin() called with: loginUrl = [").append(loginUrl).append("]");
        //没有登陆地址，使用默认地址登录
        if (TextUtils.isEmpty(loginUrl)) {
            NavRouter.to(context, "http://native.m.shop.example/signin_signup")
                    .start();
        } else {
            NavRouter.to(context, loginUrl)
                    .start();
        }
    }

    /**
     * With forceLogin true, even a logged-in user is sent to the login page, and the Runnable
     * waits for the next auth-success broadcast. With false, this matches the three-argument
     * overload.
     */
    public void doWhenLogin(@NonNull Context context, @NonNull Runnable runnable, @Nullable String loginUrl,boolean forceLogin) {
        // 如果已经登录，则直接执行
        if (isLoggedIn() && !forceLogin) {
            runnable.run();
            return;
        }

        if(runnable != null){
            caches.add(runnable);
        }
        new StringBuilder().append("doWhenLogin() called with: loginUrl = [").append(loginUrl).append("]");
        //没有登陆地址，使用默认地址登录
        if (TextUtils.isEmpty(loginUrl)) {
            NavRouter.to(context, "http://native.m.shop.example/signin_signup")
                    .start();
        } else {
            NavRouter.to(context, loginUrl)
                    .start();
        }
    }

}
