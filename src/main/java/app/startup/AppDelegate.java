/*
 * Wires app startup. setupChains runs the base setup and then tells bundles the app was created,
 * and connectChains fills two init job groups in a fixed order. A crash notifies the request
 * builder before the base crash handling, and a country switch refreshes request headers.
 */
package app.startup;

import android.app.Application;

import app.init2.AbstractAppDelegate;
import app.bundle.BundleManager;
import init.InitJobGroup;
import app.mtop.MtopRequestBuilder;
import report.ReportCustomer;

public class AppDelegate extends AbstractAppDelegate {

    public AppDelegate(Application application) {
        super(application);
    }

    @Override
    public void setupChains() {
        super.setupChains();
        BundleManager.getInstance().dispatchAppCreate();
    }

    @Override
    public void connectChains(InitJobGroup chain1, InitJobGroup chain2) {
        chain1.addJob(new CommonInitJob());
        chain1.addJob(new ForegroundInitJob());

        chain2.addJob(new AppInitJob(true));
        chain2.addJob(new HeartbeatInitJob());
        chain2.addJob(new ReportCustomer());
        chain2.addJob(new LastCommonInitJob());
        chain2.addJob(new EvoInitJob());
        chain2.addJob(new ServiceInitJob());
    }

    @Override
    public void doAppCrash() {
        // Runs before super.doAppCrash so the request builder is notified before the base crash
        // handling proceeds.
        MtopRequestBuilder.onAppCrash();
        super.doAppCrash();
    }

    @Override
    public void switchMtopCountry() {
        MtopRequestBuilder.updateHeaders();
    }
}
