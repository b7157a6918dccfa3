/*
 * Describes one registration form field as sent in the init response's JSON array, which fastjson
 * fills through the public fields. On submit, name picks the request key, and for agreement rows
 * the int value is what gets sent. Options, with nested actions and params, describe selectable
 * choices. Every class is Serializable.
 */
package com.global.seller.center.foundation.login.register;

import java.io.Serializable;

public class RegisterLayoutEntity implements Serializable {
    public String content;

    public String name;

    public boolean require;

    public String uiType;

    public String inputType;

    public int value;

    public Option[] options;

    public static class Option implements Serializable{

        public String value;
        public String label;
        public boolean selected;
        public Action[] action;
        public static class Action implements Serializable {
            public String target;
            public String actionName;

            public Param param;
            public static class Param implements Serializable {
                public String name;
                public boolean require;
                public String uiType;
                public int value;
                public String content;
            }
        }

    }

}
