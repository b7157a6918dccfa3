/*
 * Callback an ImageLoader uses to hand back its result.
 */
package com.zalnotra.android.share.core.loader;

public interface LoaderListener<T> {

    void onComplete(T result);
}
