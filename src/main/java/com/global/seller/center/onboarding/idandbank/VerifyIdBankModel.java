package com.global.seller.center.onboarding.idandbank;

import com.global.seller.center.onboarding.todo.SsuTodoManager;

import java.io.Serializable;

import org.json.JSONObject;

public class VerifyIdBankModel {

    public static void requestVerifyData(final VerifyIdBankDataListener dataListener) {
        SsuTodoManager.loadTodoDetail("300", new SsuTodoManager.TodoDetailCallback() {
            @Override
            public void requestDetail(boolean success, String retMsg, JSONObject dataJson) {
                // A failed request is still delivered, with success false and retMsg holding the
                // message, and dataJson is passed through as received. With a null listener the
                // result is dropped.
                VerifyData verifyData = new VerifyData();
                verifyData.success = success;
                verifyData.retMsg = retMsg;
                verifyData.dataJson = dataJson;

                if (dataListener != null) {
                    dataListener.obtainData(verifyData);
                }
            }
        });
    }

    public interface VerifyIdBankDataListener {
        void obtainData(VerifyData verifyData);
    }


    /**
     * verify id bank data info
     */
    public static class VerifyData implements Serializable {
        public boolean success;

        public String retMsg;

        public JSONObject dataJson;
    }
}
