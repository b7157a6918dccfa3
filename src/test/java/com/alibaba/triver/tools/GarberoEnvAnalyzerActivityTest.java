/*
 * Starts GarberoEnvAnalyzerActivity under Robolectric with a list of Detector.Result extras and
 * checks how it groups them. Four results of types CORESDK, COREENV, UI and OPTIONSDK end up in
 * three groups. A group is flagged when a result in it has a code other than SUCCESS, a null code
 * included. Started with no results, the activity finishes itself.
 */
package com.alibaba.triver.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.garbero.tools.detector.Detector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarberoEnvAnalyzerActivityTest {

    /**
     * Builds one result with its tag set to the type's name.
     */
    private static Detector.Result result(Detector.Type type, String code) {
        Detector.Result r = new Detector.Result();
        r.type = type;
        r.code = code;
        r.tag = type.name();
        return r;
    }

    @Test
    public void groupsTheDetectorResultsAndFlagsTheGroupsWithAFailure() {
        ArrayList<Detector.Result> results = new ArrayList<>();
        results.add(result(Detector.Type.CORESDK, "SUCCESS"));
        results.add(result(Detector.Type.COREENV, "FAIL_INIT"));
        results.add(result(Detector.Type.UI, null));
        results.add(result(Detector.Type.OPTIONSDK, "SUCCESS"));
        // The ArrayList goes in as a Serializable extra under "results".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarberoEnvAnalyzerActivity.class)
                .putExtra("results", results);

        GarberoEnvAnalyzerActivity activity = Robolectric.buildActivity(GarberoEnvAnalyzerActivity.class, intent).setup().get();
        // Three groups from four types: the UI and OPTIONSDK results share the last group, as its
        // two results show.
        assertEquals(3, activity.groups.size());
        assertFalse(activity.groups.get(0).hasError);
        assertEquals(1, activity.groups.get(0).results.size());
        assertTrue(activity.groups.get(1).hasError);
        assertTrue(activity.groups.get(2).hasError);
        // The UI result's null code is what flags the last group, since its other result is
        // SUCCESS.
        assertEquals(2, activity.groups.get(2).results.size());
    }

    @Test
    public void closesWithoutResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarberoEnvAnalyzerActivity.class);
        GarberoEnvAnalyzerActivity activity = Robolectric.buildActivity(GarberoEnvAnalyzerActivity.class, intent).setup().get();
        // An intent without the results extra makes the activity finish during setup.
        assertTrue(activity.isFinishing());
    }
}
