package com.sc.lazada.me.feedback.model;

import java.io.Serializable;
import java.util.List;

/**
 * The feedback form's settings from the server: the feedback domain and its types, and the
 * upload policy for the attached pictures.
 */
public class FeedbackConfig implements Serializable {

    public int domainId;
    public List<FeedbackType> feedbackTypes;
    public String accessId;
    public String keyPrefix;
    public String host;
    public String policy;
    public String signature;

    public String getAccessId() {
        return accessId;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public String getHost() {
        return host;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public static class FeedbackType implements Serializable {
        public String key;
        public String label;
        /** Whether the seller picked this type; set on the form, not by the server. */
        public boolean isCheck;
    }
}
