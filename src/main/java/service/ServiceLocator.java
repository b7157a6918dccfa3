/*
 * Resolves service interfaces and route paths to the classes named in ROUTES, loading each class
 * by name so that rows whose class is absent are skipped. getService scans ROUTES for the first
 * loadable class assignable to the requested type, builds it through newService and caches it in
 * services under that type. newService reuses a cached instance of the same class and gives
 * IProvider implementations the context. build returns a Navigation that collects extras and
 * flags; its navigation call finds the path's class, then starts an activity, makes a fragment or
 * returns a service.
 */
package service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;

/**
 * The app's service locator and router: a service interface resolves to the registered class that
 * implements it (one instance each, given the application context once), and a route path to the
 * registered activity, fragment or service.
 */
public class ServiceLocator {

    public static final String TAG = "ServiceLocator";

    /** Route path (or null for a service without one) and the class registered under it. */
    public static final String[][] ROUTES = {
            {"/launcher/main", "com.sc.lazada.app.activity.main.MainActivity"},
            {"/router/navigator", "com.global.seller.center.foundation.router.NavigatorService"},
            {"/router/degrade", "com.global.seller.center.foundation.router.DegradeServiceImpl"},
            {"/router/replace/", "com.global.seller.center.foundation.router.PathReplaceServiceImpl"},
            {"/login/service", "com.global.seller.center.foundation.session.SessionServiceImpl"},
            {null, "app.login.LoginServiceImpl"},
            {"/permission/role", "app.permission2.RolePermissionServiceImpl"},
            {"/app/message", "com.shop.sellercenter.MessageService"},
            {"message/defaultmessage", "com.global.seller.center.business.message.DefaultMessageService"},
            {"/notification/service", "com.sc.lazada.notice.service.NotificationService"},
            {"/share/service", "app.share.ShareService"},
            {"/image/service", "app.media.ImageServiceProvider"},
            {"/imageloader/loader", "image2.PhenixImageLoader"},
            {"/container/service", "com.global.seller.center.container.ContainerService"},
            {null, "com.global.seller.center.container.flutter.FlutterContainerService"},
            {"/dynamic/service", "dynamic.DynamicFeatureService"},
            {"/onboarding/service", "com.global.seller.center.onboarding.service.OnboardingService"},
            {"/order/service", "com.global.seller.center.order.v2.OrderServiceImpl"},
            {"/me/settingsmenu", "app.settings.SettingsMenuServiceImpl"},
            {"/storepickup/service", "storepickup.StorePickupServiceImpl"},
            {"/service/product/add", "com.sc.lazada.addproduct.AddProductServiceImpl"},
            {null, "com.global.seller.center.business.dynamic.framework.component.DefaultComponentService"},
            {null, "app.chat.service.CommonUiCustomer"},
            {"/account/manage", "com.sc.lazada.me.ui.OtherAccountActivity"},
            {"/order/detail", "com.global.seller.center.order.v2.OrderDetailActivity"},
            {"/mini_app/activity", "com.global.seller.center.foundation.miniapp.MiniAppActivity"},
            {"/dynamic/launch", "com.global.seller.center.foundation.dynamic.base.DynamicLaunchActivity"},
            {"/product/newaddproduct", "com.sc.lazada.addproduct.revamppage.ProductListingActivity"},
            {"/product/publish", "com.sc.lazada.addproduct.ProductPublishActivity"},
            {"/lightpublish/optimize", "com.sc.lazada.addproduct.ProductOptimizeActivity"},
            {"/lightpublish/presentSemi", "com.sc.lazada.addproduct.AddProductActivity"},
            {"/fulltodo/todoactivity", "com.sc.lazada.fulltodo.old.TodoActivity"},
            {"/livestream/main", "com.global.seller.center.livestream.LivestreamActivity"},
            {"/accounthealth/home", "com.global.seller.center.account.health.AccountHealthActivity"},
            {"/image/picker", "com.global.seller.center.image.picker.PhotoPickerActivity"},
            {"/image/picker_revamp", "com.global.seller.center.image.picker.PlPhotoPickerActivity"},
            {"/image/preview", "com.global.seller.center.image.preview.PhotoPreviewActivity"},
            {"/photo/crop", "com.global.seller.center.photo.crop.PhotoCropActivity"},
            {"print/preview", "com.global.seller.center.print.PrintPreviewActivity"},
            {null, "com.global.seller.center.print.PrintServiceImpl"},
            {null, "com.global.seller.center.account.silicompressor.VideoCompressServiceImpl"},
    };

    /**
     * The four static accessors below all return this one object, so a service cached through any
     * of them is seen by all.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Set by init; context() prefers it over AppContext2's application.
     */
    public static Application application;
    /**
     * Read only by load, to log a class name it could not find; enableLog sets it and nothing here
     * clears it.
     */
    public static boolean logEnabled;
    public static boolean debugEnabled;

    /**
     * Keyed by the requested interface, not by the implementing class; two interfaces served by
     * one class share an instance through newService's scan. Every read and write happens under
     * this object's lock, in getService or newService.
     */
    public final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public static ServiceLocator getRouter() {
        return INSTANCE;
    }

    public static ServiceLocator get() {
        return INSTANCE;
    }

    public static ServiceLocator getServiceManager() {
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
    }

    public static void enableLog() {
        logEnabled = true;
    }

    public static void enableDebug() {
        debugEnabled = true;
    }

    /**
     * Uses the application given to init when there is one, and AppContext2's application
     * otherwise.
     */
    public static Context context() {
        return application != null ? application : AppContext2.getApplication();
    }

    public static Class<?> load(String name) {
        try {
            // A missing class or a linkage failure while loading or initialising it yields null,
            // so callers skip that row instead of failing.
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            if (logEnabled) {
                Log.d(TAG, "not in this build: " + name);
            }
            return null;
        }
    }

    /** The one instance of the registered class that implements {@code type}, or null. */
    public synchronized <T> T getService(Class<? extends T> type) {
        // A type that nothing implements is never cached, so every call for it scans and loads the
        // whole table again.
        Object service = services.get(type);
        if (service == null) {
            // Table order decides the result: when several classes implement the type, the
            // earliest row wins.
            for (String[] route : ROUTES) {
                Class<?> cls = load(route[1]);
                if (cls != null && type.isAssignableFrom(cls)) {
                    service = newService(cls);
                    break;
                }
            }
            // If creation failed, nothing is cached, so the next call tries again.
            if (service != null) {
                services.put(type, service);
            }
        }
        // The cast is unchecked but holds, because the class was tested as assignable to the type
        // before it was created.
        return (T) service;
    }

    public <T> T get(Class<? extends T> type) {
        return getService(type);
    }

    public synchronized Object newService(Class<?> cls) {
        // Compares exact classes, so a subclass instance already cached does not count and a new
        // object is made.
        for (Object s : services.values()) {
            if (s.getClass() == cls) {
                return s;
            }
        }
        try {
            // Needs an accessible no-argument constructor; an abstract class or a missing
            // constructor ends in the catch and returns null.
            Object service = cls.newInstance();
            if (service instanceof IProvider) {
                ((IProvider) service).init(context());
            }
            // Nothing is cached here. getService caches the result, but a service reached through
            // Navigation is created anew each time unless getService has already cached an
            // instance of its class.
            return service;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + cls.getName(), e);
            return null;
        }
    }

    /**
     * Only stores the path; the route is not looked up until navigation runs.
     */
    public Navigation build(String path) {
        return new Navigation(path);
    }

    public Navigation route(String path) {
        return build(path);
    }

    public static Class<?> find(String path) {
        for (String[] route : ROUTES) {
            // The path must not be null. Matching is exact, so "/router/replace" does not match
            // the "/router/replace/" row, and rows with a null path never match.
            if (path.equals(route[0])) {
                return load(route[1]);
            }
        }
        return null;
    }

    /** A route path with the extras and flags to open it with. */
    public static class Navigation {
        public final String path;
        public final Bundle extras = new Bundle();
        /**
         * Intent flags for an activity route; addFlags ORs bits in, setFlags replaces them all.
         */
        public int flags;

        public Navigation(String path) {
            this.path = path;
        }

        public Navigation withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Navigation withBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Navigation withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Navigation withParcelable(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        public Navigation addFlags(int flag) {
            flags |= flag;
            return this;
        }

        public Navigation setFlags(int flag) {
            flags = flag;
            return this;
        }

        public Object navigation() {
            // A request code of -1 means a plain start, because only non-negative codes start an
            // activity for a result.
            return navigation(null, -1);
        }

        public Object navigation(Context context) {
            return navigation(context, -1);
        }

        public Object navigation(Activity activity, int requestCode) {
            // The cast selects the Context overload; without it the call would resolve to this
            // same method.
            return navigation((Context) activity, requestCode);
        }

        /**
         * Starts the activity registered under the path, or returns a new fragment or the service
         * registered under it; null when nothing is registered.
         */
        public Object navigation(Context context, int requestCode) {
            Class<?> cls = find(path);
            if (cls == null) {
                Log.w(TAG, "no route for " + path);
                return null;
            }
            if (Activity.class.isAssignableFrom(cls)) {
                // With no caller context, the application context is used; it is not an Activity,
                // so the next check adds FLAG_ACTIVITY_NEW_TASK.
                Context from = context != null ? context : context();
                Intent intent = new Intent(from, cls).putExtras(extras).addFlags(flags);
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A request code is honoured only from an Activity; for example,
                // navigation(appContext, 5) ends in a plain startActivity.
                if (requestCode >= 0 && from instanceof Activity) {
                    ((Activity) from).startActivityForResult(intent, requestCode);
                } else {
                    from.startActivity(intent);
                }
                // An activity route returns null, as a missing route does, so the return value
                // alone cannot tell the two apart.
                return null;
            }
            if (Fragment.class.isAssignableFrom(cls)) {
                try {
                    Fragment fragment = (Fragment) cls.newInstance();
                    // The extras become the fragment's arguments; the flags play no part for
                    // fragments.
                    fragment.setArguments(extras);
                    return fragment;
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "cannot create " + cls.getName(), e);
                    return null;
                }
            }
            // Any other class is treated as a service and goes through newService, which does not
            // add it to the cache.
            return getInstance().newService(cls);
        }
    }
}
