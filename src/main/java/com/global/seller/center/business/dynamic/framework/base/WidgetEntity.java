/*
 * Serializable description of one dynamic widget: its name, style, data (an optional API with a
 * name and a JSON parameter string, plus an inline model and template) and a click action with an
 * event name and payload. Equality and hashing are value-based and recurse through the nested
 * Style, Data, Api and Action classes. Untyped Object fields are compared through their own
 * equals. BaseWidget reads data.model to decide whether inline data exists, and reads data.api to
 * load or cache it.
 */
package com.global.seller.center.business.dynamic.framework.base;

import java.io.Serializable;
import java.util.Objects;

public class WidgetEntity implements Serializable {

    public String name;
    public Style style;
    public Data data;
    public Action action;
    public Boolean required;
    /**
     * Left out of both equals and hashCode, so two entities that differ only in this flag are
     * equal.
     */
    public boolean last;
    @Deprecated
    public String text;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WidgetEntity)) {
            return false;
        }
        WidgetEntity entity = (WidgetEntity) o;
        // Includes the deprecated text field; hashCode hashes the same six fields, so equal
        // entities hash alike.
        return Objects.equals(name, entity.name)
                && Objects.equals(style, entity.style)
                && Objects.equals(data, entity.data)
                && Objects.equals(action, entity.action)
                && Objects.equals(required, entity.required)
                && Objects.equals(text, entity.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, style, data, action, required, text);
    }

    public static class Style implements Serializable {
        public String width;
        public String height;
        public String background_color;
        public String background_resource;
        /**
         * Margins are plain ints compared by value, while sizes, colours and text settings are
         * kept as strings.
         */
        public int margin_left;
        public int margin_top;
        public int margin_right;
        public int margin_bottom;
        public String gravity;
        public String fontBold;
        public String underline_color;
        public String text_size;
        public String text_color;

        /**
         * Untyped, so equality depends on the stored object's own equals, and Java serialization
         * of the style needs this object to be serializable too.
         */
        public Object params;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Style)) {
                return false;
            }
            Style style = (Style) o;
            return margin_left == style.margin_left
                    && margin_top == style.margin_top
                    && margin_right == style.margin_right
                    && margin_bottom == style.margin_bottom
                    && Objects.equals(width, style.width)
                    && Objects.equals(height, style.height)
                    && Objects.equals(background_color, style.background_color)
                    && Objects.equals(background_resource, style.background_resource)
                    && Objects.equals(gravity, style.gravity)
                    && Objects.equals(fontBold, style.fontBold)
                    && Objects.equals(underline_color, style.underline_color)
                    && Objects.equals(text_size, style.text_size)
                    && Objects.equals(text_color, style.text_color)
                    && Objects.equals(params, style.params);
        }

        @Override
        public int hashCode() {
            return Objects.hash(width, height, background_color, background_resource,
                    margin_left, margin_top, margin_right, margin_bottom, gravity, fontBold,
                    underline_color, text_size, text_color, params);
        }
    }

    public static class Data implements Serializable {
        public Api api;
        /**
         * BaseWidget treats only a non-empty JSONObject or JSONArray here as inline data.
         */
        public Object model;
        public Object template;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Data)) {
                return false;
            }
            Data data = (Data) o;
            return Objects.equals(api, data.api)
                    && Objects.equals(model, data.model)
                    && Objects.equals(template, data.template);
        }

        @Override
        public int hashCode() {
            return Objects.hash(api, model, template);
        }

        /**
         * Names the request a widget makes to fetch its data. Two instances are equal only when
         * both the name and the parameter string match exactly, so parameters that differ only in
         * key order or whitespace are unequal.
         */
        public static class Api implements Serializable {
            public String apiName;
            /**
             * A JSON string; ApiModel adds a clientSysName entry when it parses it.
             */
            public String apiParams;

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Api)) {
                    return false;
                }
                Api api = (Api) o;
                return Objects.equals(apiName, api.apiName)
                        && Objects.equals(apiParams, api.apiParams);
            }

            @Override
            public int hashCode() {
                return Objects.hash(apiName, apiParams);
            }
        }
    }

    public static class Action implements Serializable {
        public String eventName;
        /**
         * BaseWidget casts this to a JSONObject when dispatching the action.
         */
        public Object bizData;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Action)) {
                return false;
            }
            Action action = (Action) o;
            return Objects.equals(eventName, action.eventName)
                    && Objects.equals(bizData, action.bizData);
        }

        @Override
        public int hashCode() {
            return Objects.hash(eventName, bizData);
        }
    }
}
