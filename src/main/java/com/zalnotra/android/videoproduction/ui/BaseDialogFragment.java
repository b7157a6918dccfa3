package com.zalnotra.android.videoproduction.ui;

import androidx.fragment.app.DialogFragment;

/** The base of the app's dialogs: a support-library dialog fragment. */
public class BaseDialogFragment extends DialogFragment {
}
