package com.drabelio.stack.lite.aplog.core.layout;

import java.util.Map;

/**
 * Extra key/value fields that a layout adds to each record.
 */
public interface LayoutExtParams {

    Map<String, String> getExtParams();
}
