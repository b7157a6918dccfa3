/*
 * Starts the container engine. initContainer builds a p_2.b_2 configuration, passes an f_2
 * instance to its D method, and creates an EngineConfig.Builder with a recycler interface. It then
 * hands the builder, the p_2.b_2 configuration and false to EngineInitializer.initWithTemplate.
 */
package app.soltatra.expose;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.dx.container.widget.DXCRecyclerView;
import com.taobao.android.dinamicx.p_2;
import com.taobao.android.dinamicx.template.download.f_2;
import com.taobao.android.dxcontainer.IDXContainerRecyclerViewInterface;

import app.container.EngineConfig;
import app.container.EngineInitializer;
import app.container.VisibilityState;

public class ContainerInitializer {

    public static final void initContainer(Context context) {
        p_2.b_2 engineConfig = new p_2.b_2();
        engineConfig.D(new f_2());
        EngineConfig.Builder config = new EngineConfig.Builder().setRecyclerInterface(new IDXContainerRecyclerViewInterface() {
            @Override
            public RecyclerView newRecyclerView(Context context, VisibilityState visibilityState) {
                // Every recycler the container requests is a new DXCRecyclerView, whatever the
                // visibility state.
                return new DXCRecyclerView(context);
            }

            @Override
            public boolean setRecyclerViewAttr(RecyclerView recyclerView, VisibilityState visibilityState) {
                // Leaves the recycler untouched and always answers false.
                return false;
            }
        });
        EngineInitializer.initWithTemplate(context, config, engineConfig, false);
    }
}
