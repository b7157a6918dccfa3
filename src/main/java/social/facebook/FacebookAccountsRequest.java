/*
 * Asks for the pages linked to the current user by sending an asynchronous Graph API GET to
 * /me/accounts with the current access token. The response goes to the caller's callback.
 */
package social.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

public class FacebookAccountsRequest {
    public static void fetchAccounts(GraphRequest.Callback callback) {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/accounts",
                callback
        );
        request.executeAsync();
    }
}
