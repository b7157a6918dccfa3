package com.zalnotra.android.weex;

/**
 * Marks a page that draws its own toolbar instead of the activity's action bar.
 */
public interface ILazNoActionBar {
}
