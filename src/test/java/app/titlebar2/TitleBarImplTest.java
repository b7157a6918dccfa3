/*
 * Builds the title bar for activities started with and without the push-in intent extra, and
 * checks which actions its title view holds.
 */
package app.titlebar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.context.AppContext2;

import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.CloseAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class TitleBarImplTest {

    @Test
    public void pushedInPageGetsBackAndMoreActionsAndResetRebuildsTheSameSet() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // The push-in extra selects the back, more and loading actions instead of close.
        Intent intent = new Intent().putExtra("_wml_push_in", true);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // The constructor has already created the actions, so they can be checked right away.
        TitleBarImpl titleBar = new TitleBarImpl(activity);

        IBackableAction back = titleBar.titleView.getAction(IBackableAction.class);
        assertNotNull(back);
        assertNotNull(titleBar.titleView.getAction(PriCloseMoreAction.class));
        assertNotNull(titleBar.titleView.getAction(ILoadingAction.class));
        assertNull(titleBar.titleView.getAction(CloseAction.class));
        assertTrue(titleBar.setTitle("Shop", null, (String) null, null));

        // After the back action is removed, resetting the title rebuilds the whole set, giving the
        // same three actions as at first.
        titleBar.removeAction((titlebar.TitleBarAction) back);
        assertNull(titleBar.titleView.getAction(IBackableAction.class));
        titleBar.resetTitle(null);
        assertEquals(3, titleBar.titleView.getActions().size());
    }

    @Test
    public void pageOpenedPlainlyGetsOnlyTheCloseAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBarImpl titleBar = new TitleBarImpl(activity);

        // Without the extra, the view gets the close action and no back action.
        assertNull(titleBar.titleView.getAction(IBackableAction.class));
        assertNotNull(titleBar.titleView.getAction(CloseAction.class));
    }
}
