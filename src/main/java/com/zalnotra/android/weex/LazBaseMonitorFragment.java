package com.zalnotra.android.weex;

import androidx.fragment.app.Fragment;

/**
 * Base of the web and weex pages' fragments.
 */
public class LazBaseMonitorFragment extends Fragment {
}
