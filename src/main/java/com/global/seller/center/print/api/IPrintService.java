package com.global.seller.center.print.api;

/**
 * The print module's service: keeps the HTML of a print job in a file that the preview and the
 * printer read back.
 */
public interface IPrintService {

    /** Writes the HTML to a new file and gives its path, or null when it cannot be written. */
    String saveHtmlStr2File(String html);
}
