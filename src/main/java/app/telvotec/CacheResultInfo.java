/*
 * Holds one cached result: a name, a status code, a header map and body text. The constructor sets
 * all four, and they can be read through getters or the public fields.
 */
package app.telvotec;

import java.util.HashMap;

public class CacheResultInfo {

    /**
     * Stores the given header map reference directly, so later changes made by the caller show
     * through getHeaders.
     */
    public CacheResultInfo(String name, int status, HashMap<String, String> headers,
                           String content) {
        this.name = name;
        this.status = status;
        this.headers = headers;
        this.content = content;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public int getStatus() {
        return this.status;
    }

    public String getContent() {
        return this.content;
    }

    public String getName() {
        return this.name;
    }

    public String name;
    public HashMap<String,String> headers;
    public int status;
    public String content;
}
