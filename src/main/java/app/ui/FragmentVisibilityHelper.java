/*
 * Keeps a fragment's hidden state in step with its user-visible hint by committing a show or hide
 * transaction. onFragmentResumed marks the helper as resumed and syncs at once if the fragment is
 * resumed. applyVisibility then syncs at most once, and only after that.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.global.seller.center.middleware.log.LogHelper;

public class FragmentVisibilityHelper {

    public String tag = "pageTrack";
    /**
     * Set by onFragmentResumed and never cleared here.
     */
    public boolean resumed = false;
    /**
     * Once true, applyVisibility does nothing more.
     */
    public boolean changed = false;

    public final void setFragmentHidden(Fragment fragment, boolean visible) {
        try {
            boolean oldValue = fragment.isHidden();
            boolean newValue = !visible;
            LogHelper.debug(tag, fragment.getClass().getSimpleName() + " changeHidden, " + oldValue + " --> " + newValue);
            FragmentActivity activity = fragment.getActivity();
            // Skipped when the fragment has no activity or no fragment manager.
            if (activity != null && fragment.getFragmentManager() != null) {
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                if (visible) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
                // commitAllowingStateLoss lets the change go through even after the activity saved
                // its state, but the change can be lost if that state is restored.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any exception from the transaction is logged and not rethrown.
            LogHelper.error(tag, e);
        }
    }


    public void applyVisibility(Fragment fragment) {
        if (!resumed || changed) {
            return;
        }
        changed = true;
        // A true visible hint shows the fragment and false hides it.
        setFragmentHidden(fragment, fragment.getUserVisibleHint());
    }

    public void onFragmentResumed(Fragment fragment) {
        resumed = true;
        if (fragment.isResumed()) {
            setFragmentHidden(fragment, fragment.getUserVisibleHint());
        }
    }

}
