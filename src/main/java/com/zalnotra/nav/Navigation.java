/*
 * Fluent navigation contract: its setters return the Navigation so calls chain, and thenExtra
 * switches to an Extra builder for intent extras. Either builder ends with start, startForResult
 * or getIntent. NavHooker is the hook type that receives the context and the intent.
 */
package com.zalnotra.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Navigation interface
 */
public interface Navigation {

    /**
     * Each put returns the Extra so calls chain; putExtras adds a whole Bundle at once.
     */
    public static interface Extra {
        public Extra putBoolean(String key, boolean value);
        public Extra putByte(String key, byte value) ;
        public Extra putShort(String key, short value);
        public Extra putInt(String key, int value) ;
        public Extra putLong(String key, long value);
        public Extra putFloat(String key,float value);
        public Extra putDouble(String key, double value) ;
        public Extra putString(String key, String value);
        public Extra putCharSequence(String key, CharSequence value);
        public Extra putParcelable(String key, Parcelable value);
        public Extra putSerializable(String key, Serializable value) ;
        public Extra putExtras(Bundle bundle);

        /**
         * Returns the built Intent for the given request code instead of launching it.
         */
        public Intent getIntent(int requestCode) ;

        public void start();
        public void startForResult(int requestCode);
   }

    /**
     * Switches from navigation settings to adding intent extras.
     */
    public Extra thenExtra();

    public Navigation setFlags(int flags);
    public Navigation transitionAnim(int enterResId, int exitResId) ;
    public void start();

    public void startForResult(int requestCode);
    public Intent getIntent(int requestCode);

    public Navigation setLimitH5(boolean limitH5);
    public Navigation setOutSideChain();
    public Navigation setJumpAplusIntereptor(boolean jumpAplusIntereptor);
    /**
     * Returns the Navigation so further settings can be chained.
     */
    public Navigation appendQueryParameter(String paramKey, String paramValue);

    public boolean hasTarget();

    /**
     * Sees each navigation's intent before it starts; false stops the navigation.
     */
    public static interface NavHooker {
        public boolean hook(Context packageContext, Intent intent);
    }
}
