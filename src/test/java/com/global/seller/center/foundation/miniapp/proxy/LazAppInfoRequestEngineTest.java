package com.global.seller.center.foundation.miniapp.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.channel.AppInfoResult;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The default app-info channel: the gateway's app list is tagged with its channel; a failure becomes one failed model of the main app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazAppInfoRequestEngineTest {

    @After
    public void tearDown() {
        RVProxy.set(IMtopProxy.class, null);
    }

    @Test
    public void answerTagsModels_failureGivesFailedMainAppModel() {
        SendMtopResponse ok = new SendMtopResponse();
        ok.success = true;
        ok.data = "{\"data\":{\"result\":[{}]}}".getBytes(StandardCharsets.UTF_8);
        RVProxy.set(IMtopProxy.class, new Gateway(ok));
        AppInfoResult result = new LazAppInfoRequestEngine().requestAppInfo(params());
        assertEquals(4, result.appModels.get(0).getExtendInfos().getIntValue("appChannel"));

        SendMtopResponse fail = new SendMtopResponse();
        fail.errorCode = "FAIL_SYS_SERVICE_NOT_EXIST";
        fail.data = "{\"data\":{\"reason\":\"gone\"}}".getBytes(StandardCharsets.UTF_8);
        RVProxy.set(IMtopProxy.class, new Gateway(fail));
        GarberoAppModel failed = new LazAppInfoRequestEngine().requestAppInfo(params()).appModels.get(0);
        assertFalse(failed.success);
        assertEquals("FAIL_SYS_SERVICE_NOT_EXIST", failed.errorCode);
        assertEquals("2021000001", failed.getAppInfoModel().getAppId());
        assertEquals("gone", ((com.alibaba.fastjson.JSONObject) failed.extInfo).getString("reason"));
    }

    private static AppRequestParams params() {
        AppRequestParams params = new AppRequestParams();
        params.mainRequest = new Pair<>("2021000001", "*");
        return params;
    }

    private static class Gateway implements IMtopProxy {
        private final SendMtopResponse response;

        Gateway(SendMtopResponse response) {
            this.response = response;
        }

        @Override
        public boolean isSupportAccountSite(String string) {
            return false;
        }

        @Override
        public void requestAsync(App app, SendMtopParams sendMtopParams, Callback callback) {
            callback.onResult(response);
        }

        @Override
        public SendMtopResponse requestInnerSync(SendMtopParams sendMtopParams) {
            return response;
        }

        @Override
        public SendMtopResponse requestSync(App app, SendMtopParams sendMtopParams) {
            return response;
        }
    }
}
