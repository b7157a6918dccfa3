// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a renderer that draws over the map (this map draws nothing, so it is never called).
package com.amap.api.maps;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface CustomRenderer {
    void a();

    void b(GL10 gl);

    void c(GL10 gl, int width, int height);

    void d(GL10 gl, EGLConfig config);
}
