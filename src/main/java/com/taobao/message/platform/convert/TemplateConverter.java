/*
 * Fills ${key} placeholders in a template string with values from a JSON object, in one
 * left-to-right scan that copies the text between placeholders into a builder. A backslash before
 * ${ turns it into literal text, and a backslash before } inside a placeholder makes the brace
 * part of the key. Missing keys become empty strings. Inserted values get their backslashes
 * doubled and their double quotes escaped.
 */
package com.taobao.message.platform.convert;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class TemplateConverter {

    /**
     * evaluate template with datamap: replaces each ${key} with the matching value from the JSON data
     *
     * @param template the template text
     * @param templateData JSON object holding the values
     * @return the evaluated text; templateData if template is empty, template if templateData is empty or invalid
     */
    public static String evaluate(String template, String templateData){
        if(template == null || template.isEmpty()){
            return templateData;
        }
        if(templateData == null || templateData.isEmpty()){
            return template;
        }
        Map<String, Object> datamap = null;
        try {
            datamap = JSON.parseObject(templateData);
        } catch (Exception e) {
            return template;
        }
        if (datamap == null || "".equals(template)) {
            return template;
        }
        StringBuilder dest = null;
        StringBuilder keyBuilder = null;
        char[] arr = template.toCharArray();
        int fromIndex = 0;
        // Marks the first template character not yet copied into dest.
        int escapePrevIndex = 0;
        int start = template.indexOf("${", fromIndex);
        if (start == -1) return template;
        while (start > -1) {

            // Escaped placeholder: the backslash is dropped and ${ is kept. For example, a\${b}
            // yields a${b}, because the search resumes after ${ and b} is later copied as plain
            // text.
            if (start > 0 && arr[start - 1] == '\\') {
                if (dest == null) dest = new StringBuilder();
                dest.append(arr, escapePrevIndex, start - escapePrevIndex - 1);
                dest.append("${");
                escapePrevIndex = start + 2;
                start = template.indexOf("${", escapePrevIndex);
                continue;
            }

            if (keyBuilder == null) {
                keyBuilder = new StringBuilder();
            } else {
                keyBuilder.setLength(0);
            }
            if (dest == null) dest = new StringBuilder();

            dest.append(arr, escapePrevIndex, start - escapePrevIndex);

            int escapeIndex = start + 2;
            int end = template.indexOf("}", escapeIndex);
            while (end > -1) {
                // For example, ${a\}b} looks up the key a}b.
                if (end > escapeIndex && arr[end - 1] == '\\') {
                    keyBuilder.append(arr, escapeIndex, end - escapeIndex - 1);
                    keyBuilder.append("}");
                    escapeIndex = end + 1;
                    end = template.indexOf("}", escapeIndex);
                    continue;
                }

                break;
            }
            // An unterminated placeholder is copied verbatim from ${ to the end, and the scan
            // stops.
            if (end == -1) {
                dest.append(arr, start, arr.length - start);
                escapePrevIndex = arr.length;
                break;
            }
            keyBuilder.append(arr, escapeIndex, end - escapeIndex);
            Object oobj = datamap.get(keyBuilder.toString());

            // A value of c:\x becomes c:\\x here, and a value of say "hi" becomes say \"hi\" on
            // the next line, so the output can sit inside a JSON string literal.
            String rep = oobj == null ? "" : oobj.toString().replace("\\", "\\\\");
            /**
             * 1.escape "
             */
            dest.append(rep == null ? "" : rep.toString().replaceAll("\"", "\\\\\""));

            escapePrevIndex = end + 1;
            fromIndex = end + 1;
            start = template.indexOf("${", fromIndex);
        }

        // Appends the text after the last placeholder; dest is never null here, because every loop
        // path creates it before this point.
        if (escapePrevIndex < arr.length)
            dest.append(arr, escapePrevIndex, arr.length - escapePrevIndex);

        return dest.toString();
    }

}
