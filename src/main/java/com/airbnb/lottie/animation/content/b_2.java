package com.airbnb.lottie.animation.content;

import android.graphics.Path;

import com.airbnb.lottie.utils.h_2;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /**
     * Kept in insertion order, and b walks it from the end.
     */
    public List<n_2> a = new ArrayList<>();

    public void a(n_2 content) {
        a.add(content);
    }

    // Applies the collected contents to the path in reverse order
    public void b(Path path) {
        for (int i = a.size() - 1; i >= 0; i--) {
            h_2.b(path, a.get(i));
        }
    }
}
