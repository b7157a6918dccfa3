/*
 * A named record of URLs kept in insertion order; the last one added is the top, and duplicates
 * are kept.
 */
package com.zalnotra.android.weex;

import java.util.ArrayList;
import java.util.List;

public class FragUrlRecord {
    public String recordName = null;
    public List<String> lstUrls= new ArrayList<>();

    public FragUrlRecord(String recordName, String url) {
        this.recordName = recordName;
        lstUrls.add(url);
    }

    public boolean containUrl(String url) {
        return lstUrls.contains(url);
    }

    public void addUrl(String url) {
        lstUrls.add(url);
    }

    // 获取录制栈里面，栈顶的url，如果有的话
    public String getTopUrl() {
        // Returns an empty string rather than null when the list is empty.
        String strRet = "";
        if (lstUrls.size() > 0) {
            strRet = lstUrls.get(lstUrls.size() - 1);
        }
        return strRet;
    }
}
