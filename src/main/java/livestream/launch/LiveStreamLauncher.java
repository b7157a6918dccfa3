/*
 * Reacts to launch callbacks. On success a live stream service class is looked up at runtime,
 * built with its no-argument constructor and initialised; any exception from these steps is
 * ignored. The failure callback does nothing.
 */
package livestream.launch;

import android.content.Context;

import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;

public class LiveStreamLauncher implements OnLaunchListener{

    @Override
    public void onSuccess() {
        try{
            // LiveStreamService is loaded by reflection and initialised without a context
            Class<?> clazz = Class.forName("com.global.seller.center.livestream.LiveStreamService");
            Object instance = clazz.newInstance();
            clazz.getDeclaredMethod("init", Context.class).invoke(instance, (Context) null);
        }catch (Exception exception){
        }
    }

    @Override
    public void onFailure() {

    }
}
