/*
 * Starts a launch of the split named feature through DynamicFeatureService. It then feeds the
 * service's install-state listener a CANCELED session update directly and checks that the launch
 * listener hears exactly one failure and no success. Dev mode is switched on in AppContext2 for
 * the run and off again in finally, so a failed assertion still resets the flag for other tests.
 */
package dynamic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicFeatureServiceTest {

    /** The user declining the install ends the launch as a failure. */
    @Test
    public void aCanceledInstallReportsFailure() {
        AppContext2.setDevMode(true);
        try {
            DynamicFeatureService service = new DynamicFeatureService();
            service.init(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> results = new ArrayList<>();
            service.launch(activity, "feature", new OnLaunchListener() {
                @Override
                public void onSuccess() {
                    results.add("success");
                }

                @Override
                public void onFailure() {
                    results.add("failure");
                }
            });
            // The session id is 1, and the error code and both byte counts are 0. The module list
            // names the same split that was passed to launch.
            service.installStateListener.onStateUpdate(SplitInstallSessionState.create(1,
                    SplitInstallSessionStatus.CANCELED, 0, 0, 0, Collections.singletonList("feature"),
                    Collections.<String>emptyList()));
            assertEquals(Collections.singletonList("failure"), results);
        } finally {
            AppContext2.setDevMode(false);
        }
    }
}
