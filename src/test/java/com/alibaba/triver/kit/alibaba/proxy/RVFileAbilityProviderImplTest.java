/*
 * Robolectric test that RVFileAbilityProviderImpl can look up a saved local id and its path from
 * either side. Lookups of unknown values give an empty string.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RVFileAbilityProviderImplTest {

    @Test
    public void aSavedLocalIdAndItsPathAreFoundFromEitherSide() {
        // The application is kept in AppContext2 before the provider is built.
        AppContext2.setApplication((Application) RuntimeEnvironment.getApplication());
        RVFileAbilityProviderImpl provider = new RVFileAbilityProviderImpl();

        // Saving the pair returns true, and each value then finds the other.
        assertTrue(provider.saveIdWithPath("ap-local-1", "/data/files/photo.jpg"));
        assertEquals("/data/files/photo.jpg", provider.queryPathByLocalId("ap-local-1"));
        assertEquals("ap-local-1", provider.queryLocalIdByPath("/data/files/photo.jpg"));

        // Unknown ids and unknown paths both give an empty string, not null.
        assertEquals("", provider.queryPathByLocalId("ap-local-unknown"));
        assertEquals("", provider.queryLocalIdByPath("/data/files/other.jpg"));
    }
}
