/*
 * Turns the JSON returned by the order change-address calls into a read-only model: the
 * constructor reads the page texts, the receiving address and receiver, a list of title/text rows
 * and an optional OTP pop-up block. OtpPopInfoBean and OtpPopButtonBean are built from nested
 * objects in the same pass, and each parser catches its own failures. When parsing stops partway,
 * fields read before the failure keep their values and later ones stay null, false or 0. An
 * OtpPopInfoBean can later be sent back to the server, so its getters also define the keys it is
 * written with.
 */
package com.zalnotra.android.provider.order;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChangeAddressData {

    /**
     * Null when the response has no "additionalInfo" array or the array is empty; the constructor
     * never leaves an empty list.
     */
    private List<AdditionalInfoBean> additionalInfoList;
    private String buttonText;
    private String confirmTips;
    private String errorText;

    private String fullAddress;
    private String fullName;
    private String headerTitle;
    private String mobileNo;
    private OtpPopInfoBean otpPopInfo;
    /**
     * Stays false when the "result" key is absent.
     */
    private boolean result;
    private String successText;

    /**
     * Keys are read in a fixed order inside one try block, so the first exception skips every
     * later key. A null data argument throws on the first read and leaves every field at its
     * default.
     */
    public ChangeAddressData(JSONObject data) {
        try {
            buttonText = data.getString("buttonText");
            confirmTips = data.getString("confirmTips");
            headerTitle = data.getString("headerTitle");
            // The containsKey check keeps a missing key from reaching the Boolean-to-boolean
            // unboxing.
            if(data.containsKey("result")) {
                result = data.getBoolean("result");
            }
            JSONObject receiveAddress = data.getJSONObject("receiveAddress");
            if (receiveAddress != null && !receiveAddress.isEmpty()) {
                fullAddress = receiveAddress.getString("fullAddress");
                // fullName and mobileNo are set only when both "receiveAddress" and its nested
                // "receiver" object are present and non-empty.
                JSONObject receiver = receiveAddress.getJSONObject("receiver");
                if (receiver != null && !receiver.isEmpty()) {
                    fullName = receiver.getString("fullName");
                    mobileNo = receiver.getString("mobileNo");
                }
            }
            JSONArray additionalInfo = data.getJSONArray("additionalInfo");
            if (additionalInfo != null && !additionalInfo.isEmpty()) {
                additionalInfoList = new ArrayList<>();
                for (int i = 0; i < additionalInfo.size(); i++) {
                    // Each element must be a JSON object. A non-object or null element throws
                    // here, and the outer catch leaves the list holding only the rows added before
                    // it.
                    additionalInfoList.add(new AdditionalInfoBean((JSONObject)additionalInfo.get(i)));
                }
            }
            successText = data.getString("successText");
            errorText = data.getString("errorText");
            JSONObject otpPopInfoJson = data.getJSONObject("otpPopInfo");
            // otpPopInfo stays null when the block is missing or empty, so callers can use null to
            // tell that no OTP step was sent.
            if (otpPopInfoJson != null && !otpPopInfoJson.isEmpty()) {
                otpPopInfo = new OtpPopInfoBean(otpPopInfoJson);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * One title/text row of the additionalInfo array. The constructor has no null check, so its
     * exceptions reach the enclosing ChangeAddressData catch.
     */
    public static class AdditionalInfoBean {

        public AdditionalInfoBean(JSONObject data) {
            text = data.getString("text");
            title = data.getString("title");
        }

        private String text;
        private String title;

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * OTP challenge settings for the pop-up. When confirmChangeAddress sends this object, fastjson
     * serializes it through these getters, so renaming or removing a getter changes the keys sent
     * to the server.
     */
    public static class OtpPopInfoBean {

        private String challengeRenderValue;
        private String challengeType;
        private String extendInfo;
        private String nextStep;
        private OtpPopButtonBean otpPopButton;
        private String remainTryTimes;
        private String errorText;

        public OtpPopInfoBean(JSONObject data) {
            // A null argument returns before any assignment, so verificationCodeSize stays 0 here
            // and is not raised to 6.
            if (data == null) {
                return;
            }
            try {
                challengeRenderValue = data.getString("challengeRenderValue");
                challengeType = data.getString("challengeType");
                extendInfo = data.getString("extendInfo");
                nextStep = data.getString("nextStep");
                remainTryTimes = data.getString("remainTryTimes");
                errorText = data.getString("errorText");
                JSONObject otpPopButtonJson = data.getJSONObject("otpPopButton");
                if (otpPopButtonJson != null && !otpPopButtonJson.isEmpty()) {
                    otpPopButton = new OtpPopButtonBean(otpPopButtonJson);
                }

                // getIntValue gives 0 for a missing key. A missing, zero or negative value becomes
                // 6, and a value of 4 stays 4. This step runs only if every earlier read
                // succeeded.
                verificationCodeSize = data.getIntValue("verificationCodeSize");
                if (verificationCodeSize <= 0) {
                    verificationCodeSize = 6;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Set only by the constructor's defaulting step or by the setter.
         */
        private int verificationCodeSize;

        public String getChallengeRenderValue() {
            return challengeRenderValue;
        }

        public String getChallengeType() {
            return challengeType;
        }

        public String getErrorText() {
            return errorText;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public String getNextStep() {
            return nextStep;
        }

        public ChangeAddressData.OtpPopButtonBean getOtpPopButton() {
            return otpPopButton;
        }

        public String getRemainTryTimes() {
            return remainTryTimes;
        }

        public int getVerificationCodeSize() {
            return verificationCodeSize;
        }

        public void setChallengeRenderValue(String challengeRenderValue) {
            this.challengeRenderValue = challengeRenderValue;
        }

        public void setChallengeType(String challengeType) {
            this.challengeType = challengeType;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public void setNextStep(String nextStep) {
            this.nextStep = nextStep;
        }

        public void setOtpPopButton(ChangeAddressData.OtpPopButtonBean otpPopButton) {
            this.otpPopButton = otpPopButton;
        }

        public void setRemainTryTimes(String remainTryTimes) {
            this.remainTryTimes = remainTryTimes;
        }

        /**
         * No defaulting happens here, so a value of 0 or less set through this setter is kept as
         * given.
         */
        public void setVerificationCodeSize(int verificationCodeSize) {
            this.verificationCodeSize = verificationCodeSize;
        }
    }

    /**
     * Texts for the OTP pop-up buttons and messages, read from the "otpPopButton" object. It is
     * created only when that object is present and non-empty.
     */
    public static class OtpPopButtonBean {

        private String cancelButtonText;
        private String confirmButtonText;
        private String resendCodeButtonText;
        private String resendCodeText;
        private String text;
        private String title;
        private String validateResultText;
        private String value;

        public OtpPopButtonBean(JSONObject data) {
            // A null argument leaves every text null, and a failing read leaves the keys after it
            // null.
            if (data == null) {
                return;
            }
            try {
                cancelButtonText = data.getString("cancelButtonText");
                confirmButtonText = data.getString("confirmButtonText");
                resendCodeButtonText = data.getString("resendCodeButtonText");
                text = data.getString("text");
                title = data.getString("title");
                validateResultText = data.getString("validateResultText");
                resendCodeText = data.getString("resendCodeText");
                value = data.getString("value");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        public String getCancelButtonText() {
            return cancelButtonText;
        }

        public String getConfirmButtonText() {
            return confirmButtonText;
        }

        public String getResendCodeButtonText() {
            return resendCodeButtonText;
        }

        public String getResendCodeText() {
            return resendCodeText;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getValidateResultText() {
            return validateResultText;
        }

        public String getValue() {
            return value;
        }

        public void setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
        }

        public void setConfirmButtonText(String confirmButtonText) {
            this.confirmButtonText = confirmButtonText;
        }

        public void setResendCodeButtonText(String resendCodeButtonText) {
            this.resendCodeButtonText = resendCodeButtonText;
        }

        public void setResendCodeText(String resendCodeText) {
            this.resendCodeText = resendCodeText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValidateResultText(String validateResultText) {
            this.validateResultText = validateResultText;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * Returns the internal list itself, which is null when the response had no rows.
     */
    public List<ChangeAddressData.AdditionalInfoBean> getAdditionalInfoList() {
        return additionalInfoList;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getConfirmTips() {
        return confirmTips;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public ChangeAddressData.OtpPopInfoBean getOtpPopInfo() {
        return otpPopInfo;
    }

    public String getSuccessText() {
        return successText;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * This is the only setter on the outer class. It lets a caller replace the OTP block, for
     * example before passing it to confirmChangeAddress.
     */
    public void setOtpPopInfo(ChangeAddressData.OtpPopInfoBean otpPopInfo) {
        this.otpPopInfo = otpPopInfo;
    }
}
