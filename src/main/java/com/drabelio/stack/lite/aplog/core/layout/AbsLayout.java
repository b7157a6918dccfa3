package com.drabelio.stack.lite.aplog.core.layout;

import app.calralin.CalraLinManager;
import app.log.layout.LayoutResult;

/**
 * Formats one log event into the line a writer stores.
 */
public interface AbsLayout<T> {

    LayoutResult layout(T event);

    void setLogContext(CalraLinManager logContext);
}
