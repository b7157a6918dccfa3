/*
 * Runs the bundle's onAppCreate with only the AppContext2 context and application set. It then
 * checks two effects: n0_2.s() returns non-null, and the static ability map in
 * CMLDXGlobalInitializer holds a LazMtopAbility.Builder under the key 3873682571671072206L.
 */
package com.global.seller.center.chameleon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.chameleon.ability.LazMtopAbility;
import com.global.seller.center.chameleon.template.CMLDXGlobalInitializer;
import com.taobao.android.dinamicx.n0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChameleonBundleTest {

    /** The bundle's app-create job starts the template engine with the app's settings and its mtop ability. */
    @Test
    public void appCreateStartsTheTemplateEngine() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);

        // Called directly, since the plain test Application runs none of the bundle's start jobs.
        new ChameleonBundle().onAppCreate();

        assertNotNull(n0_2.s());
        // The key is used as given. The test checks only the type of builder stored under it.
        assertTrue(CMLDXGlobalInitializer.dxGlobalAbility.get(3873682571671072206L) instanceof LazMtopAbility.Builder);
    }
}
