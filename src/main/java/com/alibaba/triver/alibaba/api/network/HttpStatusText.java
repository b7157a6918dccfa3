/*
 * Looks up reason phrases in a static table filled once when the class loads; the lookup never
 * returns null, so an unknown code gives an empty phrase.
 */
package com.alibaba.triver.alibaba.api.network;

import java.util.HashMap;
import java.util.Map;

/**
 * The standard reason phrase of an HTTP status code, as a request's answer reports it.
 */
public class HttpStatusText {
    /**
     * Keys are decimal strings, so only the exact text matches: "404" finds "Not Found", while "
     * 404" or "404.0" do not. The map is written only in the static block and only read
     * afterwards, and class initialization makes those writes visible to all threads.
     */
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("100", "Continue");
        TEXTS.put("101", "Switching Protocols");
        TEXTS.put("200", "OK");
        TEXTS.put("201", "Created");
        TEXTS.put("202", "Accepted");
        TEXTS.put("203", "Non-Authoritative Information");
        TEXTS.put("204", "No Content");
        TEXTS.put("205", "Reset Content");
        TEXTS.put("206", "Partial Content");
        TEXTS.put("300", "Multiple Choices");
        TEXTS.put("301", "Moved Permanently");
        TEXTS.put("302", "Found");
        TEXTS.put("303", "See Other");
        TEXTS.put("304", "Not Modified");
        TEXTS.put("307", "Temporary Redirect");
        TEXTS.put("308", "Permanent Redirect");
        TEXTS.put("400", "Bad Request");
        TEXTS.put("401", "Unauthorized");
        TEXTS.put("403", "Forbidden");
        TEXTS.put("404", "Not Found");
        TEXTS.put("405", "Method Not Allowed");
        TEXTS.put("406", "Not Acceptable");
        TEXTS.put("408", "Request Timeout");
        TEXTS.put("409", "Conflict");
        TEXTS.put("410", "Gone");
        TEXTS.put("411", "Length Required");
        TEXTS.put("412", "Precondition Failed");
        TEXTS.put("413", "Payload Too Large");
        TEXTS.put("414", "URI Too Long");
        TEXTS.put("415", "Unsupported Media Type");
        TEXTS.put("416", "Range Not Satisfiable");
        TEXTS.put("429", "Too Many Requests");
        TEXTS.put("500", "Internal Server Error");
        TEXTS.put("501", "Not Implemented");
        TEXTS.put("502", "Bad Gateway");
        TEXTS.put("503", "Service Unavailable");
        TEXTS.put("504", "Gateway Timeout");
        TEXTS.put("505", "HTTP Version Not Supported");
    }

    /** The reason phrase of the code, or "" for a code it doesn't know. */
    public static String toStatusText(String code) {
        // A null code and a code absent from the table both end as "": toStatusText("418") gets
        // null from the map and returns "", while toStatusText("404") returns "Not Found".
        String text = code == null ? null : TEXTS.get(code);
        return text != null ? text : "";
    }
}
