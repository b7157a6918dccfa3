/*
 * Holds one named, typed and described value for a template animation. Its nested Type enum turns
 * loosely typed input into a typed value with parseValue, or into a string with sanitize. Both
 * sanitize methods replace input of the wrong class with a default before converting it.
 */
package com.taobao.taopai.business.template.animation;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public class AnimationParameter {

    public final String key;
    public final Type type;
    public final Object value;
    public final String description;

    public AnimationParameter(String key, Type type, Object value, String description){
        this.key = key;
        this.type = type;
        this.value = value;
        this.description = description;
    }

    /**
     * The constant String below hides java.lang.String inside this enum's bodies.
     */
    @Keep
    public enum Type {
                String("") {
                    @Override
                    public String sanitize(Object value, Object defaultValue) {
                        if (!(value instanceof String)) {
                            value = defaultValue;
                        }
                        // Escapes each double quote with a backslash, so a"b becomes a\"b;
                        // anything that is not a String is swapped for the default first.
                        return ((String) value).replace("\"", "\\\"");
                    }

                    @Override
                    public String parseValue(@Nullable Object value) {
                        return value != null ? value.toString() : null;
                    }
                },Color(0) {
                    @Override
                    public String sanitize(Object value, Object defaultValue) {
                        if (!(value instanceof Integer)) {
                            value = defaultValue;
                        }
                        // the enum constant String hides java.lang.String in expressions
                        return java.lang.String.format("#%08X", ((Integer) value));
                    }

                    @Override
                    public Integer parseValue(@Nullable Object value) {

                        // Null, strings that fail to parse and any other class all become 0;
                        // strings go through Android's color parser.
                        if (value == null) {
                            return 0;
                        }
                        else if (value instanceof String) {
                            try {
                                return android.graphics.Color.parseColor((String) value);
                            }
                            catch (Exception e) {
                                return 0;
                            }
                        }
                        else if (value instanceof Integer) {
                            return (Integer) value;
                        }
                        else {
                            return 0;
                        }
                    }
                };

        /**
         * Uses the constant's own default, "" for String and 0 for Color.
         */
        public String sanitize(Object value) {
            return sanitize(value, this.defaultValue);
        }

        public abstract Object parseValue(@Nullable Object value);

        public abstract String sanitize(Object value, Object defaultValue);

        public final Object defaultValue;

        Type(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
