/*
 * Drives an AbsGsonMtopListener, typed to Shop for data and Failure for errors, with hand-built
 * responses. Success JSON must parse into a Shop, and onError and onSystemError must parse into a
 * Failure with the system flag false and true respectively. Missing or ill-typed data must arrive
 * as null. A separate AbsCommonDataGsonMtopListener checks what code and message reach onError for
 * a failure carrying one dialog entry. Both overridden callbacks append to the shared answers
 * list, so its indexes follow call order.
 */
package com.global.seller.center.middleware.net.mtop.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.global.seller.center.middleware.net.mtop.convert.GsonProvider;
import com.global.seller.center.middleware.net.mtop.model.Data;
import com.global.seller.center.middleware.net.mtop.model.Extra;
import com.global.seller.center.middleware.net.mtop.model.Message;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsGsonMtopListenerTest {

    /**
     * Plain public fields that the parser fills by name; items is an int, so a string value cannot
     * fill it.
     */
    public static class Shop {
        public String name;
        public int items;
    }

    public static class Failure {
        public String reason;
    }

    /**
     * Filled by both callbacks in call order, success data and error data alike.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Gets one entry per onResponseError call, so its size counts how many answers were treated as
     * errors.
     */
    private final List<Boolean> systemErrors = new ArrayList<>();

    private final AbsGsonMtopListener<Shop, Failure> listener = new AbsGsonMtopListener<Shop, Failure>() {
        @Override
        public void onResponseSuccess(String retCode, String retMsg, Shop dataModel) {
            answers.add(dataModel);
        }

        @Override
        public void onResponseError(boolean isSystemError, String errorCode, String errorMsg, Failure dataModel) {
            systemErrors.add(isSystemError);
            answers.add(dataModel);
        }
    };

    /**
     * Wraps the JSON as the response's data object under a SUCCESS code; a null argument sets no
     * data object.
     */
    private static MtopResponse response(String json) throws Exception {
        MtopResponse response = new MtopResponse("SUCCESS", "ok");
        response.setDataJsonObject(json == null ? null : new JSONObject(json));
        return response;
    }

    @Test
    public void answersAreParsedIntoTheListenersDataAndErrorTypes() throws Exception {
        // Index 0 is a Shop with name My shop and 3 items.
        listener.onSuccess(0, response("{\"name\":\"My shop\",\"items\":3}"), null, null);
        Shop shop = (Shop) answers.get(0);
        assertEquals("My shop", shop.name);
        assertEquals(3, shop.items);

        listener.onError(0, response("{\"reason\":\"closed\"}"), null);
        // Indices 1 and 2 are Failures, and systemErrors gets false from onError followed by true
        // from onSystemError.
        listener.onSystemError(0, response("{\"reason\":\"timeout\"}"), null);
        assertEquals("closed", ((Failure) answers.get(1)).reason);
        assertEquals("timeout", ((Failure) answers.get(2)).reason);
        assertEquals(false, systemErrors.get(0));
        assertTrue(systemErrors.get(1));

        // An answer without data, and one whose data does not fit the type, reach the listener empty.
        listener.onSuccess(0, response(null), null, null);
        // items given as a string cannot fill the int field; as the next test shows, this call
        // goes to onResponseError, adding a null at index 4.
        listener.onSuccess(0, response("{\"items\":\"many\"}"), null, null);
        assertNull(answers.get(3));
        assertNull(answers.get(4));
    }

    @Test
    public void anAnswerWhoseDataDoesNotFitTheTypeIsReportedAsAnError() throws Exception {
        listener.onSuccess(0, response("{\"items\":\"many\"}"), null, null);
        // A single entry shows that the call reached onResponseError rather than success, and
        // false marks it as not a system error.
        assertEquals(1, systemErrors.size());
        assertFalse(systemErrors.get(0));
    }

    @Test
    public void anErrorWhoseMessageIsJustItsCodeReachesTheListener() {
        final List<String> errors = new ArrayList<>();
        AbsCommonDataGsonMtopListener<Shop> common = new AbsCommonDataGsonMtopListener<Shop>() {
            @Override
            public void onError(boolean isSystemError, String code, String message, Data<Void, Extra> data) {
                errors.add(code + "|" + message);
            }

            @Override
            public void onSuccess(String code, String message, Shop data, Extra extra) {
            }
        };
        Data<Void, Extra> failure = new Data<>();
        // The failure's message carries one dialog entry whose msg equals its code, E100.
        failure.message = GsonProvider.getGson().fromJson(
                "{\"msg\":{\"dialogList\":{\"message\":[{\"code\":\"E100\",\"msg\":\"E100\"}]}}}", Message.class);
        common.onResponseError(false, "FAIL_BIZ", "failed", failure);
        // The FAIL_BIZ code and failed text passed in do not reach onError; the dialog entry's
        // code and msg do.
        assertEquals("[E100|E100]", errors.toString());
    }
}
