package com.global.seller.center.foundation.login;

import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;

/**
 * Contract for one form input: it reports whether it is valid, reads and writes its text, gives a
 * boolean value, and returns its layout entity.
 */
public interface IInputItem {
        boolean isValid();
        String getStringContent();
        void setStringContent(String content);
        boolean getBooleanContent();
        RegisterLayoutEntity getEntity();
    }
