package com.global.seller.center.middleware.log.widget;

/**
 * One line of the log widget, with the colour it is shown in.
 */
public class LogEntry {

    private final String text;
    private final int color;

    public LogEntry(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
