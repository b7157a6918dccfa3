/*
 * Tests popups built by PopupDefaults.PopupBuilder on a Robolectric activity: a single-image
 * viewer, a confirm dialog with cancelable off, and a reshow while closing. Popups are attached to
 * the activity's content view while shown and removed after dismiss, so the tests check the parent
 * and count popup children there. idle runs after each show, dismiss or click so the main-looper
 * work they left is done before the checks.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.core.BasePopupView;
import com.global.seller.center.globalui.xpopup.core.ImageViewerPopupView;
import com.global.seller.center.globalui.xpopup.impl.ConfirmPopupView;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.globalui.xpopup.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupDefaultsTest {

    /**
     * Built for each test instance; content is the android.R.id.content frame that the popups
     * attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // idle alone runs only what is due now; runToEndOfTasks also runs tasks scheduled later,
        // so delayed steps finish before the checks.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /**
     * Depth-first search that returns root itself or the first descendant of the given type, or
     * null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The document views' preview: one image over the screen, loaded by the caller's loader; a tap closes it. */
    @Test
    public void singleImageShowsOverTheScreenThroughTheLoaderAndATapClosesIt() {
        // The loader records each uri it is asked for and loads nothing.
        final List<Object> loaded = new ArrayList<>();
        ImageViewerPopupView viewer = new PopupDefaults.PopupBuilder(activity)
                .showSingleImage(new ImageView(activity), "/sdcard/doc.jpg", new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                        loaded.add(uri);
                    }

                    @Override
                    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                        // No file is needed to show the preview here.
                        return null;
                    }
                });
        viewer.show();
        idle();
        // Shown over the screen means attached directly to the content view.
        assertSame(content, viewer.getParent());
        assertTrue(viewer.isShow());
        assertEquals(List.of("/sdcard/doc.jpg"), loaded);

        PhotoView photo = find(viewer, PhotoView.class);
        // A tap on the image closes the viewer and detaches it.
        photo.performClick();
        idle();
        assertFalse(viewer.isShow());
        assertNull(viewer.getParent());
    }

    @Test
    public void confirmRunsTheListenerAndCloses_notCancelableIgnoresBack() {
        final List<String> events = new ArrayList<>();
        ConfirmPopupView confirm = new PopupDefaults.PopupBuilder(activity)
                .setHasCancelable(false)
                .showConfirmWithCancel("Title", "Delete it?", () -> events.add("confirm"), () -> events.add("cancel"));
        confirm.show();
        idle();
        // Children are read by position: 1 is the message text, and 2 is the button row whose
        // child 1 is confirm.
        ViewGroup box = (ViewGroup) confirm.getChildAt(0);
        assertEquals("Delete it?", ((TextView) box.getChildAt(1)).getText().toString());

        // With cancelable off, both the back key and a click on the popup's shadow area must be
        // ignored.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        confirm.performClick();
        idle();
        assertTrue("not cancelable: back and the shadow keep it open", confirm.isShow());

        ((ViewGroup) box.getChildAt(2)).getChildAt(1).performClick();
        idle();
        assertEquals(List.of("confirm"), events);
        assertFalse(confirm.isShow());
        // After confirm the popup is removed from content, not only hidden.
        assertEquals(0, countPopups());
    }

    /** Opening a popup again right after closing it, while its closing animation still runs, shows it once more. */
    @Test
    public void showAgainWhileClosingShowsItOnce() {
        ConfirmPopupView confirm = new PopupDefaults.PopupBuilder(activity)
                .showConfirmWithCancel("Title", "Delete it?", () -> { }, () -> { });
        confirm.show();
        idle();
        // dismiss then show with no idle in between, so the show arrives while closing is still in
        // progress.
        confirm.dismiss();
        confirm.show();
        idle();
        assertTrue(confirm.isShow());
        assertSame(content, confirm.getParent());
        // Exactly one popup in content: the reshow neither leaves it detached nor adds a second
        // copy.
        assertEquals(1, countPopups());
    }

    /**
     * Counts content's direct children that are popups.
     */
    private int countPopups() {
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BasePopupView) {
                n++;
            }
        }
        return n;
    }
}
