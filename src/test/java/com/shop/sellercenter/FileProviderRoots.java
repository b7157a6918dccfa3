package com.shop.sellercenter;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static map, which would still name an earlier test's folders: the
 * tests that share through the provider forget them before and after they run.
 */
public final class FileProviderRoots {

    private FileProviderRoots() {
    }

    public static void forget() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
