// Stand-in for the IPC SDK (no registry serves it): unwraps a call's parameters.
package com.taobao.aranger.utils;

import java.util.List;

import com.taobao.aranger.core.wrapper.ParameterWrapper;

public class c_2 {

    /** The parameters' values. */
    public static Object[] a(ParameterWrapper[] wrappers, List<Integer> flowIndexes) {
        if (wrappers == null) {
            return new Object[0];
        }
        Object[] values = new Object[wrappers.length];
        for (int i = 0; i < wrappers.length; i++) {
            values[i] = wrappers[i] != null ? wrappers[i].getData() : null;
        }
        return values;
    }
}
