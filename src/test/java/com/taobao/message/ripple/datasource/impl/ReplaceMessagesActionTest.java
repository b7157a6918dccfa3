/*
 * Saves MessageModels through MessageDatasourceImpl.addMessages and reads session s1 back with
 * MessageDaoWrapper.queryBySession. Both use the same account identifier. One test saves two
 * id-less messages twice with a new status and expects their rows to be updated rather than
 * duplicated. The other checks that a message with send time 0 is still returned and stored.
 */
package com.taobao.message.ripple.datasource.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Saving messages through the message datasource into the account's database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplaceMessagesActionTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh random account and sees
     * no rows from another test.
     */
    private final String identifier = "u" + UUID.randomUUID();
    private final CallContext context = CallContext.obtain(identifier);

    @Before
    public void setUp() {
        // Installed before any datasource or DAO is built for the account.
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication()));
    }

    /** A message as a sync body gives it before the server has an id for it: an empty id and a client code. */
    private static MessageModel message(String clientCode, long sendTime, int status) {
        MessageModel model = new MessageModel();
        model.setSessionCode(new Code("s1"));
        model.setMessageCode(new Code("", clientCode));
        model.setSendTime(sendTime);
        model.setStatus(status);
        return model;
    }

    private List<MessageModel> stored() {
        return new MessageDaoWrapper(identifier).queryBySession("s1", 0, 0, context);
    }

    @Test
    public void messagesWithoutIdsAreEachMergedIntoTheirOwnRowByClientCode() {
        MessageDatasourceImpl datasource = new MessageDatasourceImpl(identifier);
        // First save: client codes c1 and c2, both with status 11.
        datasource.addMessages(Arrays.asList(message("c1", 1000, 11), message("c2", 2000, 11)), 2, context);

        // The same client codes are saved again with status 13. Since the server id is empty, only
        // the client code can match each message to its existing row.
        datasource.addMessages(Arrays.asList(message("c1", 1000, 13), message("c2", 2000, 13)), 2, context);

        List<MessageModel> rows = stored();
        // Two rows remain, one for each client code, rather than four.
        assertEquals(2, rows.size());
        List<Integer> statuses = new ArrayList<>();
        for (MessageModel row : rows) {
            statuses.add(row.getStatus());
        }
        // Both rows carry the new status 13.
        assertEquals(Arrays.asList(13, 13), statuses);
    }

    @Test
    public void aMessageWithoutASendTimeIsStillSaved() {
        // The send time is 0.
        List<MessageModel> saved = new MessageDatasourceImpl(identifier)
                .addMessages(Arrays.asList(message("c1", 0, 11)), 2, context);

        // Both the returned list and the stored rows hold the one message.
        assertEquals(1, saved.size());
        assertEquals(1, stored().size());
    }
}
