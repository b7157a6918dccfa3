/*
 * Main-thread startup job that initializes the container service and then the Flutter container
 * service, passing the latter a license string read from resources: the debug key in debug builds,
 * otherwise the regular key.
 */
package app.startup;

import android.content.Context;

import com.global.seller.center.container.flutter.api.IFlutterContainerService;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.sc.lazada.app.job.InitJob;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import service.ServiceLocator;

public class ServiceInitJob extends InitJob.MainThreadJob {
    @Override
    public void run() {
        final Context context = AppContext2.getContext();
        ServiceLocator.getInstance().getService(IContainerService.class).init(context);

        String hummerLicense = context.getString(AppContext2.isDebug() ? R.string.hummer_key_debug : R.string.hummer_key);
        ServiceLocator.getInstance().getService(IFlutterContainerService.class).init(context, hummerLicense);
    }
}
