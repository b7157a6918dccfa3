/*
 * Background startup job. When the app config includes IM and the user is logged in, it fetches
 * the master account id. It then refreshes the skin config with the synced time and starts A/B
 * testing for the current environment, keeping the A/B account in step with later logins and
 * logouts.
 */
package app.startup;

import android.text.TextUtils;

import com.alibaba.evo.EVO;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.global.seller.center.business.message.app.init.LazadaMasterAccountProvider;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.agoo.login.LoginCallback;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.TimeUtils;
import com.sc.lazada.app.job.InitJob;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.login2.LoginCallbackExecutor;
import skin.SkinManager;

public class EvoInitJob extends InitJob.BackgroundJob {

    @Override
    public void run() {
        long s = TimeUtils.getSyncedTimeMillis();

        if (AppConfigManager.getInstance().getAppConfig().hasIM()) {
            if (AppContext2.getLoginInterface().isLogin()) {
                LazadaMasterAccountProvider.fetchMasterId();
            }
        }

        SkinManager.getInstance().refreshConfig(TimeUtils.getSyncedTimeMillis());
        initAbTest();
    }

    public final void initAbTest() {
        try {
            // Product is the default; the pre check runs first, so it wins over daily when both
            // flags are set.
            UTABEnvironment abEvn = UTABEnvironment.Product;
            if (EnvConfig.getEnvProperties().isPreEnv()) {
                abEvn = UTABEnvironment.Prepare;
            } else if (EnvConfig.getEnvProperties().isDailyEnv()) {
                abEvn = UTABEnvironment.Daily;
            }
            boolean isDebug = AppContext2.isDebug() || AppContext2.isOffline();
            EVO.initializeAsync(AppContext2.getContext(),
                    UTABTest.newConfigurationBuilder().b(isDebug).c(abEvn).d(UTABMethod.Push).a());


            // An empty or null user id skips the update; on a logged-out start only the login
            // callback below sets the account.
            String userId = LoginModule.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UTABTest.updateUserAccount(userId, userId);
            }

            // Logging in sets both account fields to the new user id, and logging out clears both
            // to null.
            LoginCallbackExecutor.getInstance().addCallback(new LoginCallback() {
                @Override
                public void onPostLogin(String userId) {
                    UTABTest.updateUserAccount(userId, userId);
                }

                @Override
                public void onPreLogout(String userId) {
                    UTABTest.updateUserAccount(null, null);
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
