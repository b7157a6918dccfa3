/*
 * Carries the fields of a registration request, filled through a fluent Builder whose setters each
 * return the same builder, so calls can chain before build() copies the values into a new item.
 */
package com.global.seller.center.foundation.login.newuser.model;

import java.io.Serializable;

/**
 * Fields are public and mutable, so an item can still be changed after build().
 */
public class RegisterInfoItem implements Serializable {
    public String email;
    public String password;
    public String repeatPassword;
    public String phone;
    public String phonePrefixCode;
    public String sellerType;
    public boolean isRegister;
    public boolean needAgentSupport;
    /**
     * The constructor never copies this field, so it stays null after build() until something
     * assigns it directly.
     */
    public String token;

    /**
     * Copies every builder value except token; any value never set on the builder arrives as null
     * for strings and false for booleans.
     */
    public RegisterInfoItem(Builder builder) {
        email = builder.email;
        password = builder.password;
        repeatPassword = builder.repeatPassword;
        phone = builder.phone;
        phonePrefixCode = builder.phonePrefixCode;
        sellerType = builder.sellerType;
        isRegister = builder.isRegister;
        needAgentSupport = builder.needAgentSupport;
    }

    public static Builder builder(){
        return new Builder();
    }

    public static class Builder{
        private String email;
        private String password;
        private String repeatPassword;
        private String phone;
        private String sellerType;
        private String phonePrefixCode;
        private boolean isRegister;
        private boolean needAgentSupport;


        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder repeatPassword(String repeatPassword) {
            this.repeatPassword = repeatPassword;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder sellerType(String sellerType) {
            this.sellerType = sellerType;
            return this;
        }

        public Builder phonePrefixCode(String phonePrefixCode) {
            this.phonePrefixCode = phonePrefixCode;
            return this;
        }

        public Builder isRegister(boolean isRegister) {
            this.isRegister = isRegister;
            return this;
        }

        public Builder needAgentSupport(boolean needAgentSupport) {
            this.needAgentSupport = needAgentSupport;
            return this;
        }

        /**
         * Each call makes a new item, so one builder can produce several items, and later setter
         * calls leave items already built unchanged.
         */
        public RegisterInfoItem build(){
            return new RegisterInfoItem(this);
        }
    }
}
