/*
 * Checks how NoticeService.buildProtocolUrl turns a notice's open action into the address to
 * navigate to. The action may be a JSON object with a url field or a bare URL, and the notice's
 * msgId and gmtCreate are added as query parameters.
 */
package com.sc.lazada.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeServiceTest {

    @Test
    public void openActionBecomesItsAddressWithTheNoticeIdAndTime() {
        // The URL already has "?orderId=7", so the two parameters follow it with "&". The bare URL
        // at the next line has no query, so "?" starts them.
        assertEquals("shopseller://com.shop.sellercenter/order/detail?orderId=7&msgId=12&gmtCreate=99",
                NoticeService.buildProtocolUrl("{\"url\":\"shopseller://com.shop.sellercenter/order/detail?orderId=7\"}", "12", "99"));
        assertEquals("https://x.test/a?msgId=1&gmtCreate=2", NoticeService.buildProtocolUrl("https://x.test/a", "1", "2"));
        // An empty action gives null, not an address holding only the parameters.
        assertNull(NoticeService.buildProtocolUrl("", "1", "2"));
    }
}
