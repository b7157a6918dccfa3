/*
 * Revokes permissions for the current user by sending an asynchronous DELETE to the Graph API
 * permissions edge.
 */
package social.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class FacebookPermissionRequest {

    public static void deletePermission(String permissionName, GraphRequest.Callback callback) {
        String apiPath;
        // The name "app" targets the whole edge and so revokes all permissions. Any other name is
        // appended to the path, so "email" gives /me/permissions/email.
        if (permissionName.equals("app")) {
            apiPath = "/me/permissions";
        } else {
            apiPath = "/me/permissions/" + permissionName;
        }
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                apiPath,
                callback
        );
        // newGraphPathRequest builds a GET, so the method is switched to DELETE before the request
        // is sent.
        request.setHttpMethod(HttpMethod.DELETE);
        request.executeAsync();
    }
}
