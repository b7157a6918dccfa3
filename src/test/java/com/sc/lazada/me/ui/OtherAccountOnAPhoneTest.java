/*
 * Layout checks for the other-account page on a 1080x2220 px phone screen, using native graphics
 * so that text is measured with real fonts. open() drives the page through the /account/manage
 * route and returns it after the main looper drains. words narrows the box that Touch.box returns
 * for a TextView to the span covered by its first line of text. assertClearOfTheTitle uses that
 * span to check that an action lies on the screen, does not overlap the title's text and has no %
 * left in its label. setUp clears LoginModule's emails so each test starts with no stored account;
 * the row test then saves one.
 */
package com.sc.lazada.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.login.LoginServiceImpl;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import service.ServiceLocator;

/** The other-account page on a phone of 360x740 dp, as the Me page's "Other Account" row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherAccountOnAPhoneTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        LoginModule.getInstance().clearEmails();
    }

    /** Where the words of a one-line text are drawn on the screen. */
    private static Rect words(TextView text) {
        Rect box = Touch.box(text);
        // The x where the text layout starts: the box's left edge, plus the total left padding
        // (which includes any compound drawable), minus the horizontal scroll.
        int left = box.left + text.getTotalPaddingLeft() - text.getScrollX();
        return new Rect(left + (int) text.getLayout().getLineLeft(0), box.top, left + (int) text.getLayout().getLineRight(0), box.bottom);
    }

    private static void assertClearOfTheTitle(OtherAccountActivity page, TextView action) {
        View root = page.getWindow().getDecorView();
        // The title's span comes from the title bar's title action view, so the overlap check
        // compares text spans rather than whole views that may stretch across the bar.
        Rect title = words((TextView) page.titleBar.getTitleAction().getView());
        assertTrue(action.getText() + " " + words(action).toShortString() + " on the screen",
                new Rect(0, 0, root.getWidth(), root.getHeight()).contains(words(action)) && !words(action).isEmpty());
        // Rect.intersects needs a shared area of positive size, so an action that ends exactly
        // where the title's text begins still passes.
        assertFalse(action.getText() + " " + words(action).toShortString() + " lies under the title " + title.toShortString(),
                Rect.intersects(words(action), title));
        // A % left in the label would mean a format placeholder was shown without its argument.
        assertFalse(action.getText() + " has no placeholder left", action.getText().toString().contains("%"));
    }

    private static OtherAccountActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().build("/account/manage").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        OtherAccountActivity page = Robolectric.buildActivity(OtherAccountActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** In edit mode a stored account's row shows avatar, name, flag and country, mark and delete side by side. */
    @Test
    public void anAccountsRowLaysItsPartsSideBySide() {
        Account account = new Account();
        account.userId = "2002";
        account.shopName = "Harbor Shop";
        account.refreshToken = "standin-token-2002";
        ((LoginServiceImpl) ServiceLocator.getInstance().getService(ILoginService.class))
                .saveAccountInfo(new AccountInfo(account, "seller@harbor.example", "Singapore", "English"));
        // The account is saved before the page opens, so it is already among the list's rows when
        // the page is created.
        OtherAccountActivity page = open();
        // Edit mode is entered by a tap, and idling for 100 ms runs work posted with a delay of up
        // to that long before the row is measured.
        Touch.tap(page.editAction.getView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Child 0 is the saved account's row, since the add-account row comes after the stored
        // accounts.
        View row = ((RecyclerView) page.findViewById(R.id.activity_other_account_list)).getChildAt(0);
        Rect screen = new Rect(0, 0, page.getWindow().getDecorView().getWidth(), page.getWindow().getDecorView().getHeight());
        Rect avatar = Touch.box(row.findViewById(R.id.item_other_account_avatar));
        Rect name = Touch.box(row.findViewById(R.id.item_other_account_title));
        Rect select = Touch.box(row.findViewById(R.id.item_other_account_select));
        Rect delete = Touch.box(row.findViewById(R.id.item_other_account_delete));
        Rect country = Touch.box(row.findViewById(R.id.item_other_account_sub_title));
        // The parts array and the label array are in the same order, so index i names parts[i] in
        // a failure message.
        Rect[] parts = {avatar, name, country, select, delete};
        for (int i = 0; i < parts.length; i++) {
            assertTrue(new String[] {"avatar", "name", "country", "mark", "delete"}[i] + " " + parts[i].toShortString() + " on the screen",
                    !parts[i].isEmpty() && screen.contains(parts[i]));
        }
        // From left to right come avatar, name, mark and delete, each ending at or before the next
        // begins. The country line must start no further left than the name and lie below it, but
        // it may run wider than the name.
        assertTrue("name " + name.toShortString() + " beside the avatar " + avatar.toShortString()
                + ", mark " + select.toShortString() + " and delete " + delete.toShortString() + " after it",
                avatar.right <= name.left && name.right <= select.left && select.right <= delete.left
                        && country.left >= name.left && country.top >= name.bottom);
    }

    /** Edit, and the done that replaces it, lie clear of the title "Other Account". */
    @Test
    public void editAndDoneLieClearOfTheTitle() {
        OtherAccountActivity page = open();
        TextView edit = (TextView) page.editAction.getView();
        assertClearOfTheTitle(page, edit);
        Touch.tap(edit);
        // done is looked up after the tap; it must be visible and must pass the same placement
        // checks as edit.
        TextView done = (TextView) page.doneAction.getView();
        assertEquals(View.VISIBLE, done.getVisibility());
        assertClearOfTheTitle(page, done);
    }
}
