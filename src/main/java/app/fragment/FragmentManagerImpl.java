package app.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;

/** The page fragments' manager of a mini-app: its app, the view that holds the fragments and the activity. */
public class FragmentManagerImpl implements IFragmentManager {
    public final App app;
    public final int containerId;
    public final FragmentActivity activity;

    public FragmentManagerImpl(App app, int containerId, FragmentActivity activity) {
        this.app = app;
        this.containerId = containerId;
        this.activity = activity;
    }
}
