package com.zalnotra.msg.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.sc.lazada.app.activity.main.MainActivity;
import com.shop.sellercenter.R;
import com.zalnotra.msg.ui.component.conversationlist.ConversationListAdapter;
import com.zalnotra.msg.ui.view.BaseListWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen's Messages tab shows the seller's conversation list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void theMessagesTabShowsTheConversationList() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "messages");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("fragment_message");
        assertTrue(tab instanceof ConversationListFragment);
        BaseListWidget list = tab.getView().findViewById(R.id.swipe_refresh_list_widget);
        assertNotNull(list);
        RecyclerView.Adapter adapter = list.getConversationRecycleView().getAdapter();
        assertNotNull(adapter);
        assertTrue(((com.taobao.uikit.feature.view.TRecyclerView) list.getConversationRecycleView()).getRawAdapter()
                instanceof ConversationListAdapter);
    }
}
