package com.airbnb.lottie.animation.content;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /**
     * Kept in insertion order, and b walks it from the end.
     */
    public List<TrimPathContent> a = new ArrayList<>();

    public void a(TrimPathContent content) {
        a.add(content);
    }

    // Applies the collected contents to the path in reverse order
    public void b(Path path) {
        for (int i = a.size() - 1; i >= 0; i--) {
            Utils.applyTrimPathIfNeeded(path, a.get(i));
        }
    }
}
