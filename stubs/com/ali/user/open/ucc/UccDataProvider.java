// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): what the app provides to account binding (the user's token for a site).
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {
    void getUserToken(String site, MemberCallback<String> callback);
}
