/*
 * Plain record of one fetched page: URL, timestamps, size and extra JSON.
 */
package app.prefetch2;

import org.json.JSONObject;

public class PageRecord {
    public String url;
    public long fetchedAt;
    public long expiresAt;
    public long size;
    public JSONObject extra;
}
