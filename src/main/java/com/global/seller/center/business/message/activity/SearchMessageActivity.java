/*
 * Shows messages matching a keyword within one session. onCreate reads the session id, keyword and
 * nickname that SearchMainActivity put in the intent, and the fragment receives them only after it
 * reports that initialization has finished. Clicking a result opens MessageListActivity for the
 * other party of that message, positioned at its message id.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import account.AccountProvider;

import app.config2.AppConfigManager;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.search.fragments.SearchMessageFragment;
import com.shop.sellercenter.R;

import java.util.HashMap;

public class SearchMessageActivity extends AbsBaseActivity {
    public SearchMessageFragment searchMessageFragment;

    public String sessionId;
    public String nickname;
    public String searchKeyword;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        setStatusBarTranslucent();
        sessionId = getIntent().getStringExtra("req_search_message_sessionid_key");
        searchKeyword = getIntent().getStringExtra("req_search_message_searchkeykey");
        nickname = getIntent().getStringExtra(
                "req_search_message_search_nickname_key");
        searchMessageFragment = new SearchMessageFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchMessageFragment)
                .commitAllowingStateLoss();
        // 设置监听器
        searchMessageFragment.setListener(new SearchMessageFragment.OnFragmentEventListener() {
            // The search parameters wait for this callback because the fragment attaches only
            // after the scheduled transaction runs.
            @Override
            public void onFragmentInitFinish() {
                searchMessageFragment.setSearchParams(sessionId, nickname, searchKeyword);
            }

            @Override
            public void onSearchItemClicked(SearchMessageDTO searchItemInfo) {
                String fromAccId = searchItemInfo.getFromAccountId();
                String toAccId = searchItemInfo.getToAccountId();
                int fromAccType = searchItemInfo.getFromAccountType();
                int toAccType = searchItemInfo.getToAccountType();
                int meAccountType = AppConfigManager.getInstance().getMessageConfig()
                        .getAccountType(AccountProvider.getAccountId());
                String msgId = searchItemInfo.getMessageId();
                String accountId = null;
                int accountType = 0;
                // The other party is chosen by account type alone. If the current user's type
                // equals the sender's type, the receiver is opened; otherwise the sender is.
                // Example: my type 1, from type 1 and to type 2 opens the to account with type 2.
                if (meAccountType == fromAccType) {
                    accountId = toAccId;
                    accountType = toAccType;
                } else {
                    accountId = fromAccId;
                    accountType = fromAccType;
                }
                Intent intent = new Intent(SearchMessageActivity.this, MessageListActivity.class);
                intent.putExtra("accountType", accountType);
                intent.putExtra("accountId", accountId);
                intent.putExtra("locateMessageId", msgId);
                HashMap<String, String> maps = new HashMap<>();
                // sendMessageExt passes fromCode 1 along to the message list screen.
                maps.put("fromCode", "1");
                intent.putExtra("sendMessageExt", maps);
                startActivity(intent);
            }
        });
    }
}
