/*
 * Hooks into the application delegate lifecycle without acting: it sets up no init chains, links
 * no parent and child job groups and initialises no app modules.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

import app.init2.AbstractAppDelegate;
import init.InitJobGroup;

public class AppLifecycleModule extends AbstractAppDelegate {

    public AppLifecycleModule(Application application) {
        super(application);
    }

    @Override
    public void setupChains() {
    }

    @Override
    public void connectChains(InitJobGroup parentGroup, InitJobGroup childGroup) {

    }

    @Override
    public void initAppModules(Context context) {
    }
}
