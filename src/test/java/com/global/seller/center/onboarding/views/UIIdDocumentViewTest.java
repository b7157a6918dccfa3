/*
 * Drives the ID document view with two events that carry the same upload bean, changing its status
 * in place between them. The test checks the validity the view reports before and after.
 */
package com.global.seller.center.onboarding.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.onboarding.form.OnboardingForm;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIIdDocumentViewTest {

    /** With both sides saved, a new front image whose upload fails leaves the required pair unfilled. */
    @Test
    public void aFailedNewFrontUploadLeavesTheRequiredPairUnfilled() {
        UIEntity entity = new UIEntity();
        entity.require = true;
        // Group 5 matches the second argument of the event built below.
        entity.groupId = 5;
        entity.value = "front-1";
        entity.value2 = "back-1";
        UIIdDocumentView view = new UIIdDocumentView(RuntimeEnvironment.getApplication(), entity);
        assertTrue(view.isValid());

        UploadBean upload = new UploadBean();
        upload.status = 1;
        upload.localPath = "/sdcard/front.jpg";
        OnboardingForm event = new OnboardingForm(4, 5);
        event.upload = upload;
        view.onMessageEvent(event);
        // The same bean object is changed and sent again, so the view sees status 1 and then
        // status 3 for one front image.
        upload.status = 3;
        view.onMessageEvent(event);

        assertFalse(view.isValid());
    }
}
