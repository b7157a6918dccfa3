/*
 * Checks that the registry's transformer for message type 10005 fills a voucher card from its
 * template, and that the button text and terms tag follow whether the app runs as seller or buyer.
 * It also checks that an unknown type gets the registry's shared default transformer. The seller
 * flag sits on a process-wide singleton, so each voucher test sets it first and the after-method
 * resets it.
 */
package app.message.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.environment.AppEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransformerRegistryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetSide() {
        // The seller flag outlives the test instance, so resetting it keeps a seller-side test
        // from changing any later test.
        AppEnvironment.getInstance().setSeller(false);
    }

    private static MessageVO<Object> voucherCard() {
        MessageVO<Object> vo = new MessageVO<>();
        // Template values are ${...} placeholders naming keys in templateData: title "${name}"
        // resolves to "Voucher 10%", not the literal "x" stored under "title", as the title
        // assertion checks.
        vo.templateInfo = "{\"title\":\"${name}\",\"termsAndConditions\":\"${tc}\",\"iconUrl\":\"${icon}\"}";
        vo.templateData = "{\"title\":\"x\",\"name\":\"Voucher 10%\",\"termsAndConditions\":\"x\",\"tc\":\"Min spend\","
                + "\"iconUrl\":\"x\",\"icon\":\"file:///local.png\"}";
        return vo;
    }

    @Test
    public void buyerVoucherCardMapsTemplateAndOffersCollectWithTerms() {
        AppEnvironment.getInstance().setSeller(false);
        JSONObject data = TransformerRegistry.getTransformer(10005).transform(context, voucherCard());
        assertEquals("Voucher 10%", data.getString("title"));
        assertEquals(context.getString(R.string.lazada_im_voucher_collect), data.getString("btnTitle"));
        assertEquals("T&C", data.getString("tcTag"));
        assertFalse("a non-http icon is dropped", data.containsKey("iconUrl"));
        assertEquals(false, data.get("isSeller"));
    }

    @Test
    public void sellerVoucherCardOffersViewWithoutTerms() {
        AppEnvironment.getInstance().setSeller(true);
        JSONObject data = TransformerRegistry.getTransformer(10005).transform(context, voucherCard());
        assertEquals(context.getString(R.string.lazada_im_voucher_view), data.getString("btnTitle"));
        assertNull(data.get("tcTag"));
    }

    @Test
    public void unknownTypeGetsTheNoOpTransformer() {
        // 424242 is a type with no registered transformer here, and the check is by identity, so
        // the registry must return the very default instance.
        assertSame(TransformerRegistry.DEFAULT_TRANSFORMER, TransformerRegistry.getTransformer(424242));
    }
}
