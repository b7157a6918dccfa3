/*
 * Holds one process-wide boolean flag, reached through a lazily created singleton, that callers
 * set and read to mark a country or language change.
 */
package com.zalnotra.android.compat.homepagetools.adapt;

public class HomePageAdaptManager {
    private boolean countryOrLanChange = false;

    /**
     * The holder class is initialized on the first call to instance(), so the JVM creates the
     * singleton lazily and only once.
     */
    public static final class SINGLE_HOLDER{
        public static final HomePageAdaptManager INSTANCE =  new HomePageAdaptManager();

        private SINGLE_HOLDER() {}
    }

    public static  HomePageAdaptManager instance(){
        return SINGLE_HOLDER.INSTANCE;
    }

    public boolean isCountryOrLanChange() {
        return countryOrLanChange;
    }

    public void setCountryOrLanChange(boolean countryOrLanChange) {
        this.countryOrLanChange = countryOrLanChange;
    }
}
