/*
 * Supplies ITelviLixConfig with app state and upload settings: whether the app is in the
 * foreground, the login session and user, the environment's app key, and the upload host and path.
 * It also sends a blocking confirm request for an uploaded file. When the login interface or env
 * properties are missing, the string getters return "" rather than null.
 */
package telvilix;

import com.global.seller.center.telvilix.ITelviLixConfig;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.middleware.kit.context.AppInterface;
import com.global.seller.center.middleware.kit.context.ILoginInterface;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.env.IEnvProperties;
import com.global.seller.center.middleware.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import app.locale2.CountryLocale;
import app.context.AppContext2;
import service.ServiceLocator;

public class TelviLixConfig implements ITelviLixConfig {
    @Override
    public boolean isAppForeground() {
        // Foreground means that the app interface exists and reports a top activity; no visible
        // activity counts as background.
        AppInterface appInterface = AppContext2.getAppInterface();
        return appInterface != null && appInterface.getTopActivity() != null;
    }

    @Override
    public void loginByFcAction() {
        // Starts the login service's login flow with a null argument.
        ServiceLocator.getInstance().getService(ILoginService.class).login(null);
    }

    @Override
    public String getSessionId() {
        // Returns "" only when no login interface is registered; otherwise whatever the interface
        // gives, which may be null.
        ILoginInterface interfact = AppContext2.getLoginInterface();
        if(interfact != null){
            return interfact.getSessionId();
        }
        return "";
    }

    @Override
    public String getUserId() {
        ILoginInterface interfact = AppContext2.getLoginInterface();
        if(interfact != null) {
            return interfact.getUserId();
        }

        return "";
    }

    @Override
    public boolean confirmToServer(String bizCode, String filename) {
        Map<String, String> params = new HashMap<>();
        params.put("bizCode", bizCode);
        params.put("filename", filename);

        MtopResponse response = NetUtil.syncPostDefaultVersion("mtop.global.merchant.platform.file.broker.confirm", params);
        return response != null && response.isApiSuccess();

    }

    @Override
    public String getAppKey() {
        IEnvProperties properties = EnvConfig.getEnvProperties();
        if(properties != null) {
            return properties.getAppKey();
        }
        return "";
    }

    @Override
    public String getRequestHost() {
        // Matches the country name case-insensitively, for example "malaysia" gives the Malaysia
        // host. An unknown or null country gets the same Singapore host as "SINGAPORE".
        String country = CountryLocale.getCountry();
        if ("SINGAPORE".equalsIgnoreCase(country)) {
            return "files-sg.example";
        }
        if ("MALAYSIA".equalsIgnoreCase(country)) {
            return "files-my.example";
        }
        if ("PHILIPPINES".equalsIgnoreCase(country)) {
            return "files-ph.example";
        }
        if ("THAILAND".equalsIgnoreCase(country)) {
            return "files-th.example";
        }
        if ("INDONESIA".equalsIgnoreCase(country)) {
            return "files-id.example";
        }
        if ("VIETNAM".equalsIgnoreCase(country)) {
            return "files-vn.example";
        }
        if ("PAKISTAN".equalsIgnoreCase(country)) {
            return "files-pk.example";
        }
        if ("SRILANKA".equalsIgnoreCase(country)) {
            return "files-lk.example";
        }
        if ("BANGLADESH".equalsIgnoreCase(country)) {
            return "files-bd.example";
        }
        if ("NEPAL".equalsIgnoreCase(country)) {
            return "files-np.example";
        }
        if ("MYANMAR".equalsIgnoreCase(country)) {
            return "files-mm.example";
        }


        return "files-sg.example";
    }

    @Override
    public String getRequestPath(int requestPath) {
        if(2 == requestPath){
             return "/a/supload";
        } else if(1 == requestPath){
            return "/a/pupload";
        } else {
            return "/a/upload";
        }
    }
}
