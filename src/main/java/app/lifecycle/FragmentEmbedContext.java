/*
 * Embeds an App in a FragmentActivity and places its pages in the view with the given container
 * id. The base class supplies a ViewFragmentManager bound to that container. It also supplies a
 * view spec provider that wraps the App in a new AppExitAction on each call.
 */
package app.lifecycle;

import android.app.Activity;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.triver.content.AppViewSpecProvider;

import fragment.ViewFragmentManager;

public abstract class  FragmentEmbedContext extends EmbedAppContext {

    /**
     * Resource id of the container view that the fragment manager uses for pages.
     */
    public int containerId;
    public Activity activity;
    public App app;
    public FragmentEmbedContext(App app, FragmentActivity activity, @IdRes int containerId){
        super(app,activity);
        this.activity = activity;
        this.app = app;
        this.containerId = containerId;
    }

    public IFragmentManager createFragmentManager(){
        ViewFragmentManager viewFragmentManager = new ViewFragmentManager(getApp(),containerId,getActivity());
        return viewFragmentManager;
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        return new AppViewSpecProvider(activity,new AppExitAction(app));
    }
}
