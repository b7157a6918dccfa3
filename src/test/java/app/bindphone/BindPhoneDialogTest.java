package app.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.context.ILoginInterface;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

import app.context.AppContext2;
import app.locale2.CountryLocale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindPhoneDialogTest {

    private static void login(final boolean needBindingPhone) {
        AppContext2.setLoginInterface((ILoginInterface) Proxy.newProxyInstance(
                ILoginInterface.class.getClassLoader(), new Class<?>[]{ILoginInterface.class},
                (proxy, method, args) -> "needBindingPhone".equals(method.getName()) ? needBindingPhone : null));
    }

    /** The home screen's popup shows for an account that must bind a phone, with the calling code of the seller's country. */
    @Test
    public void showsPopupWithCountryCallingCodeWhenBindingIsNeeded() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        CountryLocale.setCountry("MALAYSIA");
        login(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(new BindPhoneDialog().show(activity));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("+60", ((TextView) dialog.findViewById(R.id.country_code)).getText().toString());
    }

    /** An account that needs no binding gets no popup. */
    @Test
    public void noPopupWhenBindingIsNotNeeded() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        login(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(new BindPhoneDialog().show(activity));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
