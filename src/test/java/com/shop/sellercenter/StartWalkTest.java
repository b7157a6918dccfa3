/*
 * Walks the program by touch on a 360x740 dp xxhdpi screen with native graphics, collecting faults
 * instead of failing at the first. startFrom follows the launcher and each screen it starts, for
 * up to five hops. check measures every clickable or checkable view of a screen against the window
 * and against a touch dispatched at its centre. openEach taps every control, opens any new screen
 * the tap starts and checks that screen. The walk runs once signed out from the first screen, then
 * after signIn over each bottom tab. seen is shared across the run so a component and data pair is
 * opened once, and all faults are asserted together at the end.
 */
package com.shop.sellercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The walk from the start on a phone of 360x740 dp: the first screen and each screen its controls open, then, signed
 * in, each bottom tab and each screen a control of that tab opens, all by touch. Every shown control on the way must
 * have a size, lie on the screen (or in a list or scroll view that does) and take a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkTest {

    /**
     * Tabs are found by exact text, so these labels must equal the bottom bar's texts in the
     * test's locale.
     */
    private static final String[] TABS = {"Home", "Tools", "Messages", "Notifications", "Me"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Faults accumulate across all screens so the final assertion lists every one of them.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * Keys join the component's string with the data URI, so the same activity opened with
     * different data counts as a new screen.
     */
    private final Set<String> seen = new HashSet<>();

    @Test
    public void everyControlFromTheStartHasASizeLiesOnTheScreenAndTakesATouch() throws Exception {
        idle(10);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first resolved launcher activity; get(0) throws if none resolves.
        launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // A fresh copy of the launcher intent is passed each time, so the same intent can start
        // the walk again after sign-in.
        Activity first = startFrom(new Intent(launcher));
        check(first, "the first screen");
        openEach(first);

        // Signing in between the two starts lets the second launch go on to the main screen with
        // its tabs.
        ProgramStart.signIn("1001");
        Activity main = startFrom(new Intent(launcher));
        for (String tab : TABS) {
            // Each tab is reached by tapping the view whose text equals its label. Three simulated
            // seconds then let the tab load before it is checked.
            Touch.tap(word(main.getWindow().getDecorView(), tab));
            idle(3);
            check(main, tab);
            openEach(main);
        }
        // Comparing the list's string form with "[]" makes a failure print every collected fault.
        assertEquals("controls that are 0 px, off the screen or out of a touch's reach", "[]", faults.toString());
    }

    /** Touches each control of the screen that opens another screen, and checks that screen. */
    private void openEach(Activity screen) throws Exception {
        for (View control : controls(screen.getWindow().getDecorView())) {
            // Hidden or 0 px controls are not tapped; check has already reported the 0 px ones.
            if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0) {
                continue;
            }
            // Clearing first means the intent read after the tap was started by this tap, not by
            // an earlier one.
            shadowOf(app).clearNextStartedActivities();
            Touch.tap(control);
            idle(2);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Set.add returns false for a component and data pair already opened, so such a screen
            // is skipped, as is a tap that starts nothing.
            if (next == null || !seen.add(String.valueOf(next.getComponent()) + next.getData())) {
                continue;
            }
            Activity opened = open(next);
            if (opened != null) {
                check(opened, name(control));
                // The opened screen is finished once checked, and the taps carry on over the
                // screen being walked.
                opened.finish();
            }
        }
    }

    private void check(Activity screen, String reachedBy) {
        View root = screen.getWindow().getDecorView();
        // The window rect is the decor view's own size at 0,0, and each Touch.box is tested
        // against it.
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (View control : controls(root)) {
            Rect box = Touch.box(control);
            String where = screen.getClass().getSimpleName() + " (by " + reachedBy + ") " + name(control) + " " + box.toShortString();
            View scroller = scroller(control);
            // Only the first matching fault is recorded. A 0 px box is reported as such.
            // Otherwise, a centre outside the window counts as off the screen, but only when no
            // scroller holds the control, since lists and scroll views lay children beyond the
            // window. Otherwise, reach is tested for enabled controls whose centre lies in the
            // window and inside any scroller's own box.
            if (box.isEmpty()) {
                faults.add(where + " is 0 px");
            } else if (scroller == null && !window.contains(box.centerX(), box.centerY())) {
                faults.add(where + " is off the screen");
            } else if (control.isEnabled() && window.contains(box.centerX(), box.centerY())
                    && (scroller == null || Touch.box(scroller).contains(box.centerX(), box.centerY())) && !reached(root, control, box)) {
                faults.add(where + " is not reached by a touch");
            }
        }
    }

    /** Whether a finger put down at the control's centre reaches it, or a control inside it. */
    private static boolean reached(View root, View control, Rect box) {
        // One-element arrays let the lambda below read and set these locals.
        View.OnTouchListener[] old = {null};
        boolean[] got = {false};
        try {
            // View has no public getter for its touch listener, so the listener is read from the
            // private mListenerInfo field in order to wrap and later restore it.
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(control);
            if (listeners != null) {
                java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
                touch.setAccessible(true);
                old[0] = (View.OnTouchListener) touch.get(listeners);
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test outright instead of letting the check pass unseen.
            throw new AssertionError(e);
        }
        // The wrapper records that the touch arrived, then defers to the old listener, so the
        // control behaves as before while probed.
        control.setOnTouchListener((v, e) -> {
            got[0] = true;
            return old[0] != null && old[0].onTouch(v, e);
        });
        long now = SystemClock.uptimeMillis();
        // The DOWN goes through the root, so parents that intercept and views lying on top decide
        // where it lands. The CANCEL ends the gesture without a click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, box.exactCenterX(), box.exactCenterY(), 0));
        // The original listener is put back, or null if there was none.
        control.setOnTouchListener(old[0]);
        // When a group got nothing itself, a collected child whose box covers the centre counts as
        // reached, since that child takes the touch for it.
        if (!got[0] && control instanceof ViewGroup) {
            for (View inner : controls(control)) {
                if (inner != control && Touch.box(inner).contains(box.centerX(), box.centerY())) {
                    return true;
                }
            }
        }
        return got[0];
    }

    private static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<View> out) {
        // Anything not VISIBLE, INVISIBLE included, is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A control is a view with a click listener, or any CompoundButton, which toggles on click
        // without one.
        if (view.hasOnClickListeners() || view instanceof CompoundButton) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View scroller(View view) {
        // Walks up to the nearest scrolling or paging container and stops at the view root, which
        // is not a View.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) {
                return (View) p;
            }
        }
        return null;
    }

    private static String name(View view) {
        // A control is named by its text if it has any, else by its id's resource entry name, else
        // by its class name. getResourceEntryName throws for ids with no resource entry, such as
        // generated ones.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return "\"" + ((TextView) view).getText() + "\"";
        }
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private static TextView word(View view, String text) {
        // contentEquals compares the CharSequence directly. The search is depth-first, returns the
        // first match, and gives null if nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = word(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The launcher's screen and the ones it hands on to, as the program starts them. */
    private Activity startFrom(Intent intent) throws Exception {
        Activity shown = null;
        // Each hop clears the recorded starts first, so the intent read next was started by the
        // screen just opened. The last screen opened is returned.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            shadowOf(app).clearNextStartedActivities();
            shown = open(intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return shown;
    }

    private Activity open(Intent intent) throws Exception {
        // An implicit intent is resolved through the package manager; if nothing resolves, null is
        // returned and callers skip it.
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                return null;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the activity visible; three simulated
        // seconds then let its posted work run.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(3);
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
