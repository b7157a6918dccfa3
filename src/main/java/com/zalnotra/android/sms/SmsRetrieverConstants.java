/*
 * Declares only an empty nested Orange class with no members.
 */
package com.zalnotra.android.sms;

public class SmsRetrieverConstants {

    public static class Orange{ }
}
