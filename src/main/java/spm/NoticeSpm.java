package spm;

import app.context.AppContext2;

/**
 * Spm codes of the notice screens.
 */
public class NoticeSpm {

    public static final String NOTIFICATION_SETTING = AppContext2.getSecretKey() + ".notification_setting";
}
