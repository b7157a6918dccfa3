/*
 * Drives the app from a signed-in start through the Me tab's Chat row to the chat settings page,
 * then taps the quick-reply and auto-reply rows and checks what each one starts. The helpers work
 * on a window laid out by hand. layOut fixes the decor view to a 1080x1920 pixel frame, shownText
 * finds a word with find and asserts that it is visible inside that frame, and tap climbs from the
 * word to the row that takes the click. The message kit's login adapter is reset after the test.
 */
package com.sc.lazada.me.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.app.activity.main.MainActivity;
import com.shop.sellercenter.ProgramStart;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The chat settings, reached from the start signed in by the Me tab's Chat row: their menu rows show their words,
 * the quick-reply row opens the quick replies and the auto-reply row the welcome-message page its code names.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSettingActivityTest {

    @After
    public void tearDown() {
        // ConfigManager is reached through a static instance, so a login adapter left on it would
        // carry into the next test unless it is cleared here.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void chatRowOpensTheChatSettingsWhoseRowsOpenTheirPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs main-looper work due within ten seconds of simulated time, so delayed startup tasks
        // finish before signing in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgramStart.signIn("1001");
        // The "tab" extra set to "me" opens the main page on the Me tab, and setup() takes the
        // activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", "me")).setup().get();
        // Flushes posted work so the tab's rows exist before searching for "Chat".
        shadowOf(Looper.getMainLooper()).idle();
        tap(shownText(layOut(main), "Chat"));

        // The Chat row may start an implicit intent, so resolved fills in the component before the
        // class name is compared.
        Intent started = resolved(app, shadowOf(app).getNextStartedActivity());
        assertEquals(IMSettingActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a start, so the settings page is built by hand from the
        // recorded intent.
        IMSettingActivity settings = Robolectric.buildActivity(IMSettingActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = layOut(settings);
        for (int word : new int[]{R.string.laz_im_setting_adminaccount, R.string.laz_im_setting_worktime,
                R.string.laz_im_setting_agent_status, R.string.laz_im_setting_quickreply, R.string.laz_im_setting_autoreply}) {
            // Only the assertions inside shownText matter here; a label that is missing, hidden,
            // zero-sized or outside the frame fails the test, and the returned view is not used.
            shownText(screen, settings.getString(word));
        }

        tap(shownText(screen, settings.getString(R.string.laz_im_setting_quickreply)));
        // getNextStartedActivity removes the recorded start, so each tap is checked against the
        // intent it produced.
        assertEquals(QuickReplySettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(shownText(screen, settings.getString(R.string.laz_im_setting_autoreply)));
        // The auto-reply row starts a page identified by its "url" extra rather than by its class.
        assertEquals("/im/welcomemessage", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Measures and lays out the decor view at exactly 1080x1920 pixels so that widths, heights and
     * window positions are set; the 1920 bound in shownText depends on this frame.
     */
    private static View layOut(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return screen;
    }

    /** The text on screen with that word: shown, with a size, within the laid-out screen. */
    private static TextView shownText(View view, String word) {
        TextView found = find(view, word);
        assertTrue(word, found != null && found.isShown() && found.getWidth() > 0 && found.getHeight() > 0);
        int[] at = new int[2];
        found.getLocationInWindow(at);
        // Vertical bounds only: the top must be at or below 0 and the bottom within 1920, so a 150
        // px row at y=1800 ends at 1950 and fails.
        assertTrue(word, at[1] >= 0 && at[1] + found.getHeight() <= 1920);
        return found;
    }

    /**
     * Depth-first search in child order that returns the first shown TextView whose text equals
     * the word. It is package-private so that IMSettingPhoneScreenTest can reuse it.
     */
    static TextView find(View view, String word) {
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the word taps the row that holds it: the nearest view that takes a click. */
    private static void tap(View word) {
        View row = word;
        // Climbs parents until one has a click listener, so a label inside a row taps the row; it
        // assumes such an ancestor exists.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idles the looper so work posted by the click runs and any start is recorded before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent resolved(Application app, Intent intent) {
        // Only intents without a component are resolved, using the first activity the package
        // manager lists; an empty list makes get(0) throw.
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        return intent;
    }
}
