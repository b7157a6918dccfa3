package fragment;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;

/** The fragment manager of an embedded app: its pages go into the container view {@code containerId} of the activity. */
public class ViewFragmentManager implements IFragmentManager {
    public final App app;
    public final int containerId;
    public final Activity activity;

    public ViewFragmentManager(App app, int containerId, Activity activity) {
        this.app = app;
        this.containerId = containerId;
        this.activity = activity;
    }
}
