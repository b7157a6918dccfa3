package com.alibaba.ariver.tools.core;

import android.os.Bundle;

/**
 * Decides from an app's start params whether the debugging tools run for it.
 */
public interface DorlaTraConfig {
    boolean isEnable(Bundle startParams);
}
