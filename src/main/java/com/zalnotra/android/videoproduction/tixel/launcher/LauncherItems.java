package com.zalnotra.android.videoproduction.tixel.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.tixel.inject.DefaultNamedProvider;
import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;
import com.zalnotra.android.videoproduction.tixel.inject.ObjectFactory1;

import shared.util.base.check.Preconditions;

/**
 * Factory methods for launcher entries. Each pairs a display name with an ObjectFactory1 whose
 * result LauncherFragment dispatches by type.
 */
public class LauncherItems {

    /**
     * Creates a launcher activity item. The activity class
     * should contain public constructor without parameters.
     *
     * @param type the activity class
     * @return the launcher activity item
     */
    public static NamedProvider<ObjectFactory1<Context, Intent>> activity(
            final Class<? extends Activity> type
    ) {
        // The display name defaults to the fully qualified class name.
        return activity(type.getName(), type);
    }

    /**
     * Creates a launcher fragment item. The fragment class
     * should contain public constructor without parameters.
     *
     * @param type the fragment class
     * @return the launcher fragment item
     */
    public static NamedProvider<ObjectFactory1<Context, Fragment>> fragment(
            final Class<? extends Fragment> type
    ) {
        return fragment(type.getName(), type);
    }

    /**
     * Creates a launcher activity item.
     *
     * @param name the activity name
     * @param type the activity class
     * @return the launcher activity item
     */
    public static NamedProvider<ObjectFactory1<Context, Intent>> activity(
            final String name,
            final Class<? extends Activity> type
    ) {
        final ObjectFactory1<Context, Intent> factory =
                new ObjectFactory1<Context, Intent>() {

                    @Override
                    public Intent create(final Context context) {
                        // A new explicit intent is built on every click.
                        return new Intent(context, type);
                    }
                };
        return new DefaultNamedProvider<>(name, factory);
    }

    /**
     * Creates a launcher activity item.
     *
     * @param intent the intent
     * @return the launcher activity item
     */
    public static NamedProvider activity(
            final Intent intent
    ) {
        final ComponentName name = intent.getComponent();

        // For an explicit intent the name is the component's short class name, otherwise the
        // action. It is null when neither is set.
        return activity(
                name != null ? name.getShortClassName() : intent.getAction(),
                intent
        );
    }

    /**
     * Creates a launcher activity item.
     *
     * @param name   the activity name
     * @param intent the intent
     * @return the launcher activity item
     */
    public static NamedProvider<ObjectFactory1<Context, Intent>> activity(
            final String name,
            final Intent intent
    ) {
        // A null intent is rejected when the item is built rather than on click.
        Preconditions.checkNotNull(intent);

        return new DefaultNamedProvider<>(
                name,
                new ObjectFactory1<Context, Intent>() {
                    @Override
                    public Intent create(final Context argument) {
                        // Every click returns this same Intent instance.
                        return intent;
                    }
                }
        );
    }

    /**
     * Creates a launcher fragment item.
     *
     * @param name  the fragment name
     * @param clazz the fragment class
     * @return the launcher fragment item
     */
    public static NamedProvider<ObjectFactory1<Context, Fragment>> fragment(
            final String name,
            final Class<? extends Fragment> clazz
    ) {
        Preconditions.checkNotNull(clazz);
        final ObjectFactory1<Context, Fragment> factory =
                new ObjectFactory1<Context, Fragment>() {
                    @Override
                    public Fragment create(final Context context) {
                        try {
                            // Needs an accessible no-argument constructor. On failure the stack
                            // trace is printed and null is returned, which performLaunch ignores,
                            // so the click does nothing.
                            return clazz.newInstance();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                };
        return new DefaultNamedProvider<>(name, factory);
    }

    /**
     * Creates a launcher URI item.
     *
     * @param name the URI item name
     * @param uri  the URI
     * @return the launcher URI item
     */
    public static NamedProvider uri(
            final String name,
            final String uri
    ) {
        return uri(name, Uri.parse(uri));
    }

    /**
     * Creates a launcher URI item.
     *
     * @param name    the URI item name
     * @param context the context used to resolve the URI string
     * @param uriId   the string resource id of the URI
     * @return the launcher URI item
     */
    public static NamedProvider uri(
            final String name,
            final Context context,
            final int uriId
    ) {
        // Trimmed so that surrounding whitespace in the resource string does not reach Uri.parse.
        return uri(name, context.getString(uriId).trim());
    }

    /**
     * Creates a launcher URI item.
     *
     * @param name the URI item name
     * @param uri  the URI
     * @return the launcher URI item
     */
    public static NamedProvider<ObjectFactory1<Context, Intent>> uri(
            final String name,
            final Uri uri
    ) {
        final ObjectFactory1<Context, Intent> factory =
                new ObjectFactory1<Context, Intent>() {
                    @Override
                    public Intent create(final Context argument) {
                        // An implicit VIEW intent with no component, so the system picks the
                        // handler. If none matches, startActivity throws
                        // ActivityNotFoundException.
                        return new Intent()
                                .setAction(Intent.ACTION_VIEW)
                                .setData(uri);
                    }
                };
        return new DefaultNamedProvider<>(name, factory);
    }
}
