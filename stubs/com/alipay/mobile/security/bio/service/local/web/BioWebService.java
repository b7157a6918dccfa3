// Stand-in for the face-verification SDK's web-page service (com.alipay bio, not served by any registry): the pages
// that the verification flow asks the app to open and close. No verification runs here, so nothing asks.
package com.alipay.mobile.security.bio.service.local.web;

import java.util.HashMap;

public abstract class BioWebService {
    public abstract void openPage(HashMap<String, Object> param);

    public abstract void exitPage(String url);

    public abstract void exitSession();

    public abstract boolean isPageAlreadyExisted(String url);
}
