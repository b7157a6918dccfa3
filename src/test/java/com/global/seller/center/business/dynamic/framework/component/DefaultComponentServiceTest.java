package com.global.seller.center.business.dynamic.framework.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.global.seller.center.foundation.router.service.component.IComponentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext2;
import service.ServiceLocator;

/** The component service the sign-in, role and about screens look up: the "lazada" biz code and the feedback upload API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultComponentServiceTest {

    @Test
    public void theLookedUpServiceNamesTheBizAndItsApis() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        IComponentService service = ServiceLocator.getInstance().getService(IComponentService.class);
        assertTrue(service instanceof DefaultComponentService);
        assertEquals("lazada", service.getBizCode());
        assertEquals("mtop.lazada.lsms.feedback.upload", service.getApiMap().get("feedback_upload"));
        // An emptied map is filled again on the next read.
        service.getApiMap().clear();
        assertEquals(5, service.getApiMap().size());
    }
}
