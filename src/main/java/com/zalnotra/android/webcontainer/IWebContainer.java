package com.zalnotra.android.webcontainer;

/**
 * A page that holds web content: the url on top, and whether that page is a payment page (null
 * when it does not know).
 */
public interface IWebContainer {
    Boolean isTopPayWeb();

    String getTopUrl();
}
