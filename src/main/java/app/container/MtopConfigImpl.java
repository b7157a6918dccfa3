package app.container;

import com.taobao.android.dxcontainer.IDXContainerAppMonitor;

/**
 * The app monitor the container engine reports to; the container SDK's monitor interface asks
 * for nothing more.
 */
public class MtopConfigImpl implements IDXContainerAppMonitor {
}
