// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the exposure kit's default
// exposure center, under the package name the app imports it by.
package exposecenter;

import com.taobao.android.dinamicx.videoc.expose.core.IExposureCenter;

public class DefaultExposureCenter<K, V, D> implements IExposureCenter<K, V, D> {
}
